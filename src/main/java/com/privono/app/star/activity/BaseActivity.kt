/*
 * Gives every screen one set of window, dialog, keyboard and navigation helpers, so subclasses
 * don't repeat them. Registration with the process-wide ConnectionManager happens in onCreate and
 * is undone in onDestroy, so connectivity callbacks reach a screen only between the two. The
 * connecting, connected and disconnected hooks are empty here, and subclasses override the ones
 * they need. A single loading dialog is tracked in loadingDialog: each show replaces it, and both
 * dismiss and onDestroy clear it. The navigation helpers differ in their intent flags and in
 * whether the current screen finishes.
 */
package com.privono.app.star.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.ui.binding.TitleDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.connection.ConnectionManager
import com.privono.app.star.connection.ConnectivityChangeListener

/**
 * Base of the app's screens: status bar, message and loading dialogs, keyboard, the common moves
 * between screens, and the connectivity callbacks of ConnectionManager, registered while the
 * screen exists.
 */
open class BaseActivity : AppCompatActivity(), ConnectivityChangeListener {
    /**
     * The spinner dialog now on screen, or null; showLoadingDialog and dismissLoadingDialog keep
     * at most one.
     */
    var loadingDialog: Dialog? = null

    /** While true, an access token change sends the user to login with a message. */
    var showTokenErrors = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this screen as a listener; the matching removal in onDestroy keeps the manager
        // from holding screens that are gone.
        ConnectionManager.getInstance(applicationContext).addConnectivityChangeListener(this)
    }

    override fun onDestroy() {
        ConnectionManager.getInstance(applicationContext).removeConnectivityChangeListener(this)
        // Dismisses a spinner that is still showing, so its window isn't left behind on a
        // destroyed screen.
        dismissLoadingDialog()
        super.onDestroy()
    }

    /**
     * Empty defaults: a screen that cares about connecting, connected or disconnected overrides
     * these.
     */
    override fun onConnecting() {}

    override fun onConnected() {}

    override fun onDisconnected() {}

    override fun onAccessTokenChanged() {
        // With showTokenErrors false the change is ignored here and the screen stays where it is.
        if (showTokenErrors) {
            goToLoginWithMessage(getString(R.string.error_phone_number_exception))
        }
    }

    fun setupTransparentStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setupColoredStatusBar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
    }

    fun setLightStatusBar(light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }

    /** A short fade that shows the view was touched. */
    fun animationClick(view: View) {
        // Alpha starts at 0.4 and returns to fully opaque over 200 ms.
        view.startAnimation(AlphaAnimation(0.4f, 1f).apply { duration = 200 })
    }

    /** Ignores further taps on the view for a second. */
    fun preventDoubleClick(view: View) {
        // A disabled view gets no clicks; the re-enable is posted to the view to run 1000 ms
        // later.
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, 1000)
    }

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * A bottom sheet with the title, the message and a single OK button that only closes it; the
     * cancel button is hidden.
     */
    fun showMessageDialog(title: String?, message: String?) {
        val dialog = BottomSheetDialog(this)
        val binding = TitleDialogBinding.inflate(layoutInflater)
        binding.textTitleDialog.text = title
        binding.textMsgDialog.text = message
        binding.buttonConfirm.text = getString(R.string.button_ok)
        binding.buttonCancel.visibility = View.GONE
        binding.buttonConfirm.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(binding.rootView)
        dialog.show()
    }

    fun showLoadingDialog() {
        // Closes any earlier spinner first, so two calls never stack dialogs or lose the reference
        // to the older one.
        dismissLoadingDialog()
        loadingDialog = Dialog(this).apply {
            // A bare ProgressBar on a transparent window shows just the spinner; not cancelable
            // means back and outside taps can't close it, so only dismissLoadingDialog does.
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showKeyboardFor(view: View) {
        // The view takes focus first so the keyboard opens for it.
        view.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.let { showKeyboardFor(it) }
    }

    fun hideKeyboard() {
        // With nothing focused, the decor view's window token still lets the keyboard close.
        val view = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun goToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /** Clears the screens and opens login, which shows the message. */
    fun goToLoginWithMessage(message: String) {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("notificationMessage", message)
        // NEW_TASK with CLEAR_TASK ends every screen of the task, so back from login can't return
        // to an earlier screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    fun goToStartPage() {
        val intent = Intent(this, StartPageActivity::class.java)
        // CLEAR_TOP finishes the screens above an existing start page, and SINGLE_TOP hands it
        // this intent instead of making a new one; this screen is not finished otherwise.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    fun goToProfile() {
        val intent = Intent(this, StartPageActivity::class.java)
        intent.putExtra("profile", true)
        // CLEAR_TOP without SINGLE_TOP recreates an existing start page, so the new instance
        // receives the profile extra in onCreate.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    fun goToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
