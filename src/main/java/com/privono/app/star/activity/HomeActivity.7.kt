package com.privono.app.star.activity

import android.content.DialogInterface
import android.content.Intent
import android.location.LocationListener
import android.os.Build
import android.view.View
import android.widget.TimePicker
import androidx.activity.result.ActivityResultLauncher
import app.ui.binding.BookingMenuBinding
import app.ui.binding.BookingScheduleBinding
import app.ui.binding.InfoWindowStartBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.model.NLocation
import com.privono.app.star.model.PointLocation
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ride.CarType2
import app.ride.DateUtils
import app.ride.PreferenceStore
import app.ride.TextFormatter
import io.reactivex.schedulers.Schedulers

class HomeActivity
/**
 * Home Screen
 */
    : BaseActivity(), OnMapReadyCallback, LocationListener {

    private lateinit var layoutBookingScheduleBinding: BookingScheduleBinding

    private var googleMap: GoogleMap? = null
    private var lastMarker: Marker? = null
    private var fromMarker: Marker? = null
    private var bookingDate: String? = null
    private var bookingTime: String? = null
    private var dialogBinding: InfoWindowStartBinding? = null
    private var homeViewModel: HomeViewModel? = null
    private var corpState = false
    private val disposables = CompositeDisposable()

    private var footerLayoutBinding: BookingMenuBinding? = null

    private var layoutInfoMainBinding: LongTermRentalInfoBinding? = null

    private lateinit var content: MapBookingBinding

    lateinit var viewCache: MutableMap<Int, View>

    private var dateFormat: SimpleDateFormat? = null
    private val clickListener: View.OnClickListener
    private val resultLauncher: ActivityResultLauncher<Intent>

    private fun applyPointLocation(pointLocation: PointLocation, pickedUp: Boolean) {
        if (pickedUp) {
            // Picking a start marks the booking as being edited. Picking a destination sets
            // auto-assign.
            homeViewModel!!.isEditing = true
            homeViewModel!!.pointLocationStart = pointLocation
            TextFormatter.setPointLocationText(pointLocation, content.lbPickUp)
            if (homeViewModel!!.pointLocationStart != null) {
                updateFromMarker(homeViewModel!!.pointLocationStart!!.position)
            }
        } else {
            homeViewModel!!.isAutoAssign = true
            homeViewModel!!.pointLocationEnd = pointLocation
            TextFormatter.setPointLocationText(pointLocation, content.lbDropOff)
            showDestinationMarker(pointLocation.position)
            showEndMarker(pointLocation.position)
        }
        moveMapTo(pointLocation.position)
        // Once both points exist, the centre pin is hidden and the route and price are shown
        // instead of tracking the camera.
        if (homeViewModel!!.hasBothLocations()) {
            if (homeViewModel!!.pointLocationStart != null) {
                updateFromMarker(homeViewModel!!.pointLocationStart!!.position)
                showStartMarkerInfo(homeViewModel!!.pointLocationStart!!.position)
            }
            content.markerPinImage.visibility = View.GONE
            googleMap!!.setOnCameraMoveCanceledListener { onCameraMoveCanceled() }

            val nTempStart = NLocation(
                homeViewModel!!.pointLocationStart!!.position.latitude,
                homeViewModel!!.pointLocationStart!!.position.longitude,
                homeViewModel!!.pointLocationStart!!.name, homeViewModel!!.pointLocationStart!!.addr
            )
            var nTempEnd: NLocation? = null
            if (homeViewModel!!.pointLocationEnd != null) {
                nTempEnd = NLocation(
                    homeViewModel!!.pointLocationEnd!!.position.latitude,
                    homeViewModel!!.pointLocationEnd!!.position.longitude,
                    homeViewModel!!.pointLocationEnd!!.name,
                    homeViewModel!!.pointLocationEnd!!.addr
                )
            }
            val latLngStart = homeViewModel!!.pointLocationStart!!.position
            // The end point is force-unwrapped here, so this path expects pointLocationEnd to be
            // non-null.
            val latLngEnd = homeViewModel!!.pointLocationEnd!!.position
            homeViewModel!!.viaLocations
            // Via points are turned into LatLng waypoints for the route. A price is requested only
            // when an end location was built.
            if (!homeViewModel!!.viaLocations.isEmpty()) {
                val TMPlat: MutableList<LatLng> = ArrayList()
                for (l in homeViewModel!!.viaLocations) {
                    TMPlat.add(LatLng(l.lat, l.lon))
                }
                drawRoute(latLngStart, latLngEnd, TMPlat)
                if (nTempEnd != null) {
                    requestOrderPrice(
                        nTempStart,
                        nTempEnd,
                        homeViewModel!!.viaLocations,
                        homeViewModel!!.startDate,
                        homeViewModel!!.serviceType
                    )
                }
            } else {
                // Without via points the route has no waypoints. Only this branch rotates the
                // start marker to face from start to end.
                drawRoute(latLngStart, latLngEnd, null)
                requestOrderPrice(
                    nTempStart,
                    nTempEnd,
                    null,
                    homeViewModel!!.startDate,
                    homeViewModel!!.serviceType
                )
                val bearing = computeBearing(
                    homeViewModel!!.pointLocationStart!!.position,
                    homeViewModel!!.pointLocationEnd!!.position
                ).toFloat()
                animateMarkerRotation(fromMarker, bearing)
            }

            // Every time both points are set, the stored car type resets to the 4-seat value.
            PreferenceStore.getInstance(this)
                .putInt("carType", CarType2.CAR_TYPE_SEAT4.value)
        }

        // The camera-idle geocode listener is installed only while there are no addresses.
        if (homeViewModel!!.addresses.size == 0) {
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
        // The sheet is dismissed before the search screen opens for the chosen option.
        dialog.dismiss()
        activity.openSearchByType(optionMode)
    }

    private val minuteInterval: Int

    private fun showBookingScheduleDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.setCancelable(true)
        layoutBookingScheduleBinding = BookingScheduleBinding.inflate(
            layoutInflater
        )

        // Today and tomorrow keep their fixed buttons. Buttons 3 to 7 are labelled with day
        // offsets 2 to 6.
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

        layoutBookingScheduleBinding.todayButton.setOnClickListener(clickListener)
        layoutBookingScheduleBinding.tomorrowButton.setOnClickListener(clickListener)
        layoutBookingScheduleBinding.button3.setOnClickListener(clickListener)
        layoutBookingScheduleBinding.button4.setOnClickListener(clickListener)
        layoutBookingScheduleBinding.button5.setOnClickListener(clickListener)
        layoutBookingScheduleBinding.button6.setOnClickListener(clickListener)
        layoutBookingScheduleBinding.button7.setOnClickListener(clickListener)

        layoutBookingScheduleBinding.timePicker.setIs24HourView(true)

        // The date defaults to today in the short standard format.
        bookingDate =
            DateUtils.getDate(resources.getString(R.string.text_format_date_standard_short))
        setupMinutePicker(layoutBookingScheduleBinding.timePicker)
        updateScheduleSelection(homeViewModel!!.pointBalance)

        var nTimeHour = DateUtils.getDate("HH").toInt()
        var nTimeMinute = DateUtils.getDate("mm").toInt()
        // selectedRank and selectedCarTypeIndex hold the picked hour and minute here. On the first
        // open, either is -1, so both are set from the current time. Later opens restore the
        // stored values instead.
        if (homeViewModel!!.selectedRank == -1 || homeViewModel!!.selectedCarTypeIndex == -1) {
            homeViewModel!!.selectedRank = nTimeHour
            homeViewModel!!.selectedCarTypeIndex = nTimeMinute
        } else {
            nTimeHour = homeViewModel!!.selectedRank
            nTimeMinute = homeViewModel!!.selectedCarTypeIndex
        }
        // API 23+ uses hour/minute. Older versions use currentHour/currentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From minute 55 on there is no later slot in the same hour, so the picker rolls to
            // the next hour at minute 0.
            if (nTimeMinute >= 55) {
                layoutBookingScheduleBinding.timePicker.hour = nTimeHour + 1
                layoutBookingScheduleBinding.timePicker.minute = 0
            } else {
                layoutBookingScheduleBinding.timePicker.hour = nTimeHour
                // Integer division snaps the minute down to a multiple of minuteInterval, and the
                // +1 moves one step past it. With an interval of 5, minute 37 gives 37 / 5 + 1 =
                // 8.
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
        // Zero-padded HH:mm built from the unrounded hour and minute, not from what the picker
        // shows. For example, 9 and 5 give "09:05".
        bookingTime =
            (if (nTimeHour > 9) nTimeHour.toString() else ("0$nTimeHour")) + ":" + (if (nTimeMinute > 9) nTimeMinute.toString() else ("0$nTimeMinute"))
        // A stored memo or remark replaces the default date or time text, so reopening the dialog
        // keeps the earlier choice.
        if (homeViewModel!!.memo != null) bookingDate = homeViewModel!!.memo
        layoutBookingScheduleBinding.dateText.text = bookingDate
        if (homeViewModel!!.remark != null) bookingTime = homeViewModel!!.remark
        layoutBookingScheduleBinding.timeText.text = bookingTime
        // Both start and end points must be set before this dialog opens. The !! calls throw
        // otherwise.
        val nLocationStart = NLocation(
            homeViewModel!!.pointLocationStart!!.position.latitude,
            homeViewModel!!.pointLocationStart!!.position.longitude,
            homeViewModel!!.pointLocationStart!!.name, homeViewModel!!.pointLocationStart!!.addr
        )
        val nLocationEnd = NLocation(
            homeViewModel!!.pointLocationEnd!!.position.latitude,
            homeViewModel!!.pointLocationEnd!!.position.longitude,
            homeViewModel!!.pointLocationEnd!!.name,
            homeViewModel!!.pointLocationEnd!!.addr
        )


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
        dialog.setContentView(layoutBookingScheduleBinding.root)
        // The sheet is expanded when shown so the time picker is fully visible.
        dialog.setOnShowListener { dialog1: DialogInterface ->
            expandBottomSheet(
                dialog1
            )
        }
        dialog.show()
    }

    private fun onCameraIdle(activity: HomeActivity) {
        // Reverse geocoding of the camera centre runs only while no destination is set. The start
        // marker is removed first so the pin alone marks the spot. The lookup runs on the io
        // scheduler, and the result is handled on the main thread.
        if (activity.homeViewModel!!.pointLocationEnd == null) {
            activity.removeMarker(activity.fromMarker)
            activity.homeViewModel!!.geocode(activity.googleMap!!.cameraPosition.target)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationGeocodeCallback(activity))
        }
    }

    companion object {
        /**
         * Phone state and fine location access.
         */
        private val PERMISSIONS = arrayOf(
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION"
        )
    }

}
