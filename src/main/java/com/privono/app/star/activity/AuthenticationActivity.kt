/*
 * Runs the phone-number check that follows login. On creation it reads the number from the intent,
 * asks Firebase to text a code to that number with a plus sign added, and registers an SMS
 * receiver so that an arriving code can fill the input by itself. Typed or auto-filled text passes
 * through a debounced RxBinding stream, and once it reaches six characters it is turned into a
 * credential built from the stored verification ID and used to sign in. A view-model countdown
 * drives the timer text and enables resending when it reaches zero. A successful sign-in saves a
 * Member through the view model and opens the welcome screen.
 */
package com.privono.app.star.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.AuthenticationViewModel
import com.privono.app.star.model.Member
import app.ui.binding.AuthenticationBinding
import app.ui.binding.ToolbarBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import receiver.SmsReceiver
import app.ride.DateUtils
import app.ride.DeviceInfo
import app.ride.PreferenceStore
import app.ride.TextFormatter

/**
 * Acts as its own SmsReceiver listener, so onOtpReceived is where an auto-retrieved message enters
 * the flow.
 */
class AuthenticationActivity : BaseActivity(), SmsReceiver.Listener {
    private lateinit var binding: AuthenticationBinding
    private lateinit var toolbarBinding: ToolbarBinding
    /**
     * Filled from the "phoneNo" extra without a leading plus sign. Both send paths prepend "+",
     * and a null extra reaches saveMember's non-null assertion.
     */
    private var phoneNumber: String? = ""
    private var viewModel: AuthenticationViewModel? = null

    private var phoneAuthTime = 0

    // [START declare_auth]
    private lateinit var auth: FirebaseAuth

    // [END declare_auth]
    private var storedVerificationId: String? = ""
    private lateinit var resendToken: PhoneAuthProvider.ForceResendingToken
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    private var smsReceiver: SmsReceiver? = null
    /**
     * Set to true only by a successful sign-in. confirmCode refuses to continue while it is false.
     */
    private var phoneVerified = false

    /**
     * Holds the text-change subscription so that onDestroy can dispose it with the activity.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (storedVerificationId == null) {
            savedInstanceState?.let {
                onRestoreInstanceState(savedInstanceState)
            }
        }
        showTokenErrors = false
        setupTransparentStatusBar()
        binding = AuthenticationBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.rootView)
        setContentView(binding.rootView)
        // The order matters: phoneNumber must be read before initPhoneAuth sends the code, and
        // viewModel must exist before setupListeners observes its countdown.
        readIntentExtras()
        initViewModel()
        setupListeners()
        initPhoneAuth()
        startSmsRetriever()
    }

    /**
     * Every path that unregisters smsReceiver also nulls it, so a non-null value here marks a
     * receiver that is still registered. Unregistering it twice would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver)
        }
    }

    /**
     * The home item does not navigate directly. It adds a back callback that sends later back
     * presses to goToLogin, and each press adds another callback.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goToLogin()
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Brings back the ID saved in onSaveInstanceState, so that verifyCode can still build a
     * credential after the activity is recreated.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restore state members from saved instance
        storedVerificationId = savedInstanceState.getString(VERIFICATION_ID_KEY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(VERIFICATION_ID_KEY, storedVerificationId)
    }

    override fun onStart() {
        super.onStart()
        auth.currentUser
    }

    /**
     * Keeps only the digits, so a message such as "Code 482 913" becomes "482913". Setting the
     * text feeds the text-change stream, which verifies after the debounce. The receiver is then
     * released because only one code is needed.
     */
    override fun onOtpReceived(otp: String) {
        val setToText = digitsOnly(otp)
        binding.textVerify.setText(setToText)
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver)
            smsReceiver = null
        }
    }

    override fun onSmsTimeout() {

    }

    /**
     * Shows the message with an "error: " prefix as a short toast.
     */
    override fun showError(error: String) {
        val message = "error: $error"
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        goToLogin()
    }

    /**
     * Reads the number and PREF_PHONE_AUTH_TIME from preferences.
     */
    private fun readIntentExtras() {
        phoneNumber = intent.getStringExtra("phoneNo")
        val preference = PreferenceStore.getInstance(this)
        phoneAuthTime = preference.getInt("PREF_PHONE_AUTH_TIME")
    }

    /**
     * Focuses the code input and starts the countdown that the observer in setupListeners renders.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(AuthenticationViewModel::class.java)
        binding.textVerify.requestFocus()
        viewModel!!.startCountdown()
    }

    private fun setupListeners() {
        // DONE hides the keyboard and clears focus, and returning true consumes the action. Any
        // other action returns false, so default handling still runs.
        binding.textVerify.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // hide keyboard
                val inputManager =
                    textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(textView.windowToken, 0)
                binding.textVerify.clearFocus()
                true
            } else {
                false
            }
        }

        // skipInitialValue ignores the empty text emitted on subscribe. The 300 ms debounce waits
        // for typing to pause, so a six-digit fill triggers one verification instead of six.
        // Debounce emits on a background scheduler by default, which is why observeOn moves events
        // back to the main thread before the observer touches views.
        disposables.add(
            binding.textVerify.textChangeEvents()
                .skipInitialValue()
                .debounce(300L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createOtpObserver())
        )

        // Time is treated as seconds. For 75, min = (75 % 3600) / 60 = 1 and sec = 15, giving
        // "01:15". Hours are dropped, so 3725 shows "02:05". At zero or below, the timer is
        // cancelled, resend is enabled and the SMS receiver is released, since no code is expected
        // any more.
        viewModel!!.countdownLiveData.observe(this, { time ->
            if (time <= 0) {
                // Show error text and enable resend
                binding.textInputError.visibility = View.VISIBLE
                binding.textInputError.text = resources.getString(R.string.text_error_count_down)
                viewModel!!.cancelTimer()
                binding.textTime.text = resources.getString(R.string.text_time_count_down_0)
                binding.textResend.isEnabled = true
                if (smsReceiver != null) {
                    unregisterReceiver(smsReceiver)
                    smsReceiver = null
                }
            } else {
                // format and set time
                val min = (time % 3600) / 60
                val sec = time % 60
                val timeString = String.format(Locale.getDefault(), "%02d:%02d", min, sec)
                binding.textTime.text = timeString
                binding.textResend.isEnabled = false
            }
        })

        toolbarBinding.backButton.setOnClickListener { goBack() }
        binding.btnConfirm.setOnClickListener { confirmCode() }
        binding.textResend.setOnClickListener { resendCode() }
    }

    private fun goBack() {
        animationClick(toolbarBinding.backButton)
        goToLogin()
    }

    /**
     * Works like sendVerificationCode, but it attaches the resend token when one exists so
     * Firebase treats the call as a resend. callbacks must already be built, and the 60 s timeout
     * matches the first send.
     */
    private fun verifyPhoneNumber(phoneNumberWithPlus: String, token: ForceResendingToken?) {
        val builder = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumberWithPlus) // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
            .setActivity(this) // Activity (for callback binding)
            .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
        if (token != null) {
            builder.setForceResendingToken(token)
        }
        PhoneAuthProvider.verifyPhoneNumber(builder.build())
    }

    /**
     * Each call creates and registers a new receiver and assigns it to the field. resendCode calls
     * this again to listen for the next message. Start success and failure are not acted on, and
     * exceptions are only printed.
     */
    private fun startSmsRetriever() {
        try {
            // SMSを読み取れるようにする
            smsReceiver = SmsReceiver()
            smsReceiver?.setListener(this)
            val filter = IntentFilter()
            filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
            registerReceiver(smsReceiver, filter)
            // Get an instance of SmsRetrieverClient, used to start listening for a matching
            // SMS message.
            val client = SmsRetriever.getClient(this)

            // Starts SmsRetriever, which waits for a matching SMS message. The matching SMS
            // message will be sent via a Broadcast Intent with action
            // SmsRetriever#SMS_RETRIEVED_ACTION.
            val task = client.startSmsRetriever()

            // Listen for success/failure of the start Task.
            task.addOnSuccessListener { }
            task.addOnFailureListener {

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * getCallbacks must run before sendVerificationCode, because the options read the lateinit
     * callbacks.
     */
    private fun initPhoneAuth() {
        auth = Firebase.auth
        getCallbacks()
        sendVerificationCode("+$phoneNumber")
    }

    private fun getCallbacks() {
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Firebase can deliver a credential without any typed code, through instant
            // verification or auto-retrieval. In that case it is signed in directly, bypassing the
            // text stream.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                signInWithPhoneCredential(credential)
            }

            // Only invalid-credential and too-many-requests failures reach the user as toasts. Any
            // other failure type produces no feedback here.
            override fun onVerificationFailed(e: FirebaseException) {
                if (e is FirebaseAuthInvalidCredentialsException) {
                    Toast.makeText(applicationContext, e.message, Toast.LENGTH_LONG).show()
                } else if (e is FirebaseTooManyRequestsException) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.text_error_firebase_many_request),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: ForceResendingToken
            ) {
                // Save verification ID and resending token so we can use them later
                storedVerificationId = verificationId
                // resendCode reads resendToken, which is set only here, so a resend before the
                // first onCodeSent goes out without a token.
                resendToken = token
            }
        }
    }

    /**
     * This is the first send, with no resend token. Its callbacks store the verification ID and
     * token that later steps depend on.
     */
    private fun sendVerificationCode(phoneNumberWithPlus: String) {
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumberWithPlus) // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
            .setActivity(this) // Activity (for callback binding)
            .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /**
     * storedVerificationId comes from onCodeSent or restored state. Any exception while building
     * the credential is shown as a toast and closes this screen.
     */
    private fun verifyCode(code: String) {
        try {
            val credential = PhoneAuthProvider.getCredential(storedVerificationId!!, code)
            signInWithPhoneCredential(credential)
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * The listener is bound to this activity. On success it marks the phone verified, restyles the
     * confirm button, stores the terms flag, saves the member and moves on at once. On failure it
     * marks the input and disables the button with its disabled colours.
     */
    private fun signInWithPhoneCredential(credential: PhoneAuthCredential) {
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task: Task<AuthResult> ->
                if (task.isSuccessful) {
                    // Sign in success, update UI
                    phoneVerified = true
                    val authResult = task.result
                    authResult?.user
                    binding.btnConfirm.isEnabled = true
                    binding.btnConfirm.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPrimary
                        )
                    )
                    binding.btnConfirm.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorWhite
                        )
                    )
                    binding.textInputError.visibility = View.INVISIBLE
                    val preferenceStore = PreferenceStore.getInstance(application)
                    preferenceStore.putBoolean("PREF_TERMS_OF_SERVICE_NEW", true)
                    // phoneNumber is asserted non-null here, so a missing "phoneNo" extra throws
                    // at this point.
                    saveMember(phoneNumber!!)
                    goToWelcome()
                } else {
                    // Sign in failed, display a message and update the UI
                    phoneVerified = false
                    Log.w(SIGN_IN_TAG, "signInWithCredential:failure", task.exception)
                    binding.textInputError.visibility = View.VISIBLE
                    binding.textInputError.setText(R.string.text_verify_error)
                    binding.textVerify.setError(true)
                    binding.btnConfirm.isEnabled = false
                    binding.btnConfirm.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorButtonEnable
                        )
                    )
                    binding.btnConfirm.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorMainText
                        )
                    )
                }
            }
    }

    /**
     * This repeats the success path of signInWithPhoneCredential, but only after a sign-in has
     * already succeeded. Otherwise it just shows the verify error.
     */
    private fun confirmCode() {
        animationClick(binding.btnConfirm)
        if (!phoneVerified) {
            binding.textInputError.visibility = View.VISIBLE
            binding.textInputError.setText(R.string.text_verify_error)
            return
        }
        val preferenceStore = PreferenceStore.getInstance(application)
        preferenceStore.putBoolean("PREF_TERMS_OF_SERVICE_NEW", true)
        saveMember(phoneNumber!!)
        goToWelcome()
    }

    /**
     * Restarts the SMS listener and the countdown before resending, so the timer and auto-fill
     * cover the new code.
     */
    private fun resendCode() {
        animationClick(binding.textResend)
        startSmsRetriever()
        binding.textInputError.visibility = View.INVISIBLE
        viewModel!!.startCountdown()
        val phone = "+$phoneNumber"
        verifyPhoneNumber(phone, if (::resendToken.isInitialized) resendToken else null)
    }

    /**
     * Any text shorter than six characters disables the button and hides the error. Any text of
     * six or more characters, digits or not, goes to verifyCode on each debounced change.
     */
    private fun createOtpObserver(): DisposableObserver<TextViewTextChangeEvent> {
        return object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(event: TextViewTextChangeEvent) {
                val code = event.text.toString()
                if (code.length < 6) {
                    // Disable button
                    TextFormatter.disableButton(applicationContext, binding.btnConfirm)
                    binding.textInputError.visibility = View.INVISIBLE
                    return
                }
                verifyCode(code)
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {
            }
        }
    }

    /**
     * For example, "48-29 13" becomes "482913".
     */
    private fun digitsOnly(text: String): String {
        return text.replace("[^0-9]".toRegex(), "")
    }

    /**
     * regDate and updateDate both get today's date. Each DeviceInfo.obtain result is asserted
     * non-null, so a null result throws before the member is saved.
     */
    private fun saveMember(phoneNumber: String) {
        val member = Member()
        member.apply {
            this.phoneNumber = phoneNumber
            regDate = DateUtils.today()
            // Version, OS version and model all come from the same DeviceInfo.obtain call.
            appVersion = DeviceInfo.obtain(application)!!.versionCode
            updateDate = DateUtils.today()
            osVersion = DeviceInfo.obtain(application)!!.osVersion
            model = DeviceInfo.obtain(application)!!.model
        }
        viewModel!!.saveMember(member)
    }

    /**
     * Finishes the login screen through its static instance, which must be non-null, and then
     * finishes this screen, leaving the welcome screen on top.
     */
    private fun goToWelcome() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        LoginActivity.instance!!.finish()
        finish()
    }

    /**
     * SIGN_IN_TAG labels sign-in failure logs, and VERIFICATION_ID_KEY names the verification ID
     * in the saved-state bundle.
     */
    companion object {
        private const val SIGN_IN_TAG = "SignInWithPhone"
        private const val VERIFICATION_ID_KEY = "key_verification_id"
    }
}
