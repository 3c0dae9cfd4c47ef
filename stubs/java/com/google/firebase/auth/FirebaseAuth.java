// Stand-in for Firebase Authentication (stubs/): the sign-in service can't be reached here, so phone sign-in is checked locally against the codes PhoneAuthProvider sent; a wrong code fails with FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /** Sent codes by verification id. */
    final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /**
     * Kept only in memory, so the signed-in user is lost when the process ends, unlike Firebase
     * Auth, which keeps it across restarts.
     */
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String code = sentCodes.get(credential.verificationId);
        if (code == null || !code.equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The SMS verification code used to create the phone auth credential is invalid."));
        }
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }
}
