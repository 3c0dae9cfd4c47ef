package com.privono.app.star.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import ui.PolylineAnimator
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.model.Card
import com.privono.app.star.model.Order
import app.ui.binding.BookingMenuBinding
import app.ui.binding.CouponPopupBinding
import app.ui.binding.HomeActivityBinding
import app.ui.binding.InfoWindowEndBinding
import app.ui.binding.InfoWindowMiddleBinding
import app.ui.binding.InfoWindowStartBinding
import app.ui.binding.LayoutChooseCarBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.PaymentItemBinding
import app.ride.AddressType
import io.reactivex.disposables.CompositeDisposable

class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    private lateinit var binding: HomeActivityBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var bottomSheetBinding: CouponPopupBinding
    private lateinit var chooseCarLayoutBinding: LayoutChooseCarBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var layoutInfoMarkerStartBinding: InfoWindowStartBinding
    private lateinit var couponBinding: InfoWindowMiddleBinding
    private lateinit var itemPaymentBinding: PaymentItemBinding
    private lateinit var layoutInfoMarkerEndBinding: InfoWindowEndBinding
    private lateinit var content: MapBookingBinding
    private var viewModel: HomeViewModel? = null

    private var countDownTimer: CountDownTimer? = null
    private var order: Order? = null
    private var countryCode = "VN"
    private var googleMap: GoogleMap? = null
    private var fromMarker: Marker? = null
    private var marker: Marker? = null
    private var bottomSheetView: View? = null
    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var cachedPosition: LatLng? = null
    private var previousPosition: LatLng? = null
    private var sheetWidth = 0
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var mapPadding = 0
    private var mapOffset = 0
    private var mapMargin = 0
    private var mapLayoutParams: RelativeLayout.LayoutParams? = null
    private val disposables = CompositeDisposable()
    private var corpEnabled = false
    private val mapCameraTracker = PolylineAnimator()
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var cards: List<Card>? = null
    private var isProcessing = false
    private var reconnectPending = false

    private var discountAmount = 0.0

    /**
     * Needs at least one point: with no pickup, destination or stopover set and an empty route,
     * build() throws IllegalStateException.
     */
    private fun fitCameraToRoute(route: List<LatLng>) {
        drawRoute(route)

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
        // The bounds are fitted into an area as tall as the screen minus the quick-request panel.
        // For example, a 2000 px screen with a 500 px panel gives 1500 px.
        val bottomPadding = screenHeight - footerLayoutBinding.layoutQuickRequest.height
        // Padding is 20% of the screen width on every side. For example, 1080 px wide gives 216
        // px.
        val padding = (screenWidth * 0.2).toInt()

        val camera = CameraUpdateFactory.newLatLngBounds(
            bounds,
            screenWidth,
            bottomPadding,
            padding
        )

        // The camera jumps to the route at once. The animation then targets the same update, so it
        // ends on the same view.
        googleMap!!.moveCamera(camera)

        googleMap!!.animateCamera(camera)
    }

    override fun onConnected() {
        super.onConnected()
        // The flag is set only by onDisconnected, so observeViewModel2 runs again after a
        // reconnect but not on the first connection.
        if (reconnectPending) {
            reconnectPending = false
            observeViewModel2()
        }
    }

    override fun onDisconnected() {
        super.onDisconnected()
        reconnectPending = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setShowTokenErrors(false)

        setupTransparentStatusBar()

        binding = HomeActivityBinding.inflate(layoutInflater)
        // All child bindings look up views inside this one inflated tree, so they must come after
        // inflate and need no separate setContentView.
        content = MapBookingBinding.bind(binding.root)

        layoutInfoMarkerStartBinding = InfoWindowStartBinding.bind(content.root)
        layoutInfoMarkerEndBinding = InfoWindowEndBinding.bind(content.root)
        couponBinding = InfoWindowMiddleBinding.bind(content.root)
        bottomSheetBinding = CouponPopupBinding.bind(content.root)
        footerLayoutBinding = BookingMenuBinding.bind(content.root)
        layoutInfoMainBinding = LongTermRentalInfoBinding.bind(footerLayoutBinding.root)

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

    override fun onDestroy() {
        super.onDestroy()

        // The same listener is removed from both info windows, so it must have been added to both
        // through this one field.
        layoutInfoMarkerStartBinding.infoWindowStart
            .viewTreeObserver
            .removeOnGlobalLayoutListener(globalLayoutListener)

        layoutInfoMarkerEndBinding.infoWindowEnd
            .viewTreeObserver
            .removeOnGlobalLayoutListener(globalLayoutListener)

        handler?.removeCallbacks(pendingRunnable!!)
        // Later handler?.post calls become no-ops once the handler is cleared.
        handler = null

        disposables.clear()

        // Showing dialogs are dismissed so their windows do not outlive the activity.
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.dismiss()
        }

        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setOnMarkerClickListener { marker ->
            onMarkerClick(marker)
        }
        configureMap(googleMap)

        // Turning on isMyLocationEnabled throws SecurityException without fine or coarse location
        // permission. That is why the explicit check is needed. Returning here also skips the
        // bottom-sheet layout and saved-address steps below.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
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

        if (bottomSheetView != null) {
            val mapView = bottomSheetView!!.findViewById<View>("1".toInt())
            if (mapView != null) {
                val container =
                    bottomSheetView!!.findViewById<View>("1".toInt()).parent as View
                val mapLayout = container.findViewById<View>("2".toInt())

                val params = mapLayout.layoutParams as RelativeLayout.LayoutParams

                // Passing 0 removes the top rule, so the view anchors to the parent's bottom
                // instead. It gets a 16 px right margin and a _50sdp bottom margin.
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

        refreshAddressShortcuts()

        if (viewModel!!.addresses.size > 0) {
            // Every branch breaks, so only the first address is shown, whatever its type.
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
            // back presses call goToStartPage2, and each tap adds one more callback.
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        goToStartPage2()
                    }
                })
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onProviderDisabled(provider: String) {
        // Only the GPS provider being turned off prompts the user. Other providers are ignored.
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
        // This code must match the request code used when asking for location permission.
        if (requestCode == 100) {
            // A cancelled request delivers empty result arrays
            if (grantResults.size >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                requestCurrentLocation()
            } else {
                // Confirming the dialog asks again, so a denial keeps returning here until both
                // permissions are granted.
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

    private fun onPermissionDialogConfirm() {
        requestLocationPermission()
    }

    override fun onResume() {
        super.onResume()
        // Updates are requested on every resume, so returning from the location settings screen
        // restarts them.
        requestLocationUpdates()
    }

    private fun scheduleRefresh() {
        viewModel!!.refreshAfter(1000)
    }

    private fun scheduleReload() {
        viewModel!!.reloadAfter(1000)
    }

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
        goToStartPage2()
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

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }
}
