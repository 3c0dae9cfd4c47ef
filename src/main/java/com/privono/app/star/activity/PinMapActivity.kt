package com.privono.app.star.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.PinMapViewModel
import app.ui.binding.PinMapBinding
import app.ui.binding.ToolbarBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class PinMapActivity :
    BaseActivity(),
    OnMapReadyCallback {
    private lateinit var binding: PinMapBinding

    private lateinit var toolbarBinding: ToolbarBinding

    private var googleMap: GoogleMap? = null

    private var viewModel: PinMapViewModel? = null

    private var initialLatLng: LatLng? = null

    private var placeName: String? = null

    private var address: String? = null

    // ========== LIFECYCLE ==========

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()
        binding = PinMapBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        readIntentLatLng()
        setupMap()
        setupClickListeners()
    }

    /**
     * The camera starts on the location passed in, or on the device location when none was passed.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        initialLatLng?.let {
            moveCameraTo(it)
        } ?: requestCurrentLocation()
        // Each camera stop starts a new reverse geocode, and each move disables Select, so Select
        // is enabled only after an address arrives for where the camera rests.
        googleMap!!.setOnCameraIdleListener { reverseGeocode() }
        googleMap!!.setOnCameraMoveListener { disableSelectButton() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        goToSearch()
                    }
                },
            )
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        goToSearch()
    }

    // ========== SETUP ==========

    /** Reads coordinates sent from the previous screen */
    private fun readIntentLatLng() {
        // Coordinates must arrive as a LatLng under "latlng" inside a Bundle extra named "bundle".
        // If either is missing, the device location is used.
        intent.getParcelableExtra<Bundle>("bundle")?.let {
            initialLatLng = it.getParcelable("latlng")
        }
    }

    /** Initializes map-related components and toolbar title */
    private fun setupMap() {
        viewModel = ViewModelProvider(this)[PinMapViewModel::class.java]
        (supportFragmentManager.findFragmentById(R.id.pinMap) as SupportMapFragment?)
            ?.getMapAsync(this)
        toolbarBinding.titleText.text = resources.getString(R.string.text_choose_on_map)
    }

    /** Registers all UI click listeners */
    private fun setupClickListeners() {
        toolbarBinding.backButton.setOnClickListener { handleBackClick() }
        binding.btnSelected.setOnClickListener { handleSelectClick() }
        binding.buttonGps.setOnClickListener { handleGpsClick() }
    }

    // ========== MAP CALLBACKS ==========

    /** Moves the map camera to focus on the given location with a default zoom level */
    private fun moveCameraTo(latLng: LatLng) {
        googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM))
    }

    /**
     * Reverse-geocodes the map camera's current target and updates the name/address display.
     */
    private fun reverseGeocode() {
        try {
            // Any exception here is swallowed. The previous name and address stay on screen, and
            // Select stays disabled until a later geocode succeeds.
            viewModel!!
                .getAddresses(googleMap!!.cameraPosition.target)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddressCallback())
        } catch (e: Exception) {
        }
    }

    /** Disables the select button while the map is being moved */
    private fun disableSelectButton() {
        binding.btnSelected.isEnabled = false
    }

    // ========== CLICK HANDLERS ==========

    /** Handles back button click with animation, then calls goToSearch */
    private fun handleBackClick() {
        animationClick(toolbarBinding.backButton)
        goToSearch()
    }

    /** The search screen opened this one for a result, so going back to it leaves without one */
    private fun goToSearch() {
        finish()
    }

    /** Handles GPS button click with animation, moving the camera to the initial or acquired location */
    private fun handleGpsClick() {
        animationClick(binding.buttonGps)
        if (googleMap == null) return
        // The location passed in takes priority, so this button returns there even when device
        // location is available.
        initialLatLng?.let {
            moveCameraTo(it)
        } ?: requestCurrentLocation()
    }

    /**
     * Handles select button click with animation, returning the chosen location to the previous screen
     */
    private fun handleSelectClick() {
        animationClick(binding.btnSelected)
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                // Coordinates are read from the camera at click time, while address and name come
                // from the last geocode result and stay null if none has arrived.
                putExtra("lat", googleMap!!.cameraPosition.target.latitude)
                putExtra("long", googleMap!!.cameraPosition.target.longitude)
                putExtra("address", address)
                putExtra("name", placeName)
            },
        )
        finish()
    }

    // ========== GPS / LOCATION ==========

    /** Checks the location permission and moves the map camera to the device's last known GPS location */
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        // Without fine location permission this returns without asking for it, and the camera
        // keeps its current position.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }
        val client = LocationServices.getFusedLocationProviderClient(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED &&
            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Only the last known location is used. A failure is logged and the camera does not move.
        client.lastLocation
            .addOnSuccessListener { it?.let { location -> newCameraCallback(location) } }
            .addOnFailureListener { logLocationError(it) }
    }

    /** Moves the map camera to the given GPS location */
    private fun newCameraCallback(location: Location) {
        googleMap!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude,
                ),
                DEFAULT_ZOOM,
            ),
        )
    }

    /** Logs an error from attempting to read the last known GPS location */
    private fun logLocationError(exception: Exception) {
        Log.d(
            "MapDemoActivity",
            "Error trying to get last GPS location",
        )
        exception.printStackTrace()
    }

    // ========== NESTED ==========

    private inner class AddressCallback : DisposableSingleObserver<List<Address?>>() {
        override fun onSuccess(list: List<Address?>) {
            // An empty result shows the loading text and leaves Select disabled.
            if (list.isNotEmpty()) {
                // Only the first match is used: its first address line becomes the address, and
                // feature name plus thoroughfare becomes the place name.
                address = list[0]!!.getAddressLine(0)
                placeName =
                    (list[0]!!.featureName +
                        resources.getString(R.string.character_space) +
                        list[0]!!.thoroughfare)
                binding.textNameAddress.text = placeName
                binding.textAddress.text = address
                binding.btnSelected.isEnabled = true
            } else {
                binding.textAddress.text = resources.getString(R.string.text_loading)
            }
        }

        /**
         * Errors are ignored, so the display keeps its previous values.
         */
        override fun onError(e: Throwable) {}
    }

    companion object {
        /**
         * This zoom is shared by the passed-in location and the device location, so both open at
         * the same scale.
         */
        private const val DEFAULT_ZOOM = 18f
    }
}
