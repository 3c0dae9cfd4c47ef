package com.privono.app.star.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.model.Card
import com.privono.app.star.model.Order
import app.ui.binding.BookingMenuBinding
import app.ui.binding.BookingScheduleBinding
import app.ui.binding.HomeActivityBinding
import app.ui.binding.InfoWindowEndBinding
import app.ui.binding.LayoutChooseCarBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.TripModeLayoutBinding
import java.text.SimpleDateFormat
import location.LocationHelper
import app.ride.AddressType
import app.ride.DateUtils
import app.ride.PaymentMethod
import app.ride.PreferenceStore

class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    private lateinit var binding: HomeActivityBinding
    private lateinit var content: MapBookingBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var layoutInfoMarkerEndBinding: InfoWindowEndBinding
    private lateinit var layoutChooseCarBinding: LayoutChooseCarBinding
    private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
    private var viewModel: HomeViewModel? = null
    private lateinit var layoutTripModeBinding: TripModeLayoutBinding
    private lateinit var layoutBookingScheduleBinding: BookingScheduleBinding
    private var fromMarker: Marker? = null
    companion object {
        /**
         * This holds the activity itself, set in initData. It stays referenced after the activity
         * finishes until it is overwritten.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: HomeActivity? = null
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        private fun saveCurrentLocation(
            activity: HomeActivity,
            location: Location
        ) {
            // Each axis is stored on its own, so a 0.0 latitude or longitude keeps whatever value
            // was saved before for that key.
            if (location.latitude != 0.0)
                PreferenceStore.getInstance(activity.application).putDouble(
                    "currentLat",
                    location.latitude
                )
            if (location.longitude != 0.0)
                PreferenceStore.getInstance(activity.application).putDouble(
                    "currentLng",
                    location.longitude
                )
        }
}
    private var order: Order? = null
    private var paymentType = 0
    private var mapPadding: Int = 0
    private var cardList: List<Card>? = null
    private var corpEnabled = false
    private var discountAmount = 0.0
    private var bookingDate: String? = null
    private var bookingTime: String? = null
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var dateFormat2: SimpleDateFormat
    private lateinit var displayDateFormat: SimpleDateFormat
    private var corpState: Boolean = false
    private val markers: MutableList<Marker> = mutableListOf<Marker>()
    private var carTypeA = true
    private var isLocationEnabled = true
    private val minuteInterval = 5
    private fun setPaymentTypeUi(type: Int) {
        // Cash and corporate payment update the view model, clearing the pending change and the
        // coupon code. Every other type only relabels textPayment and leaves the view model as it
        // was.
        when (type) {
            PaymentMethod.CASH.code -> {
                layoutInfoMainBinding.textChoosePayment.text = getString(R.string.text_cash)
                layoutInfoMainBinding.textChoosePayment.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_cash_selected),
                    null, null
                )
                layoutInfoMainBinding.textPayment.text = getString(R.string.text_cash)
                viewModel!!.isPendingChange = false
                viewModel!!.paymentType = PaymentMethod.CASH.code
                viewModel!!.setCouponCode("")
            }

            PaymentMethod.CORP_PAYMENT.code -> {
                layoutInfoMainBinding.textChoosePayment.text = getString(R.string.text_corp_payment)
                layoutInfoMainBinding.textChoosePayment.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_corp_billing),
                    null, null
                )
                layoutInfoMainBinding.textPayment.text = getString(R.string.text_corp_payment)
                viewModel!!.isPendingChange = false
                viewModel!!.paymentType = PaymentMethod.CORP_PAYMENT.code
                viewModel!!.setCouponCode("")
            }

            else -> {
                layoutInfoMainBinding.textPayment.text = getString(R.string.text_card)
            }
        }
    }


    private fun selectCarTypeB() {
        // The flag and the layout selection are set before highlightCarTypeB updates the text
        // views, so all of them agree on type B.
        carTypeA = false
        layoutChooseCarBinding.layout4Seats.isSelected = false
        layoutChooseCarBinding.layout7Seats.isSelected = true
        layoutChooseCarBinding.tv4Seat.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorMainText
            )
        )
        layoutChooseCarBinding.tv7Seat.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        highlightCarTypeB()
    }


    private fun initData() {
        instance = this
        PreferenceStore.getInstance(application).putBoolean("SHOW_ENJOY_PROMOTION", true)
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // Initialize date formats
        dateFormat = DateUtils.dateFormat(this)
        dateFormat2 = DateUtils.defaultDateFormat()
        displayDateFormat = DateUtils.displayDateFormat(this)

        // The stored value defaults to 0.0 when no exchange rate point has been saved.
        discountAmount = PreferenceStore.getInstance(this)
            .getDouble("exchangeRatePoint", 0.0).toDouble()
        corpState = PreferenceStore.getInstance(this).getBoolean("PREF_CORP_STATE")
        // layoutInfoMainBinding must already be initialised here, or the lateinit access throws.
        setCorpStateVisible(corpState)
        order = viewModel!!.currentOrder
    }



    private fun updatePaymentFromCards() {
        // A null card list leaves the payment untouched. An empty list, or a current type other
        // than CARD_IPAY, falls back to cash with an empty coupon code.
        cardList?.let { cards ->
            if (cards.isNotEmpty()) {
                val currentType = viewModel!!.paymentType
                if (currentType == PaymentMethod.CARD_IPAY.code) {
                    viewModel!!.paymentType = PaymentMethod.CARD_IPAY.code
                    // The first card's id is stored through setCouponCode, which the cash and
                    // corporate paths clear to an empty string.
                    viewModel!!.setCouponCode(cards[0].cardId.toString())
                    val strLen = cards[0].cardNo.length
                    var cardInfo = getString(R.string.text_card)
                    // The card number must be at least 4 characters long for both substrings. For
                    // example, "1234567890123456" is shown as "(12343456)", the first four digits
                    // followed by the last four.
                    val firstArray = cards[0].cardNo.substring(0, 4)
                    val secondArray = cards[0].cardNo.substring(strLen - 4, strLen)
                    cardInfo = "$cardInfo ($firstArray$secondArray)"
                    layoutInfoMainBinding.textChoosePayment.text = cardInfo
                    layoutInfoMainBinding.textChoosePayment.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.drawable.ic_card),
                        null,
                        null
                    )
                    layoutInfoMainBinding.textPayment.text = getString(R.string.text_card)
                    return
                }
            }
            viewModel!!.paymentType = PaymentMethod.CASH.code
            viewModel!!.setCouponCode("")
        }
    }




    /**
     * Removes the shown pickup markers from the map and adds one marker
     * for each given position.
     */
    private fun showFromMarkers(multipleFrom: List<LatLng>?) {
        for (marker in markers) {
            removeMarker(marker)
        }
        // For a null or empty list, the previous markers are still removed from the map, but no
        // new ones are added.
        if (multipleFrom.isNullOrEmpty()) return
        for (position in multipleFrom) {
            val icon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_from_address)
            val marker = createMarker(position, icon)
            markers.add(marker)
        }
    }

    private fun selectTripModeB() {
        isLocationEnabled = false
        layoutTripModeBinding.personalLayout.isSelected = false
        layoutTripModeBinding.businessLayout.isSelected = true
        layoutTripModeBinding.personalText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorMainText
            )
        )
        layoutTripModeBinding.corpText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        applyBusinessTripMode()
    }


    private fun onBookButtonClick() {

            preventDoubleClick(footerLayoutBinding.btnBooking)

            // The checks run in this order, and only the first failing one shows a dialog. A
            // coupon on a booking that is not scheduled is handled before any address check.
            // submitOrder runs only when both locations and the price are present.
            if (viewModel!!.coupon != null && !viewModel!!.isScheduledFlag())
                showBookingWithoutCouponDialog()
            else if (viewModel!!.pickupLocation == null) showAddressDialog(AddressType.HOME.code)
            else if (viewModel!!.destinationLocation == null) showAddressDialog(AddressType.HOME.code)
            else if (viewModel!!.orderPrice == null) {
                showMessageDialog(
                    "Server Error",
                    "There was an error in the processing.\nPlease try again."
                )
            } else {
                submitOrder()
            }


    }

    private fun fetchCurrentLocation() {
        val locationHelper = LocationHelper(this)
        // The location is saved only when the helper delivers one through this callback.
        locationHelper.requestLastLocation { location ->
            saveCurrentLocation(this, location)
        }
    }


    private fun updateFromMarker(latLng: LatLng) {
        // Without a pickup location this does nothing, and the existing marker stays on the map.
        if (viewModel!!.pickupLocation == null)
            return
        // The previous marker is removed before a new one is created, so at most one marker is
        // tracked in fromMarker.
        removeMarker(fromMarker)
        val icon = BitmapDescriptorFactory.fromResource(
            R.drawable.ic_from_address
        )
        fromMarker = createMarker(latLng, icon)
    }

    private fun observeBookingStatus(id: Long) {


        viewModel!!.cancelOrder(id).observe(this) { nResponse ->

            if (nResponse.isSuccess) {
                // Only a successful response triggers onBookingSuccess. Any other response is
                // ignored.
                onBookingSuccess(this)

            }

        }



    }





    private fun dialCallCenter() {

        preventDoubleClick(binding.layoutCallCenter)

        val number = PreferenceStore.getInstance(
            application
        ).getString("gphoneNumber")

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // CALL_PHONE permission is not needed.
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data = Uri.parse(
            "tel:$number"
        )
        startActivity(callIntent)

    }





    private fun setCorpStateVisible(stateEnable: Boolean) {
        if (stateEnable == true) {
            layoutInfoMainBinding.layoutTripMode.visibility = View.VISIBLE
        } else {
            layoutInfoMainBinding.layoutTripMode.visibility = View.GONE
        }

    }


    private fun onChoosePaymentClick() {
        preventDoubleClick(layoutInfoMainBinding.textChoosePayment)
        showPaymentSheet()

    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Navigation clicks are routed to onNavigationClick instead of the default up behaviour.
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }

        binding.toolbar.navigationIcon = ContextCompat.getDrawable(
            this,
            R.drawable.ic_back
        )
    }

    private fun selectCarTypeA() {
        // This mirrors selectCarTypeB: the flag, the layout selection, the colours and the text
        // highlight all switch to type A together.
        carTypeA = true
        layoutChooseCarBinding.layout4Seats.isSelected = true
        layoutChooseCarBinding.tv4Seat.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        layoutChooseCarBinding.layout7Seats.isSelected = false
        layoutChooseCarBinding.tv7Seat.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorMainText
            )
        )
        highlightCarTypeA()
    }

    private fun onDropOffClick() {
        preventDoubleClick(content.layoutDropOffAddress)
        openAddressSearch(2)
    }



    private fun highlightCarTypeA() {


        layoutChooseCarBinding.tv4Seat.isSelected = true
        layoutChooseCarBinding.tv7Seat.isSelected = false

    }

    private fun onAddMiddleClick() {
        preventDoubleClick(layoutInfoMarkerEndBinding.imgAddMiddleAddress)
        openAddressInfo()
    }

    private fun setBookingSchedule(type: Int) {
        bookingDate = DateUtils.formatDate(
            type, resources.getString(
                R.string.text_format_date_standard_short
            )
        )
        layoutBookingScheduleBinding.dateText.text = bookingDate
        // The formatted date is also passed to the view model as its memo, and auto fare is
        // switched on for every scheduled booking.
        viewModel!!.setMemo(bookingDate)
        viewModel!!.setAutoFare(true)
        if (DateUtils.compareDates(
                this,
                bookingDate,
                bookingTime
            ) == -1
        ) {


            // Reset the picker only when compareDates returns -1 for the chosen date and time. At
            // minute 55 or later it rolls to the next hour at minute 0. Otherwise it takes
            // currentMin / minuteInterval + 1, so minute 37 gives 37 / 5 + 1 = 8.
            val currentHour = DateUtils.getDate("HH").toInt()
            val currentMin = DateUtils.getDate("mm").toInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (currentMin >= 55) {
                    layoutBookingScheduleBinding.timePicker.hour = currentHour + 1
                    layoutBookingScheduleBinding.timePicker.minute = 0

                } else {
                    layoutBookingScheduleBinding.timePicker.hour = currentHour
                    layoutBookingScheduleBinding.timePicker.minute =
                        currentMin / minuteInterval + 1
                }
            } else {
                // This branch applies the same rule through the older currentHour and
                // currentMinute setters, for devices below API 23.
                if (currentMin >= 55) {

                    //noinspection deprecation
                    layoutBookingScheduleBinding.timePicker.currentHour = currentHour + 1
                    layoutBookingScheduleBinding.timePicker.currentMinute = 0
                } else {
                    layoutBookingScheduleBinding.timePicker.currentHour = currentHour
                    //noinspection deprecation
                    layoutBookingScheduleBinding.timePicker.currentMinute =
                        (currentMin / minuteInterval + 1)
                }
            }
        }
    }

    private fun highlightCarTypeB() {
        layoutChooseCarBinding.tv4Seat.isSelected = false
        layoutChooseCarBinding.tv7Seat.isSelected = true
    }



}
