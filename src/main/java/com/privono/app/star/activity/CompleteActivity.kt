/*
 * Shows the summary of a finished ride and leads the rider on to rating it. onCreate inflates the
 * layout, then loadOrder reads the order from CompleteViewModel, falling back to its pending
 * order, and closes the screen unless the order state is Finished. For a finished order it fills
 * in fares, addresses, waypoints, duration and payment through showOrderDetails, then subscribes
 * to the assigned order state, whose response adds extra fees to the total. Back presses only show
 * a reminder toast, so the submit button, which opens RatingActivity and finishes this screen, is
 * the way forward. The call view opens the dialer with a number read from preferences.
 */
package com.privono.app.star.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.WaypointAdapter
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.CompleteViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Order
import app.ui.binding.ActivityCompleteBinding
import app.ui.binding.WaypointsBinding
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import app.ride.CarServiceType
import app.ride.DeviceInfo
import app.ride.DispatchStatus
import app.ride.InterprovincialType
import app.ride.PaymentMethod
import app.ride.PaymentType
import app.ride.PreferenceStore
import app.ride.TextFormatter

class CompleteActivity : BaseActivity() {
    private lateinit var binding: ActivityCompleteBinding
    private lateinit var layoutMiddle: WaypointsBinding
    private var viewModel: CompleteViewModel? = null
    private var phoneNumber: String? = null
    /**
     * Set once in loadOrder and read with !! by every display method, so those methods must only
     * run after it is assigned.
     */
    private var order: Order? = null
    /**
     * Multiplier that turns the order's payPoint into a currency amount; it defaults to 0.0, which
     * makes point discounts zero when it is not stored.
     */
    private var exchangeRatePoint: Double = 0.0
    private var paymentText:String? = null
    private var adapter: WaypointAdapter? = null

    /**
     * Does not call super, so the system back key leaves this activity open and only reminds the
     * rider to rate the trip.
     */
    override fun onBackPressed() {
        Toast.makeText(this, resources.getString(R.string.text_ask_for_rate),
                       Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()

        binding = ActivityCompleteBinding.inflate(layoutInflater)
        // layoutMiddle is bound to the same root view as binding, so its waypoint recycler and
        // label are views inside this layout.
        layoutMiddle = WaypointsBinding.bind(binding.root)
        setContentView(binding.root)

        loadOrder()

        bindClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Registers a callback tied to this activity's lifecycle that shows the rate reminder
            // on later back dispatches; a new callback is added each time home is selected.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Toast.makeText(applicationContext,
                                   resources.getString(R.string.text_ask_for_rate),
                                   Toast.LENGTH_SHORT).show()
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }

    private fun bindClickListeners() {
        binding.btnSubmit.setOnClickListener { onSubmitClick(it) }
        binding.viewCallCenterDriving.setOnClickListener { onCallClick(it) }
    }

    private fun onSubmitClick(view: View) {
        goToRating()
    }

    private fun onCallClick(view: View) {
        dialPhone()
    }

    private fun loadOrder() {
        viewModel = ViewModelProvider(this)[CompleteViewModel::class.java]
        order = viewModel!!.order

        // The dial number and exchange rate both come from PreferenceStore; a missing exchange
        // rate falls back to 0.0.
        phoneNumber = PreferenceStore.getInstance(application).getString("gphoneNumber")
        exchangeRatePoint = PreferenceStore.getInstance(this).getDouble("exchangeRatePoint", 0.0).toDouble()

        // Must run before showOrderDetails, which calls adapter!! to fill the waypoint list.
        setupMiddleList()

        // When the view model holds no current order, the pending order is used instead; the !!
        // below then needs one of the two to be present.
        if (order == null) {
            order = viewModel!!.pendingOrder
        }

        // Only orders whose state equals the Finished code are shown; any other state closes the
        // screen at once without subscribing for fees.
        if (order!!.state != DispatchStatus.Finished.getCode()) {
            finish()
        } else {
            showOrderDetails()

            observeAdditionalFees()
        }
    }

    private fun observeAdditionalFees() {
        val orderState = viewModel!!.getAssignedOrderState(order!!.orderNo)

        class Handler {
            // On success, both fees are read with 0 as default and the total is payAmount plus
            // both fees, for example 50000 + 10000 + 5000 shows 65000. On failure only the dialog
            // is shown and the price fields keep their earlier text.
            fun handleResponse(response: NResponse) {
                if (response.isSuccess) {
                    val additionalFee = response.getPayloadIntValue("additionalFee", 0)
                    val exceedingRentalFee = response.getPayloadIntValue("overRentalPackageFee", 0)
                    // A fee of zero or below is displayed as zero.
                    if (additionalFee > 0) {
                        binding.textAdditionalFee.text = TextFormatter.formatPrice(this@CompleteActivity,
                                                                                   additionalFee.toDouble())
                    } else {
                        binding.textAdditionalFee.text = TextFormatter.formatPrice(this@CompleteActivity,
                                                                                   0.0)
                    }
                    // The extra-fee row is only shown for rental orders; car sharing hides it and
                    // an unknown productType leaves it as it is.
                    when (CarServiceType.getLookup()[order!!.productType]) {
                        null -> {
                        }

                        CarServiceType.CAR_SHARING -> {
                            binding.viewExtraFee.visibility = View.GONE
                        }

                        CarServiceType.RENTAL_CAR -> {
                            binding.viewExtraFee.visibility = View.VISIBLE
                            if (exceedingRentalFee > 0) {
                                binding.textExtraFee.text =
                                    TextFormatter.formatPrice(this@CompleteActivity,
                                                              exceedingRentalFee.toDouble())
                            } else {
                                binding.textExtraFee.text = TextFormatter.formatPrice(
                                    this@CompleteActivity, 0.0)
                            }
                        }

                        CarServiceType.SUBSTITUTE -> TODO()
                        CarServiceType.CONSIGNMENT -> TODO()
                        CarServiceType.COMPANY_CAR -> TODO()
                    }
                    val total = order!!.payAmount + additionalFee + exceedingRentalFee
                    binding.textTotalPrice.text = TextFormatter.formatPrice(
                        this@CompleteActivity, total)
                } else {
                    showMessageDialog(response.title, response.message)
                }
            }
        }

        val handler = Handler()
        orderState.observe(this) { t: NResponse ->
            handler.handleResponse(
                t)
        }
    }

    private fun showOrderDetails() {
        // Show price system
        binding.textPriceSystem.text = TextFormatter.formatPrice(this,
                                                                 order!!.suggestedFare.toDouble())

        // Points become money through exchangeRatePoint; points or discounts of zero or below
        // count as zero.
        val point =
                if (order!!.payPoint > 0) order!!.payPoint * exchangeRatePoint else 0.0
        val otherDiscountAmount = if (order!!.discountAmount > 0) order!!.discountAmount else 0.0
        val couponPrice = point + otherDiscountAmount
        // The shown discount is capped at the suggested fare: payPoint 100 at rate 10 plus
        // discountAmount 500 gives couponPrice 1500, so a fare of 1200 displays 1200.
        // formatPriceLine is used only when a discount exists.
        if (couponPrice > 0) {
            if (couponPrice <= order!!.suggestedFare) {
                binding.textCouponPrice.text = TextFormatter.formatPriceLine(this, couponPrice)
            } else {
                binding.textCouponPrice.text = TextFormatter.formatPriceLine(this,
                                                                             order!!.suggestedFare.toDouble())
            }
        } else {
            binding.textCouponPrice.text = TextFormatter.formatPrice(this, 0.0)
        }

        // StartAddr
        TextFormatter.setOrderStartAddress(order!!, binding.textStartNameAddress)
        binding.textStartAddress.text = order!!.startAddr

        // Car sharing shows the destination address; rental instead shows whether the trip stays
        // inside or goes outside, comparing with the INSIDE code case-insensitively, and hides the
        // second address line.
        when (CarServiceType.getLookup()[order!!.productType]) {
            null -> {
            }

            CarServiceType.CAR_SHARING -> {
                // EndAddr
                TextFormatter.setOrderEndAddress(order!!, binding.textEndNameAddress)
                binding.textEndAddress.text = order!!.endAddr
                binding.textEndAddress.visibility = View.VISIBLE
            }

            CarServiceType.RENTAL_CAR -> {
                // Interprovincial type
                if (order!!.interprovincial.equals(InterprovincialType.INSIDE.getCode(),
                                                   true)) {
                    binding.textEndNameAddress.text = resources.getString(R.string.text_inside)
                } else {
                    binding.textEndNameAddress.text = resources.getString(R.string.text_outside)
                }
                binding.textEndAddress.visibility = View.GONE
            }

            CarServiceType.SUBSTITUTE -> TODO()
            CarServiceType.CONSIGNMENT -> TODO()
            CarServiceType.COMPANY_CAR -> TODO()
        }

        // Draw via for UI
        val viaPoints = order!!.vias
        // The waypoints are copied into a new ArrayList for the adapter; a null or empty list
        // hides the whole via section.
        if (viaPoints != null && viaPoints.size > 0) {
            adapter!!.setWaypoints(ArrayList(viaPoints))
            binding.viewVias.visibility = View.VISIBLE
            setWaypointCount(this,
                             layoutMiddle.textWayPoints,
                             viaPoints.size.toString())
        } else {
            binding.viewVias.visibility = View.GONE
        }

        // Date
        @SuppressLint("SimpleDateFormat") val df: DateFormat = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Duration is whole minutes between drivingDate and completeDate, cut down by integer
        // division: 12:00:00 to 12:25:59 gives 25. A parse failure is only logged and leaves the
        // estimate text unchanged.
        try {
            val startTime = df.parse(order!!.drivingDate)
            val endTime = df.parse(order!!.completeDate)

            if (startTime != null && endTime != null) {
                val diff = (endTime.time - startTime.time) / 60000
                binding.textEstimateTime.text =
                    diff.toString() + resources.getString(R.string.character_space) +
                            resources.getString(R.string.text_minutes)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Payment method
        val payType = order!!.payType
        // A payType matching none of the three codes leaves paymentText as it was, which is null
        // on the first display.
        if (payType == PaymentMethod.CASH.getCode()) {
            paymentText = resources.getString(R.string.text_cash)
        } else if (payType == PaymentMethod.CARD_IPAY.getCode()) {
            paymentText = resources.getString(R.string.text_card)
        } else if (payType == PaymentMethod.CORP_PAYMENT.getCode()) {
            paymentText = resources.getString(R.string.text_corp_payment)
        }

        binding.textPayType.text = paymentText

        // Trip type
        if (order!!.customerType == PaymentType.CORP.getCode()) {
            binding.textTripType.text = resources.getText(R.string.text_business)
        } else {
            binding.textTripType.text = resources.getText(R.string.text_personal)
        }
    }

    /**
     * Finishing removes this summary from the back stack, so backing out of RatingActivity does
     * not return here.
     */
    private fun goToRating() {
        animationClick(binding.btnSubmit)
        val intent = Intent(this, RatingActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; without
     * a SIM only an error toast appears.
     */
    private fun dialPhone() {
        animationClick(binding.btnSubmit)
        if (DeviceInfo.hasSim(this)) {
            val callIntent: Intent = Intent(Intent.ACTION_DIAL)
            callIntent.setData(Uri.parse("tel:" + phoneNumber))
            startActivity(callIntent)
        } else {
            Toast.makeText(this, resources.getString(R.string.error_insert_sim), Toast.LENGTH_SHORT)
            .show()
        }
    }

    /**
     * Set waypoint count in order
     */
    private fun setWaypointCount(
        context: Context, textView: TextView,
        number: String
    ) {
        // Joins the waypoint label, the count and the closing suffix into one spannable text, for
        // example label then "3" then suffix.
        val builder = SpannableStringBuilder()

        // Waypoint label text
        val start = context.resources.getString(R.string.text_waypoint)
        val str1 = SpannableString(start)
        builder.append(str1)

        // Count text
        val str2 = SpannableString(number)
        builder.append(str2)

        // Suffix text
        val end = context.resources.getString(R.string.character_accolade_2)
        val str3 = SpannableString(end)
        builder.append(str3)

        // Add string to waypoint TextView
        textView.setText(builder, TextView.BufferType.SPANNABLE)
    }

    private fun setupMiddleList() {
        // Vertical list; the adapter is kept in a field so showOrderDetails can hand it waypoints
        // afterwards.
        layoutMiddle.waypointsRecycler.layoutManager = LinearLayoutManager(this)
        layoutMiddle.waypointsRecycler.itemAnimator = DefaultItemAnimator()
        adapter = WaypointAdapter(this)
        layoutMiddle.waypointsRecycler.adapter = adapter
    }
}
