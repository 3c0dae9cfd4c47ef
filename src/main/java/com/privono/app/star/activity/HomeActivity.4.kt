package com.privono.app.star.activity

import android.Manifest
import android.content.Intent
import android.location.LocationListener
import android.os.CountDownTimer
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import app.ui.binding.InfoWindowEndBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.TitleDialogBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.google.maps.model.DirectionsResult
import com.google.maps.model.TravelMode
import com.privono.app.star.R
import com.privono.app.star.activity.company_car.DriverDrivingCompanyCarActivity
import com.privono.app.star.activity.company_car.DriverStartedCompanyCarActivity
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.connection.NaverResponse
import com.privono.app.star.model.LatLngModel
import com.privono.app.star.model.Order
import com.google.gson.Gson
import com.google.gson.JsonArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import app.ride.CarServiceType
import app.ride.DispatchStatus

class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {
    private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var layoutInfoMarkerEndBinding: InfoWindowEndBinding
    private var cachedPosition: LatLng? = null
    private var lastMarker: Marker? = null
    private lateinit var content: MapBookingBinding
    private var viewModel: HomeViewModel? = null
    private var googleMap: GoogleMap? = null
    private var countDownTimer: CountDownTimer? = null
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var corpEnabled = false
    private var countryCode = "VN"
    private val markerList: MutableList<Marker> = ArrayList()
    private lateinit var noOpLauncher: ActivityResultLauncher<Intent>
    private lateinit var addressInfoLauncher: ActivityResultLauncher<Intent>
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private lateinit var secondResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Asks for a driving route and shows its travel time in minutes. With countryCode "VN" the
     * route comes from getDirections; any other code uses getNaverRoute. Waypoints may be null,
     * and each branch then sends null instead of a list.
     */
    private fun drawRoute(startLatLng: LatLng, endLatLng: LatLng, waypoints: List<LatLng>?) {
        val startLatLngModel = LatLngModel(startLatLng)
        val endLatLngModel = LatLngModel(endLatLng)

        // An exact match on "VN" decides the route source, so a different case or a blank code
        // goes down the getNaverRoute path.
        if (countryCode == "VN") {
            if (waypoints != null) {
                val waypointsGMS = ArrayList<LatLng>()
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
                                showRouteOnMap(this@HomeActivity, result.routes[0])
                                // Each waypoint splits the route into legs, so the durations of
                                // all legs are added up. For example, legs of 300 s and 125 s give
                                // 425 s, which shows as 7 minutes.
                                var seconds: Long = 0
                                for (i in result.routes[0].legs.indices) {
                                    seconds += result.routes[0].legs[i].duration.inSeconds
                                }
                                // Integer division drops the remainder, so 119 seconds shows as 1
                                // minute.
                                val minutes = seconds / 60
                                val timeStr = minutes.toString() + resources
                                    .getString(R.string.character_space) + resources
                                    .getString(R.string.text_minutes)
                                viewModelOf(this@HomeActivity).setUsedPoints(seconds.toInt())
                                infoMainBindingOf(this@HomeActivity).textTime.text =
                                    timeStr
                            } else {
                                // The loading dialog is closed here when no route came back,
                                // because nothing is drawn in this case.
                                loadingDialogOf(this@HomeActivity).dismiss()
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
                                showRouteOnMap(this@HomeActivity, result.routes[0])
                                // Without waypoints a Directions route has a single leg, so only
                                // leg 0 is read.
                                val seconds = result.routes[0].legs[0].duration.inSeconds
                                val minutes = seconds / 60
                                val timeStr = minutes.toString() + resources
                                    .getString(R.string.character_space) + resources
                                    .getString(R.string.text_minutes)
                                viewModelOf(this@HomeActivity).setUsedPoints(seconds.toInt())
                                infoMainBindingOf(this@HomeActivity).textTime.text =
                                    timeStr
                            } else {
                                loadingDialogOf(this@HomeActivity).dismiss()
                            }
                        }
                    })
            }
        } else {
            if (waypoints != null) {
                val waypointsGMS = ArrayList<LatLng>()
                for (waypoint in waypoints) {
                    waypointsGMS.add(LatLngModel(waypoint).latlngGMS)
                }
                viewModel!!.getNaverRoute(
                    startLatLngModel.latlngGMS, endLatLngModel.latlngGMS,
                    waypointsGMS
                )
                    .observe(this@HomeActivity) { result: NaverResponse ->
                        if (result.isSuccess) {
                            // Only the "trafast" entries of the payload are used.
                            val waypointArray = result.payload.getAsJsonArray("trafast")
                            var minutes = 0
                            // The drawn path is taken from the first "trafast" entry only, while
                            // the duration below adds up every entry.
                            val path: JsonArray? = waypointArray.get(0).asJsonObject.get("path").asJsonArray
                            val waypointPath = ArrayList<LatLng>()
                            // A missing or empty path leaves waypointPath empty, and it is still
                            // passed on to showRouteLatLngs.
                            if (path != null && path.size() > 0) {
                                for (i in 0 until path.size()) {
                                    // LatLng expects latitude first, so the value read with 1 goes
                                    // first and the value read with 0 goes second.
                                    waypointPath.add(
                                        LatLng(
                                            path.get(i).asJsonArray.get(1).asDouble,
                                            path.get(i).asJsonArray.get(0).asDouble
                                        )
                                    )
                                }
                            }
                            for (i in 0 until waypointArray.size()) {
                                // Each entry is divided by 60000 before the sum, so remainders are
                                // dropped per entry. For example, two entries of 90000 add up to
                                // 2, not 3.
                                minutes += (result.payload.getAsJsonArray("trafast")
                                    .get(i).asJsonObject.get("summary").asJsonObject.get("duration").asInt
                                        / 60000)
                            }
                            val timeStr = minutes.toString() + resources
                                .getString(R.string.character_space) + resources
                                .getString(R.string.text_minutes)
                            viewModelOf(this@HomeActivity).setUsedPoints(minutes / 1000)
                            infoMainBindingOf(this@HomeActivity).textTime.text = timeStr
                            showRouteLatLngs(this@HomeActivity, waypointPath)
                        } else {
                            loadingDialogOf(this@HomeActivity).dismiss()
                        }
                    }
            } else {
                viewModel!!.getNaverRoute(
                    startLatLngModel.latlngGMS, endLatLngModel.latlngGMS,
                    null
                )
                    .observe(this@HomeActivity) { result: NaverResponse ->
                        if (result.isSuccess) {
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
                            // An entry of 150000 gives 2, because integer division drops the
                            // remainder.
                            val minutes = (result.payload.getAsJsonArray("trafast").get(0).asJsonObject.get("summary")
                                .asJsonObject.get("duration").asInt
                                    / 60000)
                            val timeStr = minutes.toString() + resources
                                .getString(R.string.character_space) + resources
                                .getString(R.string.text_minutes)
                            viewModelOf(this@HomeActivity).setUsedPoints(minutes / 1000)
                            infoMainBindingOf(this@HomeActivity).textTime.text = timeStr
                            showRouteLatLngs(this@HomeActivity, waypointPath)
                        } else {
                            loadingDialogOf(this@HomeActivity).dismiss()
                        }
                    }
            }
        }
    }

    private fun onOptionLayoutClick() {
        // The double-click guard runs before the dialog opens, so a quick second tap does not open
        // a second chooser.
        preventDoubleClick(layoutInfoMainBinding.layoutOption)
        showChooseCarDialog()
    }

    /**
     * This dialog can only be left through OK, which leads to the system location settings. It
     * cannot be cancelled, and its Cancel button is hidden.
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
            onCancelClick(
                this@HomeActivity,
                v
            )
        }
        layoutBottomDialogTitleBinding.buttonCancel.visibility = View.GONE
        layoutBottomDialogTitleBinding.buttonConfirm.setOnClickListener { v: View ->
            onSettingsClick(v)
        }
        bottomSheetDialog!!.setContentView(layoutBottomDialogTitleBinding.root)
        // A dialog shown on a finishing Activity throws a BadTokenException, so the dialog is not
        // shown then.
        if (!this@HomeActivity.isFinishing) {
            bottomSheetDialog!!.show()
        }
    }

    // Schedule buttons: index 0 is today, 1 is tomorrow, then the following days
    private fun onDayButtonClick(v: View) {
        val id = v.id
        // All colours are reset first, so only the tapped day stays highlighted. An unknown id
        // leaves every day reset and changes nothing else.
        resetScheduleColors()
        when (id) {
            R.id.button_today -> {
                setBookingSchedule(0)
                updateScheduleSelection(0)
                // pointBalance receives the same day offset as the schedule, from 0 (today) to 6.
                viewModel!!.pointBalance = 0
            }

            R.id.button_tomorrow -> {
                setBookingSchedule(1)
                updateScheduleSelection(1)
                viewModel!!.pointBalance = 1
            }

            R.id.button3 -> {
                setBookingSchedule(2)
                updateScheduleSelection(2)
                viewModel!!.pointBalance = 2
            }

            R.id.button4 -> {
                setBookingSchedule(3)
                updateScheduleSelection(3)
                viewModel!!.pointBalance = 3
            }

            R.id.button5 -> {
                setBookingSchedule(4)
                updateScheduleSelection(4)
                viewModel!!.pointBalance = 4
            }

            R.id.button6 -> {
                setBookingSchedule(5)
                updateScheduleSelection(5)
                viewModel!!.pointBalance = 5
            }

            R.id.button7 -> {
                setBookingSchedule(6)
                updateScheduleSelection(6)
                viewModel!!.pointBalance = 6
            }
        }
    }

    private fun onSettingsClick(v: View) {
        // The dialog is dismissed before Settings opens, so it is not still showing when the user
        // comes back.
        bottomSheetDialog!!.dismiss()
        noOpLauncher
            .launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun checkOrders() {
        // Only orders in DriverComing or OnTheTrip state move the user to another screen. Orders
        // in any other state are ignored. A failed response shows its title and message instead.
        viewModel!!.orderList.observe(this) { response: NResponse ->
            if (response.isSuccess) {
                val orderArray = response.payload.getAsJsonArray("orders")
                val gson = Gson()
                val listType = object : TypeToken<List<Order>>() {}.type
                val orderList: List<Order> = gson.fromJson(orderArray.toString(), listType)
                if (orderList.isNotEmpty()) {
                    for (order in orderList) {
                        if (order.state == DispatchStatus.DriverComing.code) {
                            val realm = Realm.getDefaultInstance()
                            // The active flag is set inside a Realm write transaction.
                            realm.beginTransaction()
                            order.active = true
                            order.reserveState
                            realm.commitTransaction()
                            viewModelOf(this@HomeActivity).saveOrder(order)
                            // The Realm instance is closed only after saveOrder has run.
                            realm.close()
                            // Company-car orders go to their own screens. Every other product type
                            // goes to the shared driver screens.
                            if (order.productType == CarServiceType.COMPANY_CAR.code) {
                                startActivity(
                                    Intent(
                                        this@HomeActivity,
                                        DriverStartedCompanyCarActivity::class.java
                                    )
                                )
                                // Finishing HomeActivity means Back from the trip screen does not
                                // return to it.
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
                            order.active = true
                            order.reserveState
                            realm.commitTransaction()
                            viewModelOf(this@HomeActivity).saveOrder(order)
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
        preventDoubleClick(content.layoutPickupAddress)
        openLocationSearch()
    }

    /**
     * The position is stored even when it is null, and the end info window is shown either way.
     */
    private fun showEndMarker(endPosition: LatLng?) {
        cachedPosition = endPosition
        layoutInfoMarkerEndBinding.infoWindowEnd.visibility = View.VISIBLE
    }

    private fun goToStartPage2() {
        startActivity(Intent(this@HomeActivity, StartPageActivity::class.java))
        // finish() keeps HomeActivity out of the back stack.
        finish()
    }

    private fun drawMiddleMarkers(viaLocations: List<LatLng>?) {
        // The markers from earlier via points are taken off the map before the new ones are drawn.
        for (marker in markerList) {
            removeMarker(marker)
        }
        if (viaLocations != null && viaLocations.isNotEmpty()) {
            var index = 0
            for (viaLocation in viaLocations) {
                // The index goes up before it is used, so labels start at S1 and follow the order
                // of viaLocations.
                index++
                val markerBinding = layoutInflater.inflate(
                    R.layout.layout_info_marker_middle_driving,
                    null, false
                ) as LinearLayout

                // UNSPECIFIED lets the view take its natural size. Without measure and layout, the
                // width and height stay 0 and the drawing cache gives no bitmap.
                markerBinding.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                markerBinding.layout(
                    0, 0, markerBinding.measuredWidth,
                    markerBinding.measuredHeight
                )
                val textViewMiddleAddress = markerBinding.findViewById<TextView>(R.id.text_middle_address)
                textViewMiddleAddress.text = "S$index"

                // The view is drawn into a cached bitmap, which is then used as the marker icon.
                markerBinding.setDrawingCacheEnabled(true)
                markerBinding.buildDrawingCache()
                val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerBinding.drawingCache)
                val marker = googleMap!!.addMarker(
                    MarkerOptions()
                        .position(viaLocation)
                        .icon(bitmapDescriptor)
                )
                // lastMarker ends up holding the marker for the final via point.
                lastMarker = marker
                markerList.add(marker)
            }
        }
    }

    private fun openAddressInfo() {
        val gson = Gson()
        val startAddress = gson.toJson(viewModel!!.pickupLocation)
        val endAddress = gson.toJson(viewModel!!.destinationLocation)
        val waypointArray = gson.toJson(viewModel!!.viaLocations)
        val intent = Intent(this@HomeActivity, AddressInfoActivity::class.java)
        // An Activity Result launcher carries no request code, so 7 is passed as an extra. These
        // extra keys must match what AddressInfoActivity reads.
        intent.putExtra("requestCode", 7)
        intent.putExtra("startAddress", startAddress)
        intent.putExtra("endAddress", endAddress)
        intent.putExtra("wayPoint", waypointArray)
        addressInfoLauncher.launch(intent)
    }

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }
}
