// Stand-in for Play services' SMS Retriever API (stubs/): there is no phone or Play services here, so an SMS the Firebase Auth stand-in sends reaches the app as the SMS_RETRIEVED_ACTION broadcast once the app has started the retriever.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";

    /** Set by startSmsRetriever; one started retriever hands over one SMS. */
    static volatile boolean waiting;

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }

    /** An SMS reaching the phone: delivered to the app if its retriever is waiting, else left in the inbox. */
    public static void receiveSms(Context context, String message) {
        // Any message is delivered here. The SDK delivers only an SMS that carries the app's hash
        // string.
        if (!waiting) {
            return;
        }
        waiting = false;
        Context app = context.getApplicationContext();
        Intent intent = new Intent(SMS_RETRIEVED_ACTION).setPackage(app.getPackageName());
        intent.putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(EXTRA_SMS_MESSAGE, message);
        app.sendBroadcast(intent);
    }
}
