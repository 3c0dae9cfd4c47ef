/*
 * Hosts a web payment page that adds a card, then refreshes the stored cards. onCreate inflates
 * the layout, and loadPaymentUrl gets the view model and opens the URL from the urlPayment extra.
 * The inner web client checks every navigation for a resultCd query parameter. On success,
 * observeCards fetches, parses and saves the cards before finishing; any other code shows
 * resultMsg and finishes.
 */
package com.privono.app.star.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.privono.app.star.activity.viewmodel.PaymentViewModel
import com.privono.app.star.model.Card
import app.ui.binding.ActivityPaymentBinding
import com.google.gson.Gson

class PaymentActivity : BaseActivity() {
    private lateinit var binding: ActivityPaymentBinding
    private var viewModel: PaymentViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadPaymentUrl()
    }

    private inner class PaymentWebViewClient : WebViewClient() {
        /**
         * Every navigation loads in this same view and is reported as handled, so pages without
         * resultCd keep browsing.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            val resultCd = parseQueryParam(url,"resultCd")
            if (resultCd != null) {
                if (resultCd == "00_000") {
                    Toast.makeText(
                        this@PaymentActivity,
                        "add card success!",
                        Toast.LENGTH_SHORT
                    ).show()
                        observeCards()
                } else {
                    val resultMsg = parseQueryParam(url,"resultMsg")
                    Toast.makeText(
                        this@PaymentActivity,
                        resultMsg,
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }
            return true
        }
    }

    private fun observeCards() {
        // finish runs whether or not the fetch succeeded, so a failed fetch closes the screen
        // without saving.
        viewModel!!.getCards().observe(this) {
            if (it.isSuccess) {
                val cards = it.payload.getAsJsonArray("cards")
                // The cards array is re-serialized and parsed through CardListTypeToken to keep
                // the Card element type.
                val cardList: List<Card> =  Gson()
                    .fromJson(cards.toString(), CardListTypeToken().type)
                viewModel!!.saveCards(cardList)
            }
            finish()
        }
    }

    /**
     * Returns null when the parameter is absent, and an empty string if parsing throws; the caller
     * treats that as a failure code.
     */
    private fun parseQueryParam(url: String, init: String): String? {
        return try {
            Uri.parse(url).getQueryParameter(init)
        } catch (e: Exception) {
            ""
        }
    }

    private fun loadPaymentUrl() {
        viewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
        val url = intent.getStringExtra("urlPayment")
        if (!TextUtils.isEmpty(url)) {
            binding.webCard.settings.javaScriptEnabled = true
            binding.webCard.loadUrl(url!!)
            binding.webCard.webViewClient = PaymentWebViewClient()
        }
    }
}
