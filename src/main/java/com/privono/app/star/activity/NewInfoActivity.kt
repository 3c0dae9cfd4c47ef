/*
 * Collects a name, email and optional referral code to register the phone number passed in the
 * "txtMMSI" extra. onCreate inflates the views, setupViewModel stores that number in the view
 * model and sends the user to login if it is empty, and setupListeners wires the buttons and three
 * debounced text streams. The name and email watchers cache the latest text and set nameFilled and
 * emailValid, which updateConfirmButton combines. Confirm sends the cached values to joinMember:
 * on success preferences are written, the member is saved and WelcomeActivity opens; otherwise a
 * dialog shows the response's title and message.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.NewInfoViewModel
import com.privono.app.star.model.Member
import app.ui.binding.NewInfoBinding
import app.ui.binding.ToolbarBinding
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import app.ride.CarTypeCode
import app.ride.DateUtils
import app.ride.DeviceInfo
import app.ride.PreferenceStore
import app.ride.TextFormatter
import java.util.concurrent.TimeUnit

class NewInfoActivity : BaseActivity() {
    /**
     * Written only by the watchers and read only by updateConfirmButton; neither counts as
     * satisfied until its field has produced a qualifying debounced event.
     */
    private var nameFilled = false
    private var emailValid = false
    /**
     * Collects the three text-change subscriptions created in setupListeners.
     */
    private val disposables = CompositeDisposable()
    private lateinit var viewModel: NewInfoViewModel
    private lateinit var binding: NewInfoBinding
    private lateinit var toolbarBinding: ToolbarBinding

    // ── Temp fields (Rx 람다 내부 캐시) ────────────────────
    private var name  = ""
    /**
     * name and email hold the last debounced text, not the live field contents, so text typed in
     * the 300 ms before a confirm click is not yet reflected.
     */
    private var email = ""

    // ── 버튼 활성/비활성 ───────────────────────────────────

    private fun updateConfirmButton() {
        // Both flags must be true; for example, a non-empty name with an email that isInvalidEmail
        // rejects leaves the button disabled.
        if (nameFilled && emailValid) {
            TextFormatter.enableButton(applicationContext, binding.confirmButton)
        } else {
            TextFormatter.disableButton(applicationContext, binding.confirmButton)
        }
    }

    // ── 네비게이션 ─────────────────────────────────────────

    private fun redirectToLoginIfEmpty() {
        // TextUtils.isEmpty treats null and "" alike, so a missing extra also leads to login.
        if (TextUtils.isEmpty(viewModel.getCsid())) openLogin()
    }

    private fun openLogin() {
        // finish after startActivity removes this screen from the back stack, so going back from
        // login does not return here.
        startActivity(Intent(application, LoginActivity::class.java))
        finish()
    }

    private fun openWelcome() {
        startActivity(Intent(application, WelcomeActivity::class.java))
        finish()
    }

    /** Back to the terms screen, which keeps the phone number under the same extra key. */
    private fun goToNewUser() {
        val intent = Intent(application, NewUserActivity::class.java)
        intent.putExtra("txtMMSI", viewModel.getCsid())
        // If a NewUserActivity is already in the task, the activities above it are cleared instead
        // of a new copy being stacked on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    // ── Save ────────────────────────────────────────────────

    private fun submitMember(phone: String, name: String, email: String) {
        // Builds the record from the submitted values plus device data; regDate and updateDate
        // come from two separate now() calls.
        val member = Member().apply {
            phoneNumber = phone
            this.name = name
            this.email = email
            regDate = DateUtils.now()
            // The !! throws if obtain returns null, so saving the member depends on it
            // returning an instance.
            appVersion = DeviceInfo.obtain(application)!!.versionCode
            updateDate = DateUtils.now()
            osVersion = DeviceInfo.obtain(application)!!.osVersion
            model = DeviceInfo.obtain(application)!!.model
        }
        viewModel.saveMember(member)
    }

    private fun register(name: String, email: String, referral: String) {
        // Passes the stored phone id, the manual and van flags from the view model, the referral
        // text and an empty string as the last argument; the returned LiveData carries the
        // response.
        val liveData = viewModel.joinMember(viewModel.getCsid(),
            name, email,
            viewModel.isManualState(), viewModel.isCarTypeVan(),
            referral, "")
        // Observed with this activity as lifecycle owner, so the result arrives only while the
        // activity is started; each confirm click calls register again and adds another observer.
        liveData.observe(this) { response ->
            if (response.isSuccess) {
                // Stores the manual option, the van or sedan code value and the new-terms flag
                // before the member is saved and the welcome screen opens.
                PreferenceStore.getInstance(application).putBoolean("PREF_OPTION_MANUAL", viewModel.isManualState())
                val carType = if (viewModel.isCarTypeVan()) CarTypeCode.CAR_TYPE_VAN else CarTypeCode.CAR_TYPE_SEDAN
                PreferenceStore.getInstance(application).putInt("PREF_OPTION_CAR_TYPE", carType.value)
                PreferenceStore.getInstance(application).putBoolean("PREF_TERMS_OF_SERVICE_NEW", true)

                // The !! throws if the view model holds no phone id at this point.
                submitMember(viewModel.getCsid()!!, name, email)

                openWelcome()
            } else {
                // On failure the user stays here with the inputs intact and can confirm again.
                showMessageDialog(response.title, response.message)
            }
        }
    }

    private fun setupListeners() {
        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
        binding.confirmButton.setOnClickListener { onConfirmClicked() }

        // Debounced text change events of each input field, handled on the main thread
        disposables.add(binding.nameEditText.textChangeEvents().skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(nameWatcher()))

        // Same pipeline for the email field, feeding emailValid.
        disposables.add(binding.emailEditText.textChangeEvents().skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(emailWatcher()))

        // The referral stream only changes the field's underline; the code itself is read from the
        // field at confirm time.
        disposables.add(binding.referralEditText.textChangeEvents().skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(referralWatcher()))
    }

    private fun setupViewModel() {
        // ViewModelProvider(this) scopes the view model to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(NewInfoViewModel::class.java)

        toolbarBinding.titleText.text = this.resources.getString(R.string.text_title_register)

        // Intent extra에서 전화번호를 받아 viewModel에 저장
        val phone = intent.getStringExtra("txtMMSI")
        // Stored as received, even when the extra is null.
        viewModel.setCsid(phone)

        redirectToLoginIfEmpty()
    }

    private fun onBackClicked() {
        animationClick(toolbarBinding.backButton)
        goToNewUser()
    }

    private fun onConfirmClicked() {
        // Read fresh from the field, unlike name and email, which come from the watcher caches.
        val referralCode = binding.referralEditText.text.toString()
        register(name, email, referralCode)
    }

    // ── Lifecycle ───────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = NewInfoBinding.inflate(layoutInflater)
        // Binds the toolbar views inside the inflated root, so it must follow inflate.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)
        // setupViewModel runs before setupListeners, so the phone id is already set when the user
        // can first press confirm.
        setupViewModel()
        setupListeners()
    }

    override fun onBackPressed() {
        // Back always returns to the terms screen through goToNewUser.
        goToNewUser()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the id of the action bar's home/up item.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goToNewUser()
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }

    // ── Watchers ─────────────────────────────────────────────────────── Watchers ───────────────────────────────────────────────────────

    private fun nameWatcher(): DisposableObserver<TextViewTextChangeEvent> =
        object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(e: TextViewTextChangeEvent) {
                // Cached here so onConfirmClicked can submit it later.
                name = e.text.toString()
                if (name.isNotEmpty()) {
                    nameFilled = true
                    // Any non-empty text gets the selected underline; emptying the field restores
                    // the unselected one.
                    binding.nameEditText.background = ContextCompat.getDrawable(
                        application, R.drawable.border_bottom_text_selected)
                } else {
                    nameFilled = false
                    binding.nameEditText.background = ContextCompat.getDrawable(
                        application, R.drawable.border_bottom_text_unselected)
                }
                updateConfirmButton()
            }

            // Completion and errors are ignored; after either, Rx delivers no further events to
            // this observer.
            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }

    private fun emailWatcher(): DisposableObserver<TextViewTextChangeEvent> =
        object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(e: TextViewTextChangeEvent) {
                email = e.text.toString()
                if (email.isNotEmpty()) {
                    binding.emailEditText.background = ContextCompat.getDrawable(
                        application, R.drawable.border_bottom_text_selected)
                    // emailValid is the negation of TextFormatter.isInvalidEmail, and the selected
                    // underline shows even when the address fails that check.
                    emailValid = !TextFormatter.isInvalidEmail(email)
                } else {
                    emailValid = false
                    binding.emailEditText.background = ContextCompat.getDrawable(
                        application, R.drawable.border_bottom_text_unselected)
                }
                updateConfirmButton()
            }

            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }

    private fun referralWatcher(): DisposableObserver<TextViewTextChangeEvent> =
        object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(e: TextViewTextChangeEvent) {
                // Stays empty for empty text, so it only decides which underline drawable the
                // referral field shows.
                var referral = ""
                if (e.text.toString().isNotEmpty()) {
                    referral = e.text.toString()
                }
                if (referral.isNotEmpty()) {
                    binding.referralEditText.background = ContextCompat.getDrawable(
                        application, R.drawable.border_bottom_text_selected)
                } else {
                    binding.referralEditText.background = ContextCompat.getDrawable(
                        application, R.drawable.border_bottom_text_unselected)
                }
            }

            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }
}
