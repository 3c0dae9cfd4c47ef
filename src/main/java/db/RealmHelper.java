/*
 * Builds data access objects for the stored model classes. Plain classes get a RealmDao, while
 * orders, messages and car types get their own DAO classes. Nothing is cached, so each call makes
 * a new DAO.
 */
package db;

import com.privono.app.star.model.MapRespone;
import com.privono.app.star.model.Member;
import com.privono.app.star.model.UserAddress;

import io.realm.Realm;

/**
 * Entry point to the stored data. Each call returns a DAO bound to the Realm passed in; the caller
 * owns that Realm, its thread and closing it. Every write runs in its own transaction.
 */
public class RealmHelper {

    public static RealmDao<Member> members(Realm realm) {
        return new RealmDao<>(realm, Member.class);
    }

    public static RealmDao<UserAddress> addresses(Realm realm) {
        return new RealmDao<>(realm, UserAddress.class);
    }

    public static CarTypeDao carTypes(Realm realm) {
        return new CarTypeDao(realm);
    }

    public static RealmDao<MapRespone> getMapDao(Realm realm) {
        return new RealmDao<>(realm, MapRespone.class);
    }

    public static MessageDao getMessageDao(Realm realm) {
        return new MessageDao(realm);
    }

    public static OrderDao getOrderDao(Realm realm) {
        // The OrderDao constructor is package-private, so code outside db can get an OrderDao only
        // through this method.
        return new OrderDao(realm);
    }
}
