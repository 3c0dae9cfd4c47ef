/*
 * Shows one stored push notification, found by the id in the "dataMessage" extra through
 * NotificationHistoryDetailViewModel. The title and body fill the screen, web URLs in the body
 * become tappable, and the record is then updated inside a transaction on the message's own Realm.
 * Leaving by the toolbar, system back or the home item opens StartPageActivity with the
 * "notification" flag and finishes this screen.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.NotificationHistoryDetailViewModel
import app.ui.binding.NotificationDetailBinding
import app.ui.binding.ToolbarBinding
import app.star.repository.OrderRepository
import app.ride.NotificationType

class NotificationDetailActivity : BaseActivity() {

    private lateinit var binding: NotificationDetailBinding
    private lateinit var toolbarBinding: ToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()

        binding = NotificationDetailBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        loadMessage()
        setupClickListeners()
    }

    private fun loadMessage() {
        toolbarBinding.titleText.text = resources.getString(R.string.title_notification_detail)

        val viewModel = ViewModelProvider(this)[NotificationHistoryDetailViewModel::class.java]
        // With no id, display and the Realm write are both skipped, but setAlert below still runs.
        val messageId = intent.getStringExtra("dataMessage")

        if (messageId != null) {
            val message = viewModel.getMessage(messageId)

            // An empty title is replaced with a generic string resource.
            if (message.pushTitle.isEmpty()) {
                binding.textTitleFull.text = resources.getString(R.string.text_title)
            } else {
                binding.textTitleFull.text = message.pushTitle
            }

            binding.textMessage.text = message.pushMsg
            // LinkMovementMethod lets the link spans that Linkify adds respond to taps, and
            // Linkify scans the text that is already set.
            binding.textMessage.movementMethod = LinkMovementMethod.getInstance()
            Linkify.addLinks(binding.textMessage, Linkify.WEB_URLS)
            binding.textMessage.setOnClickListener { view ->
                animationClick(view)
                // Only a title starting with "http" triggers the view intent, and the URI it opens
                // is the message body, parsed as is.
                if (message.pushTitle.startsWith("http")) {
                    val url = Intent(Intent.ACTION_VIEW)
                    url.data = Uri.parse(message.pushMsg)
                    startActivity(url)
                }
            }

            // Mark the message as read and reset its priority
            message.realm.beginTransaction()
            // Realm rejects changes to a managed object outside a transaction, so these writes sit
            // between begin and commit.
            message.pushStatus = 2
            message.priority = NotificationType.NORMAL.code
            message.realm.commitTransaction()
        }

        // This runs whether or not a message was found.
        OrderRepository.getInstance(application).setAlert(true)
    }

    private fun setupClickListeners() {
        toolbarBinding.backButton.setOnClickListener { onToolbarBackClicked() }
    }

    private fun onToolbarBackClicked() {
        animationClick(toolbarBinding.backButton)
        goToNotification()
    }

    /**
     * Opens the start page on its notifications tab.
     */
    private fun goToNotification() {
        val intent = Intent(this, StartPageActivity::class.java)
        intent.putExtra("notification", true)
        // CLEAR_TOP removes any activities above an existing StartPageActivity in the task, and
        // finish removes this screen as well.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // System back always goes through the same route as the toolbar button instead of the
        // default finish.
        goToNotification()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Registers a back callback that mirrors onBackPressed
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goToNotification()
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }
}
