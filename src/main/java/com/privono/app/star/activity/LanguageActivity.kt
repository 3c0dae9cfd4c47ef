/*
 * Lets the user pick the app language from English, Vietnamese and Korean. A checkmark shows the
 * current choice, derived from the default locale. Selecting a row marks it at once and opens a
 * yes/no bottom sheet; cancelling restores the mark from the locale, while confirming sets the new
 * locale, relaunches WelcomeActivity in a fresh task and ends the process. Back navigation returns
 * to the profile screen.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.app.ApplicationController
import java.util.Locale
import kotlin.system.exitProcess
import app.ui.binding.LanguageActivityBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.ToolbarBinding

class LanguageActivity : BaseActivity() {

    private lateinit var binding: LanguageActivityBinding
    private lateinit var toolbarBinding: ToolbarBinding
    /**
     * Replaced each time a dialog opens, so the cancel and confirm handlers animate the buttons of
     * the most recently shown dialog.
     */
    private lateinit var dialogBinding: TitleDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = LanguageActivityBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)
        setupToolbar()
        setupClickListeners()
    }

    private fun setupToolbar() {
        toolbarBinding.titleText.text = resources.getString(R.string.text_setting_language)
        applyLanguageSelection()
    }

    private fun applyLanguageSelection() {
        // Only the language code is checked: "ko" marks Korean, "en" English, and any other code,
        // for example "fr", falls through to Vietnamese.
        val lang = Locale.getDefault().language
        if (lang == "ko") {
            showKoreanChecked()
        } else if (lang == "en") {
            showEnglishChecked()
        } else {
            showVietnameseChecked()
        }
    }

    /**
     * Each of the three show methods leaves exactly one checkmark visible and hides the other two.
     */
    private fun showVietnameseChecked() {
        binding.checkEnglish.visibility = View.GONE
        binding.checkVietnamese.visibility = View.VISIBLE
        binding.checkKorean.visibility = View.GONE
    }

    private fun showKoreanChecked() {
        binding.checkEnglish.visibility = View.GONE
        binding.checkVietnamese.visibility = View.GONE
        binding.checkKorean.visibility = View.VISIBLE
    }

    private fun showEnglishChecked() {
        binding.checkEnglish.visibility = View.VISIBLE
        binding.checkVietnamese.visibility = View.GONE
        binding.checkKorean.visibility = View.GONE
    }

    private fun setupClickListeners() {
        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
        binding.layoutEnglish.setOnClickListener { onEnglishClicked() }
        binding.layoutVietnamese.setOnClickListener { onVietnameseClicked() }
        binding.layoutKorean.setOnClickListener { onKoreanClicked() }
    }

    private fun onBackClicked() {
        animationClick(toolbarBinding.backButton)
        goToProfile()
    }

    /**
     * The mark changes before confirmation; if the dialog is cancelled with the No button,
     * onDialogCancel resets it.
     */
    private fun onEnglishClicked() {
        animationClick(binding.layoutEnglish)
        showEnglishChecked()
        showLanguageDialog("en")
    }

    private fun onVietnameseClicked() {
        animationClick(binding.layoutVietnamese)
        showVietnameseChecked()
        showLanguageDialog("vi")
    }

    private fun onKoreanClicked() {
        animationClick(binding.layoutKorean)
        showKoreanChecked()
        showLanguageDialog("ko")
    }

    private fun applyLanguage(lang: String?) {
        // A null code leaves everything unchanged; otherwise the change ends the process after
        // requesting the welcome screen.
        lang?.let { changeLanguage(it, true) }
    }

    private fun changeLanguage(lang: String, restartProcess: Boolean): Boolean {
        // If languageManager is null the locale is not set, but the relaunch below still happens.
        ApplicationController.languageManager?.setLocale(this, lang)
        // Relaunch from the welcome screen as a fresh task
        val intent = Intent(this, WelcomeActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the existing activities of the task, so the
        // welcome screen starts as its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        if (restartProcess) {
            exitProcess(0)
        } else {
            Toast.makeText(this, "Activity restarted", Toast.LENGTH_SHORT).show()
        }
        return true
    }

    private fun showLanguageDialog(lang: String) {

        val dialog = BottomSheetDialog(this)
        // Cancelable, so back or an outside tap closes the sheet without running either button
        // handler.
        dialog.setCancelable(true)

        dialogBinding = TitleDialogBinding.inflate(layoutInflater)
        dialogBinding.buttonConfirm.text = resources.getString(R.string.button_yes)
        dialogBinding.buttonCancel.text = resources.getString(R.string.button_no)
        dialogBinding.textTitleDialog.text = getString(R.string.text_dialog_title_change_language)
        dialogBinding.textMsgDialog.text = getString(R.string.text_dialog_content_change_language)

        dialogBinding.buttonCancel.setOnClickListener { onDialogCancel(dialog) }
        dialogBinding.buttonConfirm.setOnClickListener { onDialogConfirm(lang, dialog) }

        dialog.setContentView(dialogBinding.rootView)
        dialog.show()
    }

    private fun onDialogCancel(dialog: BottomSheetDialog) {
        animationClick(dialogBinding.buttonCancel)
        // Reading the locale again undoes the provisional mark set by the row click.
        applyLanguageSelection()
        dialog.dismiss()
    }

    private fun onDialogConfirm(lang: String, dialog: BottomSheetDialog) {
        animationClick(dialogBinding.buttonConfirm)
        applyLanguage(lang)
        dialog.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tapping the home item registers a back callback tied to this activity that sends back
        // presses to the profile screen; the default handling still runs afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        goToProfile()
                    }
                }
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        goToProfile()
    }
}
