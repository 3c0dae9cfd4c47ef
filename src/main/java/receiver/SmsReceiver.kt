/*
 * Acts only on SMS Retriever broadcasts, reads their status extra and branches on it. On success
 * it scans the message for six digits; on timeout it reports the timeout. The listener is set
 * after construction and may be absent, in which case results are dropped.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS_RETRIEVED_ACTION broadcast of the SMS Retriever and hands the 6-digit code in
 * the message to its listener.
 */
class SmsReceiver : BroadcastReceiver() {

    interface Listener {
        fun onOtpReceived(otp: String)
        fun onSmsTimeout()
        fun showError(error: String)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) {
            return
        }
        // Broadcasts without extras, or without a status among them, are ignored.
        val extras = intent.extras ?: return
        val status = extras.getParcelable<Status>(SmsRetriever.EXTRA_STATUS) ?: return
        // Status codes other than success and timeout call nothing.
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                // A missing message body becomes an empty string, which contains no code.
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
                // The first run of six digits wins: "code 482913" gives 482913, and a longer run
                // such as 12345678 gives its first six digits, 123456.
                val otp = OTP.find(message)?.value
                if (otp != null) listener?.onOtpReceived(otp) else listener?.showError(message)
            }
            CommonStatusCodes.TIMEOUT -> listener?.onSmsTimeout()
        }
    }

    companion object {
        private val OTP = Regex("\\d{6}")
    }
}
