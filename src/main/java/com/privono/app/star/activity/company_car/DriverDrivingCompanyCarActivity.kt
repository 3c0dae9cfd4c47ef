/*
 * Shows a passenger's company-car trip while the driver is on the way or driving. It loads the
 * assigned or pending order, requests its state through the view model, and turns each reply into
 * status text, a stop list, driver details, map markers and a drawn route. An ongoing-trip reply
 * recreates the car marker and its LocationTracker, moves the camera, and subscribes to a STOMP
 * topic whose messages move the car and re-request the route. drawMarkers must run before any
 * route request, because it stores the start, waypoint and end locations in the view model that
 * requestRoute and the camera fits read back. Cancel, finish and the passenger's own state changes
 * lead to the start page, the rating screen or the started-trip screen.
 */
package com.privono.app.star.activity.company_car

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.maps.android.PolyUtil
import com.google.maps.model.DirectionsResult
import com.google.maps.model.DirectionsRoute
import com.google.maps.model.TravelMode
import com.google.maps.model.LatLng as DirectionsLatLng
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.RatingActivity
import com.privono.app.star.activity.StartPageActivity
import com.privono.app.star.connection.NResponse
import com.privono.app.star.activity.viewmodel.DriverDrivingCompanyCarViewModel
import com.privono.app.star.model.DataList
import com.privono.app.star.model.LatLngModel
import com.privono.app.star.model.Order
import com.privono.app.star.model.PointLocation
import com.privono.app.star.ui.CircleImageView
import app.adapter.CompanyCarWaypointAdapter
import app.ride.DeviceInfo
import app.ride.DispatchStatus
import app.ride.TransportType
import app.ride.ViaState
import enums.WorkState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import tracking.LocationTracker
import location.LocationPoint
import ua.naiksoftware.stomp.dto.LifecycleEvent

class DriverDrivingCompanyCarActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Holds only the stop marker added most recently; each of the marker helpers overwrites it.
     */
    private var marker: Marker? = null
    private lateinit var markerStartLayout: LinearLayout
    private lateinit var markerMiddleLayout: LinearLayout
    private lateinit var markerEndLayout: LinearLayout

    /**
     * The order this screen works on: the assigned order from the view model, or savedOrder when
     * none is assigned. Most handlers dereference it with !!.
     */
    private var order: Order? = null
    /**
     * Pending order used as the fallback; on cancel both it and order are set inactive.
     */
    private var savedOrder: Order? = null
    private var dataList: DataList? = null
    /**
     * Current stop as derived by applyTripStatus and passed to requestRoute as step. -1 marks the
     * last stop, and 0 selects routing from the start point through every waypoint.
     */
    private var waypointIndex: Int = 0
    private var stepAdapter: CompanyCarWaypointAdapter? = null

    private var driverImageUrl: String? = null
    private var driverName: String? = null
    private var driverPlate: String? = null

    /**
     * Provides the socket, the stored stop locations, the driver phone and the network calls. It
     * is fetched in initViewModel and dereferenced with !! everywhere after that.
     */
    private var viewModel: DriverDrivingCompanyCarViewModel? = null
    /**
     * One dialog shared by all three confirmation prompts; each prompt replaces its content.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    // Map and driver location subscription
    private var map: GoogleMap? = null
    /**
     * Holds the topic and lifecycle subscriptions. A CompositeDisposable that has been disposed
     * also disposes anything added to it later, so resetSubscriptions swaps in a new one before
     * each subscribe.
     */
    private var subscriptions: CompositeDisposable? = null
    /**
     * Set by onDisconnected and consumed by the next onConnected, so that the topic is
     * resubscribed once.
     */
    private var needsReconnect: Boolean = false
    /**
     * Parses each socket payload into a LatLngModel.
     */
    private val jsonConverter: Gson = GsonBuilder().create()
    /**
     * Topic of the last subscription, built in observeOrderState from the driverNo payload, so
     * that a reconnect can subscribe to it again.
     */
    private var lastTopic: String = ""

    // Car tracking
    private var carMarker: Marker? = null
    /**
     * Created together with carMarker on each ongoing-trip reply; updateCarOnUiThread ignores
     * socket positions until it exists.
     */
    private var carTracker: LocationTracker? = null
    /**
     * Read by requestRoute to pick the route service; KR in any letter case selects the Korean
     * route request.
     */
    private var countryCode: String? = null

    // Route polyline
    private var routePolyline: Polyline? = null

    // UI
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    /**
     * Sliding panel under the map. Its behavior is set up in setupBottomSheet and toggled by taps
     * on the panel.
     */
    private lateinit var bottomSheet: RelativeLayout

    private lateinit var viewButtonDouble: View
    private lateinit var viewButtonGetOut: View
    private lateinit var buttonGotInCar: Button
    private lateinit var buttonNotGoDouble: Button
    private lateinit var buttonGetOut: Button
    private lateinit var viewBottom: View
    private lateinit var backButton: ImageView
    private lateinit var statusText: TextView
    private lateinit var estimateText: TextView
    private lateinit var gridViewStep: GridView
    private lateinit var driverImage: CircleImageView
    private lateinit var driverNameText: TextView
    private lateinit var driverPlateText: TextView
    private lateinit var callDriverButton: ImageView

    /**
     * Filled and made visible by applyTripStatus. Only four waypoint rows exist, so further vias
     * get no row.
     */
    private lateinit var viewStartAddress: View
    private lateinit var textStartAddress: TextView
    private lateinit var viewWaypoints1: View
    private lateinit var textWaypoint1: TextView
    private lateinit var viewWaypoints2: View
    private lateinit var textWaypoint2: TextView
    private lateinit var viewWaypoints3: View
    private lateinit var textWaypoint3: TextView
    private lateinit var viewWaypoints4: View
    private lateinit var textWaypoint4: TextView

    /**
     * The status bar is set before prepareLayout inflates the content, and prepareLayout then runs
     * the whole setup chain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        prepareLayout()
    }

    /**
     * Stores the map and turns on buildings, indoor maps, the compass and all gestures. The zoom
     * buttons and the my-location button stay off.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        if (map != null) {
            map!!.isBuildingsEnabled = true
            map!!.isIndoorEnabled = true
            val uiSettings = map!!.uiSettings
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isCompassEnabled = true
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isScrollGesturesEnabled = true
            uiSettings.isZoomGesturesEnabled = true
            uiSettings.isTiltGesturesEnabled = true
            uiSettings.isRotateGesturesEnabled = true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
    }

    /**
     * Each call registers a back callback tied to this activity's lifecycle that sends back
     * presses to animateAndReturn, then falls through to the default menu handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                animateAndReturn()
            }
        })
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back presses that reach this override also go to the start page rather than the previous
     * screen.
     */
    override fun onBackPressed() {
        animateAndReturn()
    }

    /** Back leaves the trip screen for the start page; "isBack" marks that it was opened by back. */
    private fun animateAndReturn() {
        startActivity(Intent(this, StartPageActivity::class.java).putExtra("isBack", true))
        finish()
    }

    /**
     * Subscribes to the driver's live position on topic. The old subscriptions are disposed, the
     * socket is connected, and each message payload is parsed with Gson as a LatLngModel whose
     * latlng goes to the UI thread. Errors go to errorListener and socket lifecycle events go to
     * lifecycleListener. Both subscriptions share the fresh holder, so a single dispose ends them.
     */
    private fun subscribeDriverLocation(topic: String) {
        resetSubscriptions()

        viewModel!!.connectSocket()
        val topicSubscription = viewModel!!.webSocket!!.topic(topic)
            .subscribe(
                { message ->
                    val latLngModel = jsonConverter.fromJson(message.payload, LatLngModel::class.java)
                    updateCarOnUiThread(latLngModel.latlng)
                },
                errorListener
            )
        subscriptions!!.add(topicSubscription)

        val lifecycleSubscription = viewModel!!.webSocket!!.lifecycle()
            .subscribe(lifecycleListener)
        subscriptions!!.add(lifecycleSubscription)
    }

    /**
     * Moves to the main thread because map and view objects are touched there. A null position or
     * a missing tracker drops the message. Each position requests a route with isRealTime true, so
     * the polyline is updated without refitting the camera, and then moves the tracked car.
     */
    private fun updateCarOnUiThread(position: LatLng?) {
        runOnUiThread {
            if (position != null && carTracker != null) {
                requestRoute(true, position, waypointIndex)
                updateTracker(position)
            }
        }
    }

    /**
     * The previous holder's dispose() is called before it is dropped. A new holder always replaces it,
     * so subscriptions is non-null after this.
     */
    private fun resetSubscriptions() {
        if (subscriptions != null) subscriptions?.dispose()
        subscriptions = CompositeDisposable()
    }

    /**
     * Null-tolerant removal, used before a new car marker replaces the old one.
     */
    private fun removeMarker(marker: Marker?) {
        marker?.remove()
    }

    /**
     * Runs only after a recorded disconnect. The flag is cleared first, so repeated connect events
     * resubscribe once. The socket is disconnected, and subscribeDriverLocation then reconnects it
     * and subscribes to lastTopic again. The resubscribe is skipped at SDK 19 and below.
     */
    override fun onConnected() {
        super.onConnected()
        if (needsReconnect) {
            needsReconnect = false
            viewModel!!.disconnectSocket()
            if (Build.VERSION.SDK_INT > 19) subscribeDriverLocation(lastTopic)
        }
    }

    /**
     * Marks that a resubscribe is due and stops the live position stream. The holder stays
     * disposed until resetSubscriptions replaces it.
     */
    override fun onDisconnected() {
        super.onDisconnected()
        needsReconnect = true
        subscriptions?.dispose()
    }

    /**
     * Dismisses the shared dialog so that it does not outlive the activity, and ends the socket
     * subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.dismiss()
        subscriptions?.dispose()
    }

    /**
     * Views are bound first because setupBottomSheet reads bottomSheet, and the LiveData and click
     * handlers registered afterwards write into these lateinit fields.
     */
    private fun prepareLayout() {
        setContentView(R.layout.activity_driver_driving_company_car)

        bottomSheet = findViewById(R.id.bottom_sheet)!!
        backButton = findViewById(R.id.img_back)!!
        statusText = findViewById(R.id.tv_status_order_company_car)!!
        estimateText = findViewById(R.id.tv_estimate_time)!!
        gridViewStep = findViewById(R.id.grid_view_step)!!
        driverImage = findViewById(R.id.img_driver)!!
        driverNameText = findViewById(R.id.text_name_driver)!!
        driverPlateText = findViewById(R.id.text_cert_no_plate_driver)!!
        callDriverButton = findViewById(R.id.img_call_driver)!!
        viewStartAddress = findViewById(R.id.view_start_address)!!
        textStartAddress = findViewById(R.id.tv_start_address)!!
        viewWaypoints1 = findViewById(R.id.view_waypoints_1)!!
        textWaypoint1 = findViewById(R.id.tv_waypoint_1)!!
        viewWaypoints2 = findViewById(R.id.view_waypoints_2)!!
        textWaypoint2 = findViewById(R.id.tv_waypoint_2)!!
        viewWaypoints3 = findViewById(R.id.view_waypoints_3)!!
        textWaypoint3 = findViewById(R.id.tv_waypoint_3)!!
        viewWaypoints4 = findViewById(R.id.view_waypoints_4)!!
        textWaypoint4 = findViewById(R.id.tv_waypoint_4)!!
        viewBottom = findViewById(R.id.view_bottom)!!
        viewButtonDouble = findViewById(R.id.view_button_double)!!
        viewButtonGetOut = findViewById(R.id.view_button_get_out)!!
        buttonGotInCar = findViewById(R.id.button_got_in_car)!!
        buttonNotGoDouble = findViewById(R.id.button_not_go_double)!!
        buttonGetOut = findViewById(R.id.button_get_out)!!

        initViewModel()
        initMap()
        setupListeners()
    }

    /**
     * Prefers the assigned order and falls back to the pending one. When both are null,
     * startOrderObserving skips the state request.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[DriverDrivingCompanyCarViewModel::class.java]
        order = viewModel!!.getAssignedOrder()
        savedOrder = viewModel!!.getPendingOrder()
        if (order == null) {
            order = savedOrder
        }
    }

    /**
     * getMapAsync returns at once and calls onMapReady later, so order observing can start before
     * map is set. The marker and camera helpers check map for null and then skip drawing.
     */
    private fun initMap() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.fragment_map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        startOrderObserving()
        setupBottomSheet()
    }

    /**
     * Builds the one dialog reused by all three confirmation prompts. The panel cannot be swiped
     * away and peeks at 700 px.
     */
    private fun setupBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.setHideable(false)
        bottomSheetBehavior.setPeekHeight(700)
    }

    /**
     * Starts the state request only when initViewModel found an order.
     */
    private fun startOrderObserving() {
        if (order != null) observeOrderState()
    }

    /**
     * Whenever the active-order LiveData reports true and an order exists, observeOrderState runs
     * again and adds another observer on a fresh state request. Clicks go to the named handlers.
     */
    private fun setupListeners() {
        viewModel!!.getActiveOrderLiveData().observe(this) { state ->
            if (state && order != null) observeOrderState()
        }
        backButton.setOnClickListener { onBackClick() }
        buttonNotGoDouble.setOnClickListener { onNotGoClick() }
        buttonGotInCar.setOnClickListener { onGotInCarClick() }
        buttonGetOut.setOnClickListener { onGetOutClick() }
        callDriverButton.setOnClickListener { onCallDriverClick() }
        bottomSheet.setOnClickListener { onBottomSheetToggle() }
    }

    /**
     * Flips between collapsed and expanded. Collapsing also resets the peek height to 700 px, so
     * the panel returns to its initial size.
     */
    private fun onBottomSheetToggle() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            bottomSheetBehavior.setPeekHeight(700)
        }
    }

    /**
     * Plays the click animation, then leaves for the start page.
     */
    private fun onBackClick() {
        animationClick(backButton)
        animateAndReturn()
    }

    /**
     * Dials the number that observeOrderState stored from the phoneNo payload, read back through
     * getOrderAddress. A number starting with 0 is kept as is and any other gets a plus sign: 0123
     * stays 0123, while 82123 becomes +82123. ACTION_DIAL only opens the dialer with the number
     * filled in. Without a SIM a toast is shown instead.
     */
    private fun onCallDriverClick() {
        animationClick(callDriverButton)
        if (DeviceInfo.hasSim(this)) {
            val phone = viewModel!!.getOrderAddress()!!
            val callNum = if (phone.startsWith("0")) phone else "+$phone"
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$callNum")))
        } else {
            Toast.makeText(this, resources.getString(R.string.error_insert_sim), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing is sent until the dialog's confirm button is pressed, which requests GET_OFF.
     */
    private fun onGetOutClick() {
        animationClick(buttonGetOut)
        showGetOutDialog()
    }

    /**
     * Nothing is sent until the dialog's confirm button is pressed, which requests IN_THE_CAR.
     */
    private fun onGotInCarClick() {
        animationClick(buttonGotInCar)
        showGotInCarDialog()
    }

    /**
     * The confirm button requests DO_NOT_GO. On success this deactivates the order and returns to
     * the start page.
     */
    private fun onNotGoClick() {
        animationClick(buttonNotGoDouble)
        showCancelOrderDialog()
    }

    /**
     * Builds the moving car marker from the given icon; it needs both a position and a ready map.
     */
    private fun addCarMarker(position: LatLng?, icon: BitmapDescriptor): Marker? {
        return if (position != null && map != null) {
            val options = MarkerOptions()
            options.position(position)
            options.icon(icon)
            // A zIndex of 100 keeps the car drawn above the stop markers, which use the default of
            // 0. The centre anchor puts the icon's centre on the coordinate. Returns null when the
            // map is not ready, and LocationTracker is then built with a null marker.
            options.zIndex(100f)
            options.anchor(0.5f, 0.5f)
            map!!.addMarker(options)
        } else {
            null
        }
    }

    /**
     * Centres the camera on position at zoom level 18. When an order exists, it then redraws the
     * stop markers and requests a fitted route.
     */
    private fun moveCameraTo(position: LatLng) {
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(position.latitude, position.longitude), 18f)
        if (map != null) {
            map!!.moveCamera(cameraUpdate)
        }
        if (order != null) refreshRoute(position)
    }

    /**
     * Clears the map padding, then draws the markers before requesting the route, because
     * drawMarkers stores the start, waypoint and end locations that requestRoute reads. isRealTime
     * false makes drawRoutePolyline fit the camera to the new route.
     */
    private fun refreshRoute(position: LatLng) {
        if (map != null) {
            map!!.setPadding(0, 0, 0, 0)
        }
        drawMarkers(order!!)
        requestRoute(false, position, waypointIndex)
    }

    /**
     * Fits the camera to the order's end and the stored start point, with padding of a fifth of
     * the screen width, so 1080 px gives 216 px. The same update is applied at once and then
     * animated. It needs the start location stored by addStartMarker.
     */
    private fun fitCameraToRoute() {
        val endPosition = LatLng(order!!.endLat, order!!.endLon)
        val startPosition = viewModel!!.getPointLocationStart()

        val builder = LatLngBounds.Builder()
        builder.include(endPosition)
        builder.include(startPosition!!.position)

        val bounds = builder.build()
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        val padding = (screenWidth * 0.2).toInt()

        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, padding)
        map!!.moveCamera(cameraUpdate)
        map!!.animateCamera(cameraUpdate)
    }

    /**
     * Builds the waypoint list for a route from position to the stored end point. At step 0 the
     * list holds the start point followed by every waypoint. For other steps, waypoints from an
     * offset onward are added. A work trip maps steps 2 to 5 onto offsets 0 to 3, other trips map
     * steps 1 to 4 onto offsets 0 to 3, and any other step, -1 included, adds none. For example, a
     * non-work trip at step 2 with three waypoints routes through waypoints 1 and 2.
     */
    private fun requestRoute(isRealTime: Boolean, position: LatLng, step: Int) {
        val startGMS = DirectionsLatLng(position.latitude, position.longitude)
        val originLatLngGMS = ArrayList<DirectionsLatLng>()
        val waypoints = viewModel!!.getPointLocations()

        if (step == 0) {
            val startPosition = viewModel!!.getPointLocationStart()
            originLatLngGMS.add(DirectionsLatLng(startPosition!!.position.latitude, startPosition.position.longitude))
            waypoints?.forEach { latLng ->
                originLatLngGMS.add(LatLngModel(latLng.position).latlngGMS)
            }
        }

        // Only the waypoints still ahead of the current step are routed
        if (step != -1 && waypoints != null) {
            val isWorkTrip = order!!.transportType == TransportType.WORK_TRIP.code
            val offset: Int? = if (isWorkTrip) {
                when (step) {
                    2 -> 0; 3 -> 1; 4 -> 2; 5 -> 3; else -> null
                }
            } else {
                when (step) {
                    1 -> 0; 2 -> 1; 3 -> 2; 4 -> 3; else -> null
                }
            }
            // An offset at or past the end of the list skips the loop and adds nothing.
            if (offset != null) {
                var i = offset
                val end = waypoints.size
                while (i < end) {
                    originLatLngGMS.add(LatLngModel(waypoints[i].position).latlngGMS)
                    i++
                }
            }
        }

        // No request of either kind is made while the end point is unknown.
        val endPosition = viewModel!!.getPointLocationEnd()
        val endGMS = if (endPosition != null) DirectionsLatLng(endPosition.position.latitude, endPosition.position.longitude) else null

        // The Korean request only refits the camera on success. Every other country code, null
        // included, goes through getDirections.
        if (countryCode != null && countryCode!!.equals("KR", ignoreCase = true)) {
            if (endGMS != null) requestKoreanRoute(startGMS, originLatLngGMS, endGMS)
        } else {
            if (endGMS != null) requestDirections(startGMS, originLatLngGMS, endGMS, isRealTime)
        }
    }

    /**
     * Requests the order's state and handles each reply. A failed reply shows the server's title
     * and message. Canceled deactivates both orders and restarts the start page, while Finished
     * opens the rating screen. Any other state updates the bottom area, then either hands over to
     * DriverStartedCompanyCarActivity or refreshes the status, driver details, car marker, camera
     * and live topic.
     */
    private fun observeOrderState() {
        val orderStatusLiveData = viewModel!!.requestAssignedState(order!!.orderNo)
        orderStatusLiveData.observe(this) { response ->
            if (response.isSuccess) {
                val orderState = response.getPayloadIntValue("orderState", 0)
                if (orderState == DispatchStatus.Canceled.code) {
                    // The active flag is written inside a transaction on each order's own realm;
                    // the default instance opened here is only closed again. Any running start
                    // page is finished, so only the newly started one remains.
                    val realm = Realm.getDefaultInstance()
                    if (order != null) {
                        order!!.realm.beginTransaction()
                        order!!.setActive(false)
                        order!!.realm.commitTransaction()
                    }
                    if (savedOrder != null) {
                        savedOrder!!.realm.beginTransaction()
                        savedOrder!!.setActive(false)
                        savedOrder!!.realm.commitTransaction()
                    }
                    realm.close()
                    StartPageActivity.getInstance()?.finish()
                    startActivity(Intent(this, StartPageActivity::class.java))
                    finish()
                } else if (orderState == DispatchStatus.Finished.code) {
                    startActivity(Intent(this, RatingActivity::class.java))
                    finish()
                } else {
                    // presentOnBoard false hides the whole button area. True shows it and picks
                    // the buttons from the order's stored workState.
                    if (!response.getPayloadBoolValue("presentOnBoard", false)) {
                        viewBottom.visibility = View.GONE
                    } else {
                        viewBottom.visibility = View.VISIBLE
                        updateButtons()
                    }

                    val driverStep = response.getPayloadIntValue("viaState", 0)
                    val station = response.getPayloadIntValue("viaIdx", 0)

                    // OnTheTrip with the driver still incoming to station 0 belongs to the
                    // started-trip screen, so this screen hands over and closes.
                    if (orderState == DispatchStatus.OnTheTrip.code &&
                        driverStep == ViaState.IN_COMING.code && station == 0) {
                        startActivity(Intent(this, DriverStartedCompanyCarActivity::class.java))
                        finish()
                    } else {
                        applyTripStatus(driverStep, station)

                        // The driverNo value is stored through setStateIndex and also names the
                        // live position topic below.
                        val stationId = response.getPayloadIntValue("driverNo", 0)
                        viewModel!!.setStateIndex(stationId)
                        driverName = response.getPayloadStringValue("name")
                        driverNameText.text = driverName
                        viewModel!!.setOrderAddress(response.getPayloadStringValue("phoneNo"))

                        val payloadAll = response.payload
                        // The plate is read only when vehicleInfo exists, is not JSON null and has
                        // a non-null rcertNoPlate. Otherwise the previous plate text stays.
                        if (payloadAll.has("vehicleInfo") && !payloadAll.get("vehicleInfo").isJsonNull &&
                            !payloadAll.getAsJsonObject("vehicleInfo").get("rcertNoPlate").isJsonNull) {
                            driverPlate = payloadAll.getAsJsonObject("vehicleInfo").get("rcertNoPlate").asString
                            driverPlateText.text = driverPlate
                        }

                        // Both Glide caches are skipped, so each reply reloads the photo. The
                        // profile drawable stands in while loading and on error.
                        driverImageUrl = response.getPayloadStringValue("profileImageUrl")
                        if (driverImageUrl != null) {
                            Glide.with(this)
                                .load(driverImageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                                .error(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                                .into(driverImage)
                        }

                        // Missing coordinates default to 0.0, 0.0.
                        val latitude = response.getPayloadDoubleValue("lat", 0.0)
                        val longitude = response.getPayloadDoubleValue("lon", 0.0)
                        val coordinate = LatLng(latitude, longitude)
                        viewModel!!.postDriverLocation(coordinate)

                        // The old car marker is removed before a new one is added. The tracker is
                        // rebuilt around the new marker with the current time, so each reply
                        // restarts tracking from the server position.
                        removeMarker(carMarker)
                        val carDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_passenger_car_marker)
                        carMarker = addCarMarker(coordinate, carDescriptor)
                        val trackerLocation = LocationPoint(coordinate.latitude, coordinate.longitude, System.currentTimeMillis())
                        carTracker = LocationTracker(carMarker, trackerLocation)

                        // moveCameraTo also draws the stop markers and requests the route, so the
                        // stop locations are stored before the subscription below starts
                        // delivering positions.
                        moveCameraTo(coordinate)
                        // The topic is kept in lastTopic for reconnects; the subscription is
                        // skipped at SDK 19 and below.
                        lastTopic = "/topic/loc-$stationId"
                        if (Build.VERSION.SDK_INT > 19) subscribeDriverLocation(lastTopic)
                    }
                }
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
    }

    /**
     * Turns the via state and station index into status text and waypointIndex, then fills the
     * stop list. Work trips count one stop ahead: while incoming, station 2 shows stop 3 and sets
     * waypointIndex to 3, where other trips show stop 2 and set 2. Station -1 marks the last stop;
     * it is labelled as the company on work trips and as vias plus one otherwise. Arriving at
     * station 0 gives stop 1 on work trips, and the company label with index 0 on other trips.
     * Other via states leave the text and index unchanged.
     */
    private fun applyTripStatus(driverStep: Int, station: Int) {
        if (driverStep == ViaState.IN_COMING.code) {
            if (station == -1) {
                waypointIndex = -1
                if (order!!.transportType == TransportType.WORK_TRIP.code) {
                    statusText.text = resources.getString(R.string.text_title_driver_driving_company)
                } else {
                    statusText.text = resources.getString(R.string.text_title_driver_driving_waypoints, order!!.vias!!.size + 1)
                }
            } else {
                if (order!!.transportType == TransportType.WORK_TRIP.code) {
                    statusText.text = resources.getString(R.string.text_title_driver_driving_waypoints, station + 1)
                    waypointIndex = station + 1
                } else {
                    statusText.text = resources.getString(R.string.text_title_driver_driving_waypoints, station)
                    waypointIndex = station
                }
            }
        } else if (driverStep == ViaState.ARRIVED.code) {
            if (station == -1) {
                waypointIndex = -1
                if (order!!.transportType == TransportType.WORK_TRIP.code) {
                    statusText.text = resources.getString(R.string.text_title_driver_arrived_company)
                } else {
                    statusText.text = resources.getString(R.string.text_title_driver_arrived_waypoints, order!!.vias!!.size + 1)
                }
            } else {
                if (station != 0) {
                    if (order!!.transportType == TransportType.WORK_TRIP.code) {
                        statusText.text = resources.getString(R.string.text_title_driver_arrived_waypoints, station + 1)
                        waypointIndex = station + 1
                    } else {
                        statusText.text = resources.getString(R.string.text_title_driver_arrived_waypoints, station)
                        waypointIndex = station
                    }
                } else {
                    if (order!!.transportType == TransportType.WORK_TRIP.code) {
                        statusText.text = resources.getString(R.string.text_title_driver_arrived_waypoints, 1)
                        waypointIndex = 1
                    } else {
                        statusText.text = resources.getString(R.string.text_title_driver_arrived_company)
                        waypointIndex = 0
                    }
                }
            }
        }

        // The start row is shown only when an address exists. The grid has two columns plus one
        // per via, so three vias give 5. No vias keeps 2. More than four vias leave numColumns at
        // 0, which skips makeList and keeps the old column count.
        if (order != null) {
            if (order!!.startAddr != null) {
                viewStartAddress.visibility = View.VISIBLE
                textStartAddress.text = order!!.startAddr
            }

            // A new DataList replaces the old one on every call, and the adapter is rebuilt from
            // its items.
            dataList = DataList(this)
            var numColumns = 2
            val vias = order!!.vias
            if (vias != null && vias.size > 0) {
                for (i in 0 until vias.size) {
                    when (i) {
                        0 -> {
                            viewWaypoints1.visibility = View.VISIBLE
                            textWaypoint1.text = vias[i].addr
                        }
                        1 -> {
                            viewWaypoints2.visibility = View.VISIBLE
                            textWaypoint2.text = vias[i].addr
                        }
                        2 -> {
                            viewWaypoints3.visibility = View.VISIBLE
                            textWaypoint3.text = vias[i].addr
                        }
                        3 -> {
                            viewWaypoints4.visibility = View.VISIBLE
                            textWaypoint4.text = vias[i].addr
                        }
                    }
                }
                numColumns = 0
                when (vias.size) {
                    1 -> numColumns = 3
                    2 -> numColumns = 4
                    3 -> numColumns = 5
                    4 -> numColumns = 6
                }
            }

            if (numColumns != 0) {
                gridViewStep.numColumns = numColumns
                order!!.let { dataList!!.makeList(it, driverStep, station, numColumns) }
            }

            stepAdapter = CompanyCarWaypointAdapter(this, dataList!!.items)
            gridViewStep.adapter = stepAdapter
        }
    }

    /**
     * The get-out area is hidden first and shown only when the stored workState is IN_THE_CAR. Any
     * other state shows the got-in and not-go pair. With no order, only the get-out area is
     * hidden.
     */
    private fun updateButtons() {
        viewButtonGetOut.visibility = View.GONE
        if (order != null) {
            if (order!!.workState == WorkState.IN_THE_CAR.code) {
                viewButtonDouble.visibility = View.GONE
                viewButtonGetOut.visibility = View.VISIBLE
                buttonGetOut.text = resources.getString(R.string.button_get_out)
            } else {
                viewButtonDouble.visibility = View.VISIBLE
                buttonGotInCar.visibility = View.VISIBLE
                buttonNotGoDouble.visibility = View.VISIBLE
                buttonGotInCar.text = resources.getString(R.string.button_got_in_car)
                buttonNotGoDouble.text = resources.getString(R.string.button_not_go)
            }
        }
    }

    /**
     * The order matters: start, then waypoints, then end, each storing its location in the view
     * model before requestRoute and the camera fits read them. Work trips number the start 1 and
     * the waypoints 2 to 5, with a company icon at the end. Return trips put the company icon at
     * the start, number the waypoints 1 to 4, and give the end the next number.
     */
    private fun drawMarkers(order: Order) {
        addStartMarker(order)
        addMiddleMarkers(order)
        addEndMarker(order)
    }

    /**
     * Stores the end point, renders the end marker layout to a bitmap and adds it to the map. The
     * layout is measured with unspecified size and laid out at its measured size, so the drawing
     * cache has a size to draw into. Return trips with no waypoints or more than four keep the
     * layout's own image, as do other trip types.
     */
    private fun addEndMarker(order: Order) {
        val endPos = PointLocation(order.endAddr, order.endLat, order.endLon)
        viewModel!!.setPointLocationEnd(endPos)

        val inflater = layoutInflater
        markerEndLayout = inflater.inflate(R.layout.layout_marker_end_company_car, null, false) as LinearLayout
        markerEndLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        markerEndLayout.layout(0, 0, markerEndLayout.measuredWidth, markerEndLayout.measuredHeight)

        val markerEndImage = markerEndLayout.findViewById<ImageView>(R.id.image_marker_end)!!
        if (order.transportType == TransportType.WORK_TRIP.code) {
            markerEndImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_waypoints_company_select))
        } else if (order.transportType == TransportType.RETURN_TRIP.code) {
            val waypoints = mutableListOf<PointLocation>()
            if (order.vias != null) {
                for (i in 0 until order.vias!!.size) {
                    if (order.vias!![i] != null) {
                        waypoints.add(PointLocation(order.vias!![i]!!.addr, order.vias!![i]!!.lat, order.vias!![i]!!.lon))
                    }
                }
            }
            if (waypoints.size == 1) markerEndImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_2))
            if (waypoints.size == 2) markerEndImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_3))
            if (waypoints.size == 3) markerEndImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_4))
            if (waypoints.size == 4) markerEndImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_5))
        }

        markerEndLayout.isDrawingCacheEnabled = true
        markerEndLayout.buildDrawingCache()
        val bitmap = markerEndLayout.drawingCache
        val markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap)
        marker = map?.addMarker(MarkerOptions().position(viewModel!!.getPointLocationEnd()!!.position).icon(markerIcon))
    }

    /**
     * Stores the start point that requestRoute and the camera fits read back, then renders the
     * start marker the same way as addEndMarker. Trip types other than work and return keep the
     * layout's own image.
     */
    private fun addStartMarker(order: Order) {
        val startPos = PointLocation(order.startAddr, order.startLat, order.startLon)
        viewModel!!.setPointLocationStart(startPos)

        val inflater = layoutInflater
        markerStartLayout = inflater.inflate(R.layout.layout_marker_start_company_car, null, false) as LinearLayout
        markerStartLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        markerStartLayout.layout(0, 0, markerStartLayout.measuredWidth, markerStartLayout.measuredHeight)

        val markerImage = markerStartLayout.findViewById<ImageView>(R.id.image_marker)!!
        if (order.transportType == TransportType.WORK_TRIP.code) {
            markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_1))
        } else if (order.transportType == TransportType.RETURN_TRIP.code) {
            markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_waypoints_company_select))
        }

        markerStartLayout.isDrawingCacheEnabled = true
        markerStartLayout.buildDrawingCache()
        val bitmap = markerStartLayout.drawingCache
        val markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap)
        marker = map?.addMarker(MarkerOptions().position(viewModel!!.getPointLocationStart()!!.position).icon(markerIcon))
    }

    /**
     * Null entries in vias are skipped, so marker numbering follows the kept list, and that list
     * is stored as the waypoint locations used for routing. Each waypoint gets its own freshly
     * inflated layout and bitmap. Waypoints past the numbered icons keep the layout's own image.
     */
    private fun addMiddleMarkers(order: Order) {
        val waypoints = mutableListOf<PointLocation>()
        if (order.vias != null) {
            for (i in 0 until order.vias!!.size) {
                if (order.vias!![i] != null) {
                    waypoints.add(PointLocation(order.vias!![i]!!.addr, order.vias!![i]!!.lat, order.vias!![i]!!.lon))
                }
            }
        }
        viewModel!!.setPointLocations(waypoints)

        if (waypoints.size > 0) {
            for (i in waypoints.indices) {
                val inflater = layoutInflater
                markerMiddleLayout = inflater.inflate(R.layout.layout_marker_middle_company_car, null, false) as LinearLayout
                markerMiddleLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                markerMiddleLayout.layout(0, 0, markerMiddleLayout.measuredWidth, markerMiddleLayout.measuredHeight)

                val markerImage = markerMiddleLayout.findViewById<ImageView>(R.id.image_marker_middle)!!
                if (order.transportType == TransportType.WORK_TRIP.code) {
                    when (i) {
                        0 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_2))
                        1 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_3))
                        2 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_4))
                        3 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_5))
                    }
                } else if (order.transportType == TransportType.RETURN_TRIP.code) {
                    when (i) {
                        0 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_1))
                        1 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_2))
                        2 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_3))
                        3 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_4))
                        4 -> markerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_5))
                    }
                }

                markerMiddleLayout.isDrawingCacheEnabled = true
                markerMiddleLayout.buildDrawingCache()
                val bitmap = markerMiddleLayout.drawingCache
                val latLng = LatLng(waypoints[i].position.latitude, waypoints[i].position.longitude)
                val markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap)
                marker = map?.addMarker(MarkerOptions().position(latLng).icon(markerIcon))
            }
        }
    }

    /**
     * Reuses the shared dialog by replacing its content. setCancelable(false) blocks back and
     * outside taps, so only Yes or No close it. Yes requests GET_OFF. The dialog is not shown
     * while the activity is finishing.
     */
    private fun showGetOutDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.setCancelable(false)
            val dialogView = layoutInflater.inflate(R.layout.layout_bottom_dialog, null)
            val textMsgDialog = dialogView.findViewById<TextView>(R.id.text_msg_dialog)!!
            val buttonConfirm = dialogView.findViewById<TextView>(R.id.button_confirm)!!
            val buttonCancel = dialogView.findViewById<Button>(R.id.button_cancel)!!
            buttonConfirm.text = getString(R.string.button_yes)
            buttonCancel.text = resources.getString(R.string.button_no)
            textMsgDialog.text = resources.getString(R.string.text_content_dialog_get_out)
            buttonConfirm.setOnClickListener {
                animationClick(buttonConfirm)
                bottomSheetDialog!!.dismiss()
                updateOrderState(WorkState.GET_OFF.code)
            }
            buttonCancel.setOnClickListener {
                animationClick(buttonCancel)
                bottomSheetDialog!!.dismiss()
            }
            bottomSheetDialog!!.setContentView(dialogView)
            if (!isFinishing) bottomSheetDialog!!.show()
        }
    }

    /**
     * Same pattern as showGetOutDialog with the got-in text; Yes requests IN_THE_CAR.
     */
    private fun showGotInCarDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.setCancelable(false)
            val dialogView = layoutInflater.inflate(R.layout.layout_bottom_dialog, null)
            val textMsgDialog = dialogView.findViewById<TextView>(R.id.text_msg_dialog)!!
            val buttonConfirm = dialogView.findViewById<TextView>(R.id.button_confirm)!!
            val buttonCancel = dialogView.findViewById<Button>(R.id.button_cancel)!!
            buttonConfirm.text = getString(R.string.button_yes)
            buttonCancel.text = resources.getString(R.string.button_no)
            textMsgDialog.text = resources.getString(R.string.text_content_dialog_got_in_car)
            buttonConfirm.setOnClickListener {
                animationClick(buttonConfirm)
                bottomSheetDialog!!.dismiss()
                updateOrderState(WorkState.IN_THE_CAR.code)
            }
            buttonCancel.setOnClickListener {
                animationClick(buttonCancel)
                bottomSheetDialog!!.dismiss()
            }
            bottomSheetDialog!!.setContentView(dialogView)
            if (!isFinishing) bottomSheetDialog!!.show()
        }
    }

    /**
     * The reply goes to workStateResponseHandler, which acts on the state sent. On failure the
     * screen stays and shows the server message.
     */
    private fun updateOrderState(state: Int) {
        // The state change is sent for the order's orderNo, so an order must be present.
        val businessCode = order!!.orderNo
        viewModel!!.requestUpdateState(businessCode, state).observe(this, workStateResponseHandler(state))
    }

    /**
     * Same pattern as showGetOutDialog with cancel-specific texts; Yes requests DO_NOT_GO.
     */
    private fun showCancelOrderDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.setCancelable(false)
            val dialogView = layoutInflater.inflate(R.layout.layout_bottom_dialog, null)
            val textMsgDialog = dialogView.findViewById<TextView>(R.id.text_msg_dialog)!!
            val buttonConfirm = dialogView.findViewById<TextView>(R.id.button_confirm)!!
            val buttonCancel = dialogView.findViewById<Button>(R.id.button_cancel)!!
            buttonConfirm.text = resources.getString(R.string.button_yes_cancel_order_company_car)
            buttonCancel.text = resources.getString(R.string.button_no)
            textMsgDialog.text = resources.getString(R.string.text_content_cancel_order_company_car)
            buttonConfirm.setOnClickListener {
                animationClick(buttonConfirm)
                bottomSheetDialog!!.dismiss()
                updateOrderState(WorkState.DO_NOT_GO.code)
            }
            buttonCancel.setOnClickListener {
                animationClick(buttonCancel)
                bottomSheetDialog!!.dismiss()
            }
            bottomSheetDialog!!.setContentView(dialogView)
            if (!isFinishing) bottomSheetDialog!!.show()
        }
    }

    // --- Directions ---

    private fun requestDirections(
        origin: DirectionsLatLng,
        waypoints: List<DirectionsLatLng>?,
        destination: DirectionsLatLng,
        isRealTime: Boolean
    ) {
        // Asks the view model for a driving route on the io scheduler and handles the result on
        // the main thread.
        if (waypoints != null) {
            viewModel!!.getDirections(origin, destination, waypoints, TravelMode.DRIVING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<DirectionsResult>() {
                    override fun onSuccess(directionsResult: DirectionsResult) {
                        // Only the first route is drawn and measured; an empty route list changes
                        // nothing.
                        if (directionsResult.routes.isNotEmpty()) {
                            drawRoutePolyline(directionsResult.routes[0], isRealTime)

                            // The estimate is the first leg's duration in whole minutes, so 754
                            // seconds gives 12. waypointIndex chooses the text. Any index other
                            // than 0 and -1 names that stop. 0 uses the first-stop text on work
                            // trips and the company text otherwise. -1 uses the company text on
                            // work trips and vias plus one otherwise.
                            val driverSpend = "" + directionsResult.routes[0].legs[0].duration.inSeconds / 60
                            if (waypointIndex != -1) {
                                if (waypointIndex != 0) {
                                    estimateText.text = resources.getString(
                                        R.string.text_estimate_time_on_way_station,
                                        driverSpend, waypointIndex.toString()
                                    )
                                } else {
                                    if (order!!.transportType == TransportType.WORK_TRIP.code) {
                                        estimateText.text = resources.getString(
                                            R.string.text_estimate_time_on_way_station_1, driverSpend
                                        )
                                    } else {
                                        estimateText.text = resources.getString(
                                            R.string.text_estimate_time_on_way_station_company, driverSpend
                                        )
                                    }
                                }
                            } else {
                                if (order!!.transportType == TransportType.WORK_TRIP.code) {
                                    estimateText.text = resources.getString(
                                        R.string.text_estimate_time_on_way_station_company, driverSpend
                                    )
                                } else {
                                    estimateText.text = resources.getString(
                                        R.string.text_estimate_time_on_way_station,
                                        driverSpend, (order!!.vias!!.size + 1).toString()
                                    )
                                }
                            }
                        }
                    }

                    // Without a route, the camera is fitted to the start, the first waypoint and
                    // the end, with padding of a tenth of the screen width: 108 px on a 1080 px
                    // screen.
                    override fun onError(e: Throwable) {
                        val builder = LatLngBounds.Builder()
                        val pointLocationStart = viewModel!!.getPointLocationStart()
                        builder.include(pointLocationStart!!.position)
                        val locations = viewModel!!.getPointLocations()
                        if (locations != null && locations.isNotEmpty()) {
                            builder.include(locations[0].position)
                        }
                        if (viewModel!!.getPointLocationEnd() != null) {
                            builder.include(viewModel!!.getPointLocationEnd()!!.position)
                        }
                        val bounds = builder.build()
                        val screenWidth = resources.displayMetrics.widthPixels
                        val screenHeight = resources.displayMetrics.heightPixels
                        val padding = (screenWidth * 0.1).toInt()
                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                            bounds, screenWidth, screenHeight, padding
                        )
                        if (map != null) map!!.moveCamera(cameraUpdate)
                    }
                })
        } else {
            // Without waypoints, success only draws the polyline and sets no estimate text.
            viewModel!!.getDirections(origin, destination, null, TravelMode.DRIVING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<DirectionsResult>() {
                    override fun onSuccess(directionsResult: DirectionsResult) {
                        if (directionsResult.routes.isNotEmpty()) {
                            drawRoutePolyline(directionsResult.routes[0], isRealTime)
                        }
                    }

                    // On failure the camera is fitted to the start and end only, with the same
                    // tenth-width padding.
                    override fun onError(e: Throwable) {
                        val builder = LatLngBounds.Builder()
                        val pointLocationStart = viewModel!!.getPointLocationStart()
                        builder.include(pointLocationStart!!.position)
                        if (viewModel!!.getPointLocationEnd() != null) {
                            builder.include(viewModel!!.getPointLocationEnd()!!.position)
                        }
                        val bounds = builder.build()
                        val screenWidth = resources.displayMetrics.widthPixels
                        val screenHeight = resources.displayMetrics.heightPixels
                        val padding = (screenWidth * 0.1).toInt()
                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                            bounds, screenWidth, screenHeight, padding
                        )
                        if (map != null) map!!.moveCamera(cameraUpdate)
                    }
                })
        }
    }

    // --- Naver directions ---

    private fun requestKoreanRoute(
        origin: DirectionsLatLng,
        waypoints: List<DirectionsLatLng>,
        destination: DirectionsLatLng
    ) {
        // Only a successful reply is acted on, by fitting the camera; no route line is drawn from
        // it here.
        val response = viewModel!!.getNaverDirections(origin, destination, waypoints)
        response.observe(this) { naverResponse ->
            if (naverResponse.isSuccess) {
                fitCameraToRoute()
            }
        }
    }

    // --- Polyline rendering ---

    private fun drawRoutePolyline(route: DirectionsRoute, isRealTime: Boolean) {
        // The overview path is decoded once. An existing polyline gets the new points, so only one
        // route line is kept, and a new line is added only when the map is ready.
        val decodedPath = PolyUtil.decode(route.overviewPolyline.encodedPath)

        if (routePolyline != null) {
            routePolyline!!.points = decodedPath
        } else if (map != null) {
            routePolyline = map!!.addPolyline(
                PolylineOptions()
                    .addAll(decodedPath)
                    .color(ContextCompat.getColor(this, R.color.colorPrimary))
                    .width(resources.getDimension(R.dimen._5sdp))
            )
        }

        // Real-time updates skip the refit, so live positions do not keep moving the camera.
        // Otherwise the bounds cover the start, every point of the path and the first waypoint.
        // The end is included only when waypoints exist. Padding is a tenth of the screen width.
        if (!isRealTime) {
            val builder = LatLngBounds.Builder()
            val pointLocationStart = viewModel!!.getPointLocationStart()
            builder.include(pointLocationStart!!.position)
            for (point in decodedPath) {
                builder.include(point)
            }
            val locations = viewModel!!.getPointLocations()
            if (locations != null && locations.isNotEmpty()) {
                builder.include(locations[0].position)
            }
            if (viewModel!!.getPointLocationEnd() != null) {
                if (viewModel!!.getPointLocations()!!.isNotEmpty()) {
                    builder.include(viewModel!!.getPointLocationEnd()!!.position)
                }
            }
            val bounds = builder.build()
            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = resources.displayMetrics.heightPixels
            val padding = (screenWidth * 0.1).toInt()
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, padding)
            if (map != null) map!!.moveCamera(cameraUpdate)
        }
    }

    /**
     * Feeds the new position to the tracker created in observeOrderState; updateCarOnUiThread
     * checks that the tracker exists first.
     */
    private fun updateTracker(position: LatLng) {
        carTracker!!.updateLocation(
            LocationPoint(position.latitude, position.longitude, 1000L)
        )
    }

    //region WEBSOCKET
    /* ==========================================================
     *  WEBSOCKET
     * ==========================================================*/

    /** Ghi log trạng thái kết nối Stomp. */
    private val lifecycleListener: (LifecycleEvent) -> Unit = { lifecycleEvent ->
        when (lifecycleEvent.type) {
            // Only these four event types are logged.
            LifecycleEvent.Type.OPENED -> Log.d("TAG", "Stomp connection opened")
            LifecycleEvent.Type.ERROR -> Log.e("TAG", "Error", lifecycleEvent.exception)
            LifecycleEvent.Type.CLOSED -> Log.d("TAG", "Stomp connection closed")
            LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT -> Log.e("TAG", "Stomp server heartbeat failed")
        }
    }

    /** Bỏ qua lỗi. */
    private val errorListener: (Throwable) -> Unit = { }
    //endregion

    //region HANDLER phản hồi API đổi trạng thái
    /* ==========================================================
     *  HANDLER phản hồi API đổi trạng thái
     * ==========================================================*/
    private fun workStateResponseHandler(stateCode: Int): (NResponse) -> Unit = { nResponse ->
        if (nResponse.isSuccess) {
            // DO_NOT_GO ends the trip the same way as a server-side cancel: both orders are
            // deactivated, the start page is restarted and this screen closes.
            if (stateCode == WorkState.DO_NOT_GO.code) {
                // Huỷ chuyến kết thúc sớm.
                val realm = Realm.getDefaultInstance()
                if (order != null) {
                    order!!.realm.beginTransaction()
                    order!!.setActive(false)
                    order!!.realm.commitTransaction()
                }
                if (savedOrder != null) {
                    savedOrder!!.realm.beginTransaction()
                    savedOrder!!.setActive(false)
                    savedOrder!!.realm.commitTransaction()
                }
                realm.close()
                if (StartPageActivity.getInstance() != null) {
                    StartPageActivity.getInstance()!!.finish()
                }
                startActivity(
                    Intent(
                        this,
                        StartPageActivity::class.java
                    )
                )
                finish()
            } else if (stateCode == WorkState.GET_OFF.code) {
                // The new workState is written in a default-realm transaction before leaving for
                // the rating screen.
                val realm = Realm.getDefaultInstance()
                realm.beginTransaction()
                order!!.workState = WorkState.GET_OFF.code
                realm.commitTransaction()
                realm.close()
                val intent =
                    Intent(this, RatingActivity::class.java)
                startActivity(intent)
                finish()
            } else if (stateCode == WorkState.IN_THE_CAR.code) {
                // Storing IN_THE_CAR first lets updateButtons switch to the get-out button.
                val realm = Realm.getDefaultInstance()
                realm.beginTransaction()
                order!!.workState = WorkState.IN_THE_CAR.code
                realm.commitTransaction()
                realm.close()
                updateButtons()
            } else {
                // Any other state just refreshes the buttons from the stored workState.
                updateButtons()
            }
        } else {
            showMessageDialog(nResponse.title, nResponse.message)
        }
    }
    //endregion
}
