// Stand-in for Cloud Firestore's document reference (stubs/): writes one document of the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Replaces the document with the bean's properties. */
    public Task<Void> set(Object data) {
        return firestore.set(path, data);
    }

    /** Changes one field; fails when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        // A dotted field is kept as one key here; Firestore reads it as a nested field path.
        return firestore.update(path, field, value);
    }
}
