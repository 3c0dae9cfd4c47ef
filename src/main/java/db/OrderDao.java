/*
 * Queries stored orders through the generic DAO. Lookups by the isActive flag and by order number
 * take the first match. The latest order is found by sorting every stored order by its number.
 */
package db;

import com.privono.app.star.model.Order;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * An order is active from when the server accepts it until it is canceled or rated: the code sets
 * and clears the isActive flag at those points, whatever the dispatch state.
 */
public class OrderDao extends RealmDao<Order> {

    OrderDao(Realm realm) {
        super(realm, Order.class);
    }

    public void deleteAll() {
        clear();
    }

    public Order findActive() {
        // Returns null when no stored order has isActive set.
        return realm.where(Order.class).equalTo("isActive", true).findFirst();
    }

    public Order findByOrderNo(long orderNo) {
        return realm.where(Order.class).equalTo("orderNo", orderNo).findFirst();
    }

    /**
     * The order with the highest order number, which the server gave out last.
     */
    public Order findLatest() {
        RealmResults<Order> orders = findAll().sort("orderNo", Sort.DESCENDING);
        // An empty store gives null; orders numbered 7, 12 and 9 sort as 12, 9, 7, so 12 is
        // returned.
        return orders.isEmpty() ? null : orders.get(0);
    }
}
