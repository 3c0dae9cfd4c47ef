/*
 * Runs the main booking screen of a ride-booking app: a map where the user sets a pickup, a
 * destination and via points, sees the route and fare, picks car type, trip mode, payment and
 * coupon, and sends an immediate or scheduled order. Points picked in other screens come back
 * through activity-result launchers and reach applyPointLocation. That method redraws markers, has
 * drawRoute fetch and draw the route, and asks requestOrderPrice for fares. The fare observer in
 * observeViewModel then derives the coupon, point and estimated amounts that submitOrder sends.
 * Almost all booking state lives in HomeViewModel and is shared with the bottom sheets and with
 * the companion helpers, which take the activity as a parameter. onCreate must bind the layouts
 * and create the view model before the map, marker windows and observers are set up, and a 16 ms
 * runnable keeps the start and end info windows over their map positions.
 */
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
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import location.LocationHelper
import app.ride.DateUtils
import app.ride.PaymentMethod
import app.ride.PreferenceStore
import app.ride.ResultCode
import android.os.Looper
import app.ride.TextFormatter
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.reflect.TypeToken
import com.google.maps.model.DirectionsResult
import com.google.maps.model.TravelMode
import com.privono.app.star.activity.company_car.DriverDrivingCompanyCarActivity
import com.privono.app.star.activity.company_car.DriverStartedCompanyCarActivity
import com.privono.app.star.connection.NResponse
import com.privono.app.star.connection.NaverResponse
import com.privono.app.star.model.LatLngModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import app.ride.CarServiceType
import app.ride.DispatchStatus
import android.content.pm.PackageManager
import android.os.Bundle
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import app.ride.PromotionType
import app.ride.PaymentType
import android.content.DialogInterface
import com.privono.app.star.model.NLocation
import app.ride.CarTypeCode
import android.util.TypedValue
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.privono.app.star.model.NLocationVias
import app.ride.ConfirmStatus
import io.realm.RealmList
import java.text.ParseException
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.privono.app.star.adapter.ViasAdapter
import com.privono.app.star.model.OrderPrice
import app.ride.MapCameraUtils
import android.app.Activity
import android.os.SystemClock
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.google.maps.model.DirectionsRoute
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import android.app.AlertDialog
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback

/**
 * Implements OnMapReadyCallback so onMapReady receives the map from SupportMapFragment, and
 * LocationListener so requestLocationUpdates can register this activity for GPS updates. Of the
 * LocationListener callbacks, only onProviderDisabled does anything.
 */
class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    /**
     * Root binding. The map, footer, info-window and coupon bindings below are bound from it in
     * onCreate. The bottom-sheet bindings are inflated again each time their sheet opens.
     */
    private lateinit var binding: HomeActivityBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var layoutInfoMarkerEndBinding: InfoWindowEndBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
    /**
     * Inflated by showPaymentSheet. The cash, corp and card handlers write to it, so they only
     * work after that sheet has been opened.
     */
    private lateinit var itemPaymentBinding: PaymentItemBinding
    /**
     * Inflated by showBookingScheduleDialog. setBookingSchedule, selectScheduleButton,
     * resetScheduleButtons and onScheduleTimeSet all use it, so they need that sheet to have been
     * opened first.
     */
    private lateinit var layoutBookingScheduleBinding: BookingScheduleBinding
    /**
     * Inflated by showTripModeDialog and used by the personal and business selectors while that
     * sheet is open.
     */
    private lateinit var layoutTripModeBinding: TripModeLayoutBinding
    /**
     * Null until onMapReady. Helpers that force-unwrap it, such as drawMiddleMarkers,
     * fitRouteBounds and onCameraIdle, must only run once the map is ready.
     */
    private var googleMap: GoogleMap? = null
    internal lateinit var viewModel: HomeViewModel
    /**
     * Collects the card-selection subscription added by each payment sheet; onDestroy clears them
     * all.
     */
    private val disposables = CompositeDisposable()
    /**
     * Destination marker; showDestinationMarker removes it before drawing a new one.
     */
    private var marker: Marker? = null
    /**
     * Pickup marker; updateFromMarker replaces it, and animateMarkerRotation turns it toward the
     * destination.
     */
    private var fromMarker: Marker? = null
    /**
     * Last numbered via marker added by drawMiddleMarkers.
     */
    private var lastMarker: Marker? = null
    /**
     * Markers that showFromMarkers draws at via positions with the pickup icon. Each call takes
     * the old ones off the map first.
     */
    private val markers: MutableList<Marker?> = ArrayList()
    /**
     * Card list adapter in the payment sheet. Its index is the selected card, and it is set to -1
     * (RecyclerView.NO_POSITION) when cash or corp payment is chosen.
     */
    private val cardAdapter = PaymentSelector()
    /**
     * Cards from the last successful fetchCards response. It stays null until then, and
     * showPaymentSheet force-unwraps it.
     */
    internal var cardList: List<Card>? = null
    private var bottomSheetView: View? = null
    /**
     * Holds whichever of the payment, duplicate or location sheets was opened last. Card selection
     * and onPaymentMethodClick dismiss it, and onDestroy dismisses whatever it still holds.
     */
    internal var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Replaced by a new CouponTimer each time the fare observer accepts a coupon.
     */
    internal var countDownTimer: CountDownTimer? = null
    /**
     * Main-thread handler that runs MarkerPositionUpdater. onDestroy removes its callbacks and
     * sets it to null.
     */
    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null
    /**
     * Map position of the end info window. showEndMarker sets it, and MarkerPositionUpdater reads
     * it every frame.
     */
    private var cachedPosition: LatLng? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mapPadding = 0
    private var mapOffset = 0
    private var sheetWidth = 0
    /**
     * Layout params of the start info window. They are kept so MarkerPositionUpdater can change
     * the margins without casting them again each frame.
     */
    private var layoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Same for the end info window.
     */
    private var mapLayoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Draws the animated route line for drawRoutePolyline. It is cleared whenever addressLiveData
     * reports a change.
     */
    private val mapCameraTracker = PolylineAnimator()
    /**
     * Order taken from the view model in initData. When the server answers a booking with
     * DUPLICATE, submitOrder cancels this order by number and books again.
     */
    private var order: Order? = null
    /**
     * Parses the combined booking date and time in onScheduleConfirm. dateFormat2 then formats the
     * parsed date for startDate, and displayDateFormat formats it for the schedule button.
     */
    private var dateFormat: SimpleDateFormat? = null
    private var dateFormat2: SimpleDateFormat? = null
    private var displayDateFormat: SimpleDateFormat? = null
    /**
     * Date picked in the schedule sheet. It is also kept on the view model as memo so a reopened
     * sheet shows it again.
     */
    private var bookingDate: String? = null
    /**
     * Time picked in the schedule sheet as "HH:mm". It is also kept on the view model as remark.
     */
    private var bookingTime: String? = null
    private var bookingStarted = false
    private var scheduleSelected = false
    // True while the 4-seat car type is selected
    private var carTypeA = true

    /**
     * Minute step of the time picker. The spinner gets 60 / 5 = 12 entries, and spinner index i
     * stands for i * 5 minutes.
     */
    private val minuteInterval = 5
    private var corpEnabled = false
    /**
     * Only "VN" makes drawRoute use getDirections; any other value uses getNaverRoute.
     */
    internal var countryCode = "VN"
    /**
     * Point exchange rate, loaded in initData from the "exchangeRatePoint" preference. The fare
     * observer multiplies the points used by it to get the point fare.
     */
    private var discountAmount = 0.0
    private var paymentType = 0

    /**
     * Choice pending in the trip-mode sheet. onPaymentSheetOptionClick reads it when Apply is
     * pressed.
     */
    private var isPersonalModeSelected = true
    /**
     * Map position of the start info window, set by showStartMarkerInfo.
     */
    private var pickupLatLng: LatLng? = null
    /**
     * Numbered via markers from drawMiddleMarkers. Each call takes them off the map before drawing
     * new ones.
     */
    private val markerList = ArrayList<Marker>()
    /**
     * Read from the "PREF_CORP_STATE" preference. It decides whether the trip-mode row and the
     * corp payment option are visible.
     */
    private var corpState = false
    // Set while a card load should reopen the payment sheet with the new cards.
    internal var isLoadingCards = false
    // Half the width and the full height of the start and end info windows, read once laid out.
    private var startMarkerOffsetX = 0
    private var startMarkerOffsetY = 0
    private var endMarkerOffsetX = 0
    private var endMarkerOffsetY = 0
    /**
     * Map booking layout bound from the root binding. It holds the search card, the address rows
     * and the centre pin.
     */
    internal lateinit var content: MapBookingBinding
    private lateinit var layoutChooseCarBinding: LayoutChooseCarBinding
    private lateinit var layoutInfoMarkerStartBinding: InfoWindowStartBinding
    private lateinit var layoutInfoMarkerMiddleBinding: InfoWindowMiddleBinding
    internal lateinit var layoutInfoCouponBinding: CouponPopupBinding
    private lateinit var layoutDuplicateBinding: DuplicateDialogBinding
    private var mapView: View? = null
    lateinit var viewCache: MutableMap<Int, View>
    private lateinit var layoutPopupScheduleBinding: ScheduleDialogBinding
    private var primaryFlag = false
    private var secondaryFlag = false
    // Set while a marker rotation animation is running
    private var corpTfaOtp = false
    private var previousPosition: LatLng? = null
    private var mapMargin = 0
    private var isProcessing = false
    private var reconnectPending = false

    /**
     * Shared by all seven day buttons of the schedule sheet; onDayButtonClick tells them apart by
     * view id.
     */
    private val dayButtonClickListener = View.OnClickListener { view -> onDayButtonClick(view) }

    /**
     * Opens the system location settings; the result is not used.
     */
    private val noResultLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    /**
     * Returns from PromotionActivity; onCouponResult applies the coupon and the points that come
     * back.
     */
    private val addressPickLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onCouponResult(this, result)
    }

    /**
     * Returns from the search opened with requestCode 1; onPickedLocationResult makes the result
     * the pickup.
     */
    private val locationSearchLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onPickedLocationResult.onActivityResult(result)
    }

    /**
     * Returns from the search opened with requestCode 2; onPickupResult applies the result as the
     * destination.
     */
    private val launcher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onPickupResult(this, result)
    }

    /**
     * Returns from AddressInfoActivity with start, end and vias as JSON strings, which
     * onRouteResult parses.
     */
    private val addressInfoLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onRouteResult.onActivityResult(result)
    }

    /**
     * Returns from the HOME saved-address search (requestCode 4).
     */
    private val homeSearchLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onHomeLocationResult.onActivityResult(result)
    }

    /**
     * Returns from the WORK saved-address search (requestCode 5) to onWorkLocationResult.
     */
    private val mapPickLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onWorkLocationResult.onActivityResult(result)
    }

    /**
     * Returns from the AIRPORT saved-address search (requestCode 6).
     */
    private val airportSearchLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
            result -> this.onAirportResult(this, result)
    }

    // Highlights the schedule button for the given day index; any other index selects the first one.
    private fun selectScheduleButton(dayIndex: Int) {
        // Only ever selects a button and never clears one. onDayButtonClick calls
        // resetScheduleButtons first so that exactly one stays highlighted.
        when (dayIndex) {
            1 -> {
                layoutBookingScheduleBinding.tomorrowButton.isSelected = true
                layoutBookingScheduleBinding.tomorrowButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            2 -> {
                layoutBookingScheduleBinding.button3.isSelected = true
                layoutBookingScheduleBinding.button3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            3 -> {
                layoutBookingScheduleBinding.button4.isSelected = true
                layoutBookingScheduleBinding.button4.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            4 -> {
                layoutBookingScheduleBinding.button5.isSelected = true
                layoutBookingScheduleBinding.button5.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            5 -> {
                layoutBookingScheduleBinding.button6.isSelected = true
                layoutBookingScheduleBinding.button6.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            6 -> {
                layoutBookingScheduleBinding.button7.isSelected = true
                layoutBookingScheduleBinding.button7.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            else -> {
                layoutBookingScheduleBinding.todayButton.isSelected = true
                layoutBookingScheduleBinding.todayButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
        }
    }

    /**
     * Copies a picked location into a UserAddress of the given type and hands it to the view model
     * in three calls: addAddress, whose result is only subscribed with an empty observer, then
     * saveAddress and applyAddress.
     */
    private fun saveFavoriteAddress(location: PointLocation, type: Int) {
        val address = UserAddress()
        address.addr = location.addr
        address.name = location.name
        address.lat = location.position.latitude
        address.lon = location.position.longitude
        address.type = type
        viewModel!!.addAddress(address).observe(this) { }
        viewModel!!.saveAddress(address)
        viewModel!!.applyAddress(address)
    }

    /**
     * Stores the coupon on the view model and sets its discount as the extra fee. A null coupon
     * clears the coupon and sets the fee to 0.
     */
    private fun applyCoupon(coupon: Coupon?) {
        viewModel!!.coupon = coupon
        if (coupon != null) {
            // The discount is computed against the 4-seat fare while that car is chosen and against
            // the 7-seat fare otherwise, so it must be recomputed if the car type changes.
            val calculateDiscountAmount = if (viewModel!!.isDefaultPayment) {
                coupon.calculateDiscountAmount(viewModel!!.minFare)
            } else {
                coupon.calculateDiscountAmount(viewModel!!.maxFare)
            }
            viewModel!!.applyExtraFee(calculateDiscountAmount)
        } else {
            viewModel!!.applyExtraFee(0)
        }
    }

    /**
     * Clears the selection and text colour of all seven day buttons. Used together with
     * selectScheduleButton.
     */
    private fun resetScheduleButtons() {
        layoutBookingScheduleBinding.todayButton.isSelected = false
        layoutBookingScheduleBinding.tomorrowButton.isSelected = false
        layoutBookingScheduleBinding.button3.isSelected = false
        layoutBookingScheduleBinding.button4.isSelected = false
        layoutBookingScheduleBinding.button5.isSelected = false
        layoutBookingScheduleBinding.button6.isSelected = false
        layoutBookingScheduleBinding.button7.isSelected = false
        layoutBookingScheduleBinding.todayButton.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.tomorrowButton.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.button3.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.button4.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.button5.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.button6.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
        layoutBookingScheduleBinding.button7.setTextColor(ContextCompat.getColor(this, R.color.colorButtonUnselected))
    }

    /**
     * Registers this activity for GPS updates of at most every 1 ms and 1 m, called from each
     * onResume. Below API 23 no runtime check applies. From 23 on it returns quietly when neither
     * fine nor coarse location is granted, since 0 is PERMISSION_GRANTED. onDestroy removes the
     * updates.
     */
    private fun requestLocationUpdates() {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0 && checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != 0
            ) {
                return
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1L, 1.0f, this)
        } else {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1L, 1.0f, this)
        }
    }

    /**
     * Turns the saved address list into three flags, one per type: HOME sets isPromoAvailable,
     * WORK sets roundTrip and AIRPORT sets isCouponApplied. The footer shortcut handlers use these
     * flags as gates. While the list is non-empty this method only sets flags and never clears
     * them. An empty list clears all three and hides the info row.
     */
    private fun renderAddresses() {
        if (viewModel!!.addresses.size > 0) {
            val iterator = viewModel!!.addresses.iterator()
            while (iterator.hasNext()) {
                val type = iterator.next().type
                if (type != AddressType.HOME.value) {
                    if (type != AddressType.WORK.value) {
                        if (type == AddressType.AIRPORT.value) {
                            viewModel!!.isCouponApplied = true
                        }
                    } else {
                        viewModel!!.roundTrip = true
                    }
                } else {
                    viewModel!!.isPromoAvailable = true
                }
            }
        } else {
            viewModel!!.isPromoAvailable = false
            viewModel!!.roundTrip = false
            viewModel!!.isCouponApplied = false
            layoutInfoMainBinding.layoutInfo.setVisibility(View.GONE)
        }
    }

    /**
     * Does nothing while no destination is set, so the old marker stays on the map.
     */
    private fun showDestinationMarker(latLng: LatLng) {
        if (viewModel!!.destinationLocation == null) return
        removeMarker(marker)
        val fromResource = BitmapDescriptorFactory.fromResource(R.drawable.ic_to_address)
        marker = createMarker(latLng, fromResource)
    }

    /**
     * Asks for REQUIRED_PERMISSIONS under request code 100, but only when neither fine nor coarse
     * location is granted. The answer arrives in onRequestPermissionsResult. Below API 23 nothing
     * is asked.
     */
    private fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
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
        // The minute spinner is found by the platform's "minute" id. Its range becomes 0..11 and
        // its labels "00", "05" … "55". Any failure, for example the lookup returning null and the
        // !! throwing, is caught and leaves the picker as it was.
        try {
            val minuteNumberPicker = timePicker!!.findViewById<NumberPicker>(
                Resources.getSystem().getIdentifier("minute", "id", "android")
            )!!
            minuteNumberPicker.setMinValue(0)
            minuteNumberPicker.setMaxValue(60 / minuteInterval - 1)
            val minutes = ArrayList<String>()
            for (i in 0..59 step minuteInterval) {
                minutes.add(String.format(Locale.getDefault(), "%02d", i))
            }
            minuteNumberPicker.setDisplayedValues(minutes.toTypedArray<String>())
        } catch (e: Exception) {
        }
    }

    /**
     * For CASH or CORP_PAYMENT it updates both payment labels and the icon, stores the type on the
     * view model, and passes an empty card id to setCouponCode. Any other type, such as CARD_IPAY,
     * only sets the short label; callers then set the card text and payment type themselves.
     */
    private fun setPaymentTypeUi(type: Int) {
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

    /**
     * Only changes the car sheet's highlight and carTypeA. The fare itself changes when the
     * sheet's Apply button runs.
     */
    private fun selectCarTypeB() {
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

    /**
     * Must run before any view model use. It records this activity in the static instance, turns
     * the coupon popup preference on, creates the view model and the three date formats, loads the
     * exchange rate and corp state, and keeps the current order for duplicate handling.
     */
    private fun initData() {
        instance = this
        PreferenceStore.getInstance(application).putBoolean("SHOW_ENJOY_PROMOTION", true)
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // Initialize date formats
        dateFormat = DateUtils.dateFormat(this)
        dateFormat2 = DateUtils.defaultDateFormat()
        displayDateFormat = DateUtils.displayDateFormat(this)

        // A missing preference gives 0.0, which makes every point fare 0.
        discountAmount = PreferenceStore.getInstance(this)
            .getDouble("exchangeRatePoint", 0.0).toDouble()
        corpState = PreferenceStore.getInstance(this).getBoolean("PREF_CORP_STATE")
        setCorpStateVisible(corpState)
        order = viewModel!!.currentOrder
    }

    /**
     * Runs after each successful card fetch. If cards exist and the payment is already CARD_IPAY,
     * the first card becomes the payment: its id goes to setCouponCode and the label shows
     * text_card with the first and last four digits, so "1234…3456" gives "(12343456)". A null
     * cardList changes nothing.
     */
    private fun updatePaymentFromCards() {
        cardList?.let { cards ->
            if (cards.isNotEmpty()) {
                val currentType = viewModel!!.paymentType
                if (currentType == PaymentMethod.CARD_IPAY.code) {
                    viewModel!!.paymentType = PaymentMethod.CARD_IPAY.code
                    viewModel!!.setCouponCode(cards[0].cardId.toString())
                    val strLen = cards[0].cardNo.length
                    var cardInfo = getString(R.string.text_card)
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
            // Reached for an empty card list or any type other than CARD_IPAY: the payment falls
            // back to cash with an empty card id.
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
        // The old markers are removed before this check, so a null or empty list simply clears
        // them.
        if (multipleFrom.isNullOrEmpty()) return
        for (position in multipleFrom) {
            val icon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_from_address)
            val marker = createMarker(position, icon)
            markers.add(marker)
        }
    }

    /**
     * Marks business in the trip-mode sheet. Nothing is applied until Apply runs
     * onPaymentSheetOptionClick.
     */
    private fun selectBusinessTripMode() {
        isPersonalModeSelected = false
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
        selectCorpTripMode()
    }

    /**
     * The checks run in order and the first that holds wins. A coupon with isScheduled() false
     * asks whether to book without it. A missing pickup or destination opens the HOME address
     * sheet. A missing price shows a server error. Otherwise the order is sent.
     */
    private fun onBookButtonClick() {

            preventDoubleClick(footerLayoutBinding.btnBooking)

            if (viewModel!!.coupon != null && !viewModel!!.isScheduled())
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

    /**
     * Saves the last known location to preferences through saveCurrentLocation; a zero coordinate
     * is not stored.
     */
    private fun fetchCurrentLocation() {
        val locationHelper = LocationHelper(this)
        locationHelper.requestLastLocation { location ->
            saveCurrentLocation(this, location)
        }
    }

    /**
     * Does nothing while pickupLocation is null, so the old pickup marker stays.
     */
    private fun updateFromMarker(latLng: LatLng) {
        if (viewModel!!.pickupLocation == null)
            return
        removeMarker(fromMarker)
        val icon = BitmapDescriptorFactory.fromResource(
            R.drawable.ic_from_address
        )
        fromMarker = createMarker(latLng, icon)
    }

    /**
     * Cancels the order with this id through the view model; used when booking gets a DUPLICATE
     * response.
     */
    private fun observeBookingStatus(id: Long) {

        viewModel!!.cancelOrder(id).observe(this) { nResponse ->

            if (nResponse.isSuccess) {
                // Only a successful cancel sends the booking again. Any other response is
                // ignored.
                submitOrder()

            }

        }

    }

    // Back to pickup-only mode: the search card and the shortcut menu instead of the trip detail.
    private fun showDropOffLayout() {
        binding.toolbar.visibility = View.GONE
        footerLayoutBinding.layoutMenuBar.visibility = View.VISIBLE
        layoutInfoMainBinding.layoutDetail.visibility = View.GONE
        content.searchCard.visibility = View.VISIBLE
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. The number comes from the "gphoneNumber" preference.
     */
    private fun dialCallCenter() {

        preventDoubleClick(binding.callCenterImage)

        val number = PreferenceStore.getInstance(
            application
        ).getString("gphoneNumber")

        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data = Uri.parse(
            "tel:$number"
        )
        startActivity(callIntent)

    }

    /**
     * Shows the trip-mode row only when the account has corp state enabled.
     */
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

    /**
     * Tapping the toolbar's navigation icon goes straight to openStartPageAndFinish.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        binding.toolbar.setNavigationOnClickListener { clickGoToStartPage(it) }

        binding.toolbar.navigationIcon = ContextCompat.getDrawable(
            this,
            R.drawable.ic_back
        )
    }

    /**
     * Only changes the car sheet's highlight and carTypeA; Apply sets the fare.
     */
    private fun selectCarTypeA() {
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
        preventDoubleClick(content.dropOffAddressLayout)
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

    /**
     * Sets bookingDate to today plus type days in the short date format, shows it, keeps it as
     * memo, and calls setAutoFare(true). When DateUtils.compareDates returns -1 for that date and
     * the current bookingTime, the picker moves to the next 5-minute slot after the current time.
     */
    private fun setBookingSchedule(type: Int) {
        bookingDate = DateUtils.formatDate(
            type, resources.getString(
                R.string.text_format_date_standard_short
            )
        )
        layoutBookingScheduleBinding.dateText.text = bookingDate
        viewModel!!.memo = bookingDate
        viewModel!!.setAutoFare(true)
        if (DateUtils.compareDates(
                this,
                bookingDate,
                bookingTime
            ) == -1
        ) {

            // The picker minute is a spinner index. At 37 minutes, 37 / 5 + 1 = 8, which shows
            // "40". From minute 55 on the index would be 12, past the range 0..11, so the hour
            // goes up by one and the index becomes 0.
            val currentHour = DateUtils.getDate("HH").toInt()
            val currentMin = DateUtils.getDate("mm").toInt()
            // API 23 added hour and minute; older versions use the deprecated currentHour and
            // currentMinute with the same values.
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

    private fun onQuestionClick() {
        preventDoubleClick(layoutInfoMainBinding.imgQuestion)
        showMessageDialog(
            resources.getString(R.string.text_recommended_fare),
            resources.getString(R.string.text_msg_fare)
        )
    }

    /**
     * Cannot be cancelled, so only OK closes it. It is not shown while the activity is finishing.
     */
    private fun showDuplicateDataDialog() {
        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog!!.setCancelable(false)
        layoutDuplicateBinding = DuplicateDialogBinding.inflate(layoutInflater)
        layoutDuplicateBinding.confirmButton.text = resources.getString(R.string.button_ok)
        layoutDuplicateBinding.titleText.text = resources.getString(R.string.title_duplicate_data)
        layoutDuplicateBinding.messageText.text = this.resources.getString(R.string.content_duplicate_data)

        layoutDuplicateBinding.confirmButton.setOnClickListener { view ->
            bottomSheetDialog!!.dismiss()
        }
        bottomSheetDialog!!.setContentView(layoutDuplicateBinding.root)
        if (!isFinishing) bottomSheetDialog!!.show()
    }

    private fun deselectPaymentOptions() {
        itemPaymentBinding.corpText.isSelected = false
        itemPaymentBinding.cashText.isSelected = false
    }

    /**
     * Hides the built-in zoom and my-location buttons and leaves the compass and all gestures on.
     */
    private fun configureMap(map: GoogleMap) {
        map.isBuildingsEnabled = true
        map.isIndoorEnabled = true
        val uiSettings = map.uiSettings
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isCompassEnabled = true
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isScrollGesturesEnabled = true
        uiSettings.isZoomGesturesEnabled = true
        uiSettings.isTiltGesturesEnabled = true
        uiSettings.isRotateGesturesEnabled = true
    }

    // Keeps the start and end info windows positioned over their markers
    private fun setupMarkerInfoWindows() {
        // The runnable keeps reposting itself every 16 ms from this first post until onDestroy
        // removes it.
        handler = Handler(Looper.getMainLooper())
        pendingRunnable = MarkerPositionUpdater()
        handler!!.post(pendingRunnable!!)

        // One listener serves both windows. On each layout pass it reads their sizes into the
        // offsets that the runnable subtracts.
        globalLayoutListener = MarkerLayoutListener()
        layoutInfoMarkerStartBinding.infoWindowStart.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        layoutParams = layoutInfoMarkerStartBinding.infoWindowStart.layoutParams as RelativeLayout.LayoutParams
        layoutInfoMarkerEndBinding.infoWindowEnd.viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutListener
        )
        mapLayoutParams = layoutInfoMarkerEndBinding.infoWindowEnd.layoutParams as RelativeLayout.LayoutParams
    }

    /**
     * Layout for non-corp trips: corp disabled, cash selected, and the card option enabled at full
     * opacity.
     */
    private fun setSecondPaymentSelected() {
        itemPaymentBinding.chooseCorpLayout.isEnabled = false
        itemPaymentBinding.chooseCorpLayout.isSelected = false
        itemPaymentBinding.chooseCashLayout.isEnabled = true
        itemPaymentBinding.chooseCashLayout.isSelected = true
        itemPaymentBinding.chooseCardLayout.isEnabled = true
        itemPaymentBinding.chooseCardLayout.alpha = 1.0f
        itemPaymentBinding.recyclerCard.isEnabled = true
    }

    private fun onEndInfoWindowClick() {
        preventDoubleClick(layoutInfoMarkerEndBinding.infoWindowEnd)
        openAddressInfo()
    }

    /**
     * Layout for corp trips: corp enabled and selected, and the card option disabled and dimmed to
     * 0.6 alpha.
     */
    private fun setFirstPaymentSelected() {
        itemPaymentBinding.chooseCorpLayout.isEnabled = true
        itemPaymentBinding.chooseCorpLayout.isSelected = true
        itemPaymentBinding.chooseCashLayout.isEnabled = true
        itemPaymentBinding.chooseCashLayout.isSelected = false
        itemPaymentBinding.chooseCardLayout.isEnabled = false
        itemPaymentBinding.chooseCardLayout.alpha = 0.6f
        itemPaymentBinding.recyclerCard.isEnabled = false
    }

    private fun onMiddleInfoWindowClick() {
        preventDoubleClick(layoutInfoMarkerMiddleBinding.infoWindowMiddle)
        openAddressInfo()
    }

    /**
     * The isPersonalModeSelected flag, the layout selection, the text colors and the text selection are
     * all reset together so they stay in sync.
     */
    private fun resetTripModeToDefault() {
        isPersonalModeSelected = true
        layoutTripModeBinding.personalLayout.isSelected = true
        layoutTripModeBinding.businessLayout.isSelected = false
        layoutTripModeBinding.personalText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        layoutTripModeBinding.corpText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorMainText
            )
        )
        selectPersonalTripMode()
    }

    private fun onStartInfoWindowClick() {
        preventDoubleClick(layoutInfoMarkerStartBinding.infoWindowStart)
        openAddressInfo()
    }

    private fun hideCouponPopup() {
        preventDoubleClick(layoutInfoCouponBinding.imgClosePopup)
        layoutInfoCouponBinding.infoCoupon.visibility = View.GONE
    }

    /**
     * Confirm sends the order as it stands and closes the sheet. Cancel only closes it.
     */
    private fun showBookingWithoutCouponDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setCancelable(false)

        layoutBottomDialogTitleBinding = TitleDialogBinding.inflate(layoutInflater)
        layoutBottomDialogTitleBinding.textTitleDialog.text =
            getString(R.string.title_booking_without_coupon)
        layoutBottomDialogTitleBinding.textMsgDialog.text =
            getString(R.string.message_booking_without_coupon)

        layoutBottomDialogTitleBinding.buttonCancel.setOnClickListener { view ->
            bottomSheetDialog.dismiss()
        }

        layoutBottomDialogTitleBinding.buttonConfirm.setOnClickListener { view ->
            submitOrder()
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(layoutBottomDialogTitleBinding.rootView)
        bottomSheetDialog.show()
    }

    private fun selectCorpTripMode() {
        layoutTripModeBinding.personalText.isSelected = false
        layoutTripModeBinding.corpText.isSelected = true
    }

    private fun onCouponClick() {
        preventDoubleClick(layoutInfoMainBinding.layoutCoupon)
        openPromotionPage()
    }

    private fun selectPersonalTripMode() {
        layoutTripModeBinding.personalText.isSelected = true
        layoutTripModeBinding.corpText.isSelected = false
    }

    /**
     * Switches from the search layout to the trip detail: toolbar shown, menu bar and info row
     * hidden, detail shown. It needs both pickup and destination, which are force-unwrapped. The
     * book button shows the estimated fare, with the schedule wording when paymentMethod is not
     * "N".
     */
    private fun showTripInfo() {
        preventDoubleClick(layoutInfoMainBinding.layoutInfo)
        binding.toolbar.visibility = View.VISIBLE
        footerLayoutBinding.layoutMenuBar.visibility = View.GONE
        layoutInfoMainBinding.layoutInfo.visibility = View.GONE
        layoutInfoMainBinding.layoutDetail.visibility = View.VISIBLE
        showStartMarkerInfo(viewModel!!.pickupLocation!!.position)
        showEndMarker(viewModel!!.destinationLocation!!.position)
        content.searchCard.visibility = View.GONE
        if (viewModel!!.paymentMethod == "N") {
            footerLayoutBinding.btnBooking.text = TextFormatter.formatPriceWithBook(this, viewModel!!.estimatedFare)
        } else {
            footerLayoutBinding.btnBooking.text = TextFormatter.formatPriceWithBookSchedule(this, viewModel!!.estimatedFare)
        }
    }

    /**
     * Requests a driving route between the two points, optionally through waypoints. When a route
     * arrives it draws it, fits the camera and shows the travel time in whole minutes.
     * getDirections is an Rx single run on the io scheduler and observed on the main thread;
     * getNaverRoute is observed as LiveData. A result with no routes, or an unsuccessful
     * getNaverRoute response, only dismisses the loading dialog.
     */
    private fun drawRoute(startLatLng: LatLng, endLatLng: LatLng, waypoints: List<LatLng>?) {
        val startLatLngModel = LatLngModel(startLatLng)
        val endLatLngModel = LatLngModel(endLatLng)

        if (countryCode == "VN") {
            if (waypoints != null) {
                // Waypoints are converted to the directions library's LatLng type through
                // LatLngModel.
                val waypointsGMS = ArrayList<com.google.maps.model.LatLng>()
                for (waypoint in waypoints) {
                    waypointsGMS.add(LatLngModel(waypoint).latlngGMS)
                }
                viewModel!!.getDirections(
                    startLatLngModel.latlngGMS, endLatLngModel.latlngGMS,
                    waypointsGMS, TravelMode.DRIVING
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DisposableSingleObserver<DirectionsResult>() {
                        override fun onError(e: Throwable) {
                        }

                        override fun onSuccess(result: DirectionsResult) {
                            if (result.routes.isNotEmpty()) {
                                fitRouteBounds(result.routes[0])
                                // Each waypoint adds another leg, so the trip time is the sum over
                                // all legs. Legs of 420 s and 330 s give 750 s, shown as 750 / 60
                                // = 12 minutes; integer division drops the rest.
                                var seconds: Long = 0
                                for (i in result.routes[0].legs.indices) {
                                    seconds += result.routes[0].legs[i].duration.inSeconds
                                }
                                val minutes = seconds / 60
                                val timeStr = minutes.toString() + resources
                                    .getString(R.string.character_space) + resources
                                    .getString(R.string.text_minutes)
                                // The duration in seconds is kept through setUsedPoints.
                                // submitOrder later sends getUsedPoints() as the order's duration.
                                viewModel.setUsedPoints(seconds.toInt())
                                layoutInfoMainBinding.textTime.text =
                                    timeStr
                            } else {
                                dismissLoadingDialog()
                            }
                        }
                    })
            } else {
                viewModel!!.getDirections(
                    startLatLngModel.latlngGMS, endLatLngModel.latlngGMS,
                    null, TravelMode.DRIVING
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DisposableSingleObserver<DirectionsResult>() {
                        override fun onError(e: Throwable) {
                        }

                        override fun onSuccess(result: DirectionsResult) {
                            if (result.routes.isNotEmpty()) {
                                fitRouteBounds(result.routes[0])
                                // Without waypoints the route has a single leg, so that leg's
                                // duration is the whole trip.
                                val seconds = result.routes[0].legs[0].duration.inSeconds
                                val minutes = seconds / 60
                                val timeStr = minutes.toString() + resources
                                    .getString(R.string.character_space) + resources
                                    .getString(R.string.text_minutes)
                                viewModel.setUsedPoints(seconds.toInt())
                                layoutInfoMainBinding.textTime.text =
                                    timeStr
                            } else {
                                dismissLoadingDialog()
                            }
                        }
                    })
            }
        } else {
            if (waypoints != null) {
                val waypointsGMS = ArrayList<com.google.maps.model.LatLng>()
                for (waypoint in waypoints) {
                    waypointsGMS.add(LatLngModel(waypoint).latlngGMS)
                }
                viewModel!!.getNaverRoute(
                    startLatLngModel.latlngGMS, endLatLngModel.latlngGMS,
                    waypointsGMS
                )
                    .observe(this@HomeActivity) { result: NaverResponse ->
                        if (result.isSuccess) {
                            // The path is read only from the first entry of the "trafast" array,
                            // while the time below adds up the summary duration of every entry.
                            val waypointArray = result.payload.getAsJsonArray("trafast")
                            var minutes = 0
                            // Each path entry is a [longitude, latitude] pair, which is why index
                            // 1 goes into LatLng first.
                            val path: JsonArray? = waypointArray.get(0).asJsonObject.get("path").asJsonArray
                            val waypointPath = ArrayList<LatLng>()
                            // A missing or empty path leaves waypointPath empty, and it is still
                            // passed on to fitCameraToRoute.
                            if (path != null && path.size() > 0) {
                                for (i in 0 until path.size()) {
                                    waypointPath.add(
                                        LatLng(
                                            path.get(i).asJsonArray.get(1).asDouble,
                                            path.get(i).asJsonArray.get(0).asDouble
                                        )
                                    )
                                }
                            }
                            for (i in 0 until waypointArray.size()) {
                                // Dividing by 60000 turns milliseconds into whole minutes per
                                // entry; 754000 gives 12.
                                minutes += (result.payload.getAsJsonArray("trafast")
                                    .get(i).asJsonObject.get("summary").asJsonObject.get("duration").asInt
                                        / 60000)
                            }
                            val timeStr = minutes.toString() + resources
                                .getString(R.string.character_space) + resources
                                .getString(R.string.text_minutes)
                            viewModel.setUsedPoints(minutes / 1000)
                            layoutInfoMainBinding.textTime.text = timeStr
                            fitCameraToRoute(waypointPath)
                        } else {
                            dismissLoadingDialog()
                        }
                    }
            } else {
                viewModel!!.getNaverRoute(
                    startLatLngModel.latlngGMS, endLatLngModel.latlngGMS,
                    null
                )
                    .observe(this@HomeActivity) { result: NaverResponse ->
                        if (result.isSuccess) {
                            // Same parsing as above, for the single route without waypoints.
                            val path: JsonArray? = result.payload.getAsJsonArray("trafast").get(0).asJsonObject.get("path").asJsonArray
                            val waypointPath = ArrayList<LatLng>()
                            if (path != null && path.size() > 0) {
                                for (i in 0 until path.size()) {
                                    waypointPath.add(
                                        LatLng(
                                            path.get(i).asJsonArray.get(1).asDouble,
                                            path.get(i).asJsonArray.get(0).asDouble
                                        )
                                    )
                                }
                            }
                            val minutes = (result.payload.getAsJsonArray("trafast").get(0).asJsonObject.get("summary")
                                .asJsonObject.get("duration").asInt
                                    / 60000)
                            val timeStr = minutes.toString() + resources
                                .getString(R.string.character_space) + resources
                                .getString(R.string.text_minutes)
                            viewModel.setUsedPoints(minutes / 1000)
                            layoutInfoMainBinding.textTime.text = timeStr
                            fitCameraToRoute(waypointPath)
                        } else {
                            dismissLoadingDialog()
                        }
                    }
            }
        }
    }

    private fun onOptionLayoutClick() {
        preventDoubleClick(layoutInfoMainBinding.layoutOption)
        showChooseCarDialog()
    }

    /**
     * Shown when GPS is switched off. Cancel is hidden and the sheet cannot be cancelled, so the
     * only way out is the button that dismisses it and opens the location settings.
     */
    private fun showLocationDialog() {
        bottomSheetDialog = BottomSheetDialog(this@HomeActivity)
        bottomSheetDialog!!.setCancelable(false)
        layoutBottomDialogTitleBinding = TitleDialogBinding.inflate(layoutInflater)
        layoutBottomDialogTitleBinding.buttonConfirm.text =
            resources.getString(R.string.button_ok)
        layoutBottomDialogTitleBinding.textTitleDialog
            .text = resources.getString(R.string.title_enable_location)
        layoutBottomDialogTitleBinding.textMsgDialog
            .text = resources.getString(R.string.msg_enable_location)
        layoutBottomDialogTitleBinding.buttonCancel.setOnClickListener { v: View ->
            onCancelSheetClick(bottomSheetDialog!!, v)
        }
        layoutBottomDialogTitleBinding.buttonCancel.visibility = View.GONE
        layoutBottomDialogTitleBinding.buttonConfirm.setOnClickListener { v: View ->
            onSettingsClick(v)
        }
        bottomSheetDialog!!.setContentView(layoutBottomDialogTitleBinding.rootView)
        if (!this@HomeActivity.isFinishing) {
            bottomSheetDialog!!.show()
        }
    }

    // Schedule buttons: index 0 is today, 1 is tomorrow, then the following days
    private fun onDayButtonClick(v: View) {
        val id = v.id
        // Resetting first keeps exactly one day button highlighted.
        resetScheduleButtons()
        when (id) {
            R.id.button_today -> {
                setBookingSchedule(0)
                selectScheduleButton(0)
                // pointBalance keeps the chosen day index. showBookingScheduleDialog passes it to
                // selectScheduleButton, so the same day is selected the next time the sheet opens.
                viewModel!!.pointBalance = 0
            }

            R.id.button_tomorrow -> {
                setBookingSchedule(1)
                selectScheduleButton(1)
                viewModel!!.pointBalance = 1
            }

            R.id.button3 -> {
                setBookingSchedule(2)
                selectScheduleButton(2)
                viewModel!!.pointBalance = 2
            }

            R.id.button4 -> {
                setBookingSchedule(3)
                selectScheduleButton(3)
                viewModel!!.pointBalance = 3
            }

            R.id.button5 -> {
                setBookingSchedule(4)
                selectScheduleButton(4)
                viewModel!!.pointBalance = 4
            }

            R.id.button6 -> {
                setBookingSchedule(5)
                selectScheduleButton(5)
                viewModel!!.pointBalance = 5
            }

            R.id.button7 -> {
                setBookingSchedule(6)
                selectScheduleButton(6)
                viewModel!!.pointBalance = 6
            }
        }
    }

    private fun onSettingsClick(v: View) {
        bottomSheetDialog!!.dismiss()
        noResultLauncher
            .launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Looks for an order already in progress. If one is found, it hands over to the matching
     * screen and finishes this one: DriverComing goes to the driver-info screen and OnTheTrip to
     * the driving screen, each with a company-car variant chosen by productType. Orders in other
     * states are ignored. A failed response shows its title and message.
     */
    private fun checkOrders() {
        viewModel!!.getOrderList().observe(this) { response: NResponse ->
            if (response.isSuccess) {
                val orderArray = response.payload.getAsJsonArray("orders")
                val gson = Gson()
                val listType = object : TypeToken<List<Order>>() {}.type
                val orderList: List<Order> = gson.fromJson(orderArray.toString(), listType)
                if (orderList.isNotEmpty()) {
                    for (order in orderList) {
                        if (order.state == DispatchStatus.DriverComing.code) {
                            // setActive runs inside a Realm transaction before the view model
                            // saves the order; the realm is closed afterwards.
                            val realm = Realm.getDefaultInstance()
                            realm.beginTransaction()
                            order.setActive(true)
                            order.reserveState
                            realm.commitTransaction()
                            viewModel.saveOrder(order)
                            realm.close()
                            if (order.productType == CarServiceType.COMPANY_CAR.code) {
                                startActivity(
                                    Intent(
                                        this@HomeActivity,
                                        DriverStartedCompanyCarActivity::class.java
                                    )
                                )
                                finish()
                            } else {
                                startActivity(
                                    Intent(
                                        this@HomeActivity,
                                        DriverInfoActivity::class.java
                                    )
                                )
                                finish()
                            }
                        } else if (order.state == DispatchStatus.OnTheTrip.code) {
                            val realm = Realm.getDefaultInstance()
                            realm.beginTransaction()
                            order.setActive(true)
                            order.reserveState
                            realm.commitTransaction()
                            viewModel.saveOrder(order)
                            realm.close()
                            if (order.productType == CarServiceType.COMPANY_CAR.code) {
                                startActivity(
                                    Intent(
                                        this@HomeActivity,
                                        DriverDrivingCompanyCarActivity::class.java
                                    )
                                )
                                finish()
                            } else {
                                startActivity(
                                    Intent(
                                        this@HomeActivity,
                                        DrivingActivity::class.java
                                    )
                                )
                                finish()
                            }
                        }
                    }
                }
            } else {
                showMessageDialog(
                    response.title,
                    response.message
                )
            }
        }
    }

    private fun onPickupAddressClick() {
        preventDoubleClick(content.pickupAddressLayout)
        openLocationSearch()
    }

    /**
     * Only stores the position and shows the window; MarkerPositionUpdater moves it over the map
     * on its next frame.
     */
    private fun showEndMarker(endPosition: LatLng?) {
        cachedPosition = endPosition
        layoutInfoMarkerEndBinding.infoWindowEnd.visibility = View.VISIBLE
    }

    private fun openStartPageAndFinish() {
        startActivity(Intent(this@HomeActivity, StartPageActivity::class.java))
        finish()
    }

    /**
     * Draws one numbered marker per via point, labelled "S1", "S2" and so on in list order, after
     * taking the previous ones off the map. Needs the map to be ready.
     */
    private fun drawMiddleMarkers(viaLocations: List<LatLng>?) {
        for (marker in markerList) {
            removeMarker(marker)
        }
        if (viaLocations != null && viaLocations.isNotEmpty()) {
            var index = 0
            for (viaLocation in viaLocations) {
                index++
                val markerBinding = layoutInflater.inflate(
                    R.layout.layout_info_marker_middle_driving,
                    null, false
                ) as LinearLayout

                // The label view is never attached to a window. It is measured with UNSPECIFIED
                // specs to take its natural size and laid out at that size, so its drawing cache
                // has content to turn into the marker bitmap.
                markerBinding.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                markerBinding.layout(
                    0, 0, markerBinding.measuredWidth,
                    markerBinding.measuredHeight
                )
                val textViewMiddleAddress = markerBinding.findViewById<TextView>(R.id.text_middle_address)!!
                textViewMiddleAddress.text = "S$index"

                markerBinding.setDrawingCacheEnabled(true)
                markerBinding.buildDrawingCache()
                val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerBinding.drawingCache)
                val marker = googleMap!!.addMarker(
                    MarkerOptions()
                        .position(viaLocation)
                        .icon(bitmapDescriptor)
                )
                lastMarker = marker
                markerList.add(marker)
            }
        }
    }

    /**
     * Sends pickup, destination and vias as JSON with requestCode 7. AddressInfoActivity returns
     * them through onRouteResult, which reads the same three keys.
     */
    private fun openAddressInfo() {
        val gson = Gson()
        val startAddress = gson.toJson(viewModel!!.pickupLocation)
        val endAddress = gson.toJson(viewModel!!.destinationLocation)
        val waypointArray = gson.toJson(viewModel!!.viaLocations)
        val intent = Intent(this@HomeActivity, AddressInfoActivity::class.java)
        intent.putExtra("requestCode", 7)
        intent.putExtra("startAddress", startAddress)
        intent.putExtra("endAddress", endAddress)
        intent.putExtra("wayPoint", waypointArray)
        addressInfoLauncher.launch(intent)
    }

    /**
     * Centres the map on the last known location at zoom 15 and reverse-geocodes it;
     * CountryLocationCallback takes the geocode result. It returns before the loading dialog when
     * fine location is missing or, from API 23, when neither fine nor coarse location is granted.
     */
    private fun requestCurrentLocation() {

        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }

        val fusedClient = LocationServices.getFusedLocationProviderClient(this)

        val hasPermission =
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                true
            } else {
                checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
            }

        if (!hasPermission) {
            return
        }

        showLoadingDialog()

        fusedClient.lastLocation
            .addOnSuccessListener { location ->
                if (location == null || location.latitude == 0.0 || location.longitude == 0.0) {
                    dismissLoadingDialog()
                    return@addOnSuccessListener
                }
                val lng = LatLng(location.latitude, location.longitude)
                val update = CameraUpdateFactory.newLatLngZoom(lng, 15f)
                googleMap!!.moveCamera(update)

                viewModel!!.geocode(lng)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CountryLocationCallback(this, location))
            }
            .addOnFailureListener { e ->
                onLocationError(e)
            }
    }

    private fun onLocationError(error: Exception) {
        error.printStackTrace()
        dismissLoadingDialog()
    }

    /**
     * Both points are needed because the schedule sheet builds its price requests from them.
     */
    private fun onRequestScheduleClick() {
        preventDoubleClick(footerLayoutBinding.btnRequestSchedule)
        if(viewModel!!.pickupLocation == null || viewModel!!.destinationLocation == null) return
        showBookingScheduleDialog()
    }

    /**
     * Opens PromotionActivity for a booking order with the points used so far as "pointData" and,
     * if a coupon is set, that coupon marked as selected. The result comes back to onCouponResult.
     */
    private fun openPromotionPage() {
        val promotionData = viewModel!!.coupon

        val intent = Intent(this, PromotionActivity::class.java)

        val bundle = Bundle()

        PreferenceStore.getInstance(this).putInt("typePromotion", PromotionType.BOOKING_ORDER.value)

        bundle.putInt("state", 0)
        bundle.putInt("requestCode", 10)
        bundle.putDouble("pointData", viewModel!!.getDistance())
        if (promotionData != null) {
            bundle.putParcelable("promotionData", promotionData)
            bundle.putBoolean("isSelectedPromotion", true)
        }

        intent.putExtras(bundle)

        addressPickLauncher.launch(intent)
    }

    private fun onAirportClick() {
        // When isCouponApplied is set, this resets the flags, shows the info panel and looks for
        // the first saved AIRPORT address. If one exists, it draws start and end markers and
        // returns, which needs pickupLocation to be non-null.
        preventDoubleClick(footerLayoutBinding.textAirport)
        if (viewModel!!.isCouponApplied) {
            viewModel!!.isPromoAvailable = true
            viewModel!!.isCouponApplied = false
            viewModel!!.roundTrip = true
            layoutInfoMainBinding.layoutInfo.visibility = View.VISIBLE

            if (viewModel!!.addresses.size > 0) {
                for (address in viewModel!!.addresses) {
                    if (address.type == AddressType.AIRPORT.value) {
                        showSavedAddress(address.type)
                        viewModel!!.showDialog = true
                        showStartMarkerInfo(viewModel!!.pickupLocation!!.position)
                        showEndMarker(LatLng(address.lat, address.lon))
                        return
                    }
                }
            }
            if (!viewModel!!.showDialog)
                showAddressDialog(AddressType.AIRPORT.value)
        } else {
            // Gate flag off: without showDialog set it asks for an airport address; with it set,
            // it hides the info row and turns all three flags back on.
            if (!viewModel!!.showDialog)
                showAddressDialog(AddressType.AIRPORT.value)
            else {
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                viewModel!!.isPromoAvailable = true
                viewModel!!.isCouponApplied = true
                viewModel!!.roundTrip = true
            }
        }
    }

    private fun onWorkClick() {
        preventDoubleClick(footerLayoutBinding.textWork)
        // Same pattern as onAirportClick, with roundTrip (a saved work address) as the gate,
        // isHasPendingOrder in the place of showDialog, and roundTrip left false while it is set.
        if (viewModel!!.roundTrip) {
            viewModel!!.isPromoAvailable = true
            viewModel!!.isCouponApplied = true
            viewModel!!.roundTrip = false
            layoutInfoMainBinding.layoutInfo.visibility = View.VISIBLE
            if (viewModel!!.addresses.size > 0) {
                for (address in viewModel!!.addresses) {
                    if (address.type == AddressType.WORK.value) {
                        showSavedAddress(address.type)
                        viewModel!!.isHasPendingOrder = true
                        showStartMarkerInfo(viewModel!!.pickupLocation!!.position)
                        showEndMarker(LatLng(address.lat, address.lon))
                        return
                    }
                }
            }
            if (!viewModel!!.isHasPendingOrder)
                showAddressDialog(AddressType.WORK.value)
        } else {
            // Gate flag off: without isHasPendingOrder it asks for a work address; otherwise it
            // hides the info row and turns all three flags on.
            if (!viewModel!!.isHasPendingOrder)
                showAddressDialog(AddressType.WORK.value)
            else {
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                viewModel!!.isPromoAvailable = true
                viewModel!!.isCouponApplied = true
                viewModel!!.roundTrip = true
            }
        }
    }

    private fun onHomeClick() {
        preventDoubleClick(footerLayoutBinding.textHome)
        // Same pattern again, with isPromoAvailable (a saved home address) as the gate and
        // isUseMileage in the place of showDialog. Here isPromoAvailable is set to false while it holds.
        if (viewModel!!.isPromoAvailable) {
            viewModel!!.isPromoAvailable = false
            viewModel!!.isCouponApplied = true
            viewModel!!.roundTrip = true
            layoutInfoMainBinding.layoutInfo.visibility = View.VISIBLE

            if (viewModel!!.addresses.size > 0) {
                for (address in viewModel!!.addresses) {
                    if (address.type == AddressType.HOME.value) {
                        showSavedAddress(address.type)
                        viewModel!!.isUseMileage = true
                        showStartMarkerInfo(viewModel!!.pickupLocation!!.position)
                        showEndMarker(LatLng(address.lat, address.lon))
                        return
                    }
                }
            }
            if (!viewModel!!.isUseMileage)
                showAddressDialog(AddressType.HOME.value)
        } else {
            // Gate flag off: without isUseMileage it asks for a home address; otherwise it hides
            // the info row and turns all three flags on.
            if (!viewModel!!.isUseMileage)
                showAddressDialog(AddressType.HOME.value)
            else {
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                viewModel!!.isPromoAvailable = true
                viewModel!!.isCouponApplied = true
                viewModel!!.roundTrip = true
            }
        }

    }

    /**
     * Only stores the position and shows the window; MarkerPositionUpdater places it on its next
     * frame.
     */
    private fun showStartMarkerInfo(startLatLng: LatLng) {
        pickupLatLng = startLatLng
        layoutInfoMarkerStartBinding.infoWindowStart.visibility = View.VISIBLE
    }

    /**
     * Each type has its own request code and launcher so the result reaches the matching handler:
     * HOME uses 4 and onHomeLocationResult, WORK uses 5 and onWorkLocationResult, and any other
     * type uses 6 and onAirportResult.
     */
    private fun openSavedAddressSearch(type: Int) {
        if (type == AddressType.HOME.value) {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("requestCode", 4)
            homeSearchLauncher.launch(intent)
        } else if (type == AddressType.WORK.value) {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("requestCode", 5)
            mapPickLauncher.launch(intent)
        } else {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("requestCode", 6)
            airportSearchLauncher.launch(intent)
        }
    }

    private fun onTripModeClick() {
        preventDoubleClick(layoutInfoMainBinding.textTripMode)
        showTripModeDialog()
    }

    /**
     * Asks whether to set a saved address of the given type. Yes dismisses the sheet and opens the
     * search for that type; No only dismisses it. A type other than HOME, WORK or AIRPORT leaves
     * the title and message as inflated.
     */
    private fun showAddressDialog(type: Int) {
        val dialog = BottomSheetDialog(this)
        layoutBottomDialogTitleBinding = TitleDialogBinding.inflate(layoutInflater)
        layoutBottomDialogTitleBinding.buttonCancel.text = resources.getString(R.string.button_no)
        layoutBottomDialogTitleBinding.buttonConfirm.text = resources.getString(R.string.button_yes)
        layoutBottomDialogTitleBinding.textTitleDialog.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorMainText
            )
        )
        when {
            type == AddressType.HOME.value -> {
                layoutBottomDialogTitleBinding.textTitleDialog.text =
                    resources.getString(R.string.text_title_home)
                layoutBottomDialogTitleBinding.textMsgDialog.text =
                    resources.getString(R.string.text_msg_home)
            }
            type == AddressType.WORK.value -> {
                layoutBottomDialogTitleBinding.textTitleDialog.text =
                    resources.getString(R.string.text_title_work)
                layoutBottomDialogTitleBinding.textMsgDialog.text =
                    resources.getString(R.string.text_msg_work)
            }
            type == AddressType.AIRPORT.value -> {
                layoutBottomDialogTitleBinding.textTitleDialog.text =
                    resources.getString(R.string.text_title_airport)
                layoutBottomDialogTitleBinding.textMsgDialog.text =
                    resources.getString(R.string.text_msg_airport)
            }
        }
        layoutBottomDialogTitleBinding.buttonCancel.setOnClickListener {
            onCancelSheetClick(dialog, it)
        }
        layoutBottomDialogTitleBinding.buttonConfirm.setOnClickListener {
            onBookingOptionClick(dialog, this, type, it)
        }
        dialog.setContentView(layoutBottomDialogTitleBinding.rootView)
        dialog.show()
    }

    private fun openLocationSearch(){
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("requestCode", 1)
        locationSearchLauncher.launch(intent)
    }

    /**
     * requestCode 2 plus the type; the result goes through launcher to onPickupResult.
     */
    private fun openAddressSearch(type: Int) {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("requestCode", 2)
        intent.putExtra("type", type)
        launcher.launch(intent)
    }

    /**
     * getMapAsync delivers the map later to onMapReady, so nothing in this method may use
     * googleMap.
     */
    private fun initMap() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.fragment_map) as SupportMapFragment?
        mapFragment?.let {
            mapView = it.view
            it.getMapAsync(this)
        }

        if(viewModel!!.addresses.size == 0){
            layoutInfoMainBinding.layoutInfo.visibility = View.GONE
        }

        // A launch whose extras carry requestCode 2 opens the drop-off search at once and restores
        // the coupon passed as "promotionData".
        val intent = intent.extras
        if(intent != null){
            val requestCode = intent.getInt("requestCode", -1)
            when(requestCode){
                2 -> {
                    openAddressSearch(1)
                    viewModel!!.coupon = intent.getParcelable("promotionData")
                }
            }
        }
    }

    // Opens the address info when the tapped marker sits on a known location; the click is not consumed.
    private fun onMarkerClick(marker: Marker): Boolean {
        if (viewModel!!.viaLocations.isNotEmpty()) {
            for (location in viewModel!!.viaLocations) {
                if (LatLng(location.lat, location.lon) == marker.position) {
                    openAddressInfo()
                }
            }
        }
        return false
    }

    /**
     * Registers every LiveData observer and the click listeners of the map, footer, info and
     * coupon layouts. onCreate calls it once.
     */
    private fun observeViewModel() {
        // A true value starts observeOrdersCount, which on success checks the order list again.
        viewModel.activeOrderLiveData.observe(this) { refresh: Boolean ->
            if (refresh) {
                observeOrdersCount()
            }
        }
        // Runs for every new total price. For GENERAL trips it derives the point fare (points used
        // × exchange rate), the coupon discount, and the estimated fare, which is clamped at 0.
        // Example: a total of 50000, 2 points at rate 1000 and a usable coupon worth 5000 give a
        // point fare of 2000, a coupon line of 7000 and an estimated fare of 50000 − 5000 − 2000 =
        // 43000. Other service types pay the total as it is.
        viewModel.fareLiveData.observe(this) { totalPrice: Int? ->
            if (totalPrice == null) return@observe
            // cardIndex receives the raw total price.
            viewModel.cardIndex = totalPrice
            layoutInfoMainBinding.textPriceDetail.text =
                TextFormatter.formatPrice(this, totalPrice.toDouble())
            if (viewModel.serviceType == PaymentType.GENERAL.value) {
                val coupon = viewModel.coupon
                // The distance fare is the points used (kept as distance) times the point exchange
                // rate (discountAmount). It feeds the coupon line and the estimated fare below.
                val fare = viewModel.getDistance() * discountAmount
                // A coupon counts as usable only when its reserveState is "All" or equals
                // paymentMethod, and its payType list holds -1 or the current paymentType.
                if (coupon != null) {
                    viewModel.discountRate = coupon.promoNo
                    // A coupon applies only when both its reserve state and its pay type match the booking.
                    val validReserve =
                        coupon.reserveState == "All" || coupon.reserveState == viewModel.paymentMethod
                    val validPayType =
                        coupon.payType.contains(-1) || coupon.payType.contains(viewModel.paymentType)
                    if (validReserve && validPayType) {
                        // The popup only shows while SHOW_ENJOY_PROMOTION is true; the fare + and
                        // − buttons set it to false.
                        if (PreferenceStore.getInstance(application).getBoolean("SHOW_ENJOY_PROMOTION")) {
                            layoutInfoCouponBinding.infoCoupon.visibility = View.VISIBLE
                            layoutInfoCouponBinding.infoCoupon.setBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.colorCouponValid
                                )
                            )
                            layoutInfoCouponBinding.textCouponMessage.setText(R.string.text_coupon_valid)
                        }
                        // onBookButtonClick reads isScheduled() before booking with a coupon set.
                        viewModel.setScheduled(true)
                        // This local discountAmount shadows the exchange-rate field; the point
                        // fare above was already computed from the field.
                        val discountAmount = (if (viewModel.isDefaultPayment) coupon.calculateDiscountAmount(
                            viewModel.minFare
                        ) else coupon.calculateDiscountAmount(viewModel.maxFare)).toDouble()
                        // The discount is stored as both extraFee and serviceFee. extraFee is
                        // subtracted from the estimated fare below, and serviceFee is sent with
                        // the order.
                        viewModel.extraFee = discountAmount
                        viewModel.serviceFee = viewModel.extraFee
                        // The coupon line shows the discount plus the point fare, the sum of both
                        // reductions.
                        val couponFare = discountAmount + fare
                        layoutInfoMainBinding.textCoupon.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.colorPrimary
                            )
                        )
                        layoutInfoMainBinding.textCoupon.text =
                            TextFormatter.formatPrice(this, couponFare)
                        // Every price update with a usable coupon starts a new CouponTimer.
                        countDownTimer = CouponTimer(this)
                        (countDownTimer as CountDownTimer).start()
                    } else {
                        if (PreferenceStore.getInstance(application).getBoolean("SHOW_ENJOY_PROMOTION")) {
                            layoutInfoCouponBinding.infoCoupon.setBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.colorCouponInvalid
                                )
                            )
                            layoutInfoCouponBinding.textCouponMessage.setText(R.string.text_coupon_invalid)
                        }
                        viewModel.setScheduled(false)
                        layoutInfoMainBinding.textCoupon.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.colorRed
                            )
                        )
                        layoutInfoMainBinding.textCoupon.text = getString(R.string.text_invalid)
                        // An unusable coupon takes nothing off: the extra fee, rate and service
                        // fee all go back to 0.
                        viewModel.extraFee = 0.0
                        viewModel.discountRate = 0
                        viewModel.serviceFee = 0.0
                    }
                } else if (fare > 0) {
                    // No coupon but points used: only the point fare is shown on the coupon line.
                    viewModel.discountRate = 0
                    viewModel.serviceFee = 0.0
                    layoutInfoMainBinding.textCoupon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPrimary
                        )
                    )
                    layoutInfoMainBinding.textCoupon.text =
                        TextFormatter.formatPrice(this, fare)
                } else {
                    viewModel.discountRate = 0
                    viewModel.serviceFee = 0.0
                    layoutInfoCouponBinding.infoCoupon.visibility = View.GONE
                    layoutInfoMainBinding.textCoupon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorMainText
                        )
                    )
                    layoutInfoMainBinding.textCoupon.text =
                        getString(R.string.text_coupon_point)
                }
                // Clamp example: a total of 3000 with 5000 taken off gives −2000, which is stored
                // as 0.
                var estimatedFare = totalPrice - viewModel.extraFee - fare
                if (estimatedFare <= 0) {
                    estimatedFare = 0.0
                }
                viewModel.estimatedFare = estimatedFare
                // paymentMethod "N" is an immediate booking; any other value uses the schedule
                // wording. The price appears on the button only while the detail layout is
                // visible.
                if (viewModel.paymentMethod == "N") {
                    if (layoutInfoMainBinding.layoutDetail.visibility == View.VISIBLE) {
                        footerLayoutBinding.btnBooking.text =
                            TextFormatter.formatPriceWithBook(this, estimatedFare)
                    } else {
                        footerLayoutBinding.btnBooking.text =
                            resources.getString(R.string.text_book)
                    }
                } else {
                    if (layoutInfoMainBinding.layoutDetail.visibility == View.VISIBLE) {
                        footerLayoutBinding.btnBooking.text =
                            TextFormatter.formatPriceWithBookSchedule(this, estimatedFare)
                    } else {
                        footerLayoutBinding.btnBooking.text =
                            resources.getString(R.string.text_book_schedule)
                    }
                }
            } else {
                // Non-GENERAL trips get no coupon or point reduction, so the whole total becomes
                // the estimated fare.
                viewModel.estimatedFare = totalPrice.toDouble()
                viewModel.serviceFee = 0.0
                viewModel.discountRate = 0
                layoutInfoMainBinding.textCoupon.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorMainText
                    )
                )
                layoutInfoMainBinding.textCoupon.text = getString(R.string.text_coupon_point)
                footerLayoutBinding.btnBooking.text =
                    TextFormatter.formatPriceWithBook(this, totalPrice.toDouble())
            }
        }
        // First card load; on success updatePaymentFromCards picks the payment method from the
        // cards.
        viewModel.fetchCards().observe(this) { response: NResponse ->
            if (response.isSuccess()) {
                val cardsJson = response.payload.getAsJsonArray("cards")
                val jsonConverter = Gson()
                cardList = jsonConverter.fromJson<List<Card>>(
                    cardsJson.toString(),
                    object : TypeToken<ArrayList<Card>>() {}.type
                )
                updatePaymentFromCards()
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
        // Each cardsLiveData emission fetches the cards again, and CardsResponseHandler handles
        // that response.
        viewModel.cardsLiveData.observe(this) {
            viewModel.fetchCards().observe(this, CardsResponseHandler(this))
        }
        // Only failures of the customer-point request are shown; a successful response is not read
        // here.
        viewModel.getCustomerPoint().observe(this) { response: NResponse ->
            if (!response.isSuccess()) {
                showMessageDialog(response.title, response.message)
            }
        }
        // Runs when a saved address is reported. If addresses remain, the one of the reported type
        // becomes the destination. If none remain, everything tied to a destination is reset:
        // markers and info windows removed, route cleared, centre pin shown, drop-off hint
        // restored, search layout back, and all three footer shortcuts unhighlighted.
        viewModel.addressLiveData.observe(this) { address: UserAddress ->
            mapCameraTracker.clear()
            if (viewModel.addresses.size > 0) {
                showSavedAddress(address.type)
            } else {
                viewModel.destinationLocation = null
                removeMarker(fromMarker)
                removeMarker(marker)
                layoutInfoMarkerStartBinding.infoWindowStart.visibility = View.GONE
                layoutInfoMarkerEndBinding.infoWindowEnd.visibility = View.GONE
                mapCameraTracker.clear()
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                content.markerPinImage.visibility = View.VISIBLE
                content.dropOffLabel.text =
                    resources.getString(R.string.hint_drop_off_location)
                showDropOffLayout()
                footerLayoutBinding.textHome.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorMainText
                    )
                )
                footerLayoutBinding.textHome.background = null
                footerLayoutBinding.textWork.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorMainText
                    )
                )
                footerLayoutBinding.textWork.background = null
                footerLayoutBinding.textAirport.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorMainText
                    )
                )
                footerLayoutBinding.textAirport.background = null
            }
        }

        // Every listener goes through a one-line click or on…Click wrapper that ignores the view.
        footerLayoutBinding.btnRequestSchedule.setOnClickListener { view: View ->
            clickRequestSchedule(
                view
            )
        }
        layoutInfoMarkerStartBinding.infoWindowStart.setOnClickListener { view: View ->
            clickStartInfoWindow(
                view
            )
        }
        layoutInfoMarkerEndBinding.infoWindowEnd.setOnClickListener { view: View ->
            clickEndInfoWindow(
                view
            )
        }
        layoutInfoMarkerMiddleBinding.infoWindowMiddle.setOnClickListener { view: View ->
            clickMiddleInfoWindow(
                view
            )
        }
        layoutInfoMarkerEndBinding.imgAddMiddleAddress.setOnClickListener { view: View ->
            clickAddMiddle(
                view
            )
        }
        binding.callCenterImage.setOnClickListener { view: View -> clickDialCallCenter(view) }
        content.pickupAddressLayout.setOnClickListener { view: View ->
            clickPickupAddress(view)
        }
        content.dropOffAddressLayout.setOnClickListener { view: View ->
            clickDropOff(view)
        }
        footerLayoutBinding.btnBooking.setOnClickListener { view: View -> clickBookButton(view) }
        layoutInfoCouponBinding.imgClosePopup.setOnClickListener { view: View ->
            clickHideCoupon(
                view
            )
        }
        footerLayoutBinding.textHome.setOnClickListener {
            clickHome(it)
        }
        footerLayoutBinding.textWork.setOnClickListener {
            clickWork(it)
        }
        footerLayoutBinding.textAirport.setOnClickListener {
            clickAirport(it)
        }
        layoutInfoMainBinding.imgPlusPrice.setOnClickListener {
            onPromotionBannerClick(this, it)
        }
        layoutInfoMainBinding.imgMinusPrice.setOnClickListener {
            onPromotionFooterClick(this, it)
        }
        layoutInfoMainBinding.layoutInfo.setOnClickListener {
            clickTripInfo(it)
        }
        layoutInfoMainBinding.textChoosePayment.setOnClickListener {
            clickChoosePayment(it)
        }
        layoutInfoMainBinding.textTripMode.setOnClickListener {
            clickTripMode(it)
        }
        layoutInfoMainBinding.layoutCoupon.setOnClickListener {
            onCouponLayoutClick(this, it)
        }
        layoutInfoMainBinding.layoutOption.setOnClickListener {
            onOptionClick(this, it)
        }
        layoutInfoMainBinding.imgQuestion.setOnClickListener {
            onQuestionImageClick(this, it)
        }
    }

    /**
     * Entry point for any picked point: pickedUp true makes it the pickup, false the destination,
     * and then the camera moves to it. When hasValidLocations holds, it also redraws the pickup
     * marker and window, hides the centre pin, draws the route, requests a price and stores the
     * 4-seat car type preference.
     */
    internal fun applyPointLocation(pointLocation: PointLocation, pickedUp: Boolean) {
        if (pickedUp) {
            viewModel!!.isEditing = true
            viewModel!!.pickupLocation = pointLocation
            TextFormatter.setPointLocationText(pointLocation, content.pickUpLabel)
            if (viewModel!!.pickupLocation != null) {
                updateFromMarker(viewModel!!.pickupLocation!!.position)
            }
        } else {
            viewModel!!.isAutoAssign = true
            viewModel!!.destinationLocation = pointLocation
            TextFormatter.setPointLocationText(pointLocation, content.dropOffLabel)
            showDestinationMarker(pointLocation.position)
            showEndMarker(pointLocation.position)
        }
        moveMapTo(pointLocation.position)
        if (viewModel!!.hasValidLocations()) {
            if (viewModel!!.pickupLocation != null) {
                updateFromMarker(viewModel!!.pickupLocation!!.position)
                showStartMarkerInfo(viewModel!!.pickupLocation!!.position)
            }
            content.markerPinImage.visibility = View.GONE
            googleMap!!.setOnCameraMoveCanceledListener { onCameraMoveCanceled() }

            val nTempStart = NLocation(
                viewModel!!.pickupLocation!!.position.latitude,
                viewModel!!.pickupLocation!!.position.longitude,
                viewModel!!.pickupLocation!!.name, viewModel!!.pickupLocation!!.addr
            )
            var nTempEnd: NLocation? = null
            if (viewModel!!.destinationLocation != null) {
                nTempEnd = NLocation(
                    viewModel!!.destinationLocation!!.position.latitude,
                    viewModel!!.destinationLocation!!.position.longitude,
                    viewModel!!.destinationLocation!!.name,
                    viewModel!!.destinationLocation!!.addr
                )
            }
            val latLngStart = viewModel!!.pickupLocation!!.position
            // The end point is force-unwrapped here, so this path expects destinationLocation to be
            // non-null.
            val latLngEnd = viewModel!!.destinationLocation!!.position
            viewModel!!.viaLocations
            // Via points go to both calls: as LatLng to drawRoute and as the view model's list to
            // requestOrderPrice.
            if (!viewModel!!.viaLocations.isEmpty()) {
                val TMPlat: MutableList<LatLng> = ArrayList()
                for (l in viewModel!!.viaLocations) {
                    TMPlat.add(LatLng(l.lat, l.lon))
                }
                drawRoute(latLngStart, latLngEnd, TMPlat)
                if (nTempEnd != null) {
                    requestOrderPrice(
                        nTempStart,
                        nTempEnd,
                        viewModel!!.viaLocations,
                        viewModel!!.startDate,
                        viewModel!!.serviceType
                    )
                }
            } else {
                drawRoute(latLngStart, latLngEnd, null)
                requestOrderPrice(
                    nTempStart,
                    nTempEnd,
                    null,
                    viewModel!!.startDate,
                    viewModel!!.serviceType
                )
                // Without vias the pickup marker turns to face the destination; a destination due
                // east gives a bearing of 90.
                val bearing = computeBearing(
                    viewModel!!.pickupLocation!!.position,
                    viewModel!!.destinationLocation!!.position
                ).toFloat()
                animateMarkerRotation(fromMarker, bearing)
            }

            PreferenceStore.getInstance(this)
                .putInt("carType", CarTypeCode.CAR_TYPE_SEAT4.value)
        }

        if (viewModel!!.addresses.size == 0) {
            // With no saved addresses the pickup follows the map: each time the camera stops,
            // onCameraIdle reverse-geocodes the centre, for as long as no destination is set.
            if (googleMap != null) googleMap!!.setOnCameraIdleListener { onCameraIdle(this) }
        }
    }

    /**
     * Booking Option Click
     * @param dialog Dialog
     * @param activity Activity
     * @param optionMode Option Type
     * @param view view
     */
    private fun onBookingOptionClick(
        dialog: BottomSheetDialog,
        activity: HomeActivity,
        optionMode: Int,
        view: View?
    ) {
        // Closes the sheet, then opens the saved-address search for optionMode.
        dialog.dismiss()
        activity.openSavedAddressSearch(optionMode)
    }

    /**
     * Builds the schedule sheet: day buttons from today to six days ahead, a 24-hour picker in
     * 5-minute steps, and the date and time texts. A time kept from an earlier pick is restored,
     * with selectedRank as the hour and selectedCarTypeIndex as the minute; otherwise the current
     * time is used and stored. Pickup and destination are force-unwrapped to build the locations
     * that Book now and Book schedule send for pricing.
     */
    private fun showBookingScheduleDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.setCancelable(true)
        layoutBookingScheduleBinding = BookingScheduleBinding.inflate(
            layoutInflater
        )

        // Buttons 3 to 7 show the dates 2 to 6 days ahead; today and tomorrow keep their layout
        // labels.
        layoutBookingScheduleBinding.button3.text =
            DateUtils.formatDayLabel(2, resources.getString(R.string.format_date))
        layoutBookingScheduleBinding.button4.text =
            DateUtils.formatDayLabel(3, resources.getString(R.string.format_date))
        layoutBookingScheduleBinding.button5.text =
            DateUtils.formatDayLabel(4, resources.getString(R.string.format_date))
        layoutBookingScheduleBinding.button6.text =
            DateUtils.formatDayLabel(5, resources.getString(R.string.format_date))
        layoutBookingScheduleBinding.button7.text =
            DateUtils.formatDayLabel(6, resources.getString(R.string.format_date))

        layoutBookingScheduleBinding.todayButton.setOnClickListener(dayButtonClickListener)
        layoutBookingScheduleBinding.tomorrowButton.setOnClickListener(dayButtonClickListener)
        layoutBookingScheduleBinding.button3.setOnClickListener(dayButtonClickListener)
        layoutBookingScheduleBinding.button4.setOnClickListener(dayButtonClickListener)
        layoutBookingScheduleBinding.button5.setOnClickListener(dayButtonClickListener)
        layoutBookingScheduleBinding.button6.setOnClickListener(dayButtonClickListener)
        layoutBookingScheduleBinding.button7.setOnClickListener(dayButtonClickListener)

        layoutBookingScheduleBinding.timePicker.setIs24HourView(true)

        bookingDate =
            DateUtils.getDate(resources.getString(R.string.text_format_date_standard_short))
        setupMinutePicker(layoutBookingScheduleBinding.timePicker)
        selectScheduleButton(viewModel!!.pointBalance)

        var nTimeHour = DateUtils.getDate("HH").toInt()
        var nTimeMinute = DateUtils.getDate("mm").toInt()
        // -1 in either field means no time has been picked; onBookNowClick sets both back to -1.
        if (viewModel!!.selectedRank == -1 || viewModel!!.selectedCarTypeIndex == -1) {
            viewModel!!.selectedRank = nTimeHour
            viewModel!!.selectedCarTypeIndex = nTimeMinute
        } else {
            nTimeHour = viewModel!!.selectedRank
            nTimeMinute = viewModel!!.selectedCarTypeIndex
        }
        // Same rounding as in setBookingSchedule: 14:37 sets the picker to 14:40 (index 8), and
        // 14:56 sets it to 15:00.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (nTimeMinute >= 55) {
                layoutBookingScheduleBinding.timePicker.hour = nTimeHour + 1
                layoutBookingScheduleBinding.timePicker.minute = 0
            } else {
                layoutBookingScheduleBinding.timePicker.hour = nTimeHour
                layoutBookingScheduleBinding.timePicker.minute = (nTimeMinute / minuteInterval) + 1
            }
        } else {
            if (nTimeMinute >= 55) {
                layoutBookingScheduleBinding.timePicker.currentHour = nTimeHour + 1
                layoutBookingScheduleBinding.timePicker.currentMinute = 0
            } else {
                layoutBookingScheduleBinding.timePicker.currentHour = nTimeHour
                layoutBookingScheduleBinding.timePicker.currentMinute =
                    (nTimeMinute / minuteInterval) + 1
            }
        }
        // Zero-pads hour and minute to "HH:mm"; 9 and 5 give "09:05".
        bookingTime =
            (if (nTimeHour > 9) nTimeHour.toString() else ("0$nTimeHour")) + ":" + (if (nTimeMinute > 9) nTimeMinute.toString() else ("0$nTimeMinute"))
        // A date or time kept from an earlier pick (memo, remark) replaces the current one.
        if (viewModel!!.memo != null) bookingDate = viewModel!!.memo
        layoutBookingScheduleBinding.dateText.text = bookingDate
        if (viewModel!!.remark != null) bookingTime = viewModel!!.remark
        layoutBookingScheduleBinding.timeText.text = bookingTime
        val nLocationStart = NLocation(
            viewModel!!.pickupLocation!!.position.latitude,
            viewModel!!.pickupLocation!!.position.longitude,
            viewModel!!.pickupLocation!!.name, viewModel!!.pickupLocation!!.addr
        )
        val nLocationEnd = NLocation(
            viewModel!!.destinationLocation!!.position.latitude,
            viewModel!!.destinationLocation!!.position.longitude,
            viewModel!!.destinationLocation!!.name,
            viewModel!!.destinationLocation!!.addr
        )

        // Each picker change is validated and stored by onScheduleTimeSet.
        layoutBookingScheduleBinding.timePicker.setOnTimeChangedListener(
            TimePicker.OnTimeChangedListener { view: TimePicker, hourOfDay: Int, minute: Int ->
                onScheduleTimeSet(
                    this,
                    view,
                    hourOfDay,
                    minute
                )
            })
        layoutBookingScheduleBinding.cancelScheduleButton.setOnClickListener { view: View ->
            onBookNowClick(this, dialog, nLocationStart, nLocationEnd, view)
        }
        layoutBookingScheduleBinding.bookScheduleButton.setOnClickListener { view: View ->
            onScheduleConfirm(this, nLocationStart, nLocationEnd, dialog, view)
        }
        dialog.setContentView(layoutBookingScheduleBinding.rootView)
        // Expands the sheet fully once it is shown.
        dialog.setOnShowListener { dialog1: DialogInterface ->
            expandBottomSheet(
                dialog1
            )
        }
        dialog.show()
    }

    // Both points are set: the camera centre no longer picks the pickup.
    private fun onCameraMoveCanceled() {
        googleMap!!.setOnCameraIdleListener(null)
    }

    /**
     * While no destination is set, the pickup comes from the map centre: the old pickup marker is
     * removed and the centre is reverse-geocoded on the io scheduler. LocationGeocodeCallback
     * takes the result on the main thread.
     */
    private fun onCameraIdle(activity: HomeActivity) {
        if (activity.viewModel!!.destinationLocation == null) {
            activity.removeMarker(activity.fromMarker)
            activity.viewModel!!.geocode(activity.googleMap!!.cameraPosition.target)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationGeocodeCallback(activity))
        }
    }

    /**
     * Builds an Order from the view model's current choices and sends it. Pickup, destination and
     * orderPrice are force-unwrapped, which is why onBookButtonClick checks them first. On success
     * the returned order number is stored and the order persisted. An immediate booking ("N") then
     * opens FindingDriverActivity with the returned point; a scheduled one is marked
     * AssigningDriver and summarised in the schedule dialog.
     */
    private fun submitOrder() {
        val order = Order().apply {
            setActive(false)
            productType = CarServiceType.CAR_SHARING.code
            reserveState = viewModel!!.paymentMethod
            startDate = viewModel!!.startDate
            // The phone fields are filled only when a member is loaded.
            if (viewModel!!.member != null) {
                customerPhoneNo = viewModel!!.member!!.phoneNumber
                phoneNo = viewModel!!.member!!.phoneNumber
            }
            manualState = "N"
            carType = viewModel!!.carTypeSeat
            distance = viewModel!!.orderPrice!!.distance
            customerType = viewModel!!.serviceType
            // Set to 0 here and overwritten below with selectedCarTypeId from the last price
            // response.
            viaPrice = 0
            startLat = viewModel!!.pickupLocation!!.position.latitude
            startLon = viewModel!!.pickupLocation!!.position.longitude
            startName = viewModel!!.pickupLocation!!.name
            startAddr = viewModel!!.pickupLocation!!.addr
            endLat = viewModel!!.destinationLocation!!.position.latitude
            endLon = viewModel!!.destinationLocation!!.position.longitude
            endName = viewModel!!.destinationLocation!!.name
            endAddr = viewModel!!.destinationLocation!!.addr
            systemPrice = viewModel!!.basePrice
            payType = viewModel!!.paymentType
            payAmount = viewModel!!.estimatedFare
            payPoint = viewModel!!.getDistance()
            allianceNo = -1
            referrerNo = 0
            pointType = ConfirmStatus.BYUL.code
            state = DispatchStatus.FindingDriver.code
            subMemo = viewModel!!.getCouponCode()
            discountAmount = viewModel!!.serviceFee
            promoNo = viewModel!!.discountRate
        }

        // Vias are copied into a RealmList of NLocationVias; without vias, null is sent rather
        // than an empty list.
        if (viewModel!!.viaLocations.isNotEmpty()) {
            val locationsVias = RealmList<NLocationVias>()
            for (i in 0 until viewModel!!.viaLocations.size) {
                val nLocationVias = NLocationVias().also { vias ->
                    vias.lat = viewModel!!.viaLocations[i].lat
                    vias.lon = viewModel!!.viaLocations[i].lon
                    vias.addr = viewModel!!.viaLocations[i].addr
                    vias.name = viewModel!!.viaLocations[i].name
                }
                locationsVias.add(nLocationVias)
            }
            order.vias = locationsVias
        } else {
            order.vias = null
        }

        order.let { it.viaPrice = viewModel!!.selectedCarTypeId
            it.suggestedFare = viewModel!!.suggestedFare
            // The duration is the route time that drawRoute stored through setUsedPoints.
            it.duration = viewModel!!.getUsedPoints()
            showLoadingDialog()
            viewModel!!.requestOrder(order).observe(this) { response: NResponse ->
                if (response.isSuccess()) {
                    dismissLoadingDialog()
                    val point = response.getPayloadStringValue("point")
                    // The order number arrives as a string and is parsed to Long.
                    order.orderNo = response.getPayloadStringValue("orderNo").toLong()
                    order.setActive(true)

                    if (viewModel.paymentMethod == "N") {
                        viewModel.persistOrder(order)
                        val intent = Intent(this, FindingDriverActivity::class.java)
                        intent.apply { putExtra("pointObj", point) }.also { startActivity(it) }
                    } else {
                        order.state = DispatchStatus.AssigningDriver.code
                        viewModel.persistOrder(order)
                        showScheduleDialog(order)
                    }
                } else if (response.result == ResultCode.DUPLICATE.code) {
                    if (this@HomeActivity.order != null) {
                        observeBookingStatus(this@HomeActivity.order!!.orderNo)
                    } else {
                        showDuplicateDataDialog()
                    }
                    dismissLoadingDialog()
                } else {
                    dismissLoadingDialog()
                    showMessageDialog(response.title, response.message)
                }
            }
        }
    }

    /**
     * Summarises a scheduled booking: vias, chosen date and time, pickup, destination and
     * estimated fare. It cannot be cancelled. "Got it" opens StartPageActivity with "data" set to
     * true and finishes this activity.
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
            adapter.setLocations(order.vias!!)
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
            startActivity(Intent(this, StartPageActivity::class.java).putExtra("data", true))
            finish()
        }

        bottomSheetDialog.setContentView(layoutPopupScheduleBinding.root)

        bottomSheetDialog.show()
    }

    /**
     * Switches between the 4-seat and 7-seat fares. Tapping an option sets carTypeSeat at once,
     * but only Apply changes the fare: it takes price 0 for 4 seats or price 1 for 7 seats from
     * orderPrice, stores it as minFare or maxFare and as basePrice, recomputes the coupon discount
     * against it and passes it to setAmount. Without a price, Apply only closes the sheet.
     */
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
            viewModel!!.carTypeSeat = CarTypeCode.CAR_TYPE_SEAT4.value
        }
        layoutChooseCarBinding.layout7Seats.setOnClickListener {
            selectCarTypeB()
            viewModel!!.carTypeSeat = CarTypeCode.CAR_TYPE_SEAT7.value
        }

        layoutChooseCarBinding.buttonApply.setOnClickListener {
            val orderPrice = viewModel!!.orderPrice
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
                    viewModel!!.applyExtraFee(discountAmount)
                }
                viewModel!!.setAmount(systemPrice)
            }
            bottomSheetDialog.dismiss()
        }
        layoutChooseCarBinding.buttonCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        // Both option prices need at least two entries in getPrices().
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
        // Does nothing for a null position or while the map is not ready; otherwise zooms to level
        // 15.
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
        // Requests fares for the trip. On success the first two prices become minFare (4 seats)
        // and maxFare (7 seats). The one matching isDefaultPayment is shown, stored as basePrice
        // and passed to setAmount, and both book buttons are enabled. On failure both buttons are
        // disabled, the info row is hidden and orderPrice is cleared, which makes
        // onBookButtonClick show a server error.
        val apiData = viewModel!!.requestPrice(pickupLocation, destinationLocation, waypointLocations, orderTime, carType)
        apiData.observe(this) { singleLiveEventResult ->
            if (singleLiveEventResult.isSuccess) {
                val orderPrice = singleLiveEventResult.`object` as OrderPrice
                // A non-empty list needs at least two entries, because index 1 is read.
                if (orderPrice.getPrices().size > 0) {
                    orderPrice.setSystemPrice(orderPrice.getPrices().get(0).systemPrice)
                    viewModel!!.minFare = orderPrice.getPrices().get(0).systemPrice
                    viewModel!!.maxFare = orderPrice.getPrices().get(1).systemPrice
                }

                viewModel!!.orderPrice = orderPrice
                var selectedPrice: Int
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
                viewModel!!.basePrice = selectedPrice

                // setAmount passes the chosen price on to the view model.
                viewModel!!.setAmount(selectedPrice)
                // The response's viaPrice is kept as selectedCarTypeId and is later sent as the
                // order's viaPrice.
                viewModel!!.selectedCarTypeId = orderPrice.viaPrice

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
                footerLayoutBinding.btnBooking.isEnabled = false
                footerLayoutBinding.btnRequestSchedule.isEnabled = false
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                viewModel!!.orderPrice = null
                showMessageDialog(singleLiveEventResult.title, singleLiveEventResult.message)
            }
        }
    }

    /**
     * Opens the payment sheet for cash, corp payment or a saved card, and needs cardList to be
     * loaded. The corp option appears only for corp-enabled accounts. The service type decides
     * which options are enabled, and the current paymentType decides which is highlighted. Picking
     * a card sets CARD_IPAY with that card's id, updates the labels, recomputes the coupon
     * discount and closes the sheet.
     */
    internal fun showPaymentSheet() {
        bottomSheetDialog = BottomSheetDialog(this)
        itemPaymentBinding = PaymentItemBinding.inflate(layoutInflater)

        itemPaymentBinding.recyclerCard.layoutManager = LinearLayoutManager(this)
        itemPaymentBinding.recyclerCard.itemAnimator = DefaultItemAnimator()
        itemPaymentBinding.recyclerCard.adapter = cardAdapter
        cardAdapter.setItems(cardList!!)

        itemPaymentBinding.chooseCardLayout.visibility = View.GONE
        if (corpState) {
            itemPaymentBinding.chooseCorpLayout.visibility = View.VISIBLE
        } else {
            itemPaymentBinding.chooseCorpLayout.visibility = View.GONE
        }
        if (viewModel!!.serviceType == PaymentType.CORP.code) {
            setFirstPaymentSelected()
        } else {
            setSecondPaymentSelected()
        }

        if (viewModel!!.paymentType == PaymentMethod.CASH.code) {
            cardAdapter.index = -1
            itemPaymentBinding.chooseCashLayout.isSelected = true
            itemPaymentBinding.cashText.setTextColor(
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
            itemPaymentBinding.corpText.setTextColor(
                ContextCompat.getColor(this, R.color.colorMainText)
            )
            // highlightCorpPayment marks the cash row as selected and clears the corp row.
            highlightCorpPayment()
        } else if (viewModel!!.paymentType == PaymentMethod.CORP_PAYMENT.code) {
            cardAdapter.index = -1
            itemPaymentBinding.chooseCorpLayout.isSelected = true
            itemPaymentBinding.cashText.setTextColor(
                ContextCompat.getColor(this, R.color.colorMainText)
            )
            itemPaymentBinding.corpText.setTextColor(
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
            // highlightCashPayment marks the corp row as selected and clears the cash row.
            highlightCashPayment()
        } else {
            deselectPaymentOptions()
            cardAdapter.index = cardAdapter.index
            itemPaymentBinding.chooseCashLayout.isSelected = false
            itemPaymentBinding.chooseCorpLayout.isSelected = false
            itemPaymentBinding.cashText.setTextColor(
                ContextCompat.getColor(this, R.color.colorMainText)
            )
            itemPaymentBinding.corpText.setTextColor(
                ContextCompat.getColor(this, R.color.colorMainText)
            )
            // With cards available, the card list is shown and the adapter's selected card is
            // relabelled as the payment; without cards, the sheet shows cash as selected.
            if (cardList!!.isNotEmpty()) {
                itemPaymentBinding.chooseCardLayout.visibility = View.VISIBLE
                viewModel!!.paymentType = PaymentMethod.CARD_IPAY.code
                viewModel!!.setCouponCode(cardList!![cardAdapter.index].cardId.toString())
                val length = cardList!![cardAdapter.index].cardNo.length
                val paymenttext = getString(R.string.text_card) + " (" +
                    cardList!![cardAdapter.index].cardNo.substring(0, 4) +
                    cardList!![cardAdapter.index].cardNo.substring(length - 4, length) + ")"
                layoutInfoMainBinding.textChoosePayment.text = paymenttext
                layoutInfoMainBinding.textChoosePayment.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_card),
                    null,
                    null
                )
                layoutInfoMainBinding.textPayment.text = getString(R.string.text_card)
            } else {
                itemPaymentBinding.chooseCardLayout.visibility = View.GONE
                cardAdapter.index = -1
                itemPaymentBinding.chooseCashLayout.isSelected = true
            }
        }

        // Each opening of the sheet adds one more subscription to disposables; onDestroy clears
        // them all.
        val disposableSub = cardAdapter.selectionEvents.subscribe { card: Card ->
            itemPaymentBinding.chooseCashLayout.isSelected = false
            viewModel!!.paymentType = PaymentMethod.CARD_IPAY.code
            viewModel!!.setCouponCode(card.cardId.toString())
            val length = card.cardNo.length

            val paymentText = getString(R.string.text_card) + " (" +
                card.cardNo.substring(0, 4) +
                card.cardNo.substring(length - 4, length) + ")"
            setPaymentTypeUi(PaymentMethod.CARD_IPAY.code)
            layoutInfoMainBinding.textChoosePayment.text = paymentText
            layoutInfoMainBinding.textChoosePayment.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.drawable.ic_card),
                null,
                null
            )
            if (viewModel!!.coupon != null) {
                val extraFee = if (viewModel!!.isDefaultPayment) {
                    viewModel!!.coupon!!.calculateDiscountAmount(viewModel!!.minFare)
                } else {
                    viewModel!!.coupon!!.calculateDiscountAmount(viewModel!!.maxFare)
                }
                viewModel!!.applyExtraFee(extraFee)
            }
            bottomSheetDialog!!.dismiss()
        }
        disposables.add(disposableSub)

        itemPaymentBinding.chooseCashLayout.setOnClickListener { onCashClick(this, it) }
        itemPaymentBinding.chooseCorpLayout.setOnClickListener { onCorpPaymentClick(this, it) }

        itemPaymentBinding.selectButton.setOnClickListener { onPaymentMethodClick.onClick(it) }

        itemPaymentBinding.addCardButton.setOnClickListener { onComingSoonClick(this, it) }
        bottomSheetDialog!!.setContentView(itemPaymentBinding.root)
        bottomSheetDialog!!.show()
    }

    /**
     * Turns the coupon popup preference off before adding FARE_STEP, so later fare updates no
     * longer show the popup.
     */
    private fun onPromotionBannerClick(activity: HomeActivity, view: View) {
        PreferenceStore.getInstance(activity.application).putBoolean(PREF_ENJOY, false)
        activity.openPromotionBanner()
    }

    /**
     * On OK it applies the returned coupon, which may be null, and sets the points used from
     * "pointData", or 0 when it is missing.
     */
    private fun onCouponResult(activity: HomeActivity, result: androidx.activity.result.ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            activity.applyCoupon(data.getParcelableExtra<Coupon>("promotionData"))
            activity.viewModel!!.setDistance(data.getIntExtra("pointData", 0).toDouble())
        }
    }

    // The + button raises the fare by one step.
    private fun openPromotionBanner() {
        viewModel.addPoints(FARE_STEP)
    }

    // The - button lowers the fare by one step, as far as the view model's floor allows.
    private fun openPromotionFooter() {
        viewModel.applyPoints(FARE_STEP)
    }

    /**
     * Selects cash: card index -1, cash labels and payment type set, and the cash row highlighted.
     */
    private fun onCashClick(activity: HomeActivity, view: View) {
        activity.cardAdapter.index = -1
        activity.itemPaymentBinding.chooseCashLayout.isSelected = true
        activity.setPaymentTypeUi(PaymentMethod.CASH.code)
        activity.highlightCorpPayment()
    }

    private fun onPromotionFooterClick(activity: HomeActivity, view: View) {
        PreferenceStore.getInstance(activity.application).putBoolean(PREF_ENJOY, false)
        activity.openPromotionFooter()
    }

    /**
     * Applies the picked point as the destination, saves it as the AIRPORT address, applies it
     * again through showSavedAddress, and turns all three shortcut flags on.
     */
    private fun onAirportResult(activity: HomeActivity, result: androidx.activity.result.ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val location = PointLocation(
                data.getStringExtra(EXTRA_ADDRESS),
                data.getStringExtra(EXTRA_NAME),
                data.getDoubleExtra(EXTRA_LAT, 0.0),
                data.getDoubleExtra(EXTRA_LONG, 0.0)
            )
            activity.applyPointLocation(location, false)
            activity.saveFavoriteAddress(location, AddressType.AIRPORT.code)
            activity.showSavedAddress(AddressType.AIRPORT.code)
            activity.viewModel!!.isPromoAvailable = true
            activity.viewModel!!.isCouponApplied = true
            activity.viewModel!!.roundTrip = true
        }
    }

    /**
     * Selects corp payment: card index -1, corp labels and payment type set, and the corp row
     * highlighted.
     */
    private fun onCorpPaymentClick(activity: HomeActivity, view: View) {
        activity.cardAdapter.index = -1
        activity.itemPaymentBinding.chooseCorpLayout.isSelected = true
        activity.setPaymentTypeUi(PaymentMethod.CORP_PAYMENT.code)
        activity.highlightCashPayment()
    }

    /**
     * On OK the picked point becomes the destination (pickedUp false), the screen switches to the
     * trip detail layout, and the info windows are shown for whichever points exist. The coupon
     * discount is then recomputed for the new route.
     */
    private fun onPickupResult(activity: HomeActivity, result: androidx.activity.result.ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val location = PointLocation(
                data.getStringExtra(EXTRA_ADDRESS),
                data.getStringExtra(EXTRA_NAME),
                data.getDoubleExtra(EXTRA_LAT, 0.0),
                data.getDoubleExtra(EXTRA_LONG, 0.0)
            )
            // Defaults to 0 when the search returns no address type.
            val type = data.getIntExtra(EXTRA_TYPE, 0)
            activity.applyPointLocation(location, false)
            activity.binding.toolbar.visibility = View.GONE
            activity.footerLayoutBinding.layoutMenuBar.visibility = View.GONE
            activity.layoutInfoMainBinding.layoutDetail.visibility = View.VISIBLE
            activity.layoutInfoMainBinding.layoutInfo.visibility = View.GONE
            activity.content.searchCard.visibility = View.GONE

            if (activity.viewModel!!.pickupLocation != null && activity.viewModel!!.pickupLocation?.position != null) {
                activity.showStartMarkerInfo(activity.viewModel!!.pickupLocation?.position!!)
            }
            if (
                activity.viewModel!!.destinationLocation != null &&
                activity.viewModel!!.destinationLocation?.position != null
            ) {
                activity.showEndMarker(activity.viewModel!!.destinationLocation?.position!!)
            }
            // If a saved address has the returned type, it is applied again as the destination and
            // its footer shortcut highlighted.
            activity.showSavedAddress(type)
            activity.updateFooterSelection(type)
            activity.applyCoupon(activity.viewModel!!.coupon)
        }
    }

    /**
     * Displays a bottom sheet dialog containing two trip mode options (Person or Business)
     * and a footer with Apply and Cancel buttons.
     * The selected trip mode is visually indicated, and click listeners handle trip type changes
     * as well as dialog actions.
     */
    private fun showTripModeDialog() {
        val dialog = BottomSheetDialog(this)
        layoutTripModeBinding = TripModeLayoutBinding.inflate(layoutInflater)

        // Default trip mode selection
        if (viewModel!!.isImmediateOrderPending) {
            // isImmediateOrderPending true opens the sheet on personal; otherwise it opens on
            // business.
            resetTripModeToDefault()
        } else {
            selectBusinessTripMode()
        }

        // Setup trip mode click events
        layoutTripModeBinding.personalLayout.setOnClickListener { onPersonalModeClick(this, it) }
        layoutTripModeBinding.businessLayout.setOnClickListener { onBusinessModeClick(this, it) }

        // Create pickup and destination locations for payment sheet
        val pickupLocation = viewModel!!.pickupLocation!!
        // Both points must be set here, since they are force-unwrapped to build the locations that
        // Apply prices.
        val nPickupLocation = NLocation(
            pickupLocation.position.latitude,
            pickupLocation.position.longitude,
            pickupLocation.name,
            pickupLocation.addr
        )

        val destinationLocation = viewModel!!.destinationLocation!!
        val nDestinationLocation = NLocation(
            destinationLocation.position.latitude,
            destinationLocation.position.longitude,
            destinationLocation.name,
            destinationLocation.addr
        )

        // Setup apply / cancel buttons
        layoutTripModeBinding.buttonApply.setOnClickListener {
            onPaymentSheetOptionClick(this, nPickupLocation, nDestinationLocation, dialog, it)
        }
        layoutTripModeBinding.buttonCancel.setOnClickListener { onCancelSheetClick(dialog, it) }

        // Display the dialog
        dialog.setContentView(layoutTripModeBinding.root)
        dialog.show()
    }

    /**
     * Adds a custom marker to the Google Map at the given position.
     */
    private fun createMarker(position: LatLng?, icon: BitmapDescriptor?): Marker? {
        // Returns null for a null position or while the map is not ready; removeMarker accepts
        // that null. Markers are flat, centred on the position and drawn above others at zIndex
        // 100.
        if (position == null || googleMap == null) return null

        val markerOptions = MarkerOptions()
            .position(position)
            .icon(icon)
            .zIndex(100f)
            .anchor(0.5f, 0.5f)
            .flat(true)

        return googleMap!!.addMarker(markerOptions)
    }

    /**
     * Draws an animated route line on the map between the provided list of points.
     */
    private fun drawRoutePolyline(list: List<LatLng>) {
        // The line width is the _5sdp dimension in pixels, with a light and a dark route colour.
        mapCameraTracker.start(
            googleMap,
            list,
            ContextCompat.getColor(this, R.color.colorRouteLight),
            ContextCompat.getColor(this, R.color.colorRouteDark),
            resources.getDimension(R.dimen._5sdp).toInt()
        )
    }

    /**
     * Rotates the marker smoothly from its current rotation to the specified target rotation.
     */
    private fun animateMarkerRotation(marker: Marker?, targetRotation: Float) {
        // A running animation blocks a new one: corpTfaOtp stays true until the running one
        // reaches its end.
        if (corpTfaOtp || marker == null) return

        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val startRotation = marker.rotation
        val duration = 2000L
        val interpolator: Interpolator = LinearInterpolator()

        handler.post(object : Runnable {
            override fun run() {
                corpTfaOtp = true
                val elapsed = SystemClock.uptimeMillis() - start
                // Linear blend over 2000 ms at one frame per 16 ms. From 0 to 90 degrees, 1000 ms
                // in gives 0.5 × 90 + 0.5 × 0 = 45.
                val progress = interpolator.getInterpolation(elapsed.toFloat() / duration)
                var rotation = (progress * targetRotation + (1 - progress) * startRotation)

                // Handle rotation wrapping
                if (-rotation > 180) {
                    rotation /= 2
                }

                marker.rotation = rotation

                // Frames continue until progress reaches 1, and then the flag is cleared.
                if (progress < 1.0) {
                    handler.postDelayed(this, 16)
                } else{
                    corpTfaOtp = false
                }
            }
        })
    }

    /**
     * Handles the result of picking a location.
     *
     * On success, applies the picked location as the end point, shows the start and end
     * markers for the current pick-up and destination, and updates the footer selection
     * for the returned address type.
     */
 private val onPickedLocationResult =
     ActivityResultCallback<ActivityResult> { result: ActivityResult ->
         if (result.resultCode != RESULT_OK) return@ActivityResultCallback

         // A result without an intent is ignored, like a result that is not OK.
         val data = result.data ?: return@ActivityResultCallback

         val pickUpLocation = PointLocation(
             data.getStringExtra("address"),
             data.getStringExtra("name"),
             data.getDoubleExtra("lat", 0.0),
             data.getDoubleExtra("long", 0.0)
         )

         val addressType = data.getIntExtra("typeAddress", 0)

         // true applies the result as the pickup, which also redraws the route and price once both
         // points are valid.
         applyPointLocation(pickUpLocation, true)
         val viewModel = viewModel!!
         viewModel.pickupLocation?.position?.let { showStartMarkerInfo(it) }
         viewModel.destinationLocation?.position?.let { showEndMarker(it) }

         updateFooterSelection(addressType)
     }

    /**
     * Handles the result of picking the Home address.
     *
     * On success, applies the location, saves it as the home address, shows the saved
     * address and sets the three view model flags.
     */
 private val onHomeLocationResult =
     ActivityResultCallback<ActivityResult> { result: ActivityResult ->
         if (result.resultCode != RESULT_OK) return@ActivityResultCallback

         val data = result.data
         data?.let {
             val pickUpLocation = PointLocation(
                 it.getStringExtra("address"),
                 it.getStringExtra("name"),
                 it.getDoubleExtra("lat", 0.0),
                 it.getDoubleExtra("long", 0.0)
             )

             // The home point becomes the destination and is then saved as the HOME address.
             applyPointLocation(pickUpLocation, false)
             saveFavoriteAddress(pickUpLocation, AddressType.HOME.code)
             showSavedAddress(AddressType.HOME.code)

             viewModel!!.apply {
                 isPromoAvailable = true
                 isCouponApplied = true
                 roundTrip = true
             }
         }
     }

    /**
     * Handles the result of picking the Work address.
     *
     * On success, applies the location, saves it as the work address, shows the saved
     * address and sets the three view model flags.
     */
 private val onWorkLocationResult =
     ActivityResultCallback<ActivityResult> { result: ActivityResult ->
         if (result.resultCode != RESULT_OK) return@ActivityResultCallback

         val data = result.data
         data?.let {
             val pickUpLocation = PointLocation(
                 it.getStringExtra("address"),
                 it.getStringExtra("name"),
                 it.getDoubleExtra("lat", 0.0),
                 it.getDoubleExtra("long", 0.0)
             )

             applyPointLocation(pickUpLocation, false)
             saveFavoriteAddress(pickUpLocation, AddressType.WORK.code)
             showSavedAddress(AddressType.WORK.code)

             viewModel!!.apply {
                 isPromoAvailable = true
                 isCouponApplied = true
                 roundTrip = true
             }
         }
     }

    /**
     * Shows a 'Coming soon' toast.
     */
    private fun onComingSoonClick(activity: HomeActivity, view: View) {
        Toast.makeText(
            activity,
            activity.resources.getString(R.string.text_coming_soon),
            Toast.LENGTH_SHORT
        ).show()

    }

    /**
     * Handles the result when a user selects a route and via points from the map screen.
     *
     * This callback processes the result received after the user has set both the start and end points,
     * including any via points, and requests a price estimate based on the selected route.
     */
 private val onRouteResult =
     ActivityResultCallback<ActivityResult> { result: ActivityResult ->
         if (result.resultCode != RESULT_OK) return@ActivityResultCallback

         val gson = Gson()
         var listViaPoint: List<NLocation>? = null
         val listMarker: MutableList<LatLng> = ArrayList()

         val data = result.data
         if (data != null) {
             val viaPointJson = data.getStringExtra("wayPoint")
             val startPoint = gson.fromJson(
                 data.getStringExtra("startAddress"),
                 PointLocation::class.java
             )

             val endPoint = gson.fromJson(
                 data.getStringExtra("endAddress"),
                 PointLocation::class.java
             )

             // The edited points replace pickup and destination on the view model before markers,
             // price and route are updated.
             viewModel!!.pickupLocation = startPoint
             viewModel!!.destinationLocation = endPoint

             listViaPoint = gson.fromJson<List<NLocation>?>(
                 viaPointJson,
                 NLocationListToken().getType()
             )

             if (listViaPoint != null && !listViaPoint.isEmpty()) {
                 for (nLocation in listViaPoint) {
                     listMarker.add(LatLng(nLocation.lat, nLocation.lon))
                 }
             }

             // Each via position gets both a pickup-style marker from showFromMarkers and a
             // numbered marker from drawMiddleMarkers.
             showFromMarkers(listMarker)

             // Get pickup and destination positions
             val startLatLng = startPoint.position
             updateFromMarker(startLatLng)

             val endLatLng = endPoint.position
             showDestinationMarker(endLatLng)
             drawMiddleMarkers(listMarker)

             showStartMarkerInfo(startLatLng)
             showEndMarker(endLatLng)

             // Create NLocation objects for API request
             val startNLocation = NLocation(
                 startPoint.position.latitude,
                 startPoint.position.longitude,
                 startPoint.name,
                 startPoint.addr
             )
             val endNLocation = NLocation(
                 endPoint.position.latitude,
                 endPoint.position.longitude,
                 endPoint.name,
                 endPoint.addr
             )

             // The price request uses the parsed vias directly; viaLocations on the view model is
             // only updated further down.
             requestOrderPrice(
                 startNLocation,
                 endNLocation,
                 listViaPoint,
                 viewModel!!.startDate, viewModel!!.serviceType
             )

             // Draw route between pickup and destination on the map
             val pickupLatLng = viewModel!!.pickupLocation?.position
             val destLatLng = viewModel!!.destinationLocation?.position

             if (pickupLatLng != null && destLatLng != null) {
                 drawRoute(pickupLatLng, destLatLng, listMarker)
             }

             // Update the viaList in viewModel
             listViaPoint?.let {
                 viewModel!!.viaLocations = it
             }

             // Update UI with formatted pickup and destination text
             val textFormatter = TextFormatter
             textFormatter.setLocationText(
                 startNLocation,
                 content.pickUpLabel
             )
             textFormatter.setLocationText(endNLocation, content.dropOffLabel)
         }
     }

    private val onPaymentMethodClick = View.OnClickListener {
        // Select button of the payment sheet. It clears the card index, sets the row highlight and
        // labels for the current paymentType, recomputes the coupon discount against the chosen
        // car's fare, and closes the sheet.
        cardAdapter.index = RecyclerView.NO_POSITION

        // Highlight the selected payment method
        when (viewModel!!.paymentType) {
            PaymentMethod.CASH.code -> {
                // Set cash as selected
                itemPaymentBinding.chooseCashLayout.isSelected = true
                itemPaymentBinding.chooseCardLayout.isSelected = false
                itemPaymentBinding.chooseCorpLayout.isSelected = false

                setPaymentTypeUi(PaymentMethod.CASH.code)
            }

            PaymentMethod.CORP_PAYMENT.code -> {
                itemPaymentBinding.chooseCashLayout.isSelected = false
                itemPaymentBinding.chooseCardLayout.isSelected = false
                itemPaymentBinding.chooseCorpLayout.isSelected = true
                setPaymentTypeUi(PaymentMethod.CORP_PAYMENT.code)
            }

            else -> {
                // Deselect cash
                itemPaymentBinding.chooseCashLayout.isSelected = false
                itemPaymentBinding.chooseCardLayout.isSelected = true
                itemPaymentBinding.chooseCorpLayout.isSelected = false
                setPaymentTypeUi(PaymentMethod.CARD_IPAY.code)
            }
        }

        // Handle coupon if available
        val coupon = viewModel!!.coupon
        if (coupon != null) {

            // Determine the total fare based on trip type
            val totalFare = if (
               viewModel!!.isDefaultPayment) {
                viewModel!!.minFare
            } else {
                viewModel!!.maxFare
            }

            // Calculate the discount amount and apply it to the fare
            val couponAmount = coupon.calculateDiscountAmount(totalFare)
            viewModel!!.applyExtraFee(couponAmount)
        }

        bottomSheetDialog!!.dismiss()
    }

    // Initial bearing from start to end in degrees, normalized to 0..360.
    private fun computeBearing(start: LatLng, end: LatLng): Double {
        // Degrees become radians with 3.14159 for pi. From (0, 0) to (0, 1): y = sin(0.01745) ≈
        // 0.01745 and x = 0, so atan2 gives 90 degrees, due east. A raw result of −90 becomes (−90
        // + 360) % 360 = 270.
        val lat1 = start.latitude * 3.14159 / 180
        val lon1 = start.longitude * 3.14159 / 180
        val lat2 = end.latitude * 3.14159 / 180
        val lon2 = end.longitude * 3.14159 / 180
        val dLon = lon2 - lon1
        val y = sin(dLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
        var bearing = Math.toDegrees(atan2(y, x))
        return (bearing + 360) % 360
    }

    /**
     * Draws the decoded overview polyline and fits the camera to it plus pickup, destination and
     * stopover. The view height is the screen height minus the footer and toolbar, and the padding
     * is a quarter of the screen width: 1080 px wide gives 270 px. moveCamera jumps there at once,
     * then animateCamera runs the same update.
     */
    private fun fitRouteBounds(route: DirectionsRoute) {
        val path = PolyUtil.decode(route.overviewPolyline.encodedPath)
        drawRoutePolyline(path)

        val bounds = LatLngBounds.Builder()
        viewModel!!.pickupLocation?.let { bounds.include(it.position) }
        viewModel!!.destinationLocation?.let { bounds.include(it.position) }
        viewModel!!.stopoverLocation?.let { bounds.include(it.position) }
        for (point in path) {
            bounds.include(point)
        }

        val latLngBounds = bounds.build()
        val padding = (resources.displayMetrics.widthPixels * 0.25).toInt()
        val layoutHeight = resources.displayMetrics.heightPixels - footerLayoutBinding.layoutQuickRequest.height - binding.toolbar.height
        val cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, resources.displayMetrics.widthPixels, layoutHeight, padding)
        googleMap!!.moveCamera(cu)
        googleMap!!.animateCamera(cu)
    }

    /**
     * Applies the first saved address of the given type as the destination and highlights its
     * footer shortcut. With no saved addresses it hides the info row; a type with no match does
     * nothing.
     */
    private fun showSavedAddress(type: Int) {
        if (viewModel!!.addresses.size > 0) {
            for (address in viewModel!!.addresses) {
                if (address.type == type) {
                    // A missing name falls back to the text before the first comma of addr; "12
                    // Main St, City" gives "12 Main St".
                    val name = address.name ?: address.addr.split(",")[0]
                    applyPointLocation(PointLocation(address.addr, name, address.lat, address.lon), false)
                    updateFooterSelection(address.type)
                    break
                }
            }
        } else {
            layoutInfoMainBinding.layoutInfo.visibility = View.GONE
        }
    }

    /**
     * Marks the cash row as selected in text selection, colour and layout selection, and clears
     * the corp row.
     */
    private fun highlightCorpPayment() {
        itemPaymentBinding.corpText.isSelected = false
        itemPaymentBinding.cashText.isSelected = true
        itemPaymentBinding.corpText.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorMainText
            )
        )
        itemPaymentBinding.cashText.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        itemPaymentBinding.chooseCorpLayout.isSelected = false
        itemPaymentBinding.chooseCashLayout.isSelected = true
    }

    /**
     * Marks the corp row as selected and clears the cash row.
     */
    private fun highlightCashPayment() {
        itemPaymentBinding.corpText.isSelected = true
        itemPaymentBinding.cashText.isSelected = false
        itemPaymentBinding.corpText.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        itemPaymentBinding.cashText.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorMainText
            )
        )
        itemPaymentBinding.chooseCorpLayout.isSelected = true
        itemPaymentBinding.chooseCashLayout.isSelected = false
    }

    /**
     * Highlights one footer shortcut with the primary colour and a top border and clears the other
     * two. Any other type clears all three.
     */
    private fun updateFooterSelection(type: Int) {
        if (type == AddressType.HOME.value) {
            footerLayoutBinding.textHome.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorPrimary
                )
            )
            footerLayoutBinding.textHome.setBackground(
                ContextCompat.getDrawable(
                    this, R.drawable.border_top_text
                )
            )

            footerLayoutBinding.textWork.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textWork.setBackground(null)

            footerLayoutBinding.textAirport.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textAirport.setBackground(null)

        } else if (type == AddressType.WORK.value) {
            footerLayoutBinding.textWork.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorPrimary
                )
            )
            footerLayoutBinding.textWork.setBackground(
                ContextCompat.getDrawable(
                    this, R.drawable.border_top_text
                )
            )

            footerLayoutBinding.textHome.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textHome.setBackground(null)

            footerLayoutBinding.textAirport.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textAirport.setBackground(null)

        } else if (type == AddressType.AIRPORT.value) {
            footerLayoutBinding.textAirport.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorPrimary
                )
            )
            footerLayoutBinding.textAirport.setBackground(
                ContextCompat.getDrawable(
                    this, R.drawable.border_top_text
                )
            )

            footerLayoutBinding.textHome.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textHome.setBackground(null)

            footerLayoutBinding.textWork.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textWork.setBackground(null)

        } else {
            footerLayoutBinding.textAirport.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textAirport.setBackground(null)

            footerLayoutBinding.textHome.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textHome.setBackground(null)

            footerLayoutBinding.textWork.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textWork.setBackground(null)
        }
    }

    /**
     * Same fitting as fitRouteBounds, but for a route already decoded into points. The padding is
     * a fifth of the width (216 px on a 1080 px screen), and only the footer is taken off the
     * height. An empty route still fits pickup, destination and stopover.
     */
    private fun fitCameraToRoute(route: List<LatLng>) {
        drawRoutePolyline(route)

        val builder = LatLngBounds.Builder()

        viewModel!!.pickupLocation?.let {
            builder.include(it.position)
        }
        viewModel!!.destinationLocation?.let {
            builder.include(it.position)
        }
        viewModel!!.stopoverLocation?.let {
            builder.include(it.position)
        }

        for (point in route) {
            builder.include(point)
        }

        val bounds = builder.build()

        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        val bottomPadding = screenHeight - footerLayoutBinding.layoutQuickRequest.height
        val padding = (screenWidth * 0.2).toInt()

        val camera = CameraUpdateFactory.newLatLngBounds(
            bounds,
            screenWidth,
            bottomPadding,
            padding
        )

        googleMap!!.moveCamera(camera)

        googleMap!!.animateCamera(camera)
    }

    override fun onConnected() {
        super.onConnected()
        // The flag is set only by onDisconnected, so observeOrdersCount runs again after a
        // reconnect but not on the first connection.
        if (reconnectPending) {
            reconnectPending = false
            observeOrdersCount()
        }
    }

    override fun onDisconnected() {
        super.onDisconnected()
        reconnectPending = true
    }

    /**
     * Order matters. The child bindings are bound before initData, whose setCorpStateVisible uses
     * the info layout. The view model that initData creates is needed by initMap and everything
     * after it, and setupMarkerInfoWindows needs the info-window bindings. checkOrders may finish
     * this activity at once when a trip is already in progress.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showTokenErrors = false

        setupTransparentStatusBar()

        binding = HomeActivityBinding.inflate(layoutInflater)
        content = MapBookingBinding.bind(binding.root)

        layoutInfoMarkerStartBinding = InfoWindowStartBinding.bind(content.root)
        layoutInfoMarkerEndBinding = InfoWindowEndBinding.bind(content.root)
        layoutInfoMarkerMiddleBinding = InfoWindowMiddleBinding.bind(content.root)
        layoutInfoCouponBinding = CouponPopupBinding.bind(content.root)
        footerLayoutBinding = BookingMenuBinding.bind(content.root)
        layoutInfoMainBinding = LongTermRentalInfoBinding.bind(footerLayoutBinding.rootView)

        setContentView(binding.root)

        setupToolbar()

        initData()
        requestLocationPermission()
        initMap()
        setupMarkerInfoWindows()

        checkOrders()

        observeViewModel()
        fetchCurrentLocation()
    }

    /**
     * Undoes what onCreate and onResume set up: the layout listener, the 16 ms runnable, GPS
     * updates, card subscriptions, and any open sheet or loading dialog.
     */
    override fun onDestroy() {
        super.onDestroy()

        layoutInfoMarkerStartBinding.infoWindowStart
            .viewTreeObserver
            .removeOnGlobalLayoutListener(globalLayoutListener)

        layoutInfoMarkerEndBinding.infoWindowEnd
            .viewTreeObserver
            .removeOnGlobalLayoutListener(globalLayoutListener)

        handler?.removeCallbacks(pendingRunnable!!)
        handler = null

        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(this)

        disposables.clear()

        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.dismiss()
        }

        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Keeps the map and wires marker clicks. With location permission it turns on the my-location
     * layer and centres on the current location. The saved addresses then set the footer flags.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setOnMarkerClickListener { marker ->
            onMarkerClick(marker)
        }
        configureMap(googleMap)

        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // From API 23 isMyLocationEnabled needs fine or coarse location at runtime, so without
            // either the method returns here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }

            this.googleMap!!.isMyLocationEnabled = true

            requestCurrentLocation()
        }

        // When bottomSheetView is set, the view found by these ids is pinned to the parent bottom
        // with a right margin of 16 and a bottom margin of _50sdp.
        if (bottomSheetView != null) {
            val mapView = bottomSheetView!!.findViewById<View>("1".toInt())
            if (mapView != null) {
                val container =
                    bottomSheetView!!.findViewById<View>("1".toInt())!!.parent as View
                val mapLayout = container.findViewById<View>("2".toInt())!!

                val params = mapLayout.layoutParams as RelativeLayout.LayoutParams

                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                params.setMargins(
                    0,
                    0,
                    16,
                    resources.getDimension(R.dimen._50sdp).toInt()
                )
            }
        }

        // All three branches of the loop below do the same thing and break, so only the first
        // saved address, whatever its type, becomes the destination.
        renderAddresses()

        if (viewModel!!.addresses.size > 0) {
            for (address in viewModel!!.addresses) {
                if (address.type == AddressType.HOME.value) {
                    showSavedAddress(address.type)
                    break
                } else if (address.type == AddressType.WORK.value) {
                    showSavedAddress(address.type)
                    break
                } else {
                    showSavedAddress(address.type)
                    break
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home item does not navigate here. It registers a back callback, so later
            // back presses call openStartPageAndFinish, and each tap adds one more callback.
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        openStartPageAndFinish()
                    }
                })
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only GPS being switched off brings up the settings sheet; other providers are ignored.
     */
    override fun onProviderDisabled(provider: String) {
        if (LocationManager.GPS_PROVIDER == provider) {
            showLocationDialog()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 100 matches requestLocationPermission. Results follow REQUIRED_PERMISSIONS, phone
        // state first and fine location second, and both must be granted before the location is
        // fetched. Otherwise an alert explains the problem, and its OK button asks again.
        if (requestCode == 100) {
            // A cancelled request delivers empty result arrays
            if (grantResults.size >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                requestCurrentLocation()
            } else {
                AlertDialog.Builder(this)
                    .setTitle(resources.getString(R.string.text_notification))
                    .setMessage(resources.getString(R.string.error_setting_location))
                    .setPositiveButton(
                        resources.getString(R.string.button_ok)
                    ) { _: DialogInterface?, _: Int -> onPermissionDialogConfirm() }
                    .show()
            }
        }
    }

    /**
     * Asks again only while neither location permission is granted.
     */
    private fun onPermissionDialogConfirm() {
        requestLocationPermission()
    }

    /**
     * GPS updates are registered on every resume; onDestroy removes them.
     */
    override fun onResume() {
        super.onResume()
        requestLocationUpdates()
    }

    private fun scheduleRefresh() {
        viewModel!!.refreshAfter(1000)
    }

    private fun scheduleReload() {
        viewModel!!.reloadAfter(1000)
    }

    /**
     * Accepts null, so markers that were never created can be passed.
     */
    private fun removeMarker(marker: Marker?) {
        marker?.remove()
    }

    /**
     * Sự kiện click
     */
    private fun clickDialCallCenter(view: View?) {
        dialCallCenter()
    }

    private fun clickPickupAddress(view: View?) {
        onPickupAddressClick()
    }

    private fun clickDropOff(view: View?) {
        onDropOffClick()
    }

    private fun clickBookButton(view: View?) {
        onBookButtonClick()
    }

    private fun clickHideCoupon(view: View?) {
        hideCouponPopup()
    }

    private fun clickHome(view: View?) {
        onHomeClick()
    }

    private fun clickWork(view: View?) {
        onWorkClick()
    }

    private fun clickAirport(view: View?) {
        onAirportClick()
    }

    private fun clickTripInfo(view: View?) {
        showTripInfo()
    }

    private fun clickChoosePayment(view: View?) {
        onChoosePaymentClick()
    }

    private fun clickTripMode(view: View?) {
        onTripModeClick()
    }

    private fun clickGoToStartPage(view: View?) {
        openStartPageAndFinish()
    }

    private fun clickRequestSchedule(view: View?) {
        onRequestScheduleClick()
    }

    private fun clickStartInfoWindow(view: View?) {
        onStartInfoWindowClick()
    }

    private fun clickEndInfoWindow(view: View?) {
        onEndInfoWindowClick()
    }

    private fun clickMiddleInfoWindow(view: View?) {
        onMiddleInfoWindowClick()
    }

    private fun clickAddMiddle(view: View?) {
                onAddMiddleClick()
        }

    /**
     * A successful count reloads the order list, so an active trip opens its screen; a failure
     * shows the message.
     */
    private fun observeOrdersCount() {
        viewModel!!.getOrdersCount().observe(this) { resource ->
            if (resource.isSuccess) {
                checkOrders()
            } else {
                showMessageDialog(resource.title, resource.message)
            }
        }
    }

    /**
     * A changed access token sends the user to login with the phone-number error text.
     */
    override fun onAccessTokenChanged() {
        goToLoginWithMessage(resources.getString(R.string.error_phone_number_exception))
    }

    /**
     * GPS updates arrive here but are not used.
     */
    override fun onLocationChanged(location: Location) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    /**
     * Computes offsets that put a window's bottom centre on its marker: half the width to the left
     * and the full height up. Runs on every layout pass of either window.
     */
    private inner class MarkerLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        public override fun onGlobalLayout() {
            startMarkerOffsetX = layoutInfoMarkerStartBinding.infoWindowStart.width / 2
            startMarkerOffsetY = layoutInfoMarkerStartBinding.infoWindowStart.height
            endMarkerOffsetX = layoutInfoMarkerEndBinding.infoWindowEnd.width / 2
            endMarkerOffsetY = layoutInfoMarkerEndBinding.infoWindowEnd.height
        }
    }

    // Re-posts itself every 16 ms and moves the visible info windows to their markers' screen positions.
    private inner class MarkerPositionUpdater : Runnable {
        /**
         * Last screen point written, shared by both windows. Starting at Int.MIN_VALUE makes the
         * first pass always write.
         */
        private var lastX = Int.MIN_VALUE
        private var lastY = Int.MIN_VALUE

        public override fun run() {
            // Reposted first, so the loop keeps running whether or not a window is visible.
            handler!!.postDelayed(this, 16)

            if (pickupLatLng != null && layoutInfoMarkerStartBinding.infoWindowStart.visibility == View.VISIBLE && googleMap != null) {
                val point = googleMap!!.projection.toScreenLocation(pickupLatLng!!)
                // Margins are rewritten only when the point has moved, which avoids a relayout
                // every frame.
                if (lastX != point.x || lastY != point.y) {
                    // A marker at (540, 900) with a 200 × 80 window gives left 540 − 100 = 440 and
                    // top 900 − 80 − 62 = 758, so the window sits 62 px above the marker.
                    layoutParams!!.leftMargin = point.x - startMarkerOffsetX
                    layoutParams!!.topMargin = point.y - startMarkerOffsetY - 62
                    layoutInfoMarkerStartBinding.infoWindowStart.layoutParams = layoutParams
                    lastX = point.x
                    lastY = point.y
                }
            }
            if (cachedPosition != null && layoutInfoMarkerEndBinding.infoWindowEnd.visibility == View.VISIBLE && googleMap != null) {
                val point = googleMap!!.projection.toScreenLocation(cachedPosition!!)
                if (lastX != point.x || lastY != point.y) {
                    mapLayoutParams!!.leftMargin = point.x - endMarkerOffsetX
                    mapLayoutParams!!.topMargin = point.y - endMarkerOffsetY - 62
                    layoutInfoMarkerEndBinding.infoWindowEnd.layoutParams = mapLayoutParams
                    lastX = point.x
                    lastY = point.y
                }
            }
        }
    }

    companion object {
        /**
         * Static reference to the latest HomeActivity, set in initData.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: HomeActivity? = null
        /**
         * Requested together under code 100; onRequestPermissionsResult expects both to be
         * granted.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        /**
         * Latitude and longitude are stored separately, and each is skipped when it is exactly
         * 0.0.
         */
        private fun saveCurrentLocation(
            activity: HomeActivity,
            location: Location
        ) {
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

        private const val PERMISSION_REQUEST_CODE = 100

        /**
         * Picker listener. minute is the spinner index, so it is multiplied by the 5-minute step:
         * index 7 gives 35, and index 1 gives "05". A time that DateUtils.validateSchedule accepts
         * with 0 or 1 is stored as hour, minute and remark and shown. Any other result moves the
         * picker back to the next 5-minute slot.
         */
        @SuppressLint("SetTextI18n")
        private fun onScheduleTimeSet(
            activity: HomeActivity,
            view: TimePicker,
            hourOfDay: Int,
            minute: Int
        ) {
            val selectedTime = "${if (hourOfDay > 9) hourOfDay else "0$hourOfDay"}:${if ((minute * activity.minuteInterval) > 9) (minute * activity.minuteInterval) else "0${minute * activity.minuteInterval}"}"
            activity.bookingTime = selectedTime
            val validationResult = DateUtils.validateSchedule(
                activity,
                activity.bookingDate,
                activity.bookingTime
            )

            if (validationResult == 0 ||
                validationResult == 1) {

                val viewModel = activity.viewModel!!
                viewModel.selectedRank = hourOfDay
                viewModel.selectedCarTypeIndex = (minute * activity.minuteInterval)
                viewModel.remark = activity.bookingTime
                activity.layoutBookingScheduleBinding.timeText.text = activity.bookingTime

            } else {

                val currentHour = DateUtils.getDate("HH").toInt()
                val currentMinute = DateUtils.getDate("mm").toInt()

                // From API 23 the reset uses the current clock. Older versions use the picked hour
                // and index.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (minute >= 55) {
                        activity.layoutBookingScheduleBinding.timePicker.hour = currentHour + 1
                        activity.layoutBookingScheduleBinding.timePicker.minute = 0
                    } else {
                        activity.layoutBookingScheduleBinding.timePicker.hour = currentHour
                        activity.layoutBookingScheduleBinding.timePicker.minute =
                            (currentMinute / activity.minuteInterval) + 1
                    }
                } else {
                    if (minute >= 55) {
                        activity.layoutBookingScheduleBinding.timePicker.currentHour = hourOfDay + 1
                        activity.layoutBookingScheduleBinding.timePicker.currentMinute = 0
                    } else {
                        activity.layoutBookingScheduleBinding.timePicker.currentHour = hourOfDay
                        activity.layoutBookingScheduleBinding.timePicker.currentMinute =
                            (minute / activity.minuteInterval) + 1
                    }
                }
            }
        }

        private fun onPermissionDialogConfirm(
            activity: HomeActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE)
            }
            dialog.dismiss()
        }

        /**
         * Switches back to an immediate booking. It clears the picked date, time and day, resets
         * the schedule button's text and size, sets paymentMethod to "N" with a UTC start time of
         * now, and requests a new price.
         */
        private fun onBookNowClick(
            activity: HomeActivity,
            bottomSheetDialog: BottomSheetDialog,
            startNLocation: NLocation,
            endNLocation: NLocation,
            view: View
        ) {
            activity.viewModel!!.remark = null
            activity.viewModel!!.memo = null
            activity.viewModel!!.selectedRank = -1
            activity.viewModel!!.selectedCarTypeIndex = -1
            activity.viewModel!!.setAutoFare(true)
            activity.viewModel!!.pointBalance = 0

            activity.footerLayoutBinding.btnRequestSchedule.run {
                text = activity.resources.getString(R.string.text_book_schedule)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    activity.resources.getDimension(R.dimen._14sdp)
                )
            }

            bottomSheetDialog.dismiss()
            activity.viewModel!!.paymentMethod = "N"
            activity.viewModel!!.startDate = DateUtils.getDateUTC("yyyy-MM-dd HH:mm:ss")
            activity.requestOrderPrice(
                startNLocation,
                endNLocation,
                activity.viewModel!!.viaLocations,
                activity.viewModel!!.startDate,
                activity.viewModel!!.serviceType
            )
        }

        /**
         * Turns the picked date and time into a scheduled booking, setting paymentMethod to "Y"
         * before validation.
         */
        @SuppressLint("SetTextI18n")
        private fun onScheduleConfirm(
            activity: HomeActivity,
            startNLocation: NLocation,
            endNLocation: NLocation,
            bottomSheetDialog: BottomSheetDialog,
            view: View
        ) {
            activity.footerLayoutBinding.btnRequestSchedule.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimension(R.dimen._12sdp)
            )

            activity.viewModel!!.paymentMethod = "Y"
            val fullDateStr = DateUtils.combineDateTime(activity.bookingDate, activity.bookingTime)
            val validationResult = DateUtils.validateSchedule(
                activity,
                activity.bookingDate,
                activity.bookingTime
            )

            // A result of -1 shows the invalid toast and leaves the sheet open so the user can
            // pick again.
            if (validationResult == -1) {
                Toast.makeText(activity, activity.resources.getString(R.string.text_invalid), Toast.LENGTH_SHORT).show()
            } else {
                try {
                    val date = activity.dateFormat!!.parse(fullDateStr)
                    if (date != null) {
                        val formattedDate = activity.dateFormat2!!.format(date)
                        activity.viewModel!!.startDate = formattedDate
                        val formattedDate2 = activity.displayDateFormat!!.format(date)
                        val buttonText = DateUtils.getScheduleButtonText(
                            activity,
                            fullDateStr,
                            activity.resources.getString(R.string.format_button_schedule)
                        )
                        // A non-empty label from getScheduleButtonText is shown above the time on
                        // two lines; an empty label falls back to the display-format date.
                        if (buttonText != "") {
                            activity.footerLayoutBinding.btnRequestSchedule.text =
                                """
                            $buttonText
                            ${activity.bookingTime}
                            """.trimIndent()
                        } else {
                            activity.footerLayoutBinding.btnRequestSchedule.text = formattedDate2
                        }
                        activity.requestOrderPrice(
                            startNLocation,
                            endNLocation,
                            activity.viewModel!!.viaLocations,
                            formattedDate,
                            activity.viewModel!!.serviceType
                        )
                    }
                } catch (e: ParseException) {
                    // A parse error is printed and no price is requested, but the sheet still
                    // closes below.
                    e.printStackTrace()
                }
                bottomSheetDialog.dismiss()
            }
        }

        /**
         * Finds the sheet view by the Material id design_bottom_sheet and expands it; nothing
         * happens if that view is missing.
         */
        private fun expandBottomSheet(dialog: DialogInterface) {
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        /**
         * Extra keys read from the search results in onPickupResult and onAirportResult.
         */
        internal const val EXTRA_ADDRESS = "address"
        internal const val EXTRA_NAME = "name"
        internal const val EXTRA_LAT = "lat"
        internal const val EXTRA_LONG = "long"
        internal const val EXTRA_TYPE = "typeAddress"
        /**
         * The same key that initData and the fare observer use for the coupon popup.
         */
        internal const val PREF_ENJOY = "SHOW_ENJOY_PROMOTION"
        // What one tap on the fare + or - button changes the fare by.
        private const val FARE_STEP = 1000

        // Switches the trip between personal and business mode and requests a new price.
        private fun onPaymentSheetOptionClick(
            activity: HomeActivity,
            nLocationStart: NLocation,
            nLocationEnd: NLocation,
            bottomSheetDialog: BottomSheetDialog,
            view: View
        ) {
            // isPersonalModeSelected alone decides the branch. When true, the trip becomes an immediate
            // personal (GENERAL) order. Otherwise it becomes a non-immediate business (CORP)
            // order.
            if (activity.isPersonalModeSelected) {
                activity.viewModel!!.isImmediateOrderPending = true
                activity.layoutInfoMainBinding.textTripMode.text = activity.resources.getString(R.string.text_personal)
                activity.layoutInfoMainBinding.textTripMode.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(activity, R.drawable.ic_user_personal_selected),
                    null,
                    null
                )
                activity.layoutInfoMainBinding.textTripType.text = activity.resources.getText(R.string.text_personal)
                activity.viewModel!!.serviceType = PaymentType.GENERAL.value

                // Personal trips re-enable the coupon row and the fare + and − buttons at full
                // opacity; business trips disable them and dim them to 0.6.
                activity.layoutInfoMainBinding.layoutCoupon.isEnabled = true
                activity.layoutInfoMainBinding.layoutCoupon.setAlpha(1f)
                activity.layoutInfoMainBinding.imgMinusPrice.isEnabled = true
                activity.layoutInfoMainBinding.imgPlusPrice.isEnabled = true
                activity.layoutInfoMainBinding.layoutMinusPrice.setAlpha(1f)
                activity.layoutInfoMainBinding.layoutPlusPrice.setAlpha(1f)

                // Personal trips default to cash and business trips to corp payment. A price is
                // then requested for the new service type.
                activity.setPaymentTypeUi(PaymentMethod.CASH.code)
                activity.requestOrderPrice(
                    nLocationStart,
                    nLocationEnd,
                    activity.viewModel!!.viaLocations,
                    activity.viewModel!!.startDate,
                    PaymentType.GENERAL.value
                )
            } else {
                activity.viewModel!!.isImmediateOrderPending = false
                activity.layoutInfoMainBinding.textTripMode.text = activity.resources.getString(R.string.text_business)
                activity.layoutInfoMainBinding.textTripMode.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(activity, R.drawable.ic_business_selected),
                    null,
                    null
                )
                activity.layoutInfoMainBinding.textTripType.text = activity.resources.getText(R.string.text_business)
                activity.viewModel!!.serviceType = PaymentType.CORP.value
                activity.layoutInfoMainBinding.layoutCoupon.isEnabled = false
                activity.layoutInfoMainBinding.layoutCoupon.setAlpha(0.6f)
                activity.layoutInfoMainBinding.imgMinusPrice.isEnabled = false
                activity.layoutInfoMainBinding.imgPlusPrice.isEnabled = false
                activity.layoutInfoMainBinding.layoutMinusPrice.setAlpha(0.6f)
                activity.layoutInfoMainBinding.layoutPlusPrice.setAlpha(0.6f)

                activity.setPaymentTypeUi(PaymentMethod.CORP_PAYMENT.code)
                activity.requestOrderPrice(
                    nLocationStart,
                    nLocationEnd,
                    activity.viewModel!!.viaLocations,
                    activity.viewModel!!.startDate,
                    PaymentType.CORP.value
                )
            }
            bottomSheetDialog.dismiss()
        }

        private fun onCouponLayoutClick(activity: HomeActivity, view: View) {
            activity.onCouponClick()
        }

        private fun onPersonalModeClick(activity: HomeActivity, view: View) {
            activity.resetTripModeToDefault()
        }

        private fun onOptionClick(activity: HomeActivity, view: View) {
            activity.onOptionLayoutClick()
        }

        private fun onBusinessModeClick(activity: HomeActivity, view: View) {
            activity.selectBusinessTripMode()
        }

        private fun onQuestionImageClick(activity: HomeActivity, view: View) {
            activity.onQuestionClick()
        }

        private fun invokeOnChanged(callback: (Any?) -> Unit, o1: Any?) {
            callback.invoke(o1)
        }

        private fun invokeOnLoaded(callback: (Any?) -> Unit, o1: Any?) {
            callback.invoke(o1)
        }

        private fun invokeOnError(callback: (Any?) -> Unit, o1: Any?) {
            callback.invoke(o1)
        }

        /**
         * Shared cancel handler for the sheets; it only dismisses.
         */
        private fun onCancelSheetClick(bottomSheetDialog: BottomSheetDialog, view: View) {
            bottomSheetDialog.dismiss()
        }
    }
}
