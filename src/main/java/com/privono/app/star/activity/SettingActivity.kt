/*
 * Shows a settings screen with two panes that swap visibility: a menu of rows (layoutTerm) and a
 * web pane (layoutWeb) that loads a terms page. Each row tap first runs animationClick on the
 * tapped view. It then either opens LanguageActivity or calls showTermPage with a TermType code,
 * which sets the pane title, reads that page's address from PreferenceStore and shows the web
 * pane. Tapping layoutTop, or going back while the web pane is visible, calls showMenu to return
 * to the menu. Going back from the menu leaves through goToProfile.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ride.PreferenceStore
import app.ride.TermType
import app.ride.WebViewHelper
import app.ui.binding.SettingBinding
import app.ui.binding.ToolbarBinding
import com.privono.app.star.R

class SettingActivity : BaseActivity() {
    private lateinit var binding: SettingBinding
    private lateinit var toolbarBinding: ToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        // The toolbar binding is taken from the same inflated root, so both bindings must exist
        // before setupHeader and bindClickListeners read them.
        binding = SettingBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)
        setupHeader()
        bindClickListeners()
    }

    private fun setupHeader() {
        //Set text title.
        val toolbarTitle = resources.getString(R.string.profile_settings)
        toolbarBinding.titleText.text = toolbarTitle
        //Set version text.
        val stringVersion = "${resources.getString(R.string.text_version_setting)}2.0.9"
        binding.textVersion.text = stringVersion
    }

    private fun bindClickListeners() {
        toolbarBinding.backButton.setOnClickListener {
            closeSettings()
        }
        binding.layoutLanguage.setOnClickListener {
            openLanguage()
        }
        binding.layoutTermLocation.setOnClickListener {
            openLocation()
        }
        binding.layoutTermPolicy.setOnClickListener {
            openPolicy()
        }
        binding.layoutTermService.setOnClickListener {
            openService()
        }
        binding.layoutTop.setOnClickListener {
            showMenu()
        }
    }

    private fun closeSettings() {
        val imageBack = toolbarBinding.backButton
        animationClick(imageBack)
        goToProfile()
    }

    private fun openPolicy() {
        val layoutPolicy = binding.layoutTermPolicy
        animationClick(layoutPolicy)
        showTermPage(TermType.POLICY.code)
    }

    private fun openLocation() {
        val layoutLocation = binding.layoutTermLocation
        animationClick(layoutLocation)
        showTermPage(TermType.LOCATION.code)
    }

    private fun openService() {
        val layoutService = binding.layoutTermService
        animationClick(layoutService)
        showTermPage(TermType.SERVICE.code)
    }

    private fun openLanguage() {
        val layoutLanguage = binding.layoutLanguage
        animationClick(layoutLanguage)
        val intent = Intent(this, LanguageActivity::class.java)
        startActivity(intent)
    }

    /**
     * pageIndex is a TermType code resolved through TermType.lookup. A code with no entry, or any
     * other type, falls to the else branch with url still null, so nothing loads, the title is
     * left unchanged, and the web pane is still shown over the menu.
     */
    private fun showTermPage(pageIndex: Int) {
        var url: String? = null
        when (TermType.lookup[pageIndex]) {
            TermType.LOCATION -> {
                binding.textTitle.text = resources.getText(R.string.text_agree_location)
                url = PreferenceStore
                    .getInstance(application)
                    .getString("PREF_SERVER_PAGE_LOCATION")
            }

            TermType.POLICY -> {
                binding.textTitle.text = resources.getText(R.string.text_agree_info)
                url = PreferenceStore
                    .getInstance(application)
                    .getString("PREF_SERVER_PAGE_PRIVACY")
            }

            TermType.SERVICE -> {
                binding.textTitle.text = resources.getText(R.string.text_agree_service)
                url = PreferenceStore
                    .getInstance(application)
                    .getString("PREF_SERVER_PAGE_TERMS")
            }

            else -> {}
        }
        // When the store gives null, loading is skipped and the web view keeps whatever page it
        // last showed.
        if (url != null) {
            WebViewHelper.loadPage(binding.webView, url)
        }
        binding.layoutWeb.visibility = View.VISIBLE
        binding.layoutTerm.visibility = View.GONE
    }

    private fun showMenu() {
        binding.layoutWeb.visibility = View.GONE
        binding.layoutTerm.visibility = View.VISIBLE
    }

    /**
     * Back works as a two-level stack: from the web pane it returns to the menu, and from the menu
     * it goes to goToProfile instead of calling the superclass.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.layoutWeb.visibility == View.VISIBLE) {
            showMenu()
        } else {
            goToProfile()
        }
    }

    /**
     * Selecting the home item registers a back callback that applies the same two-level rule, and
     * the item is still passed on to the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (binding.layoutWeb.visibility == View.VISIBLE) {
                            showMenu()
                        } else {
                            goToProfile()
                        }
                    }
                })
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
