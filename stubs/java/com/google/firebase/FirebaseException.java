// Stand-in for Firebase's base exception (stubs/): Firebase can't be reached here; thrown by the Firebase Auth stand-in.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
