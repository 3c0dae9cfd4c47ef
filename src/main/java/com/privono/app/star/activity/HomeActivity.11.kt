package com.privono.app.star.activity

import app.adapter.PaymentSelector
import android.Manifest
import android.content.Intent
import android.location.LocationListener
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InfoWindowStartBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.PaymentItemBinding
import app.ui.binding.TripModeLayoutBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.model.NLocation
import com.privono.app.star.model.PointLocation
import com.google.gson.Gson
import ui.PolylineAnimator
import app.ride.AddressType
import app.ride.PaymentMethod
import app.ride.TextFormatter
import java.text.SimpleDateFormat

class HomeActivity : BaseActivity() , OnMapReadyCallback, LocationListener {

    companion object {
        /**
         * Both entries are runtime permissions that must be granted before phone state or precise
         * location can be read.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    private lateinit var contentBinding: MapBookingBinding
    private lateinit var layoutTripModeBinding: TripModeLayoutBinding
    private lateinit var itemPaymentBinding: PaymentItemBinding
    private lateinit var dialogBinding: InfoWindowStartBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding

    private var viewModel: HomeViewModel? = null
    private var googleMap: GoogleMap? = null

    private var marker: Marker? = null
    private var cachedPosition: LatLng? = null

    private var bottomSheetDialog: BottomSheetDialog? = null
    private val cardAdapter = PaymentSelector()

    private val mapCameraTracker = PolylineAnimator()

    private var countryCode: String = "VN"

    private val launcher: ActivityResultLauncher<Intent>
    private var dateFormat2: SimpleDateFormat? = null

    // Set while a marker rotation animation is running
    private var corpTfaOtp = false

    private var primaryFlag = false
    private var secondaryFlag = false

    /**
     * Displays a bottom sheet dialog containing two trip mode options (Person or Business)
     * and a footer with Apply and Cancel buttons.
     * The selected trip mode is visually indicated, and click listeners handle trip type changes
     * as well as dialog actions.
     */
    private fun showTripModeDialog() {
        // The view model and both pickup and destination must be set before this dialog opens, or
        // the non-null assertions throw.
        val dialog = BottomSheetDialog(this)
        layoutTripModeBinding = TripModeLayoutBinding.inflate(layoutInflater)

        // Default trip mode selection
        if (viewModel!!.isImmediateOrderPending) {
            resetTripModeToDefault()
        } else {
            selectTripModeB()
        }

        // Setup trip mode click events
        layoutTripModeBinding.personalLayout.setOnClickListener { onDismissClick(this, it) }
        layoutTripModeBinding.businessLayout.setOnClickListener { onRefreshClick(this, it) }

        // Create pickup and destination locations for payment sheet
        val pickupLocation = viewModel!!.pickupLocation!!
        // These locations are captured when the dialog opens. Changes made while it is showing do
        // not reach the Apply handler.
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
        if (position == null || googleMap == null) return null

        // The map is null until it is ready, so markers requested before then come back as null.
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
        // A rotation request that arrives while another is running is dropped, not queued, so the
        // marker ends at the first target.
        if (corpTfaOtp || marker == null) return

        // The handler uses the calling thread's Looper, so the frames run on that thread.
        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val startRotation = marker.rotation
        // At 16 ms per frame the 2000 ms rotation takes about 125 frames. Halfway through, going
        // from 0 to 90 degrees gives 45.
        val duration = 2000L
        val interpolator: Interpolator = LinearInterpolator()

        handler.post(object : Runnable {
            override fun run() {
                corpTfaOtp = true
                val elapsed = SystemClock.uptimeMillis() - start
                // LinearInterpolator returns its input unchanged, so progress is just the elapsed
                // share of the duration.
                val progress = interpolator.getInterpolation(elapsed.toFloat() / duration)
                var rotation = (progress * targetRotation + (1 - progress) * startRotation)

                // Handle rotation wrapping
                if (-rotation > 180) {
                    // A blended angle below -180 is halved. For example, -270 becomes -135.
                    rotation /= 2
                }

                marker.rotation = rotation

                // The flag is cleared only on the final frame, which reopens the guard for the
                // next rotation.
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

         // A missing "lat" or "long" extra falls back to 0.0.
         val data = result.data ?: return@ActivityResultCallback

         val pickUpLocation = PointLocation(
             data.getStringExtra("address"),
             data.getStringExtra("name"),
             data.getDoubleExtra("lat", 0.0),
             data.getDoubleExtra("long", 0.0)
         )

         // An absent "typeAddress" extra gives 0.
         val addressType = data.getIntExtra("typeAddress", 0)

         // Markers are read back from the view model after applying the pick, so they reflect the
         // updated pickup and destination.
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

             // The Home and Work handlers pass false here, while the generic pick handler passes
             // true.
             applyPointLocation(pickUpLocation, false)
             saveAddress(pickUpLocation, AddressType.HOME.code)
             showSavedAddress(AddressType.HOME.code)

             viewModel!!.apply {
                 isPromoAvailable = true
                 couponApplied = true
                 isRoundTrip = true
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
             saveAddress(pickUpLocation, AddressType.WORK.code)
             showSavedAddress(AddressType.WORK.code)

             viewModel!!.apply {
                 isPromoAvailable = true
                 couponApplied = true
                 isRoundTrip = true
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

         // Start and end points arrive as JSON strings, and via points as a JSON list of
         // NLocation.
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

             // These are stored before drawing, because the route drawing further down reads the
             // points back from the view model.
             viewModel!!.pickupLocation = startPoint
             viewModel!!.destinationLocation = endPoint

             listViaPoint = gson.fromJson<List<NLocation>?>(
                 viaPointJson,
                 NLocationListToken().getType()
             )

             // Via points keep their JSON order. With none, the marker list stays empty and the
             // route runs straight from start to end.
             if (listViaPoint != null && !listViaPoint.isEmpty()) {
                 for (nLocation in listViaPoint) {
                     listMarker.add(LatLng(nLocation.lat, nLocation.lon))
                 }
             }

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

             // listViaPoint may be null here when the result has no "wayPoint" data.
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
                 contentBinding.pickUpLabel
             )
             textFormatter.setLocationText(endNLocation, contentBinding.dropOffLabel)
         }
     }

    private val onPaymentMethodClick = View.OnClickListener {
        // Clearing the card list selection leaves at most one payment choice highlighted.
        cardAdapter.select(RecyclerView.NO_POSITION)

        // Highlight the selected payment method
        when (viewModel!!.getPaymentType()) {
            // Each branch selects exactly one of the three payment layouts.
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
                setPaymentTypeUi(PaymentMethod.CORP_PAYMENT.code)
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
            // The coupon result is handed to applyExtraFee and recomputed on every click, so the
            // current fare range is always used.
            viewModel!!.applyExtraFee(couponAmount)
        }

        // This listener assumes the payment bottom sheet has been created. It throws if
        // bottomSheetDialog is null.
        bottomSheetDialog!!.dismiss()
    }

}
