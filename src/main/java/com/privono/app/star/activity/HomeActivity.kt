package com.privono.app.star.activity

import app.adapter.PaymentSelector
import android.Manifest
import android.content.res.Resources
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TimePicker
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import ui.PolylineAnimator
import app.ui.binding.BookingMenuBinding
import app.ui.binding.BookingScheduleBinding
import app.ui.binding.CouponPopupBinding
import app.ui.binding.DuplicateDialogBinding
import app.ui.binding.HomeActivityBinding
import app.ui.binding.InfoWindowEndBinding
import app.ui.binding.InfoWindowMiddleBinding
import app.ui.binding.InfoWindowStartBinding
import app.ui.binding.LayoutChooseCarBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.PaymentItemBinding
import app.ui.binding.ScheduleDialogBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.TripModeLayoutBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.model.Card
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.Order
import com.privono.app.star.model.PointLocation
import com.privono.app.star.model.UserAddress
import app.ride.AddressType
import java.text.SimpleDateFormat
import java.util.Locale
import io.reactivex.disposables.CompositeDisposable

class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    private lateinit var binding: HomeActivityBinding
    private lateinit var contentBinding: MapBookingBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var dialogBinding: InfoWindowStartBinding
    private lateinit var layoutInfoMarkerEndBinding: InfoWindowEndBinding
    private lateinit var couponBinding: InfoWindowMiddleBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var bottomSheetBinding: CouponPopupBinding
    private lateinit var chooseCarLayoutBinding: LayoutChooseCarBinding
    private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
    private lateinit var duplicateDataBinding: DuplicateDialogBinding
    private lateinit var drawerBinding: ScheduleDialogBinding
    private lateinit var itemPaymentBinding: PaymentItemBinding
    private lateinit var layoutBookingScheduleBinding: BookingScheduleBinding
    private lateinit var layoutTripModeBinding: TripModeLayoutBinding
    private lateinit var googleMap: GoogleMap
    private var viewModel: HomeViewModel? = null
    private val disposables = CompositeDisposable()
    private var marker: Marker? = null
    private var fromMarker: Marker? = null
    private var lastMarker: Marker? = null
    private val markers = ArrayList<Marker>()
    private val cardAdapter = PaymentSelector()
    private var cardList: List<Card>? = null
    private var bottomSheetView: View? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var countDownTimer: CountDownTimer? = null
    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null
    private var cachedPosition: LatLng? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mapPadding = 0
    private var mapOffset = 0
    private var sheetWidth = 0
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var mapLayoutParams: RelativeLayout.LayoutParams? = null
    private val mapCameraTracker = PolylineAnimator()
    private var order: Order? = null
    private var dateFormat: SimpleDateFormat? = null
    private var dateFormat2: SimpleDateFormat? = null
    private var displayDateFormat: SimpleDateFormat? = null
    private var bookingDate: String? = null
    private var bookingTime: String? = null
    private var bookingStarted = false
    private var scheduleSelected = false
    private var carTypeA = true
    /**
     * setupMinutePicker relies on this dividing 60; otherwise the label count and the slot count
     * differ.
     */
    private val minuteInterval = 5
    private var corpEnabled = false
    private var countryCode = "VN"
    private var discountAmount = 0.0
    private var paymentType = 0
    private var isLocationEnabled = true
    private var pickupLatLng: LatLng? = null
    private val markerList = ArrayList<Marker>()
    private var corpState = false

    private val dayButtonClickListener = View.OnClickListener { view -> onDayButtonClick(view) }

    /**
     * Launchers are created as property initializers because registerForActivityResult must be
     * called before the activity is started. This one discards its result.
     */
    private val noResultLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }
    private val addressPickLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onCouponResult(result)
    }
    private val locationSearchLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onPickedLocationResult(result)
    }
    private val launcher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onPickupResult(result)
    }
    private val addressInfoLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onRouteResult(result)
    }
    private val homeSearchLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onHomeLocationResult(result)
    }
    private val mapPickLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onWorkLocationResult(result)
    }
    private val airportSearchLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onAirportResult(result)
    }

    // Highlights the schedule button for the given day index; any other index selects the first one.
    private fun selectScheduleButton(dayIndex: Int) {
        // Only sets the chosen button; call resetScheduleButtons first so a single day stays
        // highlighted.
        when (dayIndex) {
            1 -> {
                layoutBookingScheduleBinding.btnDay1.isSelected = true
                layoutBookingScheduleBinding.btnDay1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            2 -> {
                layoutBookingScheduleBinding.btnDay2.isSelected = true
                layoutBookingScheduleBinding.btnDay2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            3 -> {
                layoutBookingScheduleBinding.btnDay3.isSelected = true
                layoutBookingScheduleBinding.btnDay3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            4 -> {
                layoutBookingScheduleBinding.btnDay4.isSelected = true
                layoutBookingScheduleBinding.btnDay4.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            5 -> {
                layoutBookingScheduleBinding.btnDay5.isSelected = true
                layoutBookingScheduleBinding.btnDay5.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            6 -> {
                layoutBookingScheduleBinding.btnDay6.isSelected = true
                layoutBookingScheduleBinding.btnDay6.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            else -> {
                layoutBookingScheduleBinding.btnDay0.isSelected = true
                layoutBookingScheduleBinding.btnDay0.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
        }
    }

    private fun saveFavoriteAddress(location: PointLocation, type: Int) {
        val address = UserAddress()
        address.addr = location.addr
        address.name = location.name
        // Only the coordinates are stored; the PointLocation itself is not kept.
        address.lat = location.position.latitude
        address.lon = location.position.longitude
        address.type = type
        // The returned result is ignored; the local list and current selection below are updated
        // without waiting for the save.
        viewModel!!.saveAddress(address).observe(this) { }
        viewModel!!.addAddress(address)
        viewModel!!.applyAddress(address)
    }

    private fun applyCoupon(coupon: Coupon?) {
        // The coupon is stored first, even when null, so the view model never keeps an old coupon
        // with a new discount.
        viewModel!!.setCoupon(coupon)
        if (coupon != null) {
            // The discount is computed against the package price for package trips and against the
            // trip price otherwise, so it must be recomputed if the trip kind changes.
            val calculateDiscountAmount = if (viewModel!!.isPackageTrip()) {
                coupon.calculateDiscountAmount(viewModel!!.getPackagePrice())
            } else {
                coupon.calculateDiscountAmount(viewModel!!.getTripPrice())
            }
            viewModel!!.setDiscountAmount(calculateDiscountAmount)
        } else {
            // Removing the coupon resets the discount to zero.
            viewModel!!.setDiscountAmount(0)
        }
    }

    private fun resetScheduleButtons() {
        // Clears selection and text color on all seven day buttons, 0 through 6.
        layoutBookingScheduleBinding.btnDay0.isSelected = false
        layoutBookingScheduleBinding.btnDay1.isSelected = false
        layoutBookingScheduleBinding.btnDay2.isSelected = false
        layoutBookingScheduleBinding.btnDay3.isSelected = false
        layoutBookingScheduleBinding.btnDay4.isSelected = false
        layoutBookingScheduleBinding.btnDay5.isSelected = false
        layoutBookingScheduleBinding.btnDay6.isSelected = false
        layoutBookingScheduleBinding.btnDay0.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.btnDay1.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.btnDay2.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.btnDay3.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.btnDay4.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.btnDay5.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.btnDay6.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
    }

    private fun requestLocationUpdates() {
        val locationManager = getSystemService("location") as LocationManager
        if (Build.VERSION.SDK_INT >= 23) {
            // A result of 0 means granted, so updates start if either fine or coarse location is
            // granted and the method returns silently only when both are denied.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0 && checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != 0
            ) {
                return
            }
            // GPS provider with a 1 ms minimum interval and 1 m minimum distance; fixes are
            // delivered to this activity's LocationListener callbacks.
            locationManager.requestLocationUpdates("gps", 1L, 1.0f, this)
        } else {
            // Below API 23 location permissions are granted at install, so no runtime check is
            // made.
            locationManager.requestLocationUpdates("gps", 1L, 1.0f, this)
        }
    }

    private fun renderAddresses() {
        // Each saved address type raises one flag: HOME sets promo available, WORK sets round
        // trip, AIRPORT sets coupon applied.
        if (viewModel!!.getAddresses().size > 0) {
            val iterator = viewModel!!.getAddresses().iterator()
            // Flags are only set to true in this loop; a type absent from a non-empty list leaves
            // its flag as it was.
            while (iterator.hasNext()) {
                val type = iterator.next().type
                if (type != AddressType.HOME.value) {
                    if (type != AddressType.WORK.value) {
                        if (type == AddressType.AIRPORT.value) {
                            viewModel!!.setCouponApplied(true)
                        }
                    } else {
                        viewModel!!.setRoundTrip(true)
                    }
                } else {
                    viewModel!!.setPromoAvailable(true)
                }
            }
        } else {
            // An empty list clears all three flags and hides the info panel.
            viewModel!!.setPromoAvailable(false)
            viewModel!!.setRoundTrip(false)
            viewModel!!.setCouponApplied(false)
            layoutInfoMainBinding.layoutInfo.setVisibility(View.GONE)
        }
    }

    private fun showDestinationMarker(latLng: LatLng) {
        // Without a destination nothing changes, and an existing destination marker stays on the
        // map.
        if (viewModel!!.destinationLocation == null) return
        // The old marker is removed before the new one is made, so at most one destination marker
        // is tracked in marker.
        removeMarker(marker)
        val fromResource = BitmapDescriptorFactory.fromResource(R.drawable.ic_to_address)
        marker = createMarker(latLng, fromResource)
    }

    private fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Asks only when both location permissions are denied; the answer arrives in
            // onRequestPermissionsResult under request code 100.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0 &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != 0
            ) {
                this.requestPermissions(
                    REQUIRED_PERMISSIONS,
                    100
                )
            }
        }
    }

    // Limits the minute spinner of the time picker to steps of minuteInterval.
    private fun setupMinutePicker(timePicker: TimePicker?): Unit {
        try {
            // A missing system "minute" id or a null picker throws here; the catch below leaves
            // the picker with its default minutes.
            val minuteNumberPicker = timePicker!!.findViewById<NumberPicker>(
                Resources.getSystem().getIdentifier("minute", "id", "android")
            )
            minuteNumberPicker.setMinValue(0)
            // The picker's value is now a slot index, not minutes: 60 / 5 - 1 = 11, so the slots
            // run 0..11 and slot 3 displays "15".
            minuteNumberPicker.setMaxValue(60 / minuteInterval - 1)
            val minutes = ArrayList<String>()
            // Builds exactly 60 / minuteInterval labels ("00", "05", ... "55" for 5), one per
            // slot, so the count matches the max value set above.
            for (i in 0..59 step minuteInterval) {
                minutes.add(String.format(Locale.getDefault(), "%02d", i))
            }
            minuteNumberPicker.setDisplayedValues(minutes.toTypedArray<String>())
        } catch (e: Exception) {
        }
    }

    companion object {
        var instance: HomeActivity? = null
        private val REQUIRED_PERMISSIONS: Array<String?> = arrayOf<String?>(
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION"
        )
    }
}
