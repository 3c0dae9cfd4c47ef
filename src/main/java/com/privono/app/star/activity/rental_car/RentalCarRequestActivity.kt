/*
 * Shows the summary of a car rental request and submits it. onCreate reads the order, rent type
 * and any coupon from the extras, then fills either the short-term or the long-term view. It next
 * works out the price the coupon applies to, and only then shows the coupon. A coupon picked in
 * PromotionActivity comes back through couponLauncher to showCoupon, which stamps its promoNo on
 * every trip of the order. Submitting sends that same order object through the view model and, on
 * success, moves to the success screen with the rent type.
 */
package com.privono.app.star.activity.rental_car

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.RentalCarAdapter
import app.ride.CarTypeCode
import app.ride.ContractPeriod
import app.ride.InterprovincialType
import app.ride.PreferenceStore
import app.ride.PromotionType
import app.ride.RentalUnit
import app.ride.TextFormatter
import app.ui.binding.ActivityRequestOrderBinding
import app.ui.binding.RentalCarRequestBinding
import app.ui.binding.ToolbarBinding
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.PromotionActivity
import com.privono.app.star.activity.viewmodel.RentalCarRequestModel
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.rental_car.RentalCarOrder

/**
 * Sums up a rental request ("rental_car_order": one package trip, or a long-term contract when
 * "type_rent_car" is LONG_TERM) with its coupon ("promotionData"), and sends it.
 */
class RentalCarRequestActivity : BaseActivity() {
    private lateinit var binding: RentalCarRequestBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var content: ActivityRequestOrderBinding
    private lateinit var viewModel: RentalCarRequestModel
    /**
     * Set once from the extras and later changed in place by showCoupon; every method here needs
     * it present.
     */
    private var order: RentalCarOrder? = null
    /**
     * Stays 0 when the extra is absent, which takes the short-term branch.
     */
    private var rentType: Int = 0

    /**
     * Registered as a field, before the activity starts, as the Activity Result API requires.
     */
    private val couponLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // A cancelled or empty result keeps the current coupon; a result without
                // promotionData gives null and clears it.
                showCoupon(result.data!!.getParcelableExtra("promotionData"))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = RentalCarRequestBinding.inflate(layoutInflater)
        // The toolbar and content bindings are bound on the same root, so both find their views
        // inside the one inflated layout.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        content = ActivityRequestOrderBinding.bind(binding.root)
        setContentView(binding.root)

        // Scoped to this activity, so the model outlives configuration changes.
        viewModel = ViewModelProvider(this)[RentalCarRequestModel::class.java]
        intent.extras?.let {
            order = it.getParcelable("rental_car_order")
            rentType = it.getInt("type_rent_car")
            // The coupon the caller already picked, or null.
            viewModel.coupon = it.getParcelable("promotionData")
        }
        if (rentType == RentalUnit.LONG_TERM.code) showLongTerm() else showShortTerm()
        // The price the coupon's discount is worked out on: the packages' amounts.
        viewModel.price = order!!.details?.sumOf { it.payAmount }?.toDouble() ?: 0.0
        showCoupon(viewModel.coupon)

        toolbarBinding.backButton.setOnClickListener {
            animationClick(toolbarBinding.backButton)
            onBackPressed()
        }
        content.tvSelectPromotion.setOnClickListener {
            animationClick(content.tvSelectPromotion)
            // Stores the rental-with-driver promotion type under typePromotion in PreferenceStore,
            // then opens the coupon list with state 0.
            PreferenceStore.getInstance(this).putInt("typePromotion", PromotionType.RENT_CAR_WITH_DRIVER.value)
            couponLauncher.launch(Intent(this, PromotionActivity::class.java).putExtra("state", 0))
        }
        content.btnSubmit.setOnClickListener { submitRequest() }
    }

    /**
     * Any code other than the 4-seat one shows as 7-seat.
     */
    private fun carTypeText(carType: Int): String = resources.getString(
        if (carType == CarTypeCode.CAR_TYPE_SEAT4.code) R.string.text_4_seat else R.string.text_7_seat
    )

    private fun showShortTerm() {
        toolbarBinding.titleText.text = resources.getString(R.string.title_rent_in_short_term)
        // The short-term view shows only the first package, so details must hold at least one.
        val detail = order!!.details[0]
        content.tvContentPackage.text = detail.rentalPackage.name
        content.tvContentCarType.text = carTypeText(order!!.carType)
        // The package's hour count followed by the hour word.
        content.tvContentDuration.text =
            detail.rentalPackage.duration.toString() + resources.getString(R.string.text_hour)
        content.tvContentPickupAt.text = detail.pickup?.addr
        content.tvContentPickupTime.text = detail.pickupDate
        // Any interprovincial code other than INSIDE reads as outside.
        content.tvContentTripRange.text = resources.getString(
            if (detail.interprovincial == InterprovincialType.INSIDE.code) R.string.text_inside
            else R.string.text_outside
        )
    }

    private fun showLongTerm() {
        toolbarBinding.titleText.text = resources.getString(R.string.title_rent_in_long_term)
        content.viewRequestShortTerm.visibility = View.GONE
        content.viewRequestLongTerm.visibility = View.VISIBLE
        val order = order!!
        content.tvContentCarTypeLongTerm.text = carTypeText(order.carType)
        // Ordered to match ContractPeriod's ordinals: the period found for rentalWeeks picks its
        // text by position, so reordering either list shows the wrong length.
        val periods = listOf(
            R.string.text_one_weeks, R.string.text_two_weeks, R.string.text_three_weeks,
            R.string.text_one_month, R.string.text_two_month, R.string.text_three_month
        )
        // A rentalWeeks value missing from the lookup leaves the duration text as the layout had
        // it.
        ContractPeriod.getLookup()[order.rentalWeeks]?.let {
            content.tvContentDurationLongTerm.text = resources.getString(periods[it.ordinal])
        }
        content.tvContentStartDayLongTerm.text = order.contractDate
        // A null or empty memo hides the whole other-request row.
        if (order.memo.isNullOrEmpty()) {
            content.viewOtherRequestLongTerm.visibility = View.GONE
        } else {
            content.tvContentOtherRequestLongTerm.text = order.memo
        }
        // Without a weekly plan the contract has no trips: no day row and no trip list.
        val details = order.details
        if (details.isNullOrEmpty()) {
            content.gridViewDay.visibility = View.GONE
            content.viewListOrderRequestLongTerm.visibility = View.GONE
            return
        }
        val days = listOf(
            R.string.text_monday, R.string.text_tuesday, R.string.text_wednesday,
            R.string.text_thursday, R.string.text_friday, R.string.text_saturday, R.string.text_sunday
        )
        // Each weekday appears once, in order. For example, dayOfWeek values 3, 1, 3 give 1, 3,
        // which index days at 0 and 2, so Monday and Wednesday; values run 1 to 7 from Monday.
        content.gridViewDay.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            details.map { it.dayOfWeek }.distinct().sorted().map { resources.getString(days[it - 1]) })
        val adapter = RentalCarAdapter(this)
        content.recyclerViewListOrderRequest.layoutManager = LinearLayoutManager(this)
        content.recyclerViewListOrderRequest.adapter = adapter
        adapter.updateDetails(details, 1)
    }

    /**
     * A coupon shows its code and the discount on the price, and goes with every trip of the
     * order; without one, the coupon rows give way to "select a coupon".
     */
    private fun showCoupon(coupon: Coupon?) {
        viewModel.coupon = coupon
        // One visibility value drives both the code row and the value row, reached through their
        // parent views.
        val couponRows = if (coupon == null) View.GONE else View.VISIBLE
        (content.tvContentCouponCode.parent as View).visibility = couponRows
        (content.tvContentCouponValue.parent as View).visibility = couponRows
        content.viewNotHavePromotion.visibility = if (coupon == null) View.VISIBLE else View.GONE
        // Every trip gets the coupon's promoNo, or 0 without one, so removing a coupon also clears
        // it from the order that is sent.
        order!!.details?.forEach { it.promoNo = coupon?.promoNo ?: 0 }
        if (coupon == null) return
        content.tvContentCouponCode.text = coupon.promoCode
        // The discount is worked out on the price truncated to a whole number; for example,
        // 500000.0 becomes 500000.
        content.tvContentCouponValue.text = TextFormatter.formatAmount(
            this, coupon.calculateDiscountAmount(viewModel.price.toInt()).toLong()
        )
    }

    private fun submitRequest() {
        animationClick(content.btnSubmit)
        // The non-cancelable spinner blocks further taps until the reply arrives.
        showLoadingDialog()
        // Sends the order as it stands, with promoNo already set by showCoupon; the observer is
        // tied to this activity's lifecycle.
        viewModel.requestRentalCar(order).observe(this) { response ->
            dismissLoadingDialog()
            // Success replaces this screen with the success screen and passes the rent type on; a
            // failure shows the server's title and message and keeps the screen for another try.
            if (response.isSuccess) {
                startActivity(
                    Intent(this, RentalCarRequestSuccessfulActivity::class.java)
                        .putExtra("type_rent_car", rentType)
                )
                finish()
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
    }
}
