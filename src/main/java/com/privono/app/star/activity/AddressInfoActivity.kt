/*
 * Lets the user review and change a trip's start address, end address and up to three intermediate
 * stops, then return them to the caller. The start point, end point and stop list arrive as JSON
 * intent extras and are parsed in onCreate. Each address row opens SearchActivity through its own
 * result launcher, and each callback writes the picked place back into the matching field. Stops
 * live in one list that is shared by the adapter callbacks and the visibility check. The done
 * button serializes all three values under the same keys they were read from.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.LocationAdapter
import com.google.gson.Gson
import app.ride.TextFormatter
import io.reactivex.disposables.CompositeDisposable
import app.ui.binding.AddressInfoBinding
import app.ui.binding.ToolbarBinding
import com.google.gson.reflect.TypeToken
import com.privono.app.star.model.NLocation
import com.privono.app.star.model.PointLocation

class AddressInfoActivity : BaseActivity() {
    
    private lateinit var binding: AddressInfoBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var adapter: LocationAdapter
    private val disposables = CompositeDisposable()
    /**
     * Ordered intermediate stops. Add, edit and remove all change this list, and it is serialized
     * as is when the user finishes.
     */
    private val wayPoints = mutableListOf<NLocation>()
    
    /**
     * Both are set in loadIntentData before any click can happen, and a successful search result
     * replaces them later.
     */
    private lateinit var startPoint: PointLocation
    private lateinit var endPoint: PointLocation
    
    /**
     * Launchers are created as field initializers so they are registered before the activity
     * starts. Add and edit send the same extras, so only the launcher that receives the result
     * tells the two flows apart.
     */
    private val addStopLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onAddStopResult(result) }
    
    private val editStopLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onEditStopResult(result) }
    
    private val startAddressLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onStartAddressResult(result) }
    
    private val endAddressLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onEndAddressResult(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        
        // The binding must exist before loadIntentData, because that method writes the address
        // text and builds the list adapter on these views.
        binding = AddressInfoBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)
        
        loadIntentData()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing drops the adapter click subscriptions made in setupRecyclerView.
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goToHome()
                }
            })
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the add-stop row on every return to the screen, for example after the search
        // screen closes.
        updateAddStopVisibility()
    }

    override fun onBackPressed() {
        goToHome()
    }

    private fun setupClickListeners() {
        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
        binding.startAddressLayout.setOnClickListener { onStartAddressClicked() }
        binding.endAddressLayout.setOnClickListener { onEndAddressClicked() }
        binding.addStopLayout.setOnClickListener { onAddStopClicked() }
        binding.doneButton.setOnClickListener { onDoneClicked() }
    }

    private fun loadIntentData() {
        val converter = Gson()
        // Both extras are parsed as JSON objects of the PointLocation shape; the result text is
        // then filled from them.
        startPoint = converter.fromJson(intent.getStringExtra("startAddress"), PointLocation::class.java)
        endPoint = converter.fromJson(intent.getStringExtra("endAddress"), PointLocation::class.java)
        
        TextFormatter.setPointLocationText(startPoint, binding.startAddressText)
        TextFormatter.setPointLocationText(endPoint, binding.endAddressText)
        
        setupRecyclerView()
        
        // The stop list is a JSON array. If it is null or empty, the list is left empty and the
        // adapter keeps its initial state.
        val jsonWayPoints = intent.getStringExtra("wayPoint")
        val type = object : TypeToken<List<NLocation>>() {}.type
        val existingWayPoints: List<NLocation>? = converter.fromJson(jsonWayPoints, type)
        
        if (!existingWayPoints.isNullOrEmpty()) {
            wayPoints.addAll(existingWayPoints)
            adapter.setLocations(wayPoints)
        }
    }

    private fun setupRecyclerView() {
        binding.waypointList.layoutManager = LinearLayoutManager(this)
        binding.waypointList.itemAnimator = DefaultItemAnimator()
        adapter = LocationAdapter()
        binding.waypointList.adapter = adapter
        
        // The clicked row is not captured here. onEditStopResult later reads the adapter's
        // selected position to decide which stop to replace.
        disposables.add(adapter.getOnItemClick().subscribe {
            launchEditStop()
        })
        
        disposables.add(adapter.getOnRemoveClick().subscribe { location ->
            wayPoints.remove(location)
            adapter.notifyDataSetChanged()
            updateAddStopVisibility()
        })
    }

    private fun onBackClicked() {
        animationClick(toolbarBinding.backButton)
        // Leaving through the toolbar discards the stop list and sets no result, unlike the done
        // button.
        wayPoints.clear()
        goToHome()
    }

    private fun onDoneClicked() {
        animationClick(binding.doneButton)
        // Returns the current start, end and stop list to the caller and closes the screen.
        finishWithResult(wayPoints)
    }

    private fun onStartAddressClicked() {
        animationClick(binding.startAddressLayout)
        launchStartAddress()
    }

    private fun onEndAddressClicked() {
        animationClick(binding.endAddressLayout)
        launchEndAddress()
    }

    private fun onAddStopClicked() {
        animationClick(binding.addStopLayout)
        launchAddStop()
    }

    private fun launchStartAddress() {
        val intent = Intent(this, SearchActivity::class.java)
        // Each search launch sends a requestCode extra. The value passed here differs from the end
        // address launch.
        intent.putExtra("requestCode", 1)
        startAddressLauncher.launch(intent)
    }

    private fun launchEndAddress() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("requestCode", 2)
        endAddressLauncher.launch(intent)
    }

    private fun launchAddStop() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("requestCode", 7)
        addStopLauncher.launch(intent)
    }

    private fun launchEditStop() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("requestCode", 7)
        editStopLauncher.launch(intent)
    }

    private fun onStartAddressResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                // Missing coordinates default to 0.0, and missing name or address strings stay
                // null. Only the address is shown, replacing the formatted text set at load time.
                startPoint = PointLocation(
                    data.getStringExtra("address"),
                    data.getStringExtra("name"),
                    data.getDoubleExtra("lat", 0.0),
                    data.getDoubleExtra("long", 0.0)
                )
                binding.startAddressText.text = startPoint.addr
            }
        }
    }

    private fun onEndAddressResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                // Same handling as the start result, but the update goes to the end point and its
                // text view.
                endPoint = PointLocation(
                    data.getStringExtra("address"),
                    data.getStringExtra("name"),
                    data.getDoubleExtra("lat", 0.0),
                    data.getDoubleExtra("long", 0.0)
                )
                binding.endAddressText.text = endPoint.addr
            }
        }
    }

    private fun onAddStopResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                // NLocation takes latitude, longitude, name, address. That order differs from
                // PointLocation, which takes address, name, latitude, longitude.
                val location = NLocation(
                    data.getDoubleExtra("lat", 0.0),
                    data.getDoubleExtra("long", 0.0),
                    data.getStringExtra("name"),
                    data.getStringExtra("address")
                )
                // A new stop is appended at the end, so it becomes the last stop before the
                // destination. The visibility check then hides the add row when this append brings
                // the count to three.
                wayPoints.add(location)
                adapter.setLocations(wayPoints)
                updateAddStopVisibility()
            }
        }
    }

    private fun onEditStopResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                val location = NLocation(
                    data.getDoubleExtra("lat", 0.0),
                    data.getDoubleExtra("long", 0.0),
                    data.getStringExtra("name"),
                    data.getStringExtra("address")
                )
                // Replaces the stop in place, which keeps the route order. The index is whatever
                // the adapter reports as selected when the result arrives.
                wayPoints[adapter.getSelectedPosition()] = location
                adapter.setLocations(wayPoints)
            }
        }
    }

    private fun finishWithResult(wayPoints: List<NLocation>) {
        val converter = Gson()
        // The keys match those read in loadIntentData, so the caller gets the same JSON shape
        // back. For example, two stops become a JSON array of two objects under "wayPoint".
        val json1 = converter.toJson(startPoint)
        val json2 = converter.toJson(endPoint)
        val data = Intent()
        val json3 = converter.toJson(wayPoints)
        data.putExtra("startAddress", json1)
        data.putExtra("endAddress", json2)
        data.putExtra("wayPoint", json3)
        // Only this path sets RESULT_OK with data. Leaving through the toolbar back button or the
        // system back finishes without it.
        setResult(RESULT_OK, data)
        finish()
    }

    // Hides the "add stop" entry once three stops are set
    private fun updateAddStopVisibility() {
        // Worked case: with two stops the row is visible; a third add makes it gone; removing one
        // brings it back.
        binding.addStopLayout.visibility = if (wayPoints.size >= 3) View.GONE else View.VISIBLE
    }
}
