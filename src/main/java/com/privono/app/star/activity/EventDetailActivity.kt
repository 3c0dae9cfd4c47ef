/*
 * Shows a web page with a title, both taken from the launching intent's "url" and "title" extras,
 * and offers a close button that animates and finishes the screen.
 */
package com.privono.app.star.activity

import android.os.Bundle
import android.view.View
import app.ui.binding.EventDetailBinding
import app.ride.WebViewHelper

class EventDetailActivity : BaseActivity() {
    private lateinit var binding: EventDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()

        binding = EventDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadEventContent()

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.imgClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        closeEvent()
    }

    private fun loadEventContent() {
        val intent = intent
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        // Both extras must be present; if either is missing, the title and web view stay empty.
        if (url != null && title != null) {
            binding.textTitle.text = title
            WebViewHelper.loadPage(binding.webEvent, url)
        }
    }

    private fun closeEvent() {
        animationClick(binding.imgClose)
        finish()
    }
}
