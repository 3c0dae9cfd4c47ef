// Stand-in for Firebase's rate-limit exception (stubs/): Firebase can't be reached here; the app checks for this type.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
