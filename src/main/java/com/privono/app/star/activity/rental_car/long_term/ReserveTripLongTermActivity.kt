/*
 * Collects a long-term rental car trip's pickup place, optional return place, pickup time and
 * rental length, then returns them to the caller as a parcelable Details object. onCreate reads
 * the rent type and weekday from the launching intent, sets the toolbar title, seeds the duration
 * list and wires the click handlers. Places come back from SearchActivity through two result
 * launchers, and the time comes from a bottom-sheet TimePicker limited to five-minute steps. The
 * length comes from a wheel dialog. Each choice is written into ReserveTripLongTermViewModel, and
 * finishWithResult copies those view model fields into the result once Continue is enabled.
 */
package com.privono.app.star.activity.rental_car.long_term

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import android.widget.TimePicker
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.SearchActivity
import com.privono.app.star.activity.viewmodel.ReserveTripLongTermViewModel
import com.privono.app.star.model.PointLocation
import com.privono.app.star.model.Week
import com.privono.app.star.model.rental_car.Details
import com.privono.app.star.model.rental_car.NLocationRentalCar
import com.privono.app.star.model.rental_car.RentalPackage

import app.ui.binding.ActivityReserveTripLongTermBinding
import app.ui.binding.AreaPickerBinding
import app.ui.binding.ReserveTripLongTermContentBinding
import app.ui.binding.RentalCarScheduleBinding
import app.ui.binding.ToolbarBinding

import app.ride.ConfirmStatus
import app.ride.DateUtils
import app.ride.PricingUnit
import app.ride.RentalDuration
import app.ride.RentalUnit
import app.ride.TextFormatter
import app.ride.Weekday

import java.util.Locale

/**
 * 장기예약 탑승 정보 화면: 픽업/반납 위치, 시간, 기간을 입력하고 장기예약 도메인 객체를 생성.
 */
class ReserveTripLongTermActivity : BaseActivity() {
    private lateinit var binding: ActivityReserveTripLongTermBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var contentBinding: ReserveTripLongTermContentBinding
    /**
     * Both dialog bindings are inflated again each time their dialog opens, so they always point
     * at the most recently shown dialog.
     */
    private lateinit var timeDialogBinding: RentalCarScheduleBinding
    private lateinit var weekDialogBinding: AreaPickerBinding
    /**
     * Holds every selection; finishWithResult reads only from here, never from the views.
     */
    private lateinit var viewModel: ReserveTripLongTermViewModel

    // 화면 상태값
    private var rentCarType: Int = 0
    /**
     * Weekday key from the intent; it picks the title in initViewModelAndTitle and is returned
     * unchanged as dayOfWeek.
     */
    private var reserveDay: Int = 0
    /**
     * Localized weekday name shown as the date text of the time dialog; stays null when the title
     * switch did not match.
     */
    private var dayName: String? = null
    /**
     * Rental length choices built in initWeeks; the wheel dialog indexes this list by position, so
     * order matters.
     */
    private var weeks: MutableList<Week> = mutableListOf()

    /**
     * Continue is enabled only when both flags are true. pickupChosen is set by the pickup place
     * result and deliveryChosen by confirming a pickup time. The return place sets neither, so
     * Continue does not wait for it.
     */
    private var pickupChosen: Boolean = false
    private var deliveryChosen: Boolean = false
    /**
     * Set in initTimeFields, so they are only valid inside time-dialog callbacks; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pickupDate: String
    private lateinit var pickupTime: String
    /**
     * Minute picker granularity: the picker holds an index and the minutes are index × 5, so index
     * 7 means 35.
     */
    private val minuteStep = 5

    // 검색 화면 런처
    private val pickupLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Both launchers read the same extras from SearchActivity: address, name, lat and
                // long. Coordinates default to 0.0 when absent, and a null data intent throws at
                // the !! here.
                val data = result.data
                val addr = data?.getStringExtra("address")
                val name = data?.getStringExtra("name")
                val latitude = data?.getDoubleExtra("lat", 0.0)!!
                val longitude = data!!.getDoubleExtra("long", 0.0)
                val location = PointLocation(addr, name, latitude, longitude)

                contentBinding.tvPickupLocation.text = location.addr
                contentBinding.tvPickupLocation.setTextColor(ContextCompat.getColor(this, R.color.colorMainText))
                contentBinding.viewLinePickupLocation.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))

                // Pickup is marked done before the button state is recomputed, so Continue can
                // turn on right away.
                pickupChosen = true
                updateContinueButton()
                viewModel.pickupLocation = location
            }
        }

    /**
     * Return place result: updates the outside-location row and viewModel.returnLocation but
     * touches no flag, so choosing it never changes the Continue state.
     */
    private val deliveryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val addr = data?.getStringExtra("address")
                val name = data?.getStringExtra("name")
                val latitude = data?.getDoubleExtra("lat", 0.0)!!
                val longitude = data!!.getDoubleExtra("long", 0.0)
                val location = PointLocation(addr, name, latitude, longitude)

                contentBinding.tvLocationOutside.text = location.addr
                contentBinding.tvLocationOutside.setTextColor(ContextCompat.getColor(this, R.color.colorMainText))
                contentBinding.viewLineLocationOutside.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))

                viewModel.returnLocation = location
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = ActivityReserveTripLongTermBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        contentBinding = ReserveTripLongTermContentBinding.bind(binding.root)
        setContentView(binding.root)

        // Order matters. Extras come first because the title uses reserveDay and rentCarType. The
        // title step creates the view model, which initWeeks then writes the default duration
        // into.
        readIntentExtras()
        initViewModelAndTitle()
        initWeeks()
        bindListeners()
    }

    private fun readIntentExtras() {
        // Without extras both keys stay 0; a bundle lacking a key also yields 0 from getInt.
        intent.extras?.let {
            rentCarType = it.getInt("type_rent_car")
            reserveDay = it.getInt("day_reserve_trip")
        }
    }

    private fun initViewModelAndTitle() {
        viewModel = ViewModelProvider(this).get(ReserveTripLongTermViewModel::class.java)

        // The title and dayName are set only when rentCarType maps to RentalUnit.LONG_TERM and
        // reserveDay maps to a Weekday. Otherwise the toolbar keeps its layout title and dayName
        // stays null.
        val day = Weekday.lookup()[reserveDay]
        if (RentalUnit.getLookup()[rentCarType] == RentalUnit.LONG_TERM && day != null) {
            when (day) {
                Weekday.MONDAY -> {
                    toolbarBinding.titleText.text = resources.getString(R.string.title_rent_monday)
                    dayName = resources.getString(R.string.text_monday)
                }

                Weekday.TUESDAY -> {
                    toolbarBinding.titleText.text = resources.getString(R.string.title_rent_tuesday)
                    dayName = resources.getString(R.string.text_tuesday)
                }

                Weekday.WEDNESDAY -> {
                    toolbarBinding.titleText.text =
                        resources.getString(R.string.title_rent_wednesday)
                    dayName = resources.getString(R.string.text_wednesday)
                }

                Weekday.THURSDAY -> {
                    toolbarBinding.titleText.text =
                        resources.getString(R.string.title_rent_thursday)
                    dayName = resources.getString(R.string.text_thursday)
                }

                Weekday.FRIDAY -> {
                    toolbarBinding.titleText.text = resources.getString(R.string.title_rent_friday)
                    dayName = resources.getString(R.string.text_friday)
                }

                Weekday.SATURDAY -> {
                    toolbarBinding.titleText.text =
                        resources.getString(R.string.title_rent_saturday)
                    dayName = resources.getString(R.string.text_saturday)
                }

                Weekday.SUNDAY -> {
                    toolbarBinding.titleText.text = resources.getString(R.string.title_rent_sunday)
                    dayName = resources.getString(R.string.text_sunday)
                }

                else -> Unit
            }
        }
    }

    private fun initWeeks() {
        weeks.apply {
            add(
                Week(
                    RentalDuration.TWO_HOUR.code,
                    resources.getString(R.string.text_two_hour)
                )
            )
            add(
                Week(
                    RentalDuration.FOUR_HOUR.code,
                    resources.getString(R.string.text_four_hour)
                )
            )
            add(
                Week(
                    RentalDuration.ONE_DAY.code,
                    resources.getString(R.string.text_one_day)
                )
            )
        }
        // The first entry (TWO_HOUR) is the default shown and stored until the wheel dialog
        // changes it.
        contentBinding.tvRentTime.text = weeks[0].name
        viewModel.duration = weeks[0].id
    }

    private fun bindListeners() {
        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
        contentBinding.tvPickupLocation.setOnClickListener { onPickupLocationClicked() }
        contentBinding.tvPickupTime.setOnClickListener { onPickupTimeClicked() }
        contentBinding.viewChooseTime.setOnClickListener { onChooseTimeClicked() }
        contentBinding.tvLocationOutside.setOnClickListener { onLocationOutsideClicked() }
        contentBinding.btnContinue.setOnClickListener { onContinueClicked() }
    }

    private fun onBackClicked() {
        animationClick(toolbarBinding.backButton)
        onBackPressed()
    }

    private fun onPickupLocationClicked() {
        animationClick(contentBinding.tvPickupLocation)
        openPickupSearch()
    }

    private fun onLocationOutsideClicked() {
        animationClick(contentBinding.tvLocationOutside)
        openDeliverySearch()
    }

    private fun onPickupTimeClicked() {
        animationClick(contentBinding.tvPickupTime)
        showTimeDialog()
    }

    private fun onChooseTimeClicked() {
        animationClick(contentBinding.viewChooseTime)
        showWeekDialog()
    }

    private fun onContinueClicked() {
        animationClick(contentBinding.btnContinue)
        // reserveDay is passed through so the result carries the weekday this screen was opened
        // for.
        finishWithResult(reserveDay)
    }

    private fun openPickupSearch() {
        // Request codes 13 and 14 travel as an extra to SearchActivity. Results still come back
        // through the separate launchers, and the launcher decides which field is updated.
        val intent = Intent(this, SearchActivity::class.java).putExtra("requestCode", 13)
        pickupLauncher.launch(intent)
    }

    private fun openDeliverySearch() {
        val intent = Intent(this, SearchActivity::class.java).putExtra("requestCode", 14)
        deliveryLauncher.launch(intent)
    }

    private fun showTimeDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.setCancelable(true)

        // A fresh binding per dialog; the listeners below attach to it, so any previous dialog's
        // binding is dropped.
        timeDialogBinding = RentalCarScheduleBinding.inflate(layoutInflater)
        timeDialogBinding.dayLayout.visibility = View.GONE
        timeDialogBinding.timePicker.setIs24HourView(true)
        // The minute spinner is limited before initTimeFields assigns a value, so the index set
        // there is read in five-minute steps.
        setupMinutePicker(timeDialogBinding.timePicker)

        // initTimeFields must run before the listeners are bound. It sets pickupDate and
        // pickupTime, which the listener and the confirm button read. Its own picker changes also
        // happen before any change listener exists.
        initTimeFields()
        bindTimeChange()
        bindCancel(dialog)
        bindConfirm(dialog)

        dialog.setContentView(timeDialogBinding.root)
        // Opens the sheet fully expanded rather than at its peek height.
        dialog.setOnShowListener {
            (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.let { view ->
                BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        // Showing a dialog on a finishing activity can fail with a window error, so it is skipped.
        if (!isFinishing) {
            dialog.show()
        }
    }

    private fun bindTimeChange() {
        // The listener's minute is a picker index, so minutes are minute × minuteStep; hour 8 with
        // index 1 gives 08:05. A compareDateTime result of 0 or 1 accepts the time. Any other
        // result snaps the picker to the next five-minute slot after now, which fires this
        // listener again, so the snapped value goes through the same check.
        timeDialogBinding.timePicker.setOnTimeChangedListener { _, hour, minute ->
            pickupTime = "${if (hour > 9) hour else "0$hour"}:${if (minute * minuteStep > 9) minute * minuteStep else "0${minute * minuteStep}"}"
            val compare = DateUtils.compareDateTime(this, pickupDate, pickupTime)

            if (compare == 0 || compare == 1) {
                // startHour and endHour hold the hour and the minutes, and endDate holds the HH:mm
                // string; initTimeFields reuses them when the dialog reopens.
                viewModel.startHour = hour
                viewModel.endHour = minute * minuteStep
                viewModel.endDate = pickupTime
                timeDialogBinding.timeText.text = pickupTime
                return@setOnTimeChangedListener
            }

            val currentHour = DateUtils.getCurrentTime("HH").toInt()
            val currentMinute = DateUtils.getCurrentTime("mm").toInt()

            // The hour and minute setters exist from API 23; older versions use the deprecated
            // currentHour and currentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // At minute 55 or later the next slot is the following hour at index 0. Otherwise
                // the index is minute / 5 + 1, so 14:37 becomes index 8, shown as 14:40.
                if (currentMinute >= 55) {
                    timeDialogBinding.timePicker.hour = currentHour + 1
                    timeDialogBinding.timePicker.minute = 0
                } else {
                    timeDialogBinding.timePicker.hour = currentHour
                    timeDialogBinding.timePicker.minute = currentMinute / minuteStep + 1
                }
            } else {
                if (currentMinute >= 55) {
                    @Suppress("DEPRECATION")
                    timeDialogBinding.timePicker.currentHour = currentHour + 1
                    @Suppress("DEPRECATION")
                    timeDialogBinding.timePicker.currentMinute = 0
                } else {
                    @Suppress("DEPRECATION")
                    timeDialogBinding.timePicker.currentHour = currentHour
                    @Suppress("DEPRECATION")
                    timeDialogBinding.timePicker.currentMinute = currentMinute / minuteStep + 1
                }
            }
        }
    }

    private fun bindCancel(dialog: BottomSheetDialog) {
        timeDialogBinding.cancelButton.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Confirm checks the time again, since the picker may never have fired its listener. A -1
     * comparison shows a toast and keeps the dialog open.
     */
    private fun bindConfirm(dialog: BottomSheetDialog) {
        timeDialogBinding.confirmButton.setOnClickListener {
            viewModel.rentType = "Y"
            val compare = DateUtils.compareDateTime(this, pickupDate, pickupTime)
            if (compare == -1) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.text_invalid),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // The shown text is the date text, the at-separator string, then the time, e.g.
            // dayName + separator + 09:30. The same string is stored in viewModel.promoCode.
            contentBinding.tvPickupTime.text =
                timeDialogBinding.dateText.text.toString() + resources.getString(R.string.text_time_at) + timeDialogBinding.timeText.text.toString()
            viewModel.promoCode = contentBinding.tvPickupTime.text.toString()

            contentBinding.tvPickupTime.setTextColor(ContextCompat.getColor(this, R.color.colorMainText))
            contentBinding.viewLinePickupTime.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))

            // Confirming a time is what sets deliveryChosen.
            deliveryChosen = true
            updateContinueButton()
            dialog.dismiss()
        }
    }

    private fun showWeekDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.setCancelable(true)
        weekDialogBinding = AreaPickerBinding.inflate(layoutInflater)

        // Wheel positions map directly to weeks indices; the wheel always opens at position 0, not
        // at the current choice.
        val weekNames = weeks.map { it.name }
        weekDialogBinding.centerWheel.setData(weekNames)
        weekDialogBinding.centerWheel.setSelectedItemPosition(0)
        // Selecting an item applies it and closes the sheet at once, with no separate confirm
        // step.
        weekDialogBinding.centerWheel.setOnItemSelectedListener { _, _, position ->
            contentBinding.tvRentTime.text = weeks[position].name
            viewModel.duration = weeks[position].id
            dialog.dismiss()
        }

        dialog.setContentView(weekDialogBinding.root)
        dialog.setOnShowListener {
            (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.let { view ->
                BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
        if (!isFinishing) dialog.show()
    }

    /**
     * Called after each flag change; the enabled and disabled styling is left to TextFormatter.
     */
    private fun updateContinueButton() {
        if (pickupChosen && deliveryChosen) {
            TextFormatter.enableButton(applicationContext, contentBinding.btnContinue)
        } else {
            TextFormatter.disableButton(applicationContext, contentBinding.btnContinue)
        }
    }

    /**
     * Builds the result only from view model state: pickupDate receives viewModel.endDate, which
     * is the HH:mm string, and dayOfWeek receives the given day.
     */
    private fun finishWithResult(dayValue: Int) {
        val resultIntent = Intent()
        val details = Details()
        val pickupPackage = RentalPackage()

        details.dayOfWeek = dayValue
        details.pickupDate = viewModel.endDate
        details.interprovincial = "N"

        // 픽업 위치
        val pickupLocation = NLocationRentalCar().apply {
            // Coordinates come from location.position. When no place was chosen, the new
            // NLocationRentalCar is still built but details.pickup is set to null.
            if (viewModel.pickupLocation != null) {
                val location = viewModel.pickupLocation;
                name = location!!.name
                addr = location!!.addr
                lat = location!!.position.latitude
                lon = location!!.position.longitude
                details.pickup = this
            } else {
                details.pickup = null
            }
        }

        // 반납 위치
        val deliveryLocation = NLocationRentalCar().apply {

            // The return place follows the same rule, so details.delivery is null when the user
            // skipped it.
            if (viewModel.returnLocation != null) {
                val location = viewModel.returnLocation;
                name = location!!.name
                addr = location!!.addr
                lat = location!!.position.latitude
                lon = location!!.position.longitude
                details.delivery = this
            } else {
                details.delivery = null
            }
        }

        // Payment, point and promo fields are zeroed. In the package only the duration comes from
        // the view model, and its pricing unit is HOUR.
        details.pointType = ConfirmStatus.BYUL.code
        details.payPoint = 0
        details.payAmount = 0
        details.promoNo = 0

        pickupPackage.apply {
            duration = viewModel.duration
            distance = 0
            overDurationPrice = 0
            overDistancePrice = 0
            price = 0
            name = null
            type = PricingUnit.HOUR.code
        }

        details.rentalPackage = pickupPackage

        // After RESULT_OK the caller finds the Parcelable under the key rental_car_order_details.
        resultIntent.putExtras(Bundle().apply {
            putParcelable("rental_car_order_details", details)
        })
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun initTimeFields() {
        // Seeds from the current clock only on the first open. Once startHour and endHour are not
        // -1, they restore the last accepted time.
        var initialHour = DateUtils.getCurrentTime("HH").toInt()
        var initialMinute = DateUtils.getCurrentTime("mm").toInt()

        if (viewModel.startHour != -1 && viewModel.endHour != -1) {
            initialHour = viewModel.startHour
            initialMinute = viewModel.endHour
        } else {
            viewModel.startHour = initialHour
            viewModel.endHour = initialMinute
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same rounding as the change listener: a minute of 55 or later moves to the next hour
            // at index 0.
            if (initialMinute >= 55) {
                timeDialogBinding.timePicker.hour = initialHour + 1
                timeDialogBinding.timePicker.minute = 0
            } else {
                timeDialogBinding.timePicker.hour = initialHour
                timeDialogBinding.timePicker.minute = initialMinute / minuteStep + 1
            }
        } else {
            if (initialMinute >= 55) {
                @Suppress("DEPRECATION")
                timeDialogBinding.timePicker.currentHour = initialHour + 1
                @Suppress("DEPRECATION")
                timeDialogBinding.timePicker.currentMinute = 0
            } else {
                @Suppress("DEPRECATION")
                timeDialogBinding.timePicker.currentHour = initialHour
                @Suppress("DEPRECATION")
                timeDialogBinding.timePicker.currentMinute = initialMinute / minuteStep + 1
            }
        }

        // Zero-pads the hour and minute to HH:mm, e.g. 9 and 5 give 09:05; a previously stored
        // endDate takes precedence.
        pickupTime =
            "${if (initialHour > 9) initialHour else "0$initialHour"}:${if (initialMinute > 9) initialMinute else "0$initialMinute"}"
        if (viewModel.endDate != null) {
            pickupTime = viewModel.endDate!!
        }
        viewModel.endDate = pickupTime
        timeDialogBinding.timeText.text = pickupTime

        // The freshly formatted date is written to startDate and used as pickupDate for the
        // comparisons; the dialog's date text shows dayName instead.
        pickupDate = DateUtils.getFormattedDate(
            1,
            resources.getString(R.string.text_format_date_standard_short)
        )
        viewModel.startDate = pickupDate
        if (viewModel.startDate != null) {
            pickupDate = viewModel.startDate!!
        }
        timeDialogBinding.dateText.text = dayName
    }

    /**
     * Finds the platform's internal minute NumberPicker by its system id and switches it to 12
     * indices (0..11), labelled 00, 05 and so on up to 55. If the lookup or the !! fails, the
     * exception is swallowed and the spinner keeps its default range.
     */
    private fun setupMinutePicker(timePicker: TimePicker) {
        try {
            val minutePicker = timePicker.findViewById<NumberPicker>(
                Resources.getSystem().getIdentifier("minute", "id", "android")
            )!!

            minutePicker.minValue = 0
            minutePicker.maxValue = 60 / minuteStep - 1

            val displayedValues = ArrayList<String>()
            var i = 0
            while (i < 60) {
                displayedValues.add(String.format(Locale.getDefault(), "%02d", i))
                i += minuteStep
            }
            minutePicker.displayedValues = displayedValues.toTypedArray()
        } catch (_: Exception) {
            // ignore
        }
    }
}
