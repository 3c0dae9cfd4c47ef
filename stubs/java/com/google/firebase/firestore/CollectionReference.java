// Stand-in for Cloud Firestore's collection reference (stubs/): listens to one collection of the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import android.app.Activity;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** The listener gets the whole collection now and after every write to it, until the activity stops. */
    public void addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        // Returns nothing, unlike Firestore, which returns a ListenerRegistration.
        firestore.listen(path, activity, listener);
    }
}
