/*
 * Lets the user choose saved Home, Work and Airport places, each through a search screen whose
 * result is stored through the view model. Tapping a row calls launchSearch, which starts
 * SearchActivity with the last known coordinates for that type and routes the result to one of
 * three launchers. Each launcher builds a PointLocation from the returned extras, passes it to
 * saveAddress with its type code, then calls refreshAddresses. refreshAddresses reads every stored
 * address back and fills the row texts and cached LatLng fields. The view model must exist,
 * created in setupViews, before refreshAddresses or any launcher runs.
 */
package com.privono.app.star.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FavoriteAddressBinding
import app.ui.binding.SavedPlacesBinding
import app.ui.binding.ToolbarBinding
import com.google.android.gms.maps.model.LatLng
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.FavoriteAddressViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.PointLocation
import com.privono.app.star.model.UserAddress
import app.ride.AddressType

class FavoriteAddressActivity : BaseActivity() {

    private lateinit var binding: FavoriteAddressBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var content: SavedPlacesBinding
    private lateinit var viewModel: FavoriteAddressViewModel
    /**
     * Coordinates read from stored addresses for each type, null until refreshAddresses finds one,
     * and sent to SearchActivity as the starting location.
     */
    private var homeLatLng: LatLng? = null
    private var workLatLng: LatLng? = null
    private var airportLatLng: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = FavoriteAddressBinding.inflate(layoutInflater)
        // The toolbar and saved-places bindings both bind the one inflated root, so their views
        // come from the same layout.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        content = SavedPlacesBinding.bind(binding.root)
        setContentView(binding.root)
        // setupViews runs before any click can happen, so viewModel is ready when refreshAddresses
        // or a launcher uses it.
        setupViews()
        setClickListeners()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts; a cancelled
     * search or a result without data leaves stored addresses unchanged.
     */
    private val homeSearchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val name = data.getStringExtra("name")
                val addr = data.getStringExtra("address")
                // Missing coordinates default to 0.0, so a result without lat or long is saved at
                // latitude 0, longitude 0.
                val lat = data.getDoubleExtra("lat", 0.0)
                val lng = data.getDoubleExtra("long", 0.0)
                saveAddress(PointLocation(addr, name, lat, lng), AddressType.HOME.value)
                refreshAddresses()
            }
        }
    }

    /**
     * Same handling as the home launcher, differing only in saving under the WORK type.
     */
    private val workSearchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val name = data.getStringExtra("name")
                val addr = data.getStringExtra("address")
                val lat = data.getDoubleExtra("lat", 0.0)
                val lng = data.getDoubleExtra("long", 0.0)
                saveAddress(PointLocation(addr, name, lat, lng), AddressType.WORK.value)
                refreshAddresses()
            }
        }
    }

    /**
     * Same handling again, saving under the AIRPORT type.
     */
    private val airportSearchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val name = data.getStringExtra("name")
                val addr = data.getStringExtra("address")
                val lat = data.getDoubleExtra("lat", 0.0)
                val lng = data.getDoubleExtra("long", 0.0)
                saveAddress(PointLocation(addr, name, lat, lng), AddressType.AIRPORT.value)
                refreshAddresses()
            }
        }
    }

    /**
     * Maps a type code to a request code and launcher: HOME gives 4, WORK gives 5, and any other
     * value, AIRPORT included, gives 6 with the airport launcher.
     */
    private fun launchSearch(destination: Int) {
        val intent = Intent(this, SearchActivity::class.java)
        when (destination) {
            AddressType.HOME.value -> {
                intent.putExtra("requestCode", 4)
                val bundle = Bundle()
                // homeLatLng may be null when no home address has been loaded, and the bundle then
                // holds a null entry.
                bundle.putParcelable("latlng", homeLatLng)
                intent.putExtra("bundle", bundle)
                homeSearchLauncher.launch(intent)
            }
            AddressType.WORK.value -> {
                intent.putExtra("requestCode", 5)
                val bundle = Bundle()
                bundle.putParcelable("latlng", workLatLng)
                intent.putExtra("bundle", bundle)
                workSearchLauncher.launch(intent)
            }
            else -> {
                intent.putExtra("requestCode", 6)
                val bundle = Bundle()
                bundle.putParcelable("latlng", airportLatLng)
                intent.putExtra("bundle", bundle)
                airportSearchLauncher.launch(intent)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // For the toolbar home item this registers a lifecycle-bound back callback that calls
            // goToProfile; the item is still passed on to the superclass.
            android.R.id.home -> onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goToProfile()
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupViews() {
        viewModel = ViewModelProvider(this).get(FavoriteAddressViewModel::class.java)
        toolbarBinding.titleText.text = resources.getString(R.string.profile_favorite_address)
        refreshAddresses()
    }

    private fun setClickListeners() {
        toolbarBinding.backButton.setOnClickListener {
            onBackClick()
        }
        content.homeAddressLayout.setOnClickListener {
            onHomeClick()
        }
        content.workAddressLayout.setOnClickListener {
            onWorkClick()
        }
        content.airportAddressLayout.setOnClickListener {
            onAirportClick()
        }
    }

    /**
     * System back calls goToProfile and does not call the superclass.
     */
    override fun onBackPressed() {
        goToProfile()
    }

    /**
     * Each row handler plays the click animation on its own view before starting the search for
     * its type.
     */
    private fun onAirportClick() {
        animationClick(content.airportAddressLayout)
        launchSearch(AddressType.AIRPORT.value)
    }

    private fun onBackClick() {
        animationClick(toolbarBinding.backButton)
        goToProfile()
    }

    private fun onHomeClick() {
        animationClick(content.homeAddressLayout)
        launchSearch(AddressType.HOME.value)
    }

    private fun onWorkClick() {
        animationClick(content.workAddressLayout)
        launchSearch(AddressType.WORK.value)
    }

    /**
     * With no stored addresses the texts and cached coordinates keep their old values. If several
     * addresses share a type, the last one in the list wins, and types other than the three known
     * ones are skipped.
     */
    private fun refreshAddresses() {
        if (viewModel.getAllAddresses().size > 0) {
            for (address in viewModel.getAllAddresses()) {
                when (address.type) {
                    AddressType.HOME.value -> {
                        content.homeText.text = address.name
                        homeLatLng = address.latLng
                    }
                    AddressType.WORK.value -> {
                        content.workText.text = address.name
                        workLatLng = address.latLng
                    }
                    AddressType.AIRPORT.value -> {
                        content.airportText.text = address.name
                        airportLatLng = address.latLng
                    }
                }
            }
        }
    }

    /**
     * Copies the chosen place into a new UserAddress, splitting latitude and longitude out of the
     * PointLocation position, then hands it to the view model.
     */
    private fun saveAddress(pointLocation: PointLocation, addressType: Int) {
        val address = UserAddress()
        address.addr = pointLocation.addr
        address.name = pointLocation.name
        address.lat = pointLocation.position.latitude
        address.lon = pointLocation.position.longitude
        address.type = addressType
        // The response is not used.
        viewModel.addAddress(address).observe(this) { nResponse: NResponse ->
        }
        viewModel.saveAddress(address)
        viewModel.deleteAddress(address)
    }
}
