/*
 * Lets the user replace their stored email. The view model supplies the member, whose current
 * email is shown. An Rx watcher on the new-email field enables the confirm button only for a
 * well-formed address that differs from the old one. Confirm sends the member's name and the new
 * email through the view model. On success it writes both into the member inside a Realm
 * transaction and shows a bottom-sheet dialog; on failure it shows a message dialog. Every exit
 * opens UserInfoActivity and finishes this screen.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.UpdateEmailViewModel
import com.privono.app.star.model.Member
import app.ui.binding.TitleDialogBinding
import app.ui.binding.ToolbarBinding
import app.ui.binding.UpdateEmailBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.ride.TextFormatter
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class UpdateEmailActivity : BaseActivity() {

    private lateinit var viewModel: UpdateEmailViewModel

    private lateinit var binding: UpdateEmailBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var dialogSuccess: TitleDialogBinding

    /**
     * Holds the text-change subscription; it is cleared in onDestroy so the watcher stops touching
     * the binding after the screen is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set once in setupViewModel; later uses unwrap it with !!, so they require viewModel.member
     * to be non-null.
     */
    private var member: Member? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()

        binding = UpdateEmailBinding.inflate(layoutInflater)
        // Both bindings point at views in the one inflated layout, so the toolbar views come from
        // the same root.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        // Must run before setupListeners, because the email watcher compares against member.email.
        setupViewModel()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // On the home item, this registers a back callback that sends the user to
            // UserInfoActivity; the item itself is still passed on to super.
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        navigateToUserInfo()
                    }
                })
        }
        return super.onOptionsItemSelected(item)
    }

    /* Private Methods */

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(UpdateEmailViewModel::class.java)

        toolbarBinding.titleText.text = resources.getString(R.string.title_update_email)

        member = viewModel.member

        binding.tvEmailOld.text = member!!.email
    }

    private fun setupListeners() {
        // skipInitialValue ignores the text present at subscription. debounce emits only after 300
        // ms with no change, so typing quickly yields one event after the last key. debounce runs
        // its timer off the main thread, and observeOn brings results back to it for the button
        // update.
        disposables.add(
            binding.edtNewEmail
                .textChangeEvents()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createEmailWatcher())
        )

        toolbarBinding.backButton.setOnClickListener { onToolbarBackClick() }
        binding.btnConfirm.setOnClickListener { onConfirmClick() }
    }

    /* Event Handlers */

    private fun onToolbarBackClick() {
        animationClick(toolbarBinding.backButton)
        navigateToUserInfo()
    }

    private fun onConfirmClick() {
        animationClick(binding.btnConfirm)
        val name = member!!.name
        val email = binding.edtNewEmail.text.toString()

        // Rejects an empty email, an empty stored name, or an email equal to the old one. It does
        // not repeat the format test that the watcher applies.
        if (email.isEmpty() || name.isEmpty() || email == member!!.email) {
            Toast.makeText(
                this, "Please input email!", Toast.LENGTH_SHORT
            ).show()
            return
        }

        updateEmail(name, email)
    }

    private fun updateEmail(name: String, email: String) {
        // Observes with this activity as lifecycle owner, and each confirm tap registers its own
        // observer.
        viewModel.updateUserInfo(name, email).observe(this) { nResponse ->
            if (nResponse.isSuccess) {
                member?.let { currentMember ->
                    currentMember.realm.beginTransaction()
                    currentMember.name = name
                    currentMember.email = email
                    currentMember.realm.commitTransaction()
                }

                // After success the button stays disabled until a later text change passes the
                // watcher's checks.
                TextFormatter
                    .disableButton(applicationContext, binding.btnConfirm)

                showSuccessDialog()
            } else {
                showMessageDialog(nResponse.title, nResponse.message)
            }
        }
    }

    private fun showSuccessDialog() {
        val dialog = BottomSheetDialog(this)
        // A fresh binding is inflated for each dialog, so the field always refers to the latest
        // one.
        dialogSuccess = TitleDialogBinding.inflate(layoutInflater)
        dialogSuccess.buttonConfirm.text = resources.getString(R.string.button_confirm)
        dialogSuccess.buttonCancel.visibility = View.GONE
        dialogSuccess.textTitleDialog.text = resources.getString(R.string.title_update_email)
        dialogSuccess.textMsgDialog.text = resources.getString(R.string.text_email_updated)

        dialogSuccess.buttonConfirm.setOnClickListener {
            dialog.dismiss()
            navigateToUserInfo()
        }

        dialog.setContentView(dialogSuccess.rootView)
        dialog.show()
    }

    /* Navigation */

    private fun navigateToUserInfo() {
        // Finishing here means Back on the user-info screen does not return to this one.
        val intent = Intent(this, UserInfoActivity::class.java)
        startActivity(intent)
        finish()
    }

    /* Rx Observers */

    private fun createEmailWatcher(): DisposableObserver<TextViewTextChangeEvent> {
        return object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(t: TextViewTextChangeEvent) {
                val s = t.text.toString()
                // For example, "me@" fails the format check and an address equal to the old email
                // is refused, so both disable the button; a new valid address enables it.
                if (s.isEmpty() ||
                    !isValidEmail(s) || s == member!!.email
                ) {
                    TextFormatter
                        .disableButton(applicationContext, binding.btnConfirm)
                } else {
                    TextFormatter
                        .enableButton(applicationContext, binding.btnConfirm)
                }
            }

            /**
             * Both are empty, so an error ends the subscription silently and the button keeps its
             * last state.
             */
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
    }

    /* Helper Methods */

    fun isValidEmail(email: String?): Boolean {
        // EMAIL_ADDRESS must match the whole string; a null argument throws at the !!.
        return Patterns.EMAIL_ADDRESS
            .matcher(email!!)
            .matches()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        navigateToUserInfo()
    }
}
