// Stand-in for Play services' SMS Retriever client (stubs/): there is no Play services here; starting it makes the SmsRetriever stand-in hand the next SMS to the app.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    /**
     * This call always succeeds here, while the SDK's task fails when Play services is
     * unavailable.
     */
    public Task<Void> startSmsRetriever() {
        SmsRetriever.waiting = true;
        return Tasks.forResult(null);
    }
}
