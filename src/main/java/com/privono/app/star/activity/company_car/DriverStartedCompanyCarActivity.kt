/*
 * Shows a passenger the company-car trip while the assigned driver is on the way. The screen has a
 * map with pickup, via and drop-off markers, the driver's car and the route, and a bottom sheet
 * with the driver's name, plate and photo plus buttons to call or cancel. onCreate binds views,
 * loads the order from the view model and asks for the map. Once onMapReady stores the map,
 * requestOrderStatus fetches the order state and then either leaves for another screen or fills
 * the sheet, places the car marker, draws markers and route, and subscribes to the driver's
 * location topic over STOMP. Each location message then redraws the route with the camera kept and
 * moves the car through LocationTracker. Realm change listeners and the view model's active-order
 * LiveData can trigger navigation or a fresh status request, and the socket is rebuilt after the
 * base activity reports a reconnect.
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
import com.google.maps.android.PolyUtil
import com.google.maps.model.DirectionsResult
import com.google.maps.model.DirectionsRoute
import com.google.maps.model.TravelMode
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.RatingActivity
import com.privono.app.star.activity.StartPageActivity
import com.privono.app.star.activity.viewmodel.DriverStartCompanyCarViewModel
import com.privono.app.star.model.LatLngModel
import com.privono.app.star.model.Order
import com.privono.app.star.model.PointLocation
import com.privono.app.star.ui.CircleImageView

import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

import location.LocationPoint

import app.ride.DeviceInfo
import app.ride.DispatchStatus
import enums.WorkState
import app.ride.TransportType
import app.ride.ViaState

import tracking.LocationTracker

import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompMessage

/**
 * Implements OnMapReadyCallback so that getMapAsync in initMap hands the map back through
 * onMapReady; the drawing code that uses map!! is reached only after that call.
 */
class DriverStartedCompanyCarActivity : BaseActivity(), OnMapReadyCallback {

    private lateinit var viewModel: DriverStartCompanyCarViewModel
    /**
     * Last orderState from a status reply, compared against DispatchStatus codes; it is 0 until
     * the first reply.
     */
    private var orderState: Int = 0
    /**
     * Created on each status reply around the current car marker; it stays null until then, and
     * postLocationUpdate drops socket positions while it is null.
     */
    private var locationTracker: LocationTracker? = null

    private var map: GoogleMap? = null
    /**
     * Reassigned by every add*Marker call, so it holds only the most recently added order marker.
     */
    private var routeMarker: Marker? = null

    /**
     * Selects the directions backend in requestDirections: "KR" in any letter case goes to
     * requestNaverDirections, and anything else, including null, goes to requestRoute.
     */
    private var countryCode: String? = null

    /**
     * Set by onDisconnected and cleared by onConnected, so the STOMP client is rebuilt only after
     * a drop, not on the first connect.
     */
    private var needsReconnect = false

    /**
     * Created in setupBottomSheet and filled by showCancelDialog; showCancelDialog does nothing
     * while this is null.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>? = null
    /**
     * Holds 0 for work trips and -1 for return trips, set in initViewModel; requestRoute picks the
     * estimate text by whether it is 0.
     */
    private var stationIndex: Int = 0

    private var order: Order? = null
    /**
     * Pending order from the view model; it stands in as the shown order when no assigned order
     * exists, and it is deactivated alongside order on cancel.
     */
    private var nextOrder: Order? = null

    private var driverName: String? = null
    private var profileImageUrl: String? = null
    private var plateNumber: String? = null

    private var routePolyline: Polyline? = null
    private var driverCarMarker: Marker? = null

    /**
     * Mirrors presentOnBoard from the last status reply; it decides whether bottomView is shown.
     */
    private var presentOnBoard  = false
    /**
     * Taken from the status reply; a non-zero value lets the active-order observer request status
     * again.
     */
    var viaState: Int = 0
    private var viaIdx = 0

    /**
     * Holds the STOMP topic and lifecycle subscriptions; disposeSubscriptions swaps in a new
     * container before each subscribe.
     */
    private var subscriptions: CompositeDisposable? = null
    /**
     * Kept so onConnected can resubscribe to the same driver topic; it is empty until the first
     * status reply sets it.
     */
    private var topic = ""

    /**
     * Gson with default settings, used only to parse each socket payload into LatLngModel.
     */
    private val jsonConverter  = GsonBuilder()
        .create()


    // View
    private var backImage: ImageView? = null
    private var bottomSheetView: RelativeLayout? = null
    private var statusText: TextView? = null
    private var estimateTimeText: TextView? = null

    private var driverImage: CircleImageView? = null
    private var driverNameText: TextView? = null
    private var plateText: TextView? = null
    private var callDriverImage: ImageView? = null
    private var bottomView: View? = null
    private var notGoButton: Button? = null

    /**
     * Reinflated on every marker draw and never attached to the window; they are only rendered to
     * bitmaps for marker icons.
     */
    private var startMarkerView: LinearLayout? = null
    private var middleMarkerView: LinearLayout? = null
    private var endMarkerView: LinearLayout? = null

    /**
     * Views must be bound before initViewModel, which writes statusText, and before
     * bindViewModelObservers, which sets click listeners. initMap only requests the map, so
     * loading the order status waits for onMapReady.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        setContentView(R.layout.activity_driver_started_company_car)
        bottomSheetView = findViewById<View>(R.id.bottom_sheet) as RelativeLayout
        backImage = findViewById<View>(R.id.img_back) as ImageView
        statusText = findViewById<View>(R.id.tv_status_order_company_car) as TextView
        estimateTimeText = findViewById<View>(R.id.tv_estimate_time) as TextView
        driverImage = findViewById<View>(R.id.img_driver) as CircleImageView
        driverNameText = findViewById<View>(R.id.text_name_driver) as TextView
        plateText = findViewById<View>(R.id.text_cert_no_plate_driver) as TextView
        callDriverImage = findViewById<View>(R.id.img_call_driver) as ImageView
        bottomView = findViewById(R.id.view_bottom)
        notGoButton = findViewById<View>(R.id.button_not_go) as Button

        initViewModel()
        initMap()
        bindViewModelObservers()
    }
    /**
     * Hides the zoom buttons and the my-location button but keeps every gesture, so the user can
     * still pan, zoom, tilt and rotate by touch.
     */
    private fun applyMapSettings(map: GoogleMap) {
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
    /**
     * Each call inflates a fresh layout and replaces the dialog content, so listeners never pile
     * up on an old view. The dialog is not cancelable, so only its two buttons close it.
     */
    private fun showCancelDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.setCancelable(false)
            val view = layoutInflater.inflate(R.layout.layout_bottom_dialog, null)
            val textMsgDialog: TextView = view.findViewById(R.id.text_msg_dialog)!!
            val buttonConfirm: TextView = view.findViewById(R.id.button_confirm)!!
            val buttonCancel: Button = view.findViewById(R.id.button_cancel)!!

            buttonConfirm.text = resources.getString(R.string.button_yes_cancel_order_company_car)
            buttonCancel.text = resources.getString(R.string.button_no)
            textMsgDialog.text = resources.getString(R.string.text_content_cancel_order_company_car)

            // cancelOrder opens the start page and finishes once the server accepts the cancel.
            buttonConfirm.setOnClickListener {
                animationClick(buttonConfirm)
                bottomSheetDialog!!.dismiss()
                cancelOrder()
            }
            buttonCancel.setOnClickListener {
                animationClick(buttonCancel)
                bottomSheetDialog!!.dismiss()
            }
            bottomSheetDialog!!.setContentView(view)
            // Showing a dialog on an activity that is finishing can fail with a window token
            // error, so the dialog is skipped then.
            if (!isFinishing) {
                bottomSheetDialog!!.show()
            }
        }
    }
    /**
     * The calls must run before requestDirections and drawRoute, because addStartMarker and
     * addEndMarker store their points in the view model and addMiddleMarkers stores the via list,
     * and those two methods read them back.
     */
    private fun drawOrderMarkers(order: Order) {
        addStartMarker(order)
        addMiddleMarkers(order)
        addEndMarker(order)
    }
    /**
     * Stores the drop-off as the view model's end point, then renders a marker layout to a bitmap.
     * For a return trip the icon shows the stop number after the vias: with 2 non-null vias the
     * end gets ic_vias_3. A work trip's end gets the company icon.
     */
    private fun addEndMarker(order: Order) {
        val eAddress = order.endAddr
        val eLat = order.endLat
        val eLng = order.endLon
        val endLocation = PointLocation(eAddress, eLat, eLng)
        viewModel.setPointLocationEnd(endLocation)

        val inflater = layoutInflater
        endMarkerView = inflater.inflate(R.layout.layout_marker_end_company_car, null, false) as LinearLayout
        // The view is never attached, so it is measured with UNSPECIFIED specs and laid out at its
        // measured size; without this its drawing cache would have no size to render.
        endMarkerView?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        endMarkerView?.layout(0, 0, endMarkerView!!.measuredWidth, endMarkerView!!.measuredHeight)

        val markerEnd: ImageView = endMarkerView!!.findViewById(R.id.image_marker_end)!!

        if (order.transportType == TransportType.WORK_TRIP.code) {
            markerEnd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_waypoints_company_select))
        } else if (order.transportType == TransportType.RETURN_TRIP.code) {
            // Only non-null vias are counted, as in addMiddleMarkers, so the end number follows
            // right after the last numbered via.
            val vias: ArrayList<PointLocation> = ArrayList()
            if (order.vias != null) {
                for (i in 0 until order.vias!!.size) {
                    if (order.vias!![i] != null) {
                        val vAddress = order.vias!![i]!!.addr
                        val vLat = order.vias!![i]!!.lat
                        val vLng = order.vias!![i]!!.lon
                        val viaLocation = PointLocation(vAddress, vLat, vLng)
                        vias.add(viaLocation)
                    }
                }
            }
            // Via counts outside 1 to 4 leave the layout's own image in place.
            if (vias.size == 1) {
                markerEnd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_2))
            }
            if (vias.size == 2) {
                markerEnd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_3))
            }
            if (vias.size == 3) {
                markerEnd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_4))
            }
            if (vias.size == 4) {
                markerEnd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_5))
            }
        }
        endMarkerView?.isDrawingCacheEnabled = true
        endMarkerView?.buildDrawingCache()
        val bitmap = endMarkerView!!.drawingCache

        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        // The position comes from the end point saved at the top of this method, so the two always
        // match.
        routeMarker = map!!.addMarker(MarkerOptions()
            .position(viewModel.getPointLocationEnd()!!.position)
            .icon(bitmapDescriptor))
    }
    /**
     * Builds the list of non-null vias, saves it in the view model even when it is empty, and
     * draws one numbered marker per via. Work trips start at ic_vias_2 because the pickup is stop
     * 1, while return trips start at ic_vias_1 because the company is the start. For example, vias
     * A and B get icons 2 and 3 on a work trip and icons 1 and 2 on a return trip.
     */
    private fun addMiddleMarkers(order: Order) {
        val vias: ArrayList<PointLocation> = ArrayList()
        if (order.vias != null) {
            for (i in 0 until order.vias!!.size) {
                if (order.vias!![i] != null) {
                    val vAddress = order.vias!![i]!!.addr
                    val vLat = order.vias!![i]!!.lat
                    val vLng = order.vias!![i]!!.lon
                    val viaLocation = PointLocation(vAddress, vLat, vLng)
                    vias.add(viaLocation)
                }
            }
        }
        viewModel.setPointLocations(vias)
        if (vias.size > 0) {
            for (i in vias.indices) {
                val inflater = layoutInflater
                middleMarkerView = inflater.inflate(R.layout.layout_marker_middle_company_car, null, false) as LinearLayout
                middleMarkerView?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                middleMarkerView?.layout(0, 0, middleMarkerView!!.measuredWidth, middleMarkerView!!.measuredHeight)

                val markerMid: ImageView = middleMarkerView!!.findViewById(R.id.image_marker_middle)!!

                // Indices not matched below keep the layout's default image: 4 and above on work
                // trips, and 5 and above on return trips.
                if (order.transportType == TransportType.WORK_TRIP.code) {
                    if (i == 0) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_2))
                    }
                    if (i == 1) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_3))
                    }
                    if (i == 2) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_4))
                    }
                    if (i == 3) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_5))
                    }
                } else if (order.transportType == TransportType.RETURN_TRIP.code){
                    if (i == 0) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_1))
                    }
                    if (i == 1) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_2))
                    }
                    if (i == 2) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_3))
                    }
                    if (i == 3) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_4))
                    }
                    if (i == 4) {
                        markerMid.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_5))
                    }
                }

                middleMarkerView?.isDrawingCacheEnabled = true
                middleMarkerView?.buildDrawingCache()
                val bitmap = middleMarkerView!!.drawingCache

                // The marker sits at the via's own coordinates, in the same order as the list
                // saved in the view model.
                val lat = vias[i].position.latitude
                val lng = vias[i].position.longitude
                val newInt = LatLng(lat, lng)
                val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                routeMarker = map!!.addMarker(MarkerOptions()
                    .position(newInt)
                    .icon(bitmapDescriptor))
            }
        }

    }
    /**
     * Saves the pickup as the view model's start point, which requestDirections, drawRoute and
     * fitCameraToRoute later read with !!, so this must run before them. Work trips mark the
     * pickup as stop 1, and return trips show the company icon.
     */
    private fun addStartMarker(order: Order) {
        val startLocation = PointLocation(order.startAddr, order.startLat, order.startLon)
        viewModel.setPointLocationStart(startLocation)

        val inflater = layoutInflater
        startMarkerView = inflater.inflate(R.layout.layout_marker_start_company_car, null, false) as LinearLayout
        startMarkerView?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        startMarkerView?.layout(0, 0, startMarkerView!!.measuredWidth, startMarkerView!!.measuredHeight)
        val imageMarker: ImageView = startMarkerView!!.findViewById(R.id.image_marker)!!

        if (order.transportType == TransportType.WORK_TRIP.code) {
            imageMarker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vias_1))
        } else if (order.transportType == TransportType.RETURN_TRIP.code) {
            imageMarker.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_waypoints_company_select))
        }
        startMarkerView?.isDrawingCacheEnabled = true
        startMarkerView?.buildDrawingCache()
        val bitmap = startMarkerView!!.drawingCache

        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        routeMarker = map!!.addMarker(MarkerOptions()
            .position(viewModel.getPointLocationStart()!!.position)
            .icon(bitmapDescriptor))
    }
    /**
     * Frames only the order's end and the saved start point, without vias, using a padding of a
     * fifth of the screen width: on a 1080-pixel-wide screen that is 216 pixels. The same update
     * is applied at once and then animated.
     */
    private fun fitCameraToRoute() {
        val endLocation = LatLng(order!!.endLat, order!!.endLon)
        val builder = LatLngBounds.Builder()
        builder.include(endLocation)
        builder.include(viewModel.getPointLocationStart()!!.position)
        val bounds = builder.build()

        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        val padding = (width * 0.20).toInt()
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
        map!!.moveCamera(cameraUpdate)
        map!!.animateCamera(cameraUpdate)
    }
    /**
     * Returns null without touching the map when either the position or the map is missing. zIndex
     * 100 draws the car above the order markers, which keep the default, and the centre anchor
     * keeps the icon on the coordinate as it moves.
     */
    private fun addDriverMarker(position: LatLng?, icon: BitmapDescriptor?): Marker? {
        if (position == null || map == null) {
            return null
        }
        val options = MarkerOptions()
        options.position(position)
        options.icon(icon)
        options.zIndex(100f)
        options.anchor(0.5f, 0.5f)

        return map!!.addMarker(options)
    }
    /**
     * Zooms to level 18 on the driver first. When an order exists, refreshMarkersAndRoute then
     * asks for directions with keepCamera false, so a successful route reply refits the camera to
     * the whole route.
     */
    private fun moveCameraToDriver(latLng: LatLng) {
        val cameraPosition = LatLng(latLng.latitude, latLng.longitude)
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraPosition, 18f)
        map?.moveCamera(cameraUpdate)

        if (order != null) {
            refreshMarkersAndRoute(latLng)
        }
    }
    /**
     * Padding is reset so later bounds fitting uses the whole map view. Each call adds a new set
     * of order markers.
     */
    private fun refreshMarkersAndRoute(latLng: LatLng) {
        map?.setPadding(0, 0, 0, 0)
        drawOrderMarkers(order!!)
        requestDirections(false, latLng)
    }
    /**
     * Builds a driving route from the given position through the pickup and every saved via in
     * order, ending at the drop-off. keepCamera is passed on so live updates redraw the line
     * without moving the camera. No request is made when no end point is saved.
     */
    private fun requestDirections(keepCamera: Boolean, latLng: LatLng) {
        val origin = com.google.maps.model.LatLng(latLng.latitude, latLng.longitude)

        val waypoints: MutableList<com.google.maps.model.LatLng> = mutableListOf()
        // The pickup is always the first waypoint, so the first leg of the result runs from the
        // driver to the pickup; requestRoute reads that leg for the estimate.
        waypoints.add(com.google.maps.model.LatLng(viewModel.getPointLocationStart()!!.position.latitude, viewModel.getPointLocationStart()!!.position.longitude))

        if (viewModel.getPointLocations() != null) {
            for (i in viewModel.getPointLocations()!!.indices) {
                val point = viewModel.getPointLocations()!![i].position
                val latLngModel = LatLngModel(point).latlngGMS
                waypoints.add(latLngModel)
            }
        }

        var destination: com.google.maps.model.LatLng? = null

        if(viewModel.getPointLocationEnd() != null) {
            destination = com.google.maps.model.LatLng(viewModel.getPointLocationEnd()!!.position.latitude, viewModel.getPointLocationEnd()!!.position.longitude)
        }

        if (countryCode != null && countryCode!!.equals("KR", ignoreCase = true)) {
            if (destination != null) {
                requestNaverDirections(origin, waypoints, destination)
            }
        } else if (destination != null) {
            requestRoute(origin, waypoints, destination, keepCamera)
        }
    }
    /**
     * Fetches the assigned state for the order's number and routes on orderState: Canceled
     * deactivates both orders and restarts the start page, Finished opens the rating screen, and
     * any other state fills this screen. Each call observes a new LiveData with this activity as
     * owner. order must be non-null, which both callers check first.
     */
    private fun requestOrderStatus() {
        val data = viewModel.requestAssignedState(order!!.orderNo)
        data.observe(this)
        { response ->
            if (response.isSuccess) {
                // A missing orderState reads as 0.
                orderState = response.getPayloadIntValue("orderState", 0)
                if (orderState == DispatchStatus.Canceled.code) {
                    // Each order is deactivated inside a transaction on its own Realm; the default
                    // instance opened here is closed after both writes.
                    val realm = Realm.getDefaultInstance()
                    if (order != null) {
                        order!!.realm
                            .beginTransaction()
                        order!!.setActive(false)
                        order!!.realm.commitTransaction()
                    }
                    if (nextOrder != null) {
                        nextOrder!!.realm
                            .beginTransaction()
                        nextOrder!!.setActive(false)
                        nextOrder!!.realm.commitTransaction()
                    }
                    realm.close()
                    // A running start page is finished first, so only the fresh one started next
                    // remains.
                    if (StartPageActivity.getInstance() != null) {
                        StartPageActivity.getInstance()!!.finish()
                    }
                    val startActivity = Intent(this, StartPageActivity::class.java)
                    startActivity(startActivity)
                    finish()
                } else if (orderState == DispatchStatus.Finished.code) {
                    val intent = Intent(this, RatingActivity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    presentOnBoard = response.getPayloadBoolValue("presentOnBoard", false)

                    // The bottom view follows presentOnBoard: hidden when false or missing, shown
                    // when true.
                    if (!presentOnBoard) {
                        bottomView!!.visibility = View.GONE
                    } else {
                        bottomView!!.visibility = View.VISIBLE
                    }

                    viaState = response.getPayloadIntValue("viaState", 0)
                    viaIdx = response.getPayloadIntValue("viaIdx", 0)
                    // Arrived at via index 0 means the driver reached the first stop, so the
                    // passenger moves to the driving screen instead of this one being filled.
                    if(viaState == ViaState.ARRIVED.code && viaIdx == 0) {
                        val intent = Intent(this, DriverDrivingCompanyCarActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        val driverNo = response.getPayloadIntValue("driverNo", 0)
                        // driverNo also names the location topic below: for example, 42 gives
                        // /topic/loc-42.
                        viewModel.setStateIndex(driverNo)

                        driverName = response.getPayloadStringValue("name")
                        driverNameText!!.text = driverName

                        // The driver's phone number is stored in orderAddress, and callDriver
                        // reads it back from there.
                        viewModel.orderAddress = response.getPayloadStringValue("phoneNo")

                        val vehicleJsonObject = response.payload
                        // The plate is written only when vehicleInfo exists, is not JSON null, and
                        // its rcertNoPlate is not JSON null; otherwise plateText keeps its
                        // previous text.
                        if (vehicleJsonObject.has("vehicleInfo") && !vehicleJsonObject.get("vehicleInfo").isJsonNull && !vehicleJsonObject.getAsJsonObject("vehicleInfo").get("rcertNoPlate").isJsonNull) {
                            plateNumber = vehicleJsonObject.getAsJsonObject("vehicleInfo").get("rcertNoPlate").asString
                            plateText!!.text = plateNumber
                        }
                        profileImageUrl = response.getPayloadStringValue("profileImageUrl")
                        if (profileImageUrl != null) {
                            // Disk and memory caches are both skipped, so the photo is fetched
                            // again on every status reply; the profile icon shows while it loads
                            // and if it fails.
                            Glide.with(this)
                                .load(profileImageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                                .error(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                                .into(driverImage!!)
                        }

                        // Missing coordinates default to 0.0, 0.0.
                        val latitude = response.getPayloadDoubleValue("lat", 0.0)
                        val longitude = response.getPayloadDoubleValue("lon", 0.0)
                        val latLng = LatLng(latitude, longitude)
                        viewModel.postDriverLocation(latLng)

                        // The previous car marker is removed first, so repeated status replies
                        // leave one car on the map.
                        clearDriverMarker(driverCarMarker)

                        val icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_passenger_car_marker)
                        driverCarMarker = addDriverMarker(latLng, icon)

                        // The tracker starts from this fix, stamped with the current time, and is
                        // given driverCarMarker to move as socket positions arrive.
                        locationTracker = LocationTracker(driverCarMarker, LocationPoint(latLng.latitude, latLng.longitude, System.currentTimeMillis()))

                        moveCameraToDriver(latLng)

                        topic = "/topic/loc-$driverNo"
                        // The socket is only started above API 19.
                        if (Build.VERSION.SDK_INT > 19) {
                            initStompClient(topic)
                        }
                    }
                }
            } else {
                // A failed reply shows the server's title and message and leaves the screen as it
                // is.
                showMessageDialog(response.title, response.message)
            }
        }
    }
    /**
     * The sheet cannot be hidden and peeks 290 pixels, a value the click toggle reapplies when it
     * collapses the sheet.
     */
    private fun setupBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView!!)
        bottomSheetBehavior!!.setHideable(false)
        bottomSheetBehavior!!.setPeekHeight(290)
    }
    /**
     * Skips the request when neither an assigned nor a pending order was found, since
     * requestOrderStatus reads order with !!.
     */
    private fun refreshOrderStatus() {
        if (order != null) {
            requestOrderStatus()
        }
    }
    /**
     * Both Realm order objects get the same listener: DriverComing keeps this screen, OnTheTrip
     * replaces it with the driving screen, Finished opens rating, and any other state finishes
     * this activity. The listener reads state from the view model's object rather than from the
     * callback argument. onDestroy removes these listeners.
     */
    private fun bindViewModelObservers() {
        if (viewModel.getAssignedOrder() != null) {
            viewModel.getAssignedOrder()!!.addChangeListener { order: Order? ->
                val state = viewModel.getAssignedOrder()!!.state
                if (state == DispatchStatus.DriverComing.code) {
                    // Driver is still on the way: stay on this screen.
                } else if (state == DispatchStatus.OnTheTrip.code) {
                    val intent = Intent(this, DriverDrivingCompanyCarActivity::class.java)
                    startActivity(intent)
                    finish()
                } else if (state == DispatchStatus.Finished.code) {
                    val intent = Intent(this, RatingActivity::class.java)
                    startActivity(intent)
                } else {
                    finish()
                }
            }
        }
        if (viewModel.getPendingOrder() != null) {
            viewModel.getPendingOrder()!!.addChangeListener { order: Order? ->
                val state = viewModel.getPendingOrder()!!.state
                if (state == DispatchStatus.DriverComing.code) {
                    // Driver is still on the way: stay on this screen.
                } else if (state == DispatchStatus.OnTheTrip.code) {
                    val intent = Intent(this, DriverDrivingCompanyCarActivity::class.java)
                    startActivity(intent)
                    finish()
                } else if (state == DispatchStatus.Finished.code) {
                    val intent = Intent(this, RatingActivity::class.java)
                    startActivity(intent)
                } else {
                    finish()
                }
            }
        }

        viewModel.getActiveOrderLiveData().observe(this) { active ->
            if (active) {
                // A refresh on becoming active needs an earlier reply with a non-zero viaState, so
                // it never runs before the first requestOrderStatus reply.
                if (viaState != 0 && order != null) {
                    requestOrderStatus()
                }
            }
        }
        backImage!!.setOnClickListener { onBackClicked() }
        notGoButton!!.setOnClickListener { onNotGoClicked() }
        callDriverImage!!.setOnClickListener { callDriver() }
        // Tapping the sheet toggles it between collapsed and expanded, restoring the 290-pixel
        // peek on collapse.
        bottomSheetView!!.setOnClickListener {
            if (bottomSheetBehavior!!.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            } else {
                bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetBehavior!!.setPeekHeight(290)
            }
        }
    }
    private fun onBackClicked() {
        animationClick(backImage!!)
        goBackToStart()
    }
    private fun onNotGoClicked() {
        animationClick(notGoButton!!)
        showCancelDialog()
    }
    /**
     * Needs a SIM and a stored phone number; with no SIM, only a toast shows. Numbers starting
     * with 0 are dialled as given, and others get a leading plus, so 123 becomes +123. ACTION_DIAL
     * opens the dialer with the number filled in, and the user still places the call.
     */
    private fun callDriver() {
        animationClick(callDriverImage!!)
        if (DeviceInfo.hasSim(this)) {
            if (viewModel.getOrderAddress() != null) {
                val phone: String? = viewModel.getOrderAddress()
                val orderPhone: String?
                orderPhone = if (phone!!.startsWith("0")) {
                    viewModel.getOrderAddress()
                } else {
                    "+" + viewModel.getOrderAddress()
                }
                startActivity(Intent("android.intent.action.DIAL", Uri.parse("tel:$orderPhone")))
            }
        } else {
            Toast.makeText(this, resources.getString(R.string.error_insert_sim), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Stores the map and applies its settings before anything draws on it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        applyMapSettings(map!!)
        // The first status request goes out once the map is set, since its reply draws on it.
        refreshOrderStatus()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }

    }

    /**
     * Fetches driving directions on the io scheduler and handles the result on the main thread. On
     * success the first route is drawn and the estimate text is set from its first leg. On failure
     * the camera is fitted to the pickup, the first via and the drop-off, with padding of a tenth
     * of the screen width.
     */
    private fun requestRoute(origin: com.google.maps.model.LatLng,
                             waypoints: MutableList<com.google.maps.model.LatLng>?,
                             destination: com.google.maps.model.LatLng,
                             keepCamera: Boolean) {
        if (waypoints != null) {
            viewModel.getDirections(origin, destination, waypoints, TravelMode.DRIVING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<DirectionsResult>() {
                    override fun onSuccess(directionsResult: DirectionsResult) {
                        if (directionsResult.routes.isNotEmpty()) {
                            val route = directionsResult.routes[0]
                            drawRoute(route, keepCamera)

                            // Whole minutes by integer division of the first leg's seconds: 754
                            // seconds shows as 12.
                            val duration: String = directionsResult.routes[0].legs[0].duration.inSeconds.div(60).toString()

                            // stationIndex 0, set for work trips, picks the station-1 text; return
                            // trips, at -1, pick the company text.
                            if (stationIndex == 0) {
                                estimateTimeText!!.text = resources.getString(R.string.text_estimate_time_on_way_station_1, duration)
                            } else {
                                estimateTimeText!!.text = resources.getString(R.string.text_estimate_time_on_way_station_company, duration)
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        val builder = LatLngBounds.Builder()
                        builder.include(viewModel.getPointLocationStart()!!.position)
                        if (viewModel.getPointLocations() != null && viewModel.getPointLocations()!!.isNotEmpty()) {
                            builder.include(viewModel.getPointLocations()!![0].position)
                        }
                        if (viewModel.getPointLocationEnd() != null) {
                            builder.include(viewModel.getPointLocationEnd()!!.position)
                        }
                        val bounds = builder.build()

                        val width = resources.displayMetrics.widthPixels
                        val height = resources.displayMetrics.heightPixels
                        val padding = (width * 0.10).toInt()
                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
                        if (map != null) {
                            map!!.moveCamera(cameraUpdate)
                        }
                    }
                })
        } else {
            // Without waypoints the route is drawn the same way, but no estimate text is written.
            viewModel.getDirections(origin, destination, null, TravelMode.DRIVING).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<DirectionsResult>() {
                override fun onSuccess(result: DirectionsResult) {
                    if (result.routes.isNotEmpty()) {
                        val route = result.routes[0]
                        drawRoute(route, keepCamera)
                    }
                }

                override fun onError(e: Throwable) {
                    val builder = LatLngBounds.Builder()
                    builder.include(viewModel.getPointLocationStart()!!.position)
                    if (viewModel.getPointLocationEnd() != null) {
                        builder.include(viewModel.getPointLocationEnd()!!.position)
                    }
                    val bounds = builder.build()

                    val width = resources.displayMetrics.widthPixels
                    val height = resources.displayMetrics.heightPixels
                    val padding = (width * 0.10).toInt()
                    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
                    if (map != null) {
                        map!!.moveCamera(cameraUpdate)
                    }
                }
            })
        }
    }
    /**
     * Only forwards to requestNaverRoute, with the arguments reordered to origin, destination,
     * waypoints.
     */
    private fun requestNaverDirections(origin: com.google.maps.model.LatLng,
                                       waypoints: MutableList<com.google.maps.model.LatLng>?,
                                       destination: com.google.maps.model.LatLng) {
        requestNaverRoute(origin, destination, waypoints)
    }
    /**
     * On a successful reply this only fits the camera through fitCameraToRoute; it draws no line,
     * and a failed reply changes nothing.
     */
    private fun requestNaverRoute(origin: com.google.maps.model.LatLng,
                                  destination: com.google.maps.model.LatLng,
                                  waypoints: MutableList<com.google.maps.model.LatLng>?) {
        val data = viewModel.getNaverDirections(origin, destination, waypoints)
        data.observe(this) { response ->
            if (response.isSuccess) {
                fitCameraToRoute()
            }
        }
    }
    /**
     * Sends WorkState.DO_NOT_GO for the order. Only a successful reply deactivates the local
     * orders and restarts the start page; a failed one leaves everything in place and shows the
     * server's message.
     */
    private fun cancelOrder() {
        val data = viewModel.requestUpdateState(order!!.orderNo, WorkState.DO_NOT_GO.code)
        data.observe(this)
        { response ->
            if (response.isSuccess) {
                val realm = Realm.getDefaultInstance()
                if (order != null) {
                    order!!.realm.beginTransaction()
                    order!!.setActive(false)
                    order!!.realm.commitTransaction()
                }
                if (nextOrder != null) {
                    nextOrder!!.realm.beginTransaction()
                    nextOrder!!.setActive(false)
                    nextOrder!!.realm.commitTransaction()
                }
                realm.close()
                if (StartPageActivity.getInstance() != null) {
                    StartPageActivity.getInstance()!!.finish()
                }
                val startActivity = Intent(this, StartPageActivity::class.java)
                startActivity(startActivity)
                finish()
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
    }
    /**
     * A new container replaces the old one after the old one's dispose() call, so initStompClient adds
     * to a fresh container each time.
     */
    private fun disposeSubscriptions() {
        if (subscriptions != null) subscriptions!!.dispose()
        subscriptions = CompositeDisposable()
    }

    /**
     * Decodes the route's overview polyline. The first call creates the polyline once map is set,
     * and later calls only replace its points, so one line is kept. With keepCamera false the
     * camera fits the pickup, every decoded point, the first via and the drop-off, padded by a
     * tenth of the screen width, for example 108 pixels at 1080.
     */
    fun drawRoute(route: DirectionsRoute, keepCamera: Boolean) {
        val points: List<LatLng> = PolyUtil.decode(route.overviewPolyline.encodedPath)

        if (routePolyline != null) {
            routePolyline!!.points = points

        } else {
            if (map != null) {
                routePolyline = map!!.addPolyline(PolylineOptions()
                    .addAll(points)
                    .color(ContextCompat.getColor(this, R.color.colorPrimary))
                    .width(resources.getDimension(R.dimen._5sdp)))
            }

        }
        if (!keepCamera) {
            val builder = LatLngBounds.Builder()
            builder.include(viewModel.getPointLocationStart()!!.position)
            for (i in 0 until points.size) {
                builder.include(points[i])
            }
            if (viewModel.getPointLocations() != null && viewModel.getPointLocations()!!.isNotEmpty()) {
                builder.include(viewModel.getPointLocations()!![0].position)
            }
            if (viewModel.getPointLocationEnd() != null) {
                builder.include(viewModel.getPointLocationEnd()!!.position)
            }

            val bounds = builder.build()

            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            val padding = (width * 0.10).toInt()
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
            if (map != null) {
                map!!.moveCamera(cameraUpdate)
            }
        }
    }

    /**
     * Acts only after onDisconnected has set needsReconnect: it clears the flag, drops the old
     * socket and, above API 21, subscribes again to the saved topic.
     */
    override fun onConnected() {
        super.onConnected()

        if (needsReconnect) {
            needsReconnect = false
            viewModel.disconnectSocket()
            if (Build.VERSION.SDK_INT > 21) {
                initStompClient(topic)
            }

        }
    }

    /**
     * Marks that a reconnect is needed and stops the socket subscriptions, so no positions are
     * handled while offline.
     */
    override fun onDisconnected() {
        super.onDisconnected()
        needsReconnect = true
        if (subscriptions != null) subscriptions!!.dispose()
    }

    /**
     * Dismisses the dialog, stops the socket subscriptions and removes the Realm order listeners.
     * The lateinit check covers destruction before initViewModel ran, and the isValid checks skip
     * objects that Realm no longer manages.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bottomSheetDialog != null) bottomSheetDialog!!.dismiss()
        if (subscriptions != null) subscriptions!!.dispose()
        if (::viewModel.isInitialized) {
            viewModel.getAssignedOrder()?.takeIf { it.isValid }?.removeAllChangeListeners()
            viewModel.getPendingOrder()?.takeIf { it.isValid }?.removeAllChangeListeners()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBackToStart()
            }
        })
        return super.onOptionsItemSelected(item)
    }

    /**
     * System back takes the same path as the back image: it opens the start page and finishes this
     * screen.
     */
    override fun onBackPressed() {
        goBackToStart()
    }

    /** Back leaves the trip screen for the start page; "isBack" marks that it was opened by back. */
    private fun goBackToStart() {
        startActivity(Intent(this, StartPageActivity::class.java).putExtra("isBack", true))
        finish()
    }

    /**
     * Socket messages may arrive off the main thread, so the map work moves to the UI thread. Each
     * position redraws the route from that point with the camera kept, then goes to the tracker;
     * positions are dropped until a status reply has created the tracker.
     */
    private fun postLocationUpdate(lng: LatLng?) {
        runOnUiThread {
            if (lng != null && locationTracker != null) {
                requestDirections(true, lng)
                sendLocationToTracker(lng)
            }
        }
    }

    /**
     * Accepts null, for the first status reply, when no car marker exists yet.
     */
    private fun clearDriverMarker(driverCarMarker: Marker?) {
        if (driverCarMarker != null) {
            driverCarMarker.remove()
        }
    }

    /**
     * Relies on locationTracker being non-null, which postLocationUpdate checks before calling.
     */
    private fun sendLocationToTracker(lng: LatLng) {
        locationTracker!!.updateLocation(LocationPoint(lng.latitude, lng.longitude, 1000L))
    }

    /**
     * getMapAsync calls onMapReady later on the main thread. setupBottomSheet runs here, so the
     * sheet behaviour exists before the first tap on the sheet.
     */
    private fun initMap() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.fragment_map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        setupBottomSheet()
    }

    /**
     * The assigned order wins, and the pending order stands in only when none is assigned. The
     * transport type sets the title text and stationIndex; other types leave both unchanged.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(DriverStartCompanyCarViewModel::class.java)

        order = viewModel.getAssignedOrder()
        nextOrder = viewModel.getPendingOrder()

        if (order == null) {
            order = nextOrder
        }

        if (order != null) {
            if (order!!.transportType == TransportType.WORK_TRIP.code) {
                statusText!!.text = resources.getString(R.string.text_title_driver_driving_waypoints_1)
                stationIndex = 0
            } else if (order!!.transportType == TransportType.RETURN_TRIP.code) {
                statusText!!.text = resources.getString(R.string.text_title_driver_driving_company)
                stationIndex = -1
            }
        }

    }

    /**
     * disposeSubscriptions runs first, which also makes subscriptions non-null for the adds below.
     * Each topic message is parsed with Gson into LatLngModel, and its latlng is passed to
     * postLocationUpdate; lifecycle events only go to the log.
     */
    private fun initStompClient(topic: String) {
        disposeSubscriptions()
        viewModel.connectSocket()
        subscriptions!!.add(viewModel.webSocket!!.topic(topic).subscribe(
            {
                stompMessage: StompMessage ->
                val locationInstant: LatLngModel = jsonConverter.fromJson(
                    stompMessage.payload,
                    LatLngModel::class.java
                )
                postLocationUpdate(locationInstant.latlng)
            }
        ) { throwable: Throwable? ->  })
        subscriptions!!.add(viewModel.webSocket!!.lifecycle()
            .subscribe { lifecycleEvent: LifecycleEvent ->
                StompLifecycleLogger.onLifecycleEvent(lifecycleEvent)
            })
    }
    /**
     * Logs opened and closed at debug level and errors and failed server heartbeats at error
     * level, all under the tag TAG; other event types log nothing.
     */
    private object StompLifecycleLogger {
        fun onLifecycleEvent(lifecycleEvent: LifecycleEvent) {
            when (lifecycleEvent.type) {
                LifecycleEvent.Type.OPENED -> Log.d(
                    "TAG",
                    "Stomp connection opened"
                )

                LifecycleEvent.Type.ERROR -> Log.e(
                    "TAG",
                    "Error",
                    lifecycleEvent.exception
                )

                LifecycleEvent.Type.CLOSED -> Log.d(
                    "TAG",
                    "Stomp connection closed"
                )

                LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT -> Log.e(
                    "TAG",
                    "Stomp server heartbeat failed"
                )
            }
        }
    }
}
