package com.privono.app.star.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationListener
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.NLocation
import com.privono.app.star.model.NLocationVias
import com.privono.app.star.model.Order
import app.ui.binding.BookingMenuBinding
import app.ui.binding.BookingScheduleBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.PaymentItemBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.TripModeLayoutBinding
import app.ride.CarServiceType
import app.ride.ConfirmStatus
import app.ride.DateUtils
import app.ride.DispatchStatus
import io.realm.RealmList
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Home screen that hosts the map (OnMapReadyCallback), receives location updates
 * (LocationListener) and runs the immediate and scheduled booking flow.
 */
class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    private var viewModel: HomeViewModel? = null
    private var lastMarker: Marker? = null


    private var paymentType: Int = 0
    private var corpEnabled: Boolean = false
    private lateinit var layoutTripModeBinding: TripModeLayoutBinding
    private var bookingDate: String? = null
    private var bookingTime: String? = null
    private lateinit var layoutBookingScheduleBinding: BookingScheduleBinding

    private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var itemPaymentBinding: PaymentItemBinding
    private var dateFormat: SimpleDateFormat? = null
    private var dateFormat2: SimpleDateFormat? = null
    private var displayDateFormat: SimpleDateFormat? = null
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private val minuteInterval: Int = 0
    private lateinit var googleMap: GoogleMap
    private lateinit var noOpLauncher: ActivityResultLauncher<Intent>
    private lateinit var airportSearchLauncher: ActivityResultLauncher<Intent>

    companion object {
        private const val PERMISSION_REQUEST_CODE = 100

        private val REQUIRED_PERMISSIONS = arrayOf(
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )

        @SuppressLint("SetTextI18n")
        private fun onScheduleTimeSet(
            activity: HomeActivity,
            view: TimePicker,
            hourOfDay: Int,
            minute: Int
        ) {
            // Pads both parts to two digits, so hour 7 becomes "07". The minute part is minute
            // multiplied by minuteInterval.
            val selectedTime = "${if (hourOfDay > 9) hourOfDay else "0$hourOfDay"}:${if ((minute * activity.minuteInterval) > 9) (minute * activity.minuteInterval) else "0${minute * activity.minuteInterval}"}"
            activity.bookingTime = selectedTime
            val validationResult = DateUtils.validateSchedule(
                activity,
                activity.bookingDate,
                activity.bookingTime
            )

            // Only results 0 and 1 store the chosen time. Any other result leaves the stored
            // values alone and moves the picker instead.
            if (validationResult == 0 ||
                validationResult == 1) {

                // The hour, the scaled minute and the formatted time are pushed to the view model
                // through these setters, and the label shows the same string.
                val viewModel = activity.viewModel!!
                viewModel.setSelectedRank(hourOfDay)
                viewModel.setSelectedCarTypeIndex((minute * activity.minuteInterval))
                viewModel.setRemark(activity.bookingTime)
                activity.layoutBookingScheduleBinding.timeText.text = activity.bookingTime

            } else {

                val currentHour = DateUtils.getDate("HH").toInt()
                val currentMinute = DateUtils.getDate("mm").toInt()

                // TimePicker.hour and minute exist from API 23. Older devices need the deprecated
                // currentHour and currentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From minute 55 the picker rolls over to the next hour at minute 0.
                    if (minute >= 55) {
                        activity.layoutBookingScheduleBinding.timePicker.hour = currentHour + 1
                        activity.layoutBookingScheduleBinding.timePicker.minute = 0
                    } else {
                        activity.layoutBookingScheduleBinding.timePicker.hour = currentHour
                        activity.layoutBookingScheduleBinding.timePicker.minute =
                            (currentMinute / activity.minuteInterval) + 1
                    }
                } else {
                    if (minute >= 55) {
                        activity.layoutBookingScheduleBinding.timePicker.currentHour = hourOfDay + 1
                        activity.layoutBookingScheduleBinding.timePicker.currentMinute = 0
                    } else {
                        activity.layoutBookingScheduleBinding.timePicker.currentHour = hourOfDay
                        activity.layoutBookingScheduleBinding.timePicker.currentMinute =
                            (minute / activity.minuteInterval) + 1
                    }
                }
            }
        }

        private fun onPermissionDialogConfirm(
            activity: HomeActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            // Runtime permission requests only exist from API 23. The dialog is dismissed on every
            // API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE)
            }
            dialog.dismiss()
        }

        private fun onBookNowClick(
            activity: HomeActivity,
            bottomSheetDialog: BottomSheetDialog,
            startNLocation: NLocation,
            endNLocation: NLocation,
            view: View
        ) {
            // Book-now clears all schedule-related state back to its defaults before pricing, so
            // nothing from an earlier scheduled selection carries over.
            activity.viewModel!!.setRemark(null)
            activity.viewModel!!.setMemo(null)
            activity.viewModel!!.setSelectedRank(-1)
            activity.viewModel!!.setSelectedCarTypeIndex(-1)
            activity.viewModel!!.setAutoFare(true)
            activity.viewModel!!.setPointBalance(0)

            activity.footerLayoutBinding.btnRequestSchedule.run {
                text = activity.resources.getString(R.string.text_book_schedule)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    activity.resources.getDimension(R.dimen._14sdp)
                )
            }

            bottomSheetDialog.dismiss()
            // "N" marks an immediate booking. submitOrder stores this value as reserveState and
            // branches on "N" after the server accepts.
            activity.viewModel!!.setPaymentMethod("N")
            // An immediate ride starts now, as a UTC timestamp in "yyyy-MM-dd HH:mm:ss".
            activity.viewModel!!.setStartDate(DateUtils.getDateUTC("yyyy-MM-dd HH:mm:ss"))
            activity.requestOrderPrice(
                startNLocation,
                endNLocation,
                activity.viewModel!!.viaLocations,
                activity.viewModel!!.startDate,
                activity.viewModel!!.serviceType
            )
        }

        @SuppressLint("SetTextI18n")
        private fun onScheduleConfirm(
            activity: HomeActivity,
            startNLocation: NLocation,
            endNLocation: NLocation,
            bottomSheetDialog: BottomSheetDialog,
            view: View
        ) {
            // The scheduled label can span two lines, so it uses a smaller text size than the
            // book-now label.
            activity.footerLayoutBinding.btnRequestSchedule.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimension(R.dimen._12sdp)
            )

            // "Y" marks a scheduled booking, which goes straight to the AssigningDriver state
            // after submission.
            activity.viewModel!!.setPaymentMethod("Y")
            val fullDateStr = DateUtils.combineDateTime(activity.bookingDate, activity.bookingTime)
            val validationResult = DateUtils.validateSchedule(
                activity,
                activity.bookingDate,
                activity.bookingTime
            )

            // Only -1 rejects the schedule. The sheet stays open in that case, so the user can
            // pick again.
            if (validationResult == -1) {
                Toast.makeText(activity, activity.resources.getString(R.string.text_invalid), Toast.LENGTH_SHORT).show()
            } else {
                try {
                    // dateFormat parses the combined date and time. dateFormat2 produces the value
                    // that is stored and priced, and displayDateFormat produces the fallback
                    // label.
                    val date = activity.dateFormat!!.parse(fullDateStr)
                    if (date != null) {
                        val formattedDate = activity.dateFormat2!!.format(date)
                        activity.viewModel!!.setStartDate(formattedDate)
                        val formattedDate2 = activity.displayDateFormat!!.format(date)
                        val buttonText = DateUtils.getScheduleButtonText(
                            activity,
                            fullDateStr,
                            activity.resources.getString(R.string.format_button_schedule)
                        )
                        // An empty button text falls back to the formatted date. Otherwise the
                        // label is two lines, the button text and then the time.
                        if (buttonText != "") {
                            activity.footerLayoutBinding.btnRequestSchedule.text =
                                """
                            $buttonText
                            ${activity.bookingTime}
                            """.trimIndent()
                        } else {
                            activity.footerLayoutBinding.btnRequestSchedule.text = formattedDate2
                        }
                        activity.requestOrderPrice(
                            startNLocation,
                            endNLocation,
                            activity.viewModel!!.viaLocations,
                            formattedDate,
                            activity.viewModel!!.serviceType
                        )
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // The sheet is dismissed even when parsing failed, and in that case no price is
                // requested.
                bottomSheetDialog.dismiss()
            }
        }

        // Finds the sheet container by the Material design_bottom_sheet id. If the view is absent,
        // nothing happens.
        private fun expandBottomSheet(dialog: DialogInterface) {
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    /**
     * Builds the order from view model state and sends it. pickupLocation, destinationLocation and
     * orderPrice must be non-null, because the !! operators throw otherwise.
     */
    private fun submitOrder() {
        val order = Order().apply {
            isActive = false
            productType = CarServiceType.CAR_SHARING.code
            reserveState = viewModel!!.paymentMethod
            startDate = viewModel!!.startDate
            // Without a member, both phone fields are left unset.
            if (viewModel!!.member != null) {
                customerPhoneNo = viewModel!!.member!!.phoneNumber
                phoneNo = viewModel!!.member!!.phoneNumber
            }
            manualState = "N"
            carType = viewModel!!.carTypeSeat
            distance = viewModel!!.orderPrice!!.distance
            customerType = viewModel!!.serviceType
            viaPrice = 0
            startLat = viewModel!!.pickupLocation!!.position.latitude
            startLon = viewModel!!.pickupLocation!!.position.longitude
            startName = viewModel!!.pickupLocation!!.name
            startAddr = viewModel!!.pickupLocation!!.addr
            endLat = viewModel!!.destinationLocation!!.position.latitude
            endLon = viewModel!!.destinationLocation!!.position.longitude
            endName = viewModel!!.destinationLocation!!.name
            endAddr = viewModel!!.destinationLocation!!.addr
            systemPrice = viewModel!!.basePrice
            payType = viewModel!!.paymentType
            payAmount = viewModel!!.estimatedFare
            payPoint = viewModel!!.distance
            allianceNo = -1
            referrerNo = 0
            pointType = ConfirmStatus.BYUL.code
            state = DispatchStatus.FindingDriver.code
            subMemo = viewModel!!.couponCode
            discountAmount = viewModel!!.serviceFee
            promoNo = viewModel!!.discountRate
        }

        // Each via location is copied into a new NLocationVias. No vias gives null rather than an
        // empty list.
        if (viewModel!!.viaLocations.isNotEmpty()) {
            val locationsVias = RealmList<NLocationVias>()
            for (i in 0 until viewModel!!.viaLocations.size) {
                val nLocationVias = NLocationVias().also { vias ->
                    vias.lat = viewModel!!.viaLocations[i].lat
                    vias.lon = viewModel!!.viaLocations[i].lon
                    vias.addr = viewModel!!.viaLocations[i].addr
                    vias.name = viewModel!!.viaLocations[i].name
                }
                locationsVias.add(nLocationVias)
            }
            order.vias = locationsVias
        } else {
            order.vias = null
        }

        order.let { it.viaPrice = viewModel!!.selectedCarTypeId
            it.suggestedFare = viewModel!!.suggestedFare
            it.duration = viewModel!!.usedPoints
            // The loading dialog is shown before the request and is dismissed on every response
            // branch.
            showLoadingDialog()
            viewModel!!.requestOrder(order).observe(this) { response: NResponse ->
                if (response.isSuccess()) {
                    dismissLoadingDialog()
                    val point = response.getPayloadStringValue("point")
                    // orderNo arrives as a string. toLong throws NumberFormatException if it is
                    // not numeric.
                    order.orderNo = response.getPayloadStringValue("orderNo").toLong()
                    // The order becomes active only after the server accepts it.
                    order.isActive = true

                    // Book-now orders are saved unchanged, and the returned point value is passed
                    // to FindingDriverActivity as "pointObj".
                    if (getViewModel(this)!!.paymentMethod == "N") {
                        getViewModel(this)!!.persistOrder(order)
                        val intent = Intent(this, FindingDriverActivity::class.java)
                        intent.apply { putExtra("pointObj", point) }.also { startActivity(it) }
                    } else {
                        // The state must be set before persisting, so that the stored copy carries
                        // AssigningDriver.
                        order.state = DispatchStatus.AssigningDriver.code
                        getViewModel(this)!!.persistOrder(order)
                        onOrderAccepted(this, order)
                    }
                } else if (response.result == 9996) {
                    if (getActiveOrder(this) != null) {
                        onCountdownTick(this, getActiveOrder(this)!!.orderNo)
                    } else {
                        resetOrderState(this)
                    }
                    dismissLoadingDialog()
                } else {
                    dismissLoadingDialog()
                    showMessageDialog(response.title, response.message)
                }
            }
        }
    }
}
