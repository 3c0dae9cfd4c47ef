/*
 * Shows a five-step rating screen for an order and sends the chosen value to the server. On
 * creation the view model supplies the order, preferring its active order and otherwise falling
 * back to its other order; the screen starts on the top rating. Each rating tap highlights one
 * tab, swaps the icon, caption and background, and stores a value from 1 to 5 in `rating`.
 * Submitting reads `rating` and `order`, observes the server reply, marks both held orders
 * inactive in Realm, replaces any open StartPageActivity with a new one and closes this screen.
 * Back presses only show a toast, so leaving requires a submit.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import databinding.ActivityRatingBinding
import com.privono.app.star.activity.viewmodel.RatingViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import androidx.lifecycle.ViewModelProvider
import io.realm.Realm

class RatingActivity : BaseActivity() {

    /**
     * Order whose number is sent on submit; initRating sets it to the view model's active order
     * or, if that is null, the fallback. submitRating dereferences it with !!, so it must be
     * non-null by then.
     */
    private var order: Order? = null
    /**
     * Kept apart from `order` so it is also marked inactive after submit, even when `order` came
     * from the active order.
     */
    private var fallbackOrder: Order? = null
    private lateinit var binding: ActivityRatingBinding
    /**
     * Value sent on submit: too bad 1, bad 2, normal 3, good 4, wonderful 5. The default of 5
     * matches the initial wonderful display.
     */
    private var rating = 5f
    /**
     * Assigned in initRating and later read with !!, so initRating must run before any click
     * handler fires.
     */
    private var viewModel: RatingViewModel? = null

    /**
     * Does not call super, so back never closes the screen; the toast asks the user to rate
     * instead.
     */
    override fun onBackPressed() {
        Toast.makeText(
            applicationContext, resources.getString(com.privono.app.star.R.string.text_ask_for_rate),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()

        // The binding must be assigned before initRating and bindClickListeners, since both touch
        // its views.
        binding = ActivityRatingBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)

        initRating()
        bindClickListeners()
    }

    private fun initRating() {
        // ViewModelProvider scoped to this activity returns the same RatingViewModel after
        // recreation. The lines below still reset the selection to 5, so a rotation after choosing
        // 2 shows wonderful again.
        viewModel = ViewModelProvider(this).get(RatingViewModel::class.java)
        order = viewModel!!.activeOrder
        fallbackOrder = viewModel!!.order
        // Elvis fallback, e.g. activeOrder null and order X gives order = X, so `order` and
        // `fallbackOrder` then point to the same object.
        order = order ?: fallbackOrder

        // Same visual state as onWonderfulClick, without the click animation.
        highlightWonderfulTab()

        binding.ivRating.setImageResource(com.privono.app.star.R.drawable.ic_rating_wonderful)
        binding.tvRatingText.text = resources.getString(com.privono.app.star.R.string.text_rating_wonderful)
        binding.ivBackground.setImageResource(com.privono.app.star.R.drawable.background_rating_wonderful)
        rating = 5F
    }

    /**
     * Every highlight method selects exactly one of the five tabs in the primary color and resets
     * the other four to dark gray. Adding a tab means updating all five methods.
     */
    private fun highlightWonderfulTab() {
        binding.tvRatingNormal.isSelected = false
        binding.tvRatingNormal.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingGood.isSelected = false
        binding.tvRatingGood.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingWonderful.isSelected = true
        binding.tvRatingWonderful.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorPrimary))

        binding.tvRatingTooBad.isSelected = false
        binding.tvRatingTooBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingBad.isSelected = false
        binding.tvRatingBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))
    }

    /**
     * Five tabs pick a rating; the two buttons submit, one with the chosen value and one with a
     * forced 5.
     */
    private fun bindClickListeners() {
        binding.tvRatingTooBad.setOnClickListener {
            onTooBadClick()
        }

        binding.tvRatingBad.setOnClickListener {
            onBadClick()
        }

        binding.tvRatingNormal.setOnClickListener {
            onNormalClick()
        }

        binding.tvRatingGood.setOnClickListener {
            onGoodClick()
        }

        binding.tvRatingWonderful.setOnClickListener {
            onWonderfulClick()
        }

        binding.btnSendFeedback.setOnClickListener {
            onSendFeedbackClick()
        }

        binding.btnBackToHome.setOnClickListener {
            onBackToHomeClick()
        }
    }

    /**
     * Same pattern as highlightWonderfulTab, with the too-bad tab selected.
     */
    private fun highlightTooBadTab() {
        binding.tvRatingNormal.isSelected = false
        binding.tvRatingNormal.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingGood.isSelected = false
        binding.tvRatingGood.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingWonderful.isSelected = false
        binding.tvRatingWonderful.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingTooBad.isSelected = true
        binding.tvRatingTooBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorPrimary))

        binding.tvRatingBad.isSelected = false
        binding.tvRatingBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))
    }

    private fun highlightBadTab() {
        binding.tvRatingNormal.isSelected = false
        binding.tvRatingNormal.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingGood.isSelected = false
        binding.tvRatingGood.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingWonderful.isSelected = false
        binding.tvRatingWonderful.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingTooBad.isSelected = false
        binding.tvRatingTooBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingBad.isSelected = true
        binding.tvRatingBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorPrimary))
    }

    private fun highlightNormalTab() {
        binding.tvRatingNormal.isSelected = true
        binding.tvRatingNormal.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorPrimary))

        binding.tvRatingGood.isSelected = false
        binding.tvRatingGood.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingWonderful.isSelected = false
        binding.tvRatingWonderful.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingTooBad.isSelected = false
        binding.tvRatingTooBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingBad.isSelected = false
        binding.tvRatingBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))
    }

    private fun highlightGoodTab() {
        binding.tvRatingNormal.isSelected = false
        binding.tvRatingNormal.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingGood.isSelected = true
        binding.tvRatingGood.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorPrimary))

        binding.tvRatingWonderful.isSelected = false
        binding.tvRatingWonderful.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingTooBad.isSelected = false
        binding.tvRatingTooBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))

        binding.tvRatingBad.isSelected = false
        binding.tvRatingBad.setTextColor(ContextCompat.getColor(this, com.privono.app.star.R.color.colorDarkGray))
    }

    /**
     * Highlight, the three visuals and `rating` change together so the submitted value always
     * matches what is shown; the other four handlers follow the same order.
     */
    private fun onTooBadClick() {
        animationClick(binding.tvRatingTooBad)

        highlightTooBadTab()

        binding.ivRating.setImageResource(com.privono.app.star.R.drawable.ic_rating_too_bad)
        binding.tvRatingText.text = resources.getString(com.privono.app.star.R.string.text_rating_too_bad)
        binding.ivBackground.setImageResource(com.privono.app.star.R.drawable.background_rating_too_bad)
        rating = 1F
    }

    private fun onBadClick() {
        animationClick(binding.tvRatingBad)

        highlightBadTab()

        binding.ivRating.setImageResource(com.privono.app.star.R.drawable.ic_rating_bad)
        binding.tvRatingText.text = resources.getString(com.privono.app.star.R.string.text_rating_bad)
        binding.ivBackground.setImageResource(com.privono.app.star.R.drawable.background_rating_bad)
        // Second-lowest step; onNormalClick, onGoodClick and onWonderfulClick continue the scale
        // with 3, 4 and 5.
        rating = 2F
    }

    private fun onNormalClick() {
        animationClick(binding.tvRatingNormal)

        highlightNormalTab()

        binding.ivRating.setImageResource(com.privono.app.star.R.drawable.ic_rating_normal)
        binding.tvRatingText.text = resources.getString(com.privono.app.star.R.string.text_rating_normal)
        binding.ivBackground.setImageResource(com.privono.app.star.R.drawable.background_rating_normal)
        rating = 3F
    }

    private fun onGoodClick() {
        animationClick(binding.tvRatingGood)

        highlightGoodTab()

        binding.ivRating.setImageResource(com.privono.app.star.R.drawable.ic_rating_good)
        binding.tvRatingText.text = resources.getString(com.privono.app.star.R.string.text_rating_good)
        binding.ivBackground.setImageResource(com.privono.app.star.R.drawable.background_rating_good)
        rating = 4F
    }

    private fun onWonderfulClick() {
        animationClick(binding.tvRatingWonderful)

        highlightWonderfulTab()

        binding.ivRating.setImageResource(com.privono.app.star.R.drawable.ic_rating_wonderful)
        binding.tvRatingText.text = resources.getString(com.privono.app.star.R.string.text_rating_wonderful)
        binding.ivBackground.setImageResource(com.privono.app.star.R.drawable.background_rating_wonderful)
        rating = 5F
    }

    /**
     * Sends whatever value the last tapped tab stored, or 5 if none was tapped.
     */
    private fun onSendFeedbackClick() {
        animationClick(binding.btnSendFeedback)
        submitRating()
    }

    private fun onBackToHomeClick() {
        animationClick(binding.btnBackToHome)
        // Overrides the selection before sending, e.g. a user who tapped bad (2) and then back to
        // home submits 5.
        rating = 5F
        submitRating()
    }

    // The orders are deactivated locally and the start page is reopened whether or not the server accepted the rating.
    private fun submitRating() {
        // orderNo is converted with toInt(), so it must parse as an Int. The observer is tied to
        // this activity as lifecycle owner.
        val data = viewModel!!.completeOrder(order!!.orderNo.toInt(), rating)
        data.observe(this) { response: NResponse ->
            if (response.isSuccess()) {
                // Each order is written through its own `realm` in a separate begin/commit pair;
                // the default instance opened here is closed afterwards. If both fields hold the
                // same object, it is set inactive twice.
                Realm.getDefaultInstance().apply {
                    if (order != null) {
                        order!!.realm.beginTransaction()
                        order!!.setActive(false)
                        order!!.realm.commitTransaction()
                    }
                    if (fallbackOrder != null) {
                        fallbackOrder!!.realm.beginTransaction()
                        fallbackOrder!!.setActive(false)
                        fallbackOrder!!.realm.commitTransaction()
                    }
                    close()
                    // Finishing the existing start page first means only the new instance started
                    // below remains, and finish() then removes this screen.
                    if (StartPageActivity.getInstance() != null) {
                        StartPageActivity.getInstance()!!.finish()
                    }
                    val startPageIntent = Intent(this@RatingActivity, StartPageActivity::class.java)
                    startActivity(startPageIntent)
                    finish()
                }
            } else {
                // Identical to the success branch, so a failed reply leaves the same local state
                // and navigation as a successful one.
                Realm.getDefaultInstance().apply {
                    if (order != null) {
                        order!!.realm.beginTransaction()
                        order!!.setActive(false)
                        order!!.realm.commitTransaction()
                    }
                    if (fallbackOrder != null) {
                        fallbackOrder!!.realm.beginTransaction()
                        fallbackOrder!!.setActive(false)
                        fallbackOrder!!.realm.commitTransaction()
                    }
                    close()
                    if (StartPageActivity.getInstance() != null) {
                        StartPageActivity.getInstance()!!.finish()
                    }
                    val startPageIntent = Intent(this@RatingActivity, StartPageActivity::class.java)
                    startActivity(startPageIntent)
                    finish()
                }
            }
        }
    }

    /**
     * The up button registers a back callback bound to this activity's lifecycle that shows the
     * same rating toast. Every tap adds another such callback before super handles the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Toast.makeText(
                        applicationContext, resources.getString(com.privono.app.star.R.string.text_ask_for_rate),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }
}
