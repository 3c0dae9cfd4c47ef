/*
 * Runs Realm queries for Message objects by member or pushId, using the Realm kept by RealmDao.
 */
package db;

import com.privono.app.star.model.Message;

import app.ride.NotificationType;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Push messages are stored under the member's phone number. pushMili counts down from Long.MAX_VALUE,
 * so an ascending sort lists the newest first.
 */
public class MessageDao extends RealmDao<Message> {

    MessageDao(Realm realm) {
        super(realm, Message.class);
    }

    /**
     * The member's messages still marked important; reading a message resets its priority.
     */
    public RealmResults<Message> findByKey(String member) {
        // Filters on the IMPORTANT code as well as the member, so once a message's priority
        // changes it drops out of this list.
        return realm.where(Message.class).equalTo("member", member)
                .equalTo("priority", NotificationType.IMPORTANT.getCode()).findAll().sort("pushMili", Sort.ASCENDING);
    }

    /**
     * All of the member's messages.
     */
    public RealmResults<Message> findByValue(String member) {
        return realm.where(Message.class).equalTo("member", member).findAll().sort("pushMili", Sort.ASCENDING);
    }

    /**
     * Counts within the query, without loading or sorting the objects.
     */
    public long count(String member) {
        return realm.where(Message.class).equalTo("member", member).count();
    }

    public Message find(String id) {
        // findFirst gives null when no message has this pushId.
        return realm.where(Message.class).equalTo("pushId", id).findFirst();
    }
}
