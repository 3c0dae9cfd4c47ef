// Stand-in for Cloud Firestore's error (stubs/): a failed write to the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Takes only a message; Firestore's constructor also takes a Code.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
