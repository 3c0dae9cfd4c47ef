/*
 * Shows a screen of three buttons that each open one web page inside the screen. Each button hides
 * the terms layout, shows the web layout, and loads a URL read from PreferenceStore under its own
 * key. The close image does the reverse. The up arrow is hidden while a page is open and shown
 * again on close, so it and the close image switch together. Inflation in onCreate must come
 * before the toolbar and listener setup, because both read the binding.
 */
package com.privono.app.star.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.privono.app.star.R
import app.ui.binding.TermsBinding
import app.ride.PreferenceStore

class TermsActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any other method reads it; as lateinit, reading it earlier
     * throws.
     */
    private lateinit var binding: TermsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = TermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupClickListeners()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Swaps the default up icon for the app's own icon; taps on it go through onBackPressed,
        // not the options menu.
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.icon_return)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupClickListeners() {
        binding.btnViewInfo.setOnClickListener { showPrivacyPage() }
        binding.btnViewLocation.setOnClickListener { showLocationPage() }
        binding.btnViewService.setOnClickListener { showTermsPage() }

        binding.imgClose.setOnClickListener { showMainView() }
    }

    /**
     * Undoes what the show*Page methods set: the up arrow comes back, and the close image and web
     * layout are hidden so only the terms layout stays.
     */
    private fun showMainView() {
        animationClick(binding.imgClose)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.imgClose.visibility = View.GONE
        binding.layoutTerm.visibility = View.VISIBLE
        binding.layoutWeb.visibility = View.GONE
    }

    /**
     * The three page methods run the same steps; only the preference key, and so the loaded URL,
     * differs.
     */
    private fun showPrivacyPage() {
        animationClick(binding.btnViewInfo)
        val url = PreferenceStore
            .getInstance(application)
            .getString("PREF_SERVER_PAGE_PRIVACY")
        binding.layoutWeb.visibility = View.VISIBLE
        binding.layoutTerm.visibility = View.GONE
        // JavaScript is switched on again each time a page opens, on the one shared WebView.
        binding.webAgree.settings.javaScriptEnabled = true
        binding.webAgree.loadUrl(url)
        binding.webAgree.webViewClient = UrlWebViewClient()
        // The up arrow is hidden while a page is shown, leaving the close image as the control
        // that returns to the list.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.imgClose.visibility = View.VISIBLE
    }

    private fun showLocationPage() {
        animationClick(binding.btnViewLocation)
        val url = PreferenceStore.getInstance(application)
            .getString("PREF_SERVER_PAGE_LOCATION")

        binding.layoutWeb.visibility = View.VISIBLE
        binding.layoutTerm.visibility = View.GONE
        binding.webAgree.settings.javaScriptEnabled = true
        binding.webAgree.loadUrl(url)
        binding.webAgree.webViewClient = UrlWebViewClient()

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.imgClose.visibility = View.VISIBLE
    }

    private fun showTermsPage() {
        animationClick(binding.btnViewService)
        val url = PreferenceStore.getInstance(application)
            .getString("PREF_SERVER_PAGE_TERMS")

        binding.layoutWeb.visibility = View.VISIBLE
        binding.layoutTerm.visibility = View.GONE
        binding.webAgree.settings.javaScriptEnabled = true
        binding.webAgree.loadUrl(url)
        binding.webAgree.webViewClient = UrlWebViewClient()

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.imgClose.visibility = View.VISIBLE
    }

    /*
    * WebView
    * */

    private class UrlWebViewClient : WebViewClient() {
        /**
         * Older string-URL overload: it loads the link into the same view and returns true,
         * telling the WebView the host has handled it.
         */
        @Suppress("deprecation")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        /**
         * Newer overload: it also loads the requested URL into the same view, then returns
         * whatever the base WebViewClient decides.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url.toString()
            view.loadUrl(url)
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

}
