package com.privono.app.star.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationListener
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import app.ui.binding.BookingMenuBinding
import app.ui.binding.InfoWindowStartBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.TripModeLayoutBinding
import app.ride.AddressType
import app.ride.PreferenceStore
import app.ride.PromotionType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeActivity : BaseActivity(),
    OnMapReadyCallback,
    LocationListener {
    companion object

    private var homeViewModel: HomeViewModel? = null

    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var contentBinding: MapBookingBinding
    private var mapView: View? = null
    private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
    /**
     * Launchers are created as property initializers because registerForActivityResult must be
     * called before the activity starts. A cancelled or non-OK result is ignored.
     */
    private val addressSearchLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            handleAddressSearchResult(result)
        }
    }

    private val locationSearchLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == RESULT_OK){
            handleLocationSearchResult(result)
        }
    }

    private val workSearchLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {result ->
            if(result?.resultCode == RESULT_OK){
                handleWorkSearchResult(result)
            }
        }


    private val promotionLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {result ->
            if(result?.resultCode == RESULT_OK){
                handlePromotionResult(result)
            }
        }

    private val  homeSearchLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if(result?.resultCode == RESULT_OK){
                handleHomeSearchResult(result)
            }
        }

    private val airportSearchLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()){result ->
            if(result?.resultCode == RESULT_OK){
                handleAirportSearchResult(result)
            }
        }

    private lateinit var layoutTripModeBinding: TripModeLayoutBinding

    private lateinit var layoutInfoMarkerStartBinding: InfoWindowStartBinding
    private var fromMarker: com.google.android.gms.maps.model.Marker? = null
    private var pickupLatLng: LatLng? = null

    private fun requestCurrentLocation() {

        // Without fine-location permission this returns silently and requests nothing.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }

        val fusedClient = LocationServices.getFusedLocationProviderClient(this)

        // Before API level M, permissions are granted at install, so only later versions check at
        // runtime, where either fine or coarse access is enough.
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

        // The loading dialog shown here is dismissed in onLocationError when the lookup fails.
        showLoadingDialog()

        fusedClient.lastLocation
            .addOnSuccessListener { location ->
                if (location == null || location.latitude == 0.0 || location.longitude == 0.0) {
                    return@addOnSuccessListener
                }
                val lng = LatLng(location.latitude, location.longitude)
                // Zoom 15 centred on the fix, applied at once with no animation.
                val update = CameraUpdateFactory.newLatLngZoom(lng, 15f)
                // googleMap must already be set by onMapReady when the fix arrives, or this !!
                // throws.
                googleMap!!.moveCamera(update)

                // CountryLocationCallback gets the raw location along with this activity, not just
                // the LatLng.
                homeViewModel!!.geocode(lng)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CountryLocationCallback(this, location))
            }
            .addOnFailureListener { e ->
                onLocationError(e)
            }
    }

    private fun onLocationError(error: Exception) {
        // The loading dialog shown in requestCurrentLocation is closed on failure.
        error.printStackTrace()
        dismissLoadingDialog()
    }

    private fun onRequestScheduleClick() {
        preventDoubleClick(footerLayoutBinding.btnRequestSchedule)
        // Scheduling needs both a start point and a destination. Otherwise the click does nothing
        // after the double-click guard.
        if(homeViewModel!!.pointLocationStart == null || homeViewModel!!.destinationLocation == null) return
        showBookingScheduleDialog()
    }

    private fun openPromotionPage() {
        val promotionData = homeViewModel!!.coupon

        val intent = Intent(this, PromotionActivity::class.java)

        val bundle = Bundle()

        // The promotion type goes through PreferenceStore rather than the intent, so it is written
        // before the launch.
        PreferenceStore.getInstance(this).putInt("typePromotion", PromotionType.BOOKING_ORDER.value)

        bundle.putInt("state", 0)
        bundle.putInt("requestCode", 10)
        // The distance from the view model travels as "pointData". "isSelectedPromotion" is only
        // set when a coupon is already held.
        bundle.putDouble("pointData", homeViewModel!!.distance)
        if (promotionData != null) {
            bundle.putParcelable("promotionData", promotionData)
            bundle.putBoolean("isSelectedPromotion", true)
        }

        intent.putExtras(bundle)

        promotionLauncher.launch(intent)
    }

    private fun onAirportClick() {
        // When isCouponApplied is set, this resets the flags, shows the info panel and looks for
        // the first saved AIRPORT address. If one exists, it draws start and end markers and
        // returns, which needs pointLocationStart to be non-null.
        preventDoubleClick(footerLayoutBinding.textAirport)
        if (homeViewModel!!.isCouponApplied) {
            homeViewModel!!.isPromoAvailable = true
            homeViewModel!!.isCouponApplied = false
            homeViewModel!!.roundTrip = true
            layoutInfoMainBinding.layoutInfo.visibility = View.VISIBLE

            if (homeViewModel!!.addresses.size > 0) {
                for (address in homeViewModel!!.addresses) {
                    if (address.type == AddressType.AIRPORT.value) {
                        showSavedAddress(address.type)
                        homeViewModel!!.showDialog = true
                        showStartMarkerInfo(homeViewModel!!.pointLocationStart!!.position)
                        showEndMarker(LatLng(address.lat, address.lon))
                        return
                    }
                }
            }
            // With no saved airport address, the prompt appears only while showDialog is false.
            if (!homeViewModel!!.showDialog)
                showAddressDialog(AddressType.AIRPORT.value)
        } else {
            if (!homeViewModel!!.showDialog)
                showAddressDialog(AddressType.AIRPORT.value)
            else {
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                homeViewModel!!.isPromoAvailable = true
                homeViewModel!!.isCouponApplied = true
                homeViewModel!!.roundTrip = true
            }
        }
    }

    private fun onWorkClick() {
        preventDoubleClick(footerLayoutBinding.textWork)
        // Same pattern as onAirportClick, with isHasPendingOrder as the gate and roundTrip left
        // false while the flag is set.
        if (homeViewModel!!.isImmediateOrderFlag) {
            homeViewModel!!.isPromoAvailable = true
            homeViewModel!!.isCouponApplied = true
            homeViewModel!!.roundTrip = false
            layoutInfoMainBinding.layoutInfo.visibility = View.VISIBLE
            if (homeViewModel!!.addresses.size > 0) {
                for (address in homeViewModel!!.addresses) {
                    if (address.type == AddressType.WORK.value) {
                        showSavedAddress(address.type)
                        homeViewModel!!.isHasPendingOrder = true
                        showStartMarkerInfo(homeViewModel!!.pointLocationStart!!.position)
                        showEndMarker(LatLng(address.lat, address.lon))
                        return
                    }
                }
            }
            if (!homeViewModel!!.isHasPendingOrder)
                showAddressDialog(AddressType.WORK.value)
        } else {
            if (!homeViewModel!!.isHasPendingOrder)
                showAddressDialog(AddressType.WORK.value)
            else {
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                homeViewModel!!.isPromoAvailable = true
                homeViewModel!!.isCouponApplied = true
                homeViewModel!!.roundTrip = true
            }
        }
    }

    private fun onHomeClick() {
        preventDoubleClick(footerLayoutBinding.textHome)
        // Same pattern again, with isUseMileage as the gate. Here isPromoAvailable is set to false
        // while pointBalanceFlag holds.
        if (homeViewModel!!.pointBalanceFlag) {
            homeViewModel!!.isPromoAvailable = false
            homeViewModel!!.isCouponApplied = true
            homeViewModel!!.roundTrip = true
            layoutInfoMainBinding.layoutInfo.visibility = View.VISIBLE

            if (homeViewModel!!.addresses.size > 0) {
                for (address in homeViewModel!!.addresses) {
                    if (address.type == AddressType.HOME.value) {
                        showSavedAddress(address.type)
                        homeViewModel!!.isUseMileage = true
                        showStartMarkerInfo(homeViewModel!!.pointLocationStart!!.position)
                        showEndMarker(LatLng(address.lat, address.lon))
                        return
                    }
                }
            }
            if (!homeViewModel!!.isUseMileage)
                showAddressDialog(AddressType.HOME.value)
        } else {
            if (!homeViewModel!!.isUseMileage)
                showAddressDialog(AddressType.HOME.value)
            else {
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                homeViewModel!!.isPromoAvailable = true
                homeViewModel!!.isCouponApplied = true
                homeViewModel!!.roundTrip = true
            }
        }

    }

    private fun showStartMarkerInfo(startLatLng: LatLng) {
        // The pickup position is kept for the start info window shown next.
        pickupLatLng = startLatLng
        layoutInfoMarkerStartBinding.infoWindowStart.visibility = View.VISIBLE
    }

    /**
     * The request codes are HOME 4, WORK 5 and anything else 6. Any type other than HOME or WORK
     * goes to the airport search.
     */
    private fun openSavedAddressSearch(type: Int) {
        if (type == AddressType.HOME.value) {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("requestCode", 4)
            homeSearchLauncher.launch(intent)
        } else if (type == AddressType.WORK.value) {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("requestCode", 5)
            workSearchLauncher.launch(intent)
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

    private fun showAddressDialog(type: Int) {
        val dialog = BottomSheetDialog(this)
        // The binding is inflated again for every dialog, so the field always points at the views
        // of the most recent dialog.
        layoutBottomDialogTitleBinding = TitleDialogBinding.inflate(layoutInflater)
        layoutBottomDialogTitleBinding.buttonCancel.text = resources.getString(R.string.button_no)
        layoutBottomDialogTitleBinding.buttonConfirm.text = resources.getString(R.string.button_yes)
        layoutBottomDialogTitleBinding.textTitleDialog.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorMainText
            )
        )
        // For a type outside HOME, WORK and AIRPORT, the title and message keep their inflated
        // text.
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
            onCancelClick(dialog, it)
        }
        layoutBottomDialogTitleBinding.buttonConfirm.setOnClickListener {
            onBookingOptionClick(dialog, this, type, it)
        }
        dialog.setContentView(layoutBottomDialogTitleBinding.root)
        dialog.show()
    }

    private fun openLocationSearch(){
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("requestCode", 1)
        locationSearchLauncher.launch(intent)
    }

    private fun openAddressSearch(type: Int) {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("requestCode", 2)
        intent.putExtra("type", type)
        addressSearchLauncher.launch(intent)
    }

    private fun initMap() {
        // If the map fragment is missing, mapView stays null and getMapAsync is never called.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.fragment_map) as SupportMapFragment?
        mapFragment?.let {
            mapView = it.view
            it.getMapAsync(this)
        }

        // The info panel is hidden when no saved addresses are loaded yet.
        if(homeViewModel!!.addresses.size == 0){
            layoutInfoMainBinding.layoutInfo.visibility = View.GONE
        }

        val intent = intent.extras
        if(intent != null){
            // A launch with requestCode 2 opens the address search at once with type 1 and carries
            // the chosen coupon through.
            val requestCode = intent.getInt("requestCode", -1)
            when(requestCode){
                2 -> {
                    openAddressSearch(1)
                    homeViewModel!!.selectedCoupon = intent.getParcelable("promotionData")
                }
            }
        }
    }

    // Opens the address info when the tapped marker sits on a known location; the click is not consumed.
    private fun onMarkerClick(marker: Marker): Boolean {
        if (homeViewModel!!.locations.isNotEmpty()) {
            for (location in homeViewModel!!.locations) {
                // LatLng equality compares exact doubles. openAddressInfo runs once for every
                // matching location, so duplicate entries open it more than once.
                if (LatLng(location.lat, location.lon) == marker.position) {
                    openAddressInfo()
                }
            }
        }
        return false
    }

}
