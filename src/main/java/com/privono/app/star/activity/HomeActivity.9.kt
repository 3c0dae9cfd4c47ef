package com.privono.app.star.activity

import android.content.Intent
import android.location.LocationListener
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.adapter.ViasAdapter
import com.privono.app.star.model.NLocation
import com.privono.app.star.model.Order
import com.privono.app.star.model.OrderPrice
import app.ride.CarType2
import app.ride.MapCameraUtils
import app.ride.TextFormatter
import app.ui.binding.InfoWindowEndBinding
import app.ui.binding.InfoWindowMiddleBinding
import app.ui.binding.LayoutChooseCarBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.ScheduleDialogBinding
import app.ui.binding.TitleDialogBinding
import java.text.SimpleDateFormat
import ui.PolylineAnimator

class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    companion object

    private var displayDateFormat: SimpleDateFormat? = null

    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var infoWindowMiddleBinding: InfoWindowMiddleBinding
    private lateinit var infoWindowEndBinding: InfoWindowEndBinding
    private lateinit var layoutChooseCarBinding: LayoutChooseCarBinding
    private lateinit var titleDialogBinding: TitleDialogBinding
    private lateinit var layoutPopupScheduleBinding: ScheduleDialogBinding

    private var viewModel: HomeViewModel? = null
    private var googleMap: GoogleMap? = null
    private var marker: Marker? = null
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var bottomSheet: BottomSheetDialog? = null
    private var bookingDate: String? = null
    private var bookingTime: String? = null
    private val polylineAnimator = PolylineAnimator()

    // True while the 4-seat car type is selected
    private var carTypeA: Boolean = true


    private lateinit var launcher: ActivityResultLauncher<Intent>
    private lateinit var airportSearchLauncher: ActivityResultLauncher<Intent>


    /**
     * Non-cancelable, so the only way out is the "got it" button, which also leaves this screen
     * for the start page.
     */
    private fun showScheduleDialog(order: Order) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setCancelable(false)
        layoutPopupScheduleBinding = ScheduleDialogBinding.inflate(layoutInflater)

        val linearLayoutManager = LinearLayoutManager(this)
        layoutPopupScheduleBinding.recyclerViewWaypoint.layoutManager = linearLayoutManager
        layoutPopupScheduleBinding.recyclerViewWaypoint.itemAnimator = DefaultItemAnimator()

        val adapter = ViasAdapter(false)
        layoutPopupScheduleBinding.recyclerViewWaypoint.adapter = adapter

        // Display vias if present
        if (order.vias != null && order.vias!!.size > 0) {
            adapter.locations = order.vias!!
        }

        // Display date and time
        layoutPopupScheduleBinding.textDate.text = bookingDate
        layoutPopupScheduleBinding.textTime.text = bookingTime

        // Display pickup location
        if (viewModel!!.pickupLocation != null) {
            TextFormatter.setPointLocationText(viewModel!!.pickupLocation!!, layoutPopupScheduleBinding.textOrderStartAddress)
        }

        // Display destination location
        if (viewModel!!.destinationLocation != null) {
            TextFormatter.setPointLocationText(viewModel!!.destinationLocation!!, layoutPopupScheduleBinding.textOrderEndAddress)
        }

        // Display payment amount
        layoutPopupScheduleBinding.textOrderPayAmount.text = TextFormatter.formatPrice(this, viewModel!!.estimatedFare)

        layoutPopupScheduleBinding.btnGotIt.setOnClickListener {
            bottomSheetDialog.dismiss()
            // Passes a "data" extra of true to the start page; this activity is then finished, so
            // Back does not return here.
            startActivity(Intent(this, StartPageActivity::class.java).putExtra("data", true))
            finish()
        }

        bottomSheetDialog.setContentView(layoutPopupScheduleBinding.root)

        bottomSheetDialog.show()
    }

    private fun showChooseCarDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        layoutChooseCarBinding = LayoutChooseCarBinding.inflate(layoutInflater)

        // Preselect the current car type
       if (viewModel!!.isDefaultPayment) {
            selectCarTypeA()
        } else {
            selectCarTypeB()
        }

        // Listeners
        layoutChooseCarBinding.layout4Seats.setOnClickListener {
            selectCarTypeA()
            viewModel!!.carTypeSeat = CarType2.CAR_TYPE_SEAT4.value
        }
        layoutChooseCarBinding.layout7Seats.setOnClickListener {
            selectCarTypeB()
            viewModel!!.carTypeSeat = CarType2.CAR_TYPE_SEAT7.value
        }

        layoutChooseCarBinding.buttonApply.setOnClickListener {
            val orderPrice = viewModel!!.orderPrice
            // With no price loaded, Apply only dismisses the dialog and nothing in the view model
            // changes.
            if (orderPrice != null) {
                val systemPrice: Int
                if (carTypeA) {
                    systemPrice = orderPrice.getPrices().get(0).systemPrice
                    viewModel!!.isDefaultPayment = true
                    viewModel!!.minFare = systemPrice
                    layoutInfoMainBinding.textPrice.text = TextFormatter.formatPrice(this, systemPrice.toDouble())
                    layoutInfoMainBinding.textCarType.text = resources.getString(R.string.text_4_seats)
                    layoutInfoMainBinding.textCarType.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.drawable.ic_car_4_seats_selected),
                        null,
                        null
                    )
                } else {
                    systemPrice = orderPrice.getPrices().get(1).systemPrice
                    viewModel!!.isDefaultPayment = false
                    viewModel!!.maxFare = systemPrice
                    layoutInfoMainBinding.textPrice.text = TextFormatter.formatPrice(this, systemPrice.toDouble())
                    layoutInfoMainBinding.textCarType.text = resources.getString(R.string.text_7_seats)
                    layoutInfoMainBinding.textCarType.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.drawable.ic_car_7_seats_selected),
                        null,
                        null
                    )
                }
                // minFare or maxFare must already hold the new fare here, because the coupon step
                // below reads them.
                viewModel!!.basePrice = systemPrice
                val coupon = viewModel!!.coupon
                if (coupon != null) {
                    // Recompute the coupon discount for the newly selected fare
                    val discountAmount: Int
                    if (viewModel!!.isDefaultPayment) {
                        discountAmount = coupon.calculateDiscountAmount(viewModel!!.minFare)
                    } else {
                        discountAmount = coupon.calculateDiscountAmount(viewModel!!.maxFare)
                    }
                    // Runs after basePrice is set, so the discount is applied to the newly chosen
                    // fare.
                    viewModel!!.applyDiscount(discountAmount)
                }
                viewModel!!.amount = systemPrice
            }
            bottomSheetDialog.dismiss()
        }
        layoutChooseCarBinding.buttonCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        // Price labels stay unset when the last price request failed, because orderPrice is
        // cleared then.
        if (viewModel!!.orderPrice != null) {
            layoutChooseCarBinding.textPrice4Seats.text = TextFormatter.formatPrice(
               this, viewModel!!.orderPrice!!.getPrices().get(0).systemPrice
                    .toDouble()
            )
            layoutChooseCarBinding.textPrice7Seats.text = TextFormatter.formatPrice(
                this, viewModel!!.orderPrice!!.getPrices().get(1).systemPrice
                    .toDouble()
            )
        }

        bottomSheetDialog.setContentView(layoutChooseCarBinding.root)
        bottomSheetDialog.show()
    }

    // ==================== Map Camera ====================

    private fun moveMapTo(lng: LatLng?) {
        // Does nothing until both a location and the map exist; zooms to level 15.
        if (lng != null) {
            val map = googleMap
            if (map != null) {
                MapCameraUtils.moveCamera(map, lng, 15)
            }
        }
    }

    // ==================== Price Request ====================

    private fun requestOrderPrice(
        pickupLocation: NLocation?,
        destinationLocation: NLocation?,
        waypointLocations: List<NLocation>?,
        orderTime: String?,
        carType: Int
    ) {
        val apiData = viewModel!!.requestPrice(pickupLocation, destinationLocation, waypointLocations, orderTime, carType)
        // The observer lives as long as this activity's lifecycle.
        apiData.observe(this) { singleLiveEventResult ->
            if (singleLiveEventResult.isSuccess) {
                val orderPrice = singleLiveEventResult.`object` as OrderPrice
                // prices[0] is the 4-seat fare and prices[1] the 7-seat fare. With an empty list,
                // minFare and maxFare keep their previous values.
                if (orderPrice.getPrices().size > 0) {
                    orderPrice.setSystemPrice(orderPrice.getPrices().get(0).systemPrice)
                    viewModel!!.minFare = orderPrice.getPrices().get(0).systemPrice
                    viewModel!!.maxFare = orderPrice.getPrices().get(1).systemPrice
                }

                viewModel!!.orderPrice = orderPrice
                var selectedPrice: Int
                // Same mapping as the car dialog: the default payment shows the 4-seat fare,
                // otherwise the 7-seat fare.
                if (viewModel!!.isDefaultPayment) {
                    selectedPrice = viewModel!!.minFare
                    layoutInfoMainBinding.textCarType.text = resources.getString(R.string.text_4_seats)

                    layoutInfoMainBinding.textCarType.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.drawable.ic_car_4_seats_selected),
                        null,
                        null
                    )
                    layoutInfoMainBinding.textPrice.text = TextFormatter.formatPrice(this, viewModel!!.minFare.toDouble())
                } else {
                    layoutInfoMainBinding.textCarType.text = resources.getString(R.string.text_7_seats)
                    layoutInfoMainBinding.textCarType.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.drawable.ic_car_7_seats_selected),
                        null,
                        null
                    )
                    selectedPrice = viewModel!!.maxFare
                    layoutInfoMainBinding.textPrice.text = TextFormatter.formatPrice(this, viewModel!!.maxFare.toDouble())
                }
                // basePrice and amount both start at the undiscounted fare for the selected car
                // type.
                viewModel!!.basePrice = selectedPrice

                viewModel!!.amount = selectedPrice
                viewModel!!.selectedCarTypeId = orderPrice.viaPrice

                // "N" gets the plain booking label and any other payment method gets the schedule
                // label. The price is only part of the label while layoutDetail is visible.
                if (viewModel!!.paymentMethod == "N") {
                    if (layoutInfoMainBinding.layoutDetail.visibility == View.VISIBLE) {
                        footerLayoutBinding.btnBooking.text = TextFormatter.formatPriceWithBook(this, selectedPrice.toDouble())
                    } else {
                        footerLayoutBinding.btnBooking.text = resources.getString(R.string.text_book)
                    }
                } else {
                    if (layoutInfoMainBinding.layoutDetail.visibility == View.VISIBLE) {
                        footerLayoutBinding.btnBooking.text = TextFormatter.formatPriceWithBookSchedule(this, selectedPrice.toDouble())
                    } else {  footerLayoutBinding.btnBooking.text = resources.getString(R.string.text_book_schedule)}
                }
                footerLayoutBinding.btnBooking.isEnabled = true
                footerLayoutBinding.btnRequestSchedule.isEnabled = true
            } else {
                // On failure both booking buttons stay disabled and the fare is cleared, so no
                // booking can use a stale price.
                footerLayoutBinding.btnBooking.isEnabled = false
                footerLayoutBinding.btnRequestSchedule.isEnabled = false
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                viewModel!!.orderPrice = null
                showMessageDialog(singleLiveEventResult.title, singleLiveEventResult.message)
            }
        }
    }

}
