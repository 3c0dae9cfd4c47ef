/*
 * Collects the choices for a long-term car rental (a 4- or 7-seat car, a contract period from a
 * fixed list, and a start date from a bottom sheet of quick day offsets) and forwards them as a
 * RentalCarOrder to RentalCarRequestActivity. onCreate inflates the bindings, reads the incoming
 * order and type, sets defaults into RentTimeViewModel, fills the period list, then wires the
 * listeners. Choices live in the view model fields and in selectedDate and memo until submit reads
 * them. Submit either updates the order passed in (plan type) or builds a new one. The date-sheet
 * helpers all use dialogBinding, which only showDateDialog assigns.
 */
package com.privono.app.star.activity.rental_car.long_term

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.AreaPickerBinding
import app.ui.binding.RentOrderBinding
import app.ui.binding.RentTimeBinding
import app.ui.binding.RentalCarScheduleBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.rental_car.RentalCarRequestActivity
import com.privono.app.star.activity.viewmodel.RentTimeViewModel
import com.privono.app.star.model.Week
import com.privono.app.star.model.rental_car.RentalCarOrder
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import app.ride.CarTypeCode
import app.ride.ContractPeriod
import app.ride.DateUtils
import app.ride.PaymentMethod
import app.ride.RentPlan
import app.ride.RentalUnit

class RentTimeActivity : BaseActivity() {
    private val disposables = CompositeDisposable()
    /**
     * Null until read from the "rental_car_order" extra or built in openRentalRequest; the plan
     * path dereferences it with !!, so a plan-type launch needs that extra.
     */
    private var rentalOrder: RentalCarOrder? = null
    /**
     * Stays 0 when the intent has no extras; openRentalRequest compares it with RentPlan.PLAN.code
     * to choose between updating and creating an order.
     */
    private var rentType: Int = 0
    /**
     * Null until the first settled edit of the other-request field; the two branches of
     * openRentalRequest treat a null memo differently.
     */
    private var memo: String? = null
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var contentBinding: RentOrderBinding
    private lateinit var dialogBinding: RentalCarScheduleBinding
    private lateinit var activityBinding: RentTimeBinding
    private lateinit var pickerBinding: AreaPickerBinding
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var displayDateFormat: SimpleDateFormat
    /**
     * A date in the short standard format. It is reset to today each time the date sheet opens and
     * moved by the quick-day buttons, but it reaches viewModel.returnDate only on confirm.
     */
    private lateinit var selectedDate: String
    /**
     * The list order defines the picker wheel positions, so index i on the wheel is weekList[i].
     */
    private lateinit var weekList: MutableList<Week>
    private lateinit var viewModel: RentTimeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        activityBinding = RentTimeBinding.inflate(layoutInflater)
        // Both bindings attach to the same inflated root, so they are views into one layout rather
        // than separate inflations.
        toolbarBinding = ToolbarBinding.bind(activityBinding.root)
        contentBinding = RentOrderBinding.bind(activityBinding.root)
        setContentView(activityBinding.root)

        // Order matters: initViews creates viewModel before initWeekList writes rentDuration into
        // it, and listeners are bound last so no click reaches an uninitialised field.
        readIntentExtras()
        initViews()
        initWeekList()
        bindClickListeners()
    }

    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // If the key is absent, getParcelable yields null and getInt yields 0, which leaves
            // the new-order path in effect.
            rentalOrder = extras.getParcelable("rental_car_order")
            rentType = extras.getInt("type_long_term")
        }
    }

    /**
     * The text stream ignores the value present at subscription, waits for 300 ms without typing,
     * and drops repeated text, so memo receives only settled edits; the subscription is kept in
     * disposables.
     */
    private fun bindClickListeners() {
        // Keeps the latest text of the other-request field as the order memo
        disposables.add(
            contentBinding.edtOtherRequest.textChangeEvents()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createRequestObserver())
        )

        toolbarBinding.backButton.setOnClickListener { goBack() }
        contentBinding.view4Seat.setOnClickListener { selectSeat4() }
        contentBinding.view7Seat.setOnClickListener { selectSeat7() }
        contentBinding.btnSubmit.setOnClickListener { submitOrder() }
        contentBinding.viewChooseTime.setOnClickListener { showTimePicker() }
        contentBinding.viewChooseDate.setOnClickListener { chooseDate() }
    }

    /**
     * onError is empty, so a stream error ends updates quietly and memo keeps its last value.
     */
    private fun createRequestObserver(): DisposableObserver<TextViewTextChangeEvent> = object : DisposableObserver<TextViewTextChangeEvent>() {
        override fun onComplete() {}

        override fun onNext(textViewTextChangeEvent: TextViewTextChangeEvent) {
            // An emptied field gives "", not null, so after any edit memo is non-null.
            memo = textViewTextChangeEvent?.text.toString()
        }

        override fun onError(e: Throwable) {}
    }

    private fun initViews() {
        // ViewModelProvider scoped to this activity returns the same RentTimeViewModel across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(RentTimeViewModel::class.java)

        dateFormat = DateUtils.getDateFormat(this)
        displayDateFormat = DateUtils.getDisplayDateFormat()
        
        toolbarBinding.titleText.text = resources.getString(R.string.title_rent_plan)

        // The 4-seat option starts selected, matching the returnTime default set below.
        contentBinding.view4Seat.isSelected = true
        selectedDate = DateUtils.getToday(resources.getString(R.string.text_format_date_standard_short))
        contentBinding.tvRentDate.text = selectedDate
        // returnDate defaults to today, so submitting without confirming a date sends today's
        // date.
        viewModel.returnDate = DateUtils.getToday(resources.getString(R.string.text_format_date_standard_short))
        // returnTime carries the car type code here, not a time; the seat buttons switch it
        // between the seat4 and seat7 codes.
        viewModel.returnTime = CarTypeCode.CAR_TYPE_SEAT4.code
    }

    private fun initWeekList() {
        weekList = ArrayList()
        weekList.add(Week(ContractPeriod.ONE_WEEK.code, resources.getString(R.string.text_one_weeks)))
        weekList.add(Week(ContractPeriod.TWO_WEEKS.code, resources.getString(R.string.text_two_weeks)))
        weekList.add(Week(ContractPeriod.THREE_WEEKS.code, resources.getString(R.string.text_three_weeks)))
        weekList.add(Week(ContractPeriod.ONE_MONTH.code, resources.getString(R.string.text_one_month)))
        weekList.add(Week(ContractPeriod.TWO_MONTH.code, resources.getString(R.string.text_two_month)))
        weekList.add(Week(ContractPeriod.THREE_MONTH.code, resources.getString(R.string.text_three_month)))

        // The first entry is both shown and stored as the default duration until the picker
        // changes it.
        contentBinding.tvRentTime.text = weekList[0].getName()
        viewModel.rentDuration = weekList[0].getId()
    }

    private fun goBack() {
        animationClick(toolbarBinding.backButton)
        onBackPressed()
    }

    private fun submitOrder() {
        animationClick(contentBinding.btnSubmit)
        openRentalRequest()
    }

    private fun selectSeat4() {
        animationClick(contentBinding.view4Seat)
        selectSeat4Style()
        viewModel.returnTime = CarTypeCode.CAR_TYPE_SEAT4.code
    }

    private fun selectSeat7() {
        animationClick(contentBinding.view7Seat)
        selectSeat7Style()
        viewModel.returnTime = CarTypeCode.CAR_TYPE_SEAT7.code
    }

    private fun chooseDate() {
        animationClick(contentBinding.viewChooseDate)
        showDateDialog()
    }

    private fun showTimePicker() {
        animationClick(contentBinding.viewChooseTime)

        // A new dialog and picker binding are built on every open, and the wheel starts at
        // position 0 rather than at the last choice.
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setCancelable(true)

        pickerBinding = AreaPickerBinding.inflate(layoutInflater)

        val stringList = ArrayList<String>()
        for (week in weekList) {
            stringList.add(week.getName())
        }
        pickerBinding.centerWheel.data = stringList
        pickerBinding.centerWheel.selectedItemPosition = 0

        // Choosing an item applies it and closes the sheet at once; position indexes weekList
        // because stringList was filled in the same order.
        pickerBinding.centerWheel.setOnItemSelectedListener { picker, data, position ->
            contentBinding.tvRentTime.text = weekList[position].getName()
            viewModel.rentDuration = weekList[position].getId()
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(pickerBinding.root)
        // Forcing the expanded state on show makes the whole sheet visible without the user
        // dragging it up.
        bottomSheetDialog.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheetInternal =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Skipped while the activity is finishing, because showing a dialog on a closing window
        // can fail.
        if (!isFinishing)
            bottomSheetDialog.show()
    }


    /**
     * Keeps the two seat options mutually exclusive across container, icon and label;
     * selectSeat7Style is its mirror image.
     */
    private fun selectSeat4Style() {
        contentBinding.view4Seat.isSelected = true
        contentBinding.view7Seat.isSelected = false
        contentBinding.imgFourSeat.isSelected = true
        contentBinding.imgSevenSeat.isSelected = false
        contentBinding.tvFourSeat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        contentBinding.tvSevenSeat.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
    }

    private fun selectSeat7Style() {
        contentBinding.view4Seat.isSelected = false
        contentBinding.view7Seat.isSelected = true
        contentBinding.imgFourSeat.isSelected = false
        contentBinding.imgSevenSeat.isSelected = true
        contentBinding.tvFourSeat.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        contentBinding.tvSevenSeat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * Maps a button index 0..6 to its button, and any other value to the today button. It only
     * marks one button; callers start from cleared buttons, either by calling resetDurationButtons
     * or by using a freshly inflated binding. Example: index 3 highlights button4.
     */
    private fun updateDurationSelection(selectedTime: Int) {
        val selectedView = when (selectedTime) {
            0 -> dialogBinding.todayButton
            1 -> dialogBinding.tomorrowButton
            2 -> dialogBinding.button3
            3 -> dialogBinding.button4
            4 -> dialogBinding.button5
            5 -> dialogBinding.button6
            6 -> dialogBinding.button7
            else -> dialogBinding.todayButton
        }
        
        selectedView.isSelected = true
        selectedView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    private fun resetDurationButtons() {
        dialogBinding.todayButton.isSelected = false
        dialogBinding.tomorrowButton.isSelected = false
        dialogBinding.button3.isSelected = false
        dialogBinding.button4.isSelected = false
        dialogBinding.button5.isSelected = false
        dialogBinding.button6.isSelected = false
        dialogBinding.button7.isSelected = false

        dialogBinding.todayButton.setTextColor(ContextCompat.getColor(this, R.color.colorLightGrayishBlue1))
        dialogBinding.tomorrowButton.setTextColor(ContextCompat.getColor(this, R.color.colorLightGrayishBlue1))
        dialogBinding.button3.setTextColor(ContextCompat.getColor(this, R.color.colorLightGrayishBlue1))
        dialogBinding.button4.setTextColor(ContextCompat.getColor(this, R.color.colorLightGrayishBlue1))
        dialogBinding.button5.setTextColor(ContextCompat.getColor(this, R.color.colorLightGrayishBlue1))
        dialogBinding.button6.setTextColor(ContextCompat.getColor(this, R.color.colorLightGrayishBlue1))
        dialogBinding.button7.setTextColor(ContextCompat.getColor(this, R.color.colorLightGrayishBlue1))
    }

    private fun bindDurationClicks() {
        dialogBinding.todayButton.setOnClickListener(durationClickListener)
        dialogBinding.tomorrowButton.setOnClickListener(durationClickListener)
        dialogBinding.button3.setOnClickListener(durationClickListener)
        dialogBinding.button4.setOnClickListener(durationClickListener)
        dialogBinding.button5.setOnClickListener(durationClickListener)
        dialogBinding.button6.setOnClickListener(durationClickListener)
        dialogBinding.button7.setOnClickListener(durationClickListener)
    }

    /**
     * Buttons 3 to 7 show the dates 2 to 6 days ahead, in the format_date pattern; the today and
     * tomorrow buttons keep their layout text.
     */
    private fun setDurationLabels() {
        dialogBinding.button3.text = DateUtils.getDateWithOffset(2, resources.getString(R.string.format_date))
        dialogBinding.button4.text = DateUtils.getDateWithOffset(3, resources.getString(R.string.format_date))
        dialogBinding.button5.text = DateUtils.getDateWithOffset(4, resources.getString(R.string.format_date))
        dialogBinding.button6.text = DateUtils.getDateWithOffset(5, resources.getString(R.string.format_date))
        dialogBinding.button7.text = DateUtils.getDateWithOffset(6, resources.getString(R.string.format_date))
    }

    /**
     * One listener serves all seven buttons and dispatches on the view id. It first clears every
     * button, then applies the offset, highlight and index for the one clicked. Example: button5
     * gives offset 4, so selectedDate becomes today plus 4 days and rentTime becomes 4. An
     * unmatched id only clears the buttons.
     */
    private var durationClickListener = View.OnClickListener { view ->
        val viewId = view.id
        resetDurationButtons()

        when (viewId) {
            R.id.button_today -> {
                applyQuickDuration(0)
                updateDurationSelection(0)
                // rentTime keeps the button index so that a later opening of the sheet highlights
                // the same button.
                viewModel.rentTime = 0
            }

            R.id.button_tomorrow -> {
                applyQuickDuration(1)
                updateDurationSelection(1)
                viewModel.rentTime = 1
            }

            R.id.button3 -> {
                applyQuickDuration(2)
                updateDurationSelection(2)
                viewModel.rentTime = 2
            }

            R.id.button4 -> {
                applyQuickDuration(3)
                updateDurationSelection(3)
                viewModel.rentTime = 3
            }

            R.id.button5 -> {
                applyQuickDuration(4)
                updateDurationSelection(4)
                viewModel.rentTime = 4
            }

            R.id.button6 -> {
                dialogBinding.button6.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                applyQuickDuration(5)
                updateDurationSelection(5)
                viewModel.rentTime = 5
            }

            R.id.button7 -> {
                applyQuickDuration(6)
                updateDurationSelection(6)
                viewModel.rentTime = 6
            }
        }
    }

    /**
     * Changes only the sheet's date text and the view model's rentDate and enabled flag. The main
     * screen and returnDate change on confirm.
     */
    private fun applyQuickDuration(daysOffset: Int) {
        selectedDate = DateUtils.getDateWithOffset(daysOffset, resources.getString(R.string.text_format_date_standard_short))

        viewModel.rentDate = selectedDate
        dialogBinding.dateText.text = selectedDate
        viewModel.enabled = true
    }

    private fun showDateDialog() {

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setCancelable(true)

        // Each opening inflates a new schedule layout and replaces dialogBinding, so all duration
        // helpers act on the sheet now showing.
        dialogBinding = RentalCarScheduleBinding.inflate(layoutInflater)

        // The time row and its labels are hidden because this screen picks only a date.
        dialogBinding.timeLayout.visibility = View.GONE
        dialogBinding.inTimeText.visibility = View.GONE
        dialogBinding.timeText.visibility = View.GONE

        setDurationLabels()
        bindDurationClicks()

        // Every opening starts the shown date at today, so an earlier choice that was not
        // confirmed is dropped from selectedDate.
        selectedDate = DateUtils.getToday(resources.getString(R.string.text_format_date_standard_short))
        dialogBinding.dateText.text = selectedDate
        // The highlighted button comes from the stored rentTime, while the date text starts at
        // today.
        updateDurationSelection(viewModel.rentTime)

        bindCancelButton(bottomSheetDialog)
        bindConfirmButton(bottomSheetDialog)

        bottomSheetDialog.setContentView(dialogBinding.root)
        bottomSheetDialog.setOnShowListener { dialog ->
            val bsd = dialog as BottomSheetDialog
            val bsi = bsd.findViewById<View>(R.id.design_bottom_sheet)
            if (bsi != null) {
                val bottomSheetBehavior = BottomSheetBehavior.from(bsi)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        if (!isFinishing)
            bottomSheetDialog.show()
    }

    private fun bindCancelButton(bottomSheetDialog: BottomSheetDialog) {
        dialogBinding.cancelButton.setOnClickListener { _ -> bottomSheetDialog.dismiss() }
    }

    /**
     * Confirm is the only place that commits the sheet's date: selectedDate becomes returnDate,
     * which openRentalRequest later writes as contractDate.
     */
    private fun bindConfirmButton(bottomSheetDialog: BottomSheetDialog) {
        dialogBinding.confirmButton.setOnClickListener { _ ->
            viewModel.rentType = "Y"
            viewModel.returnDate = selectedDate

            // The main screen shows the sheet's date text, and its colour changes to the main text
            // colour.
            contentBinding.tvRentDate.text = dialogBinding.dateText.text.toString()
            contentBinding.tvRentDate.setTextColor(ContextCompat.getColor(this, R.color.colorMainText))
            bottomSheetDialog.dismiss()
        }
    }

    private fun openRentalRequest() {
        // A plan order passed in is updated in place; otherwise a new order is built
        if (rentType == RentPlan.PLAN.code) {
            // This path also needs viewModel.member to be non-null, since its phone number is read
            // with !!.
            rentalOrder!!.rentalPlan = 1
            rentalOrder!!.contractDate = viewModel.returnDate
            rentalOrder!!.rentalWeeks = viewModel.rentDuration
            rentalOrder!!.reserveState = "Y"
            rentalOrder!!.contractTarget = 10081
            rentalOrder!!.phoneNo = viewModel.member!!.phoneNumber
            rentalOrder!!.customerPhoneNo = viewModel.member!!.phoneNumber
            rentalOrder!!.carType = viewModel.returnTime
            rentalOrder!!.payType = PaymentMethod.CASH.code
            // A null or empty memo is stored as "" on this path.
            rentalOrder!!.memo = if (memo.isNullOrEmpty()) "" else memo
            try {
                // Each detail's pickupDate is recomputed against the new contractDate. A
                // ParseException ends the loop, so later details keep their old dates, but the
                // submit still goes ahead.
                for (i in rentalOrder!!.details.indices) {
                    val pickupDate =
                        DateUtils.convertPickupDate(rentalOrder!!.contractDate, rentalOrder!!.details[i].pickupDate)
                    rentalOrder!!.details[i].pickupDate = pickupDate
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            rentalOrder!!.details = rentalOrder!!.details
        } else {
            // A fresh order is filled with the same fields as the plan path, apart from memo and
            // details.
            rentalOrder = RentalCarOrder()
            rentalOrder!!.rentalPlan = 1
            rentalOrder!!.contractDate = viewModel.returnDate
            rentalOrder!!.rentalWeeks = viewModel.rentDuration
            rentalOrder!!.reserveState = "Y"
            rentalOrder!!.contractTarget = 10081
            rentalOrder!!.phoneNo = viewModel.member!!.phoneNumber
            rentalOrder!!.customerPhoneNo = viewModel.member!!.phoneNumber
            rentalOrder!!.carType = viewModel.returnTime
            rentalOrder!!.payType = PaymentMethod.CASH.code
            // Unlike the plan path, a null memo stays null here, while an empty one is stored as
            // "".
            if (memo != null) {
                rentalOrder!!.memo = if (memo!!.isEmpty()) "" else memo
            } else {
                rentalOrder!!.memo = memo
            }
            // A new order carries no details (an empty list: they are sent as a JSON array); only a
            // plan order passed in keeps its own.
            rentalOrder!!.details = ArrayList()
        }

        // The order travels under the same "rental_car_order" key this activity reads, together
        // with the LONG_TERM rental unit code.
        val bundle = Bundle()
        bundle.putParcelable("rental_car_order", rentalOrder)
        bundle.putInt("type_rent_car", RentalUnit.LONG_TERM.code)
        startActivity(Intent(application, RentalCarRequestActivity::class.java).putExtras(bundle))
    }

}
