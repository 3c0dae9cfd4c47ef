// Stand-in for Firebase Auth's phone provider (stubs/): Firebase can't be reached here, so it issues a random 6-digit code per number, "sends" it as an SMS through the SmsRetriever stand-in, and lets only that code sign in.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.UUID;

public class PhoneAuthProvider {
    /** An SMS takes a moment to reach the phone. */
    static final long SMS_DELIVERY_MS = 2000;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        if (options.phoneNumber == null || !options.phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> options.callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.")));
            return;
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        String verificationId = UUID.randomUUID().toString();
        options.auth.sentCodes.put(verificationId, code);
        // onVerificationCompleted is never called here, unlike Firebase, which can call it when it
        // verifies the number instantly or reads the SMS itself.
        main.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        main.postDelayed(() -> SmsRetriever.receiveSms(options.activity,
                code + " is your verification code."), SMS_DELIVERY_MS);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
