/*
 * Shows the help-center screen: a toolbar with back and call buttons plus three question entries.
 * The support phone number is read from preferences once in initViews and used by the call button
 * to open the dialer. Every back path, whether the toolbar button or system back, leads to the
 * profile screen through goToProfile.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.privono.app.star.R
import app.ride.PreferenceStore
import app.ride.ViewUtils
import app.ui.binding.HelpCenterBinding
import app.ui.binding.ToolbarBinding

class HelpCenterActivity : BaseActivity() {

    private lateinit var binding: HelpCenterBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = HelpCenterBinding.inflate(layoutInflater)
        // The toolbar views live inside the main layout, so they are bound from its root.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        toolbarBinding.titleText.text = resources.getString(R.string.profile_help_center)
        toolbarBinding.callButton.visibility = View.VISIBLE
        val p = PreferenceStore.getInstance(application)
        phoneNumber = p.getString("gphoneNumber")
    }

    private fun bindClickListeners() {
        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
        toolbarBinding.callButton.setOnClickListener { onCallClicked() }
        binding.textQa1.setOnClickListener { onOptionOneSelected() }
        binding.textQa2.setOnClickListener { onOptionTwoSelected() }
        binding.textQa3.setOnClickListener { onOptionThreeSelected() }
    }

    private fun onBackClicked() {
        animationClick(toolbarBinding.backButton)
        goToProfile()
    }

    private fun onCallClicked() {
        animationClick(toolbarBinding.callButton)
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tapping the home item registers a back callback tied to this activity's lifecycle that
        // routes back presses to the profile screen, then the default handling still runs.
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

    //Handle option 1 click here
    private fun onOptionOneSelected() {
        // All three entries show the same coming-soon toast.
        ViewUtils.showToast(this, resources.getString(R.string.text_coming_soon))
    }

    //Handle option 2 click here
    private fun onOptionTwoSelected() {
        ViewUtils.showToast(this, resources.getString(R.string.text_coming_soon))
    }

    //Handle option 3 click here
    private fun onOptionThreeSelected() {
        ViewUtils.showToast(this, resources.getString(R.string.text_coming_soon))
    }


    /**
     * System back skips the default finish and goes to the profile screen instead.
     */
    override fun onBackPressed() {
        goToProfile()
    }
}
