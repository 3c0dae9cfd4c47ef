/*
 * Shows the ban screen with a transparent status bar, filling the title and message from the
 * launching intent's extras.
 */
package com.privono.app.star.activity

import android.os.Bundle
import app.ui.binding.BanUserBinding

/**
 * Shown when login answers BAN_USER: the server's "title" and "message" extras tell the user why
 * the account is suspended.
 */
class BanUserActivity : BaseActivity() {
    private lateinit var binding: BanUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = BanUserBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // A missing extra gives null, which leaves the text view empty.
        binding.textTitle.text = intent.getStringExtra("title")
        binding.textMessage.text = intent.getStringExtra("message")
    }
}
