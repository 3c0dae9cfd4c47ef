/*
 * Reads and writes Message records in Realm through the message DAO from RealmHelper, using the
 * Realm the caller passes in; nothing here opens or closes a Realm. Lookups go by key, by value or
 * by id, and counts go by title, each handed straight to the DAO. getInstance shares one instance
 * across callers.
 */
package app.star.repository;

import android.app.Application;

import com.privono.app.star.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;

import db.RealmHelper;

public class MessageRepository extends BaseRepository {
    private static volatile MessageRepository instance;

    public MessageRepository(Application application) {
        this.application = application;
    }

    public static MessageRepository getInstance(Application application) {
        if (instance == null)
            synchronized (MessageRepository.class) {
                if (instance == null) instance = new MessageRepository(application);
            }
        return instance;
    }

    public void saveMessage(Realm realm, Message message) {
        RealmHelper.getMessageDao(realm).save(message);
    }

    /**
     * The returned RealmResults depend on the passed Realm and can't be used after that Realm is
     * closed.
     */
    public RealmResults<Message> findMessagesByKey(Realm realm, String key) {
        return RealmHelper.getMessageDao(realm).findByKey(key);
    }

    public RealmResults<Message> findMessagesByValue(Realm realm, String value) {
        return RealmHelper.getMessageDao(realm).findByValue(value);
    }

    public long countMessages(Realm realm, String title) {
        return RealmHelper.getMessageDao(realm).count(title);
    }

    public Message findMessage(Realm realm, String id) {
        return RealmHelper.getMessageDao(realm).find(id);
    }
}
