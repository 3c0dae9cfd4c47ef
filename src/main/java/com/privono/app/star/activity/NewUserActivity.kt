/*
 * Shows a terms-agreement screen for a new user: a list of three term entries with an agreement
 * check and a Next button, and a web panel that takes the list's place when a term is opened. The
 * user name comes in as the "txtMMSI" extra, is held in NewUserViewModel and is passed on under
 * the same key to NewInfoActivity. showTermPage and showTermList switch between the two panels by
 * visibility alone. Back on the web panel returns to the list, and back on the list leaves for
 * WelcomeActivity.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.NewUserViewModel
import app.ui.binding.NewUserBinding
import app.ui.binding.ToolbarBinding
import app.ride.PreferenceStore
import app.ride.TermType
import app.ride.TextFormatter
import app.ride.WebViewHelper

class NewUserActivity : BaseActivity() {

    private lateinit var binding: NewUserBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var viewModel: NewUserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()

        binding = NewUserBinding.inflate(layoutInflater)
        // The toolbar views live inside the inflated layout, so this bind has to follow the
        // inflate and reuse its root.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        // initData sets the lateinit viewModel that onNextClicked reads, so it runs before any
        // listener can fire.
        initData()
        setupClickListeners()
    }

    private fun initData() {
        viewModel = ViewModelProvider(this)[NewUserViewModel::class.java]

        toolbarBinding.titleText.text = resources.getString(R.string.text_terms_agreement)
        // A missing extra gives null, which is handed to the view model unchanged.
        viewModel.setUserName(intent.getStringExtra("txtMMSI"))
    }

    private fun setupClickListeners() {
        toolbarBinding.backButton.setOnClickListener { onToolbarBackClicked() }
        binding.layoutTermLocation.setOnClickListener { onLocationClicked() }
        binding.layoutTermPolicy.setOnClickListener { onPolicyClicked() }
        binding.layoutTermService.setOnClickListener { onServiceClicked() }
        binding.imgCheck.setOnClickListener { toggleAgreement() }
        binding.imgClose.setOnClickListener { showTermList() }
        binding.btnNext.setOnClickListener { onNextClicked() }
    }

    private fun toggleAgreement() {
        // The icon's selected state is the only record of agreement, and each tap flips it and the
        // matching TextFormatter call on Next.
        if (binding.imgCheck.isSelected) {
            binding.imgCheck.isSelected = false
            TextFormatter.disableButton(applicationContext, binding.btnNext)
        } else {
            binding.imgCheck.isSelected = true
            TextFormatter.enableButton(applicationContext, binding.btnNext)
        }
    }

    private fun onToolbarBackClicked() {
        animationClick(toolbarBinding.backButton)
        goToWelcome()
    }

    private fun onNextClicked() {
        animationClick(binding.btnNext)

        val newInfoIntent = Intent(this, NewInfoActivity::class.java)
        // The same key is used to read the name, so NewInfoActivity can pick it up the same way.
        newInfoIntent.putExtra("txtMMSI", viewModel.getUserName())
        startActivity(newInfoIntent)
    }

    /** Leaves the terms for the splash screen, which routes the user again. */
    private fun goToWelcome() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }

    private fun onPolicyClicked() {
        animationClick(binding.layoutTermPolicy)
        showTermPage(TermType.POLICY.value)
    }

    private fun onLocationClicked() {
        animationClick(binding.layoutTermLocation)
        showTermPage(TermType.LOCATION.value)
    }

    private fun onServiceClicked() {
        animationClick(binding.layoutTermService)
        showTermPage(TermType.SERVICE.value)
    }

    /**
     * termType is an int that getTypeMap maps back to a TermType. For example, onPolicyClicked
     * passes TermType.POLICY.value, which selects the privacy title and the
     * "PREF_SERVER_PAGE_PRIVACY" URL. An unmapped value falls to else, which leaves the title as
     * it was and url null.
     */
    private fun showTermPage(termType: Int) {
        var url: String? = null

        when (TermType.getTypeMap()[termType]) {
            TermType.POLICY -> {
                binding.textTitle.text = resources.getText(R.string.text_agree_info)
                url = PreferenceStore.getInstance(application).getString("PREF_SERVER_PAGE_PRIVACY")
            }

            TermType.SERVICE -> {
                binding.textTitle.text = resources.getText(R.string.text_agree_service)
                url = PreferenceStore.getInstance(application).getString("PREF_SERVER_PAGE_TERMS")
            }

            TermType.LOCATION -> {
                binding.textTitle.text = resources.getText(R.string.text_agree_location)
                url = PreferenceStore.getInstance(application).getString("PREF_SERVER_PAGE_LOCATION")
            }

            else -> {}
        }

        // With no stored URL, loadPage is skipped, but the web panel still opens below.
        if (url != null) {
            WebViewHelper.loadPage(binding.webView, url)
        }

        binding.layoutWeb.visibility = View.VISIBLE
        binding.layoutTerm.visibility = View.GONE
        // Hiding Next means the user can only continue from the term list.
        binding.btnNext.visibility = View.GONE
    }

    /**
     * This undoes the three visibility changes made by showTermPage.
     */
    private fun showTermList() {
        binding.layoutWeb.visibility = View.GONE
        binding.layoutTerm.visibility = View.VISIBLE
        binding.btnNext.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // The web panel's visibility is the only sign of which panel is open.
        if (binding.layoutWeb.visibility == View.VISIBLE) {
            showTermList()
        } else {
            goToWelcome()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Registers a back callback that mirrors onBackPressed
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.layoutWeb.visibility == View.VISIBLE) {
                        showTermList()
                    } else {
                        goToWelcome()
                    }
                }
            })
        }
        // The super result is returned, so the home item is not reported as handled here.
        return super.onOptionsItemSelected(item)
    }
}
