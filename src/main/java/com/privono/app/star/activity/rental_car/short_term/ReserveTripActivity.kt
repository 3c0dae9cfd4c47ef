/*
 * Collects a short-term rental car booking on one screen and passes the finished order to
 * RentalCarRequestActivity. The user picks a 4- or 7-seat car and an inside or outside trip scope;
 * each of these choices refetches packages through ReserveTripViewModel and filters the reply on
 * the device. A pickup place, and for outside trips a return place, come back from SearchActivity,
 * and a pickup day and time come from a bottom-sheet picker. Each choice sets a boolean flag and
 * usually a view model field, and updateContinueButton recomputes the continue button from the
 * flags after every change. Submitting reads the view model and selectedPackage to build a
 * RentalCarOrder.
 */
package com.privono.app.star.activity.rental_car.short_term

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.privono.app.star.R
import com.privono.app.star.activity.BaseActivity
import com.privono.app.star.activity.SearchActivity
import com.privono.app.star.activity.rental_car.RentalCarRequestActivity
import com.privono.app.star.activity.viewmodel.ReserveTripViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.OrderRentalCar
import com.privono.app.star.model.PointLocation
import com.privono.app.star.model.rental_car.Details
import com.privono.app.star.model.rental_car.NLocationRentalCar
import com.privono.app.star.model.rental_car.RentalCarOrder
import com.privono.app.star.model.rental_car.RentalPackage
import adapter.RentalPackageAdapter
import com.google.gson.Gson
import app.ui.binding.RentalCarScheduleBinding
import app.ui.binding.ReserveTripBinding
import app.ui.binding.PackageInfoBinding
import app.ui.binding.ToolbarBinding
import app.ui.binding.RideOptionsBinding
import app.ride.CarTypeCode
import app.ride.PaymentMethod
import app.ride.ConfirmStatus
import app.ride.CarServiceType
import app.ride.RentalUnit
import app.ride.PricingUnit
import app.ride.PaymentType
import app.ride.InterprovincialType
import app.ride.DateUtils
import app.ride.TextFormatter
import ui.SpacingDecoration
import io.reactivex.disposables.CompositeDisposable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.content.res.Resources

/**
 * Setup order matters: readArguments creates the view model, setupToolbarTitle builds the date
 * formatters and, through setupContent, the adapter, and only then can setupListeners subscribe to
 * that adapter. The two dialog bindings are lateinit and exist only after their dialog has been
 * opened once.
 */
class ReserveTripActivity : BaseActivity() {

    /**
     * Set only when a pickup place returns from SearchActivity and never cleared afterwards.
     */
    private var pickupLocationSet: Boolean = false
    /**
     * Set only when the time picker's confirm button succeeds in parsing the chosen day and time;
     * it gates the continue button together with the other flags.
     */
    private var returnDateSet: Boolean = false
    /**
     * Set by select4Seat and select7Seat; setupContent calls select4Seat, so this is true once
     * onCreate has finished.
     */
    private var carTypeSet: Boolean = false
    /**
     * Mirrors the inside or outside choice; when false, updateContinueButton also requires
     * returnLocationSet.
     */
    private var isInside: Boolean = false
    /**
     * Cleared by both selectInside and selectOutside, so every switch of trip scope demands a
     * fresh return place before an outside trip can continue.
     */
    private var returnLocationSet: Boolean = false
    /**
     * Set by the adapter's select clicks; nothing in the refetch path clears it or
     * selectedPackage, and submitReservation dereferences selectedPackage with !!.
     */
    private var rentalPackageSelected: Boolean = false
    private var selectedPackage: RentalPackage? = null
    /**
     * Day string in the text_format_date_standard_short format, shared by showTimePicker,
     * selectDate and the picker's confirm button.
     */
    private var pickupDate: String? = null
    /**
     * Time as HH:mm, rebuilt when the picker opens and on every spinner change, including changes
     * that are then rejected.
     */
    private var pickupTime: String? = null
    private lateinit var viewModel: ReserveTripViewModel
    /**
     * Rental unit code from the type_rent_car extra, resolved through RentalUnit.getLookup(); it
     * stays 0 when the extra is missing, since Bundle.getInt returns 0 for an absent key.
     */
    private var rentType: Int = 0
    /**
     * Last parsed rentalPackages reply, before filtering; set to null after an empty reply.
     */
    private var packageList: List<RentalPackage>? = null
    
    // Binding
    private lateinit var binding: ReserveTripBinding
    private lateinit var toolbarBinding: ToolbarBinding
    /**
     * Bound from the same root view as toolbarBinding, so both bindings share one view tree; it
     * holds all the form controls.
     */
    private lateinit var content: RideOptionsBinding
    /**
     * Replaced each time showPackageDialog runs, so it always points at the newest package sheet.
     */
    private lateinit var dialogPackage: PackageInfoBinding
    /**
     * Replaced by each showTimePicker call. dateClickListener, selectDate, highlightTimeOption and
     * clearTimeOptions all read it, so none of them may run before the picker has been opened
     * once.
     */
    private lateinit var dialogTimePicker: RentalCarScheduleBinding
    
    private lateinit var adapter: RentalPackageAdapter
    /**
     * parser and scheduleFormatter are filled in setupToolbarTitle and used with !! when the
     * picker is confirmed.
     */
    private var parser: SimpleDateFormat? = null
    private var formatter: SimpleDateFormat? = null
    private var scheduleFormatter: SimpleDateFormat? = null
    /**
     * Granularity of the minute spinner: setMinutesFormat gives it 60 / 5 = 12 slots, so the
     * TimePicker's minute values are slot indexes from 0 to 11, not minutes.
     */
    private val minuteStep = 5
    
    /**
     * Holds the two adapter click subscriptions made in setupListeners.
     */
    private val disposables = CompositeDisposable()

    // Activity Result Launchers
    private val pickupLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Both launchers are registered as property initializers, which run during
                // construction; AndroidX requires registration before the activity is started. A
                // RESULT_OK without a data Intent throws at the !! on lat, while missing extras
                // give null strings and 0.0 coordinates. The filled field switches to the main
                // text colour and its underline to the primary colour.
                val address = result.data?.getStringExtra("address")
                val name = result.data?.getStringExtra("name")
                val lat = result.data?.getDoubleExtra("lat", 0.0)!!
                val langitude = result.data!!.getDoubleExtra("long", 0.0)
                val addr = PointLocation(address, name, lat, langitude)
                content.tvPickupLocation.text = addr.addr
                content.tvPickupLocation.setTextColor(ContextCompat.getColor(this, R.color.colorMainText))
                content.viewLinePickupLocation.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // updateContinueButton reads only the flags, so storing the location in the view
                // model after it does not change the button's state.
                pickupLocationSet = true
                updateContinueButton()
                viewModel.pickupLocation = addr
            }
        }

    /**
     * Same flow as pickupLauncher, but for the return place, which is shown only on outside trips;
     * the result lands in viewModel.returnLocation, and submitReservation turns it into the
     * order's delivery point.
     */
    private val returnLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val address = result.data?.getStringExtra("address")
                val name = result.data?.getStringExtra("name")
                val lat = result.data?.getDoubleExtra("lat", 0.0)!!
                val langitude = result.data!!.getDoubleExtra("long", 0.0)
                val addr = PointLocation(address, name, lat, langitude)
                content.tvLocationOutside.text = addr.addr
                content.tvLocationOutside.setTextColor(ContextCompat.getColor(this, R.color.colorMainText))
                content.viewLineLocationOutside.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                returnLocationSet = true
                updateContinueButton()
                viewModel.returnLocation = addr
            }
        }

    /**
     * Handles all seven day buttons in the time sheet. Clearing first leaves only the tapped
     * button highlighted. Each button's number is used three times: as the day offset for
     * selectDate, as the highlight index, and as viewModel.selectedDay, so a reopened sheet
     * highlights the same day. For example, button5 selects today plus 4 days and stores 4.
     */
    private val dateClickListener = View.OnClickListener { v: View ->
        clearTimeOptions()
        when (v.id) {
            R.id.button_today -> {
                selectDate(0)
                highlightTimeOption(0)
                viewModel.selectedDay = 0
            }
            R.id.button_tomorrow -> {
                selectDate(1)
                highlightTimeOption(1)
                viewModel.selectedDay = 1
            }
            R.id.button3 -> {
                selectDate(2)
                highlightTimeOption(2)
                viewModel.selectedDay = 2
            }
            R.id.button4 -> {
                selectDate(3)
                highlightTimeOption(3)
                viewModel.selectedDay = 3
            }
            R.id.button5 -> {
                selectDate(4)
                highlightTimeOption(4)
                viewModel.selectedDay = 4
            }
            R.id.button6 -> {
                dialogTimePicker.button6.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorPrimary))
                selectDate(5)
                highlightTimeOption(5)
                viewModel.selectedDay = 5
            }
            R.id.button7 -> {
                selectDate(6)
                highlightTimeOption(6)
                viewModel.selectedDay = 6
            }
        }
    }

    /**
     * The setup calls below must stay in this order, because each one relies on state created by
     * the one before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = ReserveTripBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.rootView)
        content = RideOptionsBinding.bind(binding.rootView)
        setContentView(binding.rootView)
        
        readArguments()
        setupToolbarTitle()
        setupListeners()
    }

    /**
     * The view model is created here, before any other method touches it; a missing extras bundle
     * leaves rentType at 0 and the coupon unset.
     */
    private fun readArguments() {
        viewModel = ViewModelProvider(this)[ReserveTripViewModel::class.java]
        
        val extras = intent.extras
        extras?.let { bundle ->
            rentType = bundle.getInt("type_rent_car")
            // The coupon is only kept in the view model so that submitReservation can forward it
            // as promotionData.
            val coupon = bundle.getParcelable<Coupon>("promotionData")
            viewModel.coupon = coupon
        }
    }

    /**
     * Besides the title, this builds the date formatters that the picker uses later and then calls
     * setupContent, so the adapter exists by the time setupListeners subscribes to it.
     */
    private fun setupToolbarTitle() {
        parser = DateUtils.getParser(this)
        formatter = DateUtils.getFormatter()
        scheduleFormatter = DateUtils.getScheduleFormatter(this)
        
        rentType.let {
            // The same RentalUnit lookup of rentType drives filterPackages, so the title and the
            // package filter agree on the rental unit.
            when (RentalUnit.getLookup()[it]) {
                RentalUnit.HOUR -> {
                    toolbarBinding.titleText.text = resources.getString(R.string.title_rent_by_hour)
                }
                RentalUnit.DAY -> {
                    toolbarBinding.titleText.text = resources.getString(R.string.title_rent_by_day)
                }
                // A code with no matching RentalUnit leaves the title as it is.
                RentalUnit.LONG_TERM -> {
                    toolbarBinding.titleText.text = resources.getString(R.string.title_rent_in_long_term)
                }
                else -> {}
            }
        }
        
        // Setup content after toolbar setup
        setupContent()
    }

    /**
     * Lays the packages out in a horizontal list and applies the screen's defaults: a 4-seat car
     * and an inside trip. select4Seat and selectInside change only the views and flags, so the
     * view model fields are set separately before the first package request.
     */
    private fun setupContent() {
        adapter = RentalPackageAdapter(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        content.recyclerViewPackage.layoutManager = layoutManager
        
        val size = resources.getDimensionPixelSize(R.dimen._14sdp)
        content.recyclerViewPackage.addItemDecoration(SpacingDecoration(size))
        content.recyclerViewPackage.adapter = adapter

        // childCount holds the car type code and returnTime holds the interprovincial code; the
        // click handlers in setupListeners update the same pair.
        viewModel.childCount = CarTypeCode.CAR_TYPE_SEAT4.code
        viewModel.returnTime = InterprovincialType.INSIDE.code
        select4Seat()
        selectInside()
        // returnTime was set three lines above, so this !! cannot fail here.
        requestPackages(viewModel.childCount, viewModel.returnTime!!)
    }

    /**
     * Every seat and scope button updates its views, stores the new code in the view model and
     * refetches packages with both current codes.
     */
    private fun setupListeners() {
        // Choosing a package only records it and raises the flag; the continue button then
        // recomputes.
        disposables.add(adapter.selectClicks().subscribe { trip ->
            selectedPackage = trip
            rentalPackageSelected = true
            updateContinueButton()
        })

        // The info tap opens a read-only sheet and leaves the current selection unchanged.
        disposables.add(adapter.infoClicks().subscribe { trip ->
            showPackageDialog(trip)
        })
        
        toolbarBinding.backButton.setOnClickListener { view: View ->
            this.animationClick(toolbarBinding.backButton)
            onBackPressed()
        }

        content.tvPickupLocation.setOnClickListener { view: View ->
            this.animationClick(content.tvPickupLocation)
            openPickupSearch()
        }

        content.tvPickupTime.setOnClickListener { view: View ->
            this.animationClick(content.tvPickupTime)
            showTimePicker()
        }

        content.tvLocationOutside.setOnClickListener { view: View ->
            this.animationClick(content.tvLocationOutside)
            openReturnSearch()
        }

        content.viewFourSeat.setOnClickListener { view: View ->
            this.animationClick(content.viewFourSeat)
            select4Seat()
            viewModel.childCount = CarTypeCode.CAR_TYPE_SEAT4.code
            requestPackages(viewModel.childCount, viewModel.returnTime!!)
        }

        content.viewSevenSeat.setOnClickListener { view: View ->
            this.animationClick(content.viewSevenSeat)
            select7Seat()
            viewModel.childCount = CarTypeCode.CAR_TYPE_SEAT7.code
            requestPackages(viewModel.childCount, viewModel.returnTime!!)
        }

        content.viewInside.setOnClickListener { view: View ->
            this.animationClick(content.viewInside)
            selectInside()
            viewModel.returnTime = InterprovincialType.INSIDE.code
            requestPackages(viewModel.childCount, viewModel.returnTime!!)
        }

        content.viewOutside.setOnClickListener { view: View ->
            this.animationClick(content.viewOutside)
            selectOutside()
            viewModel.returnTime = InterprovincialType.OUTSIDE.code
            requestPackages(viewModel.childCount, viewModel.returnTime!!)
        }

        content.btnContinue.setOnClickListener { view: View ->
            this.animationClick(content.btnContinue)
            submitReservation()
        }
    }

    /**
     * The container and icon show the selection through isSelected, while the labels get explicit
     * colours; select7Seat is the mirror image of this method.
     */
    private fun select4Seat() {
        content.viewFourSeat.isSelected = true
        content.viewSevenSeat.isSelected = false
        content.imgFourSeat.isSelected = true
        content.imgSevenSeat.isSelected = false
        // Đổi màu chữ: Được chọn -> colorPrimary
        content.tvFourSeat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // Đổi màu chữ: Bỏ chọn -> Xám đậm (colorDarkGray)
        content.tvSevenSeat.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        carTypeSet = true
        updateContinueButton()
    }

    private fun select7Seat() {
        content.viewFourSeat.isSelected = false
        content.viewSevenSeat.isSelected = true
        content.imgFourSeat.isSelected = false
        content.imgSevenSeat.isSelected = true

        // Đảo ngược màu cho item 7-chỗ
        content.tvFourSeat.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        content.tvSevenSeat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        carTypeSet = true
        updateContinueButton()
    }

    /**
     * Hides the return place field and clears returnLocationSet, so an inside trip never needs a
     * return place to continue.
     */
    private fun selectInside() {
        content.viewInside.isSelected = true
        content.viewOutside.isSelected = false
        // Bên trong được chọn -> colorPrimary
        content.tvInside.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // Bên ngoài bỏ chọn -> Xám đậm
        content.tvOutside.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))

        content.viewLocationOutside.visibility = View.GONE
        isInside = true
        returnLocationSet = false
        updateContinueButton()
    }

    /**
     * Shows the return place field. returnLocationSet is cleared even if viewModel.returnLocation
     * still holds an earlier place, so the user must pick a place again before the button enables.
     */
    private fun selectOutside() {
        content.viewInside.isSelected = false
        content.viewOutside.isSelected = true
        // Bên trong bỏ chọn -> Xám đậm
        content.tvInside.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        // Bên ngoài được chọn -> colorPrimary
        content.tvOutside.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        content.viewLocationOutside.visibility = View.VISIBLE
        isInside = false
        returnLocationSet = false
        updateContinueButton()
    }

    /**
     * Enabled only when the pickup place, confirmed time, car type and package are all set, and
     * for outside trips also the return place. Example: all four flags true, isInside false and
     * returnLocationSet false gives a disabled button.
     */
    private fun updateContinueButton() {
        val enabled = 
            pickupLocationSet && 
            returnDateSet && 
            carTypeSet && 
            rentalPackageSelected
        
        if (enabled) {
            if (isInside) {
                TextFormatter.enableButton(applicationContext, content.btnContinue)
            } else {
                if (returnLocationSet) {
                    TextFormatter.enableButton(applicationContext, content.btnContinue)
                } else {
                    TextFormatter.disableButton(applicationContext, content.btnContinue)
                }
            }
        } else {
            TextFormatter.disableButton(applicationContext, content.btnContinue)
        }
    }

    private fun openPickupSearch() {
        val i = Intent(this, SearchActivity::class.java)
        // 13 is only passed to SearchActivity as its requestCode extra; the result is routed by
        // the launcher that started the search, not by this number.
        i.putExtra("requestCode", 13)
        pickupLauncher.launch(i)
    }

    private fun openReturnSearch() {
        val i = Intent(this, SearchActivity::class.java)
        // 14 plays the same role for the return search.
        i.putExtra("requestCode", 14)
        returnLauncher.launch(i)
    }

    /**
     * Keeps packages whose carType equals the selected seat code and whose type matches the
     * pricing unit for rentType, compared case-insensitively: hour and long-term rentals use
     * hourly packages, day rentals use daily ones. Any carType other than the 4-seat code is
     * treated as 7-seat. For example, a DAY rental with 7 seats keeps only 7-seat packages of
     * PricingUnit.DAY, and an unknown rentType keeps nothing.
     */
    private fun filterPackages(list: List<RentalPackage>, carType: Int) {
        val packages = ArrayList<RentalPackage>()
        
        if (carType == CarTypeCode.CAR_TYPE_SEAT4.code) {
            when (RentalUnit.getLookup()[rentType]) {
                RentalUnit.HOUR, RentalUnit.LONG_TERM -> {
                    for (i in list.indices) {
                        if (list[i].carType == CarTypeCode.CAR_TYPE_SEAT4.code && list[i].type.equals(
                                PricingUnit.HOUR.code, ignoreCase = true)
                        ) {
                            packages.add(list[i])
                        }
                    }
                }
                RentalUnit.DAY -> {
                    for (i in list.indices) {
                        if (list[i].carType == CarTypeCode.CAR_TYPE_SEAT4.code && list[i].type.equals(
                                PricingUnit.DAY.code, ignoreCase = true)
                        ) {
                            packages.add(list[i])
                        }
                    }
                }
                else -> {}
            }
        } else {
            when (RentalUnit.getLookup()[rentType]) {
                RentalUnit.HOUR, RentalUnit.LONG_TERM -> {
                    for (i in list.indices) {
                        if (list[i].carType == CarTypeCode.CAR_TYPE_SEAT7.code && list[i].type.equals(
                                PricingUnit.HOUR.code, ignoreCase = true)
                        ) {
                            packages.add(list[i])
                        }
                    }
                }
                RentalUnit.DAY -> {
                    for (i in list.indices) {
                        if (list[i].carType == CarTypeCode.CAR_TYPE_SEAT7.code && list[i].type.equals(
                                PricingUnit.DAY.code, ignoreCase = true)
                        ) {
                            packages.add(list[i])
                        }
                    }
                }
                else -> {}
            }
        }
        
        // When nothing matches, the adapter is given an empty list, so no previous package stays shown.
        adapter.setItems(packages)
    }

    /**
     * Builds a fresh sheet for each tap. The show listener forces the sheet fully open;
     * design_bottom_sheet is the container id of the Material bottom sheet dialog. Showing is
     * skipped while the activity is finishing, because attaching a dialog to a closing window can
     * fail.
     */
    private fun showPackageDialog(trip: RentalPackage) {
        val dialog = BottomSheetDialog(this)
        dialog.setCancelable(true)

        dialogPackage = PackageInfoBinding.inflate(layoutInflater)
        val view = dialogPackage.root

        bindPackageDialog(trip)
        dialogPackage.tvCloseDialog.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(
                R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Fills the sheet from the package and the current trip scope. viewModel.returnTime must be
     * non-null here; an empty code leaves the scope line as laid out. Any carType other than the
     * 4-seat code is shown as 7 seats.
     */
    private fun bindPackageDialog(trip: RentalPackage) {
        dialogPackage.tvContentPackageName.text = trip.name

        viewModel.let { vm ->
            if (vm.returnTime!!.isNotEmpty()) {
                if (vm.returnTime.equals(InterprovincialType.INSIDE.code, ignoreCase = true)) {
                    dialogPackage.tvContentPackageTripRange.text = resources.getString(R.string.text_inside)
                } else {
                    dialogPackage.tvContentPackageTripRange.text = resources.getString(R.string.text_outside)
                }
            }
        }

        if (trip.carType == CarTypeCode.CAR_TYPE_SEAT4.code) {
            dialogPackage.tvContentPackageCarType.text = resources.getString(R.string.text_4_seat)
        } else {
            dialogPackage.tvContentPackageCarType.text = resources.getString(R.string.text_7_seat)
        }

        // duration and distance are shown as raw numbers followed by unit strings; for example,
        // duration 4 renders as 4 followed by the text_hour string.
        dialogPackage.tvContentPackageTimeRent.text = trip.duration.toString() + resources.getString(R.string.text_hour)
        dialogPackage.tvContentPackageDuration.text = trip.distance.toString() + resources.getString(R.string.text_km)

        // A zero surcharge shows text_none; otherwise the amount is formatted and followed by the
        // per-hour string. The distance surcharge below works the same way, per km.
        if (trip.overDurationPrice == 0) {
            dialogPackage.tvContentPackageOverDurationPrice.text = resources.getString(R.string.text_none)
        } else {
            dialogPackage.tvContentPackageOverDurationPrice.text = TextFormatter.formatAmount(this@ReserveTripActivity, trip.overDurationPrice.toLong()) + 
                    resources.getString(R.string.text_1_hour)
        }

        if (trip.overDistancePrice == 0) {
            dialogPackage.tvContentPackageOverDistancePrice.text = resources.getString(R.string.text_none)
        } else {
            dialogPackage.tvContentPackageOverDistancePrice.text = TextFormatter.formatAmount(this@ReserveTripActivity, trip.overDistancePrice.toLong()) + 
                    resources.getString(R.string.text_1_km)
        }

        dialogPackage.tvContentPackageTotal.text = TextFormatter.formatAmount(this@ReserveTripActivity, trip.price.toLong())
    }

    /**
     * The request carries only fixed customer and product types plus the interprovincial code;
     * carType is not sent and is applied afterwards by filterPackages on the reply.
     */
    private fun requestPackages(carType: Int, interprovincial: String) {
        val order = OrderRentalCar()
        order.customerType = PaymentType.GENERAL.code
        order.productType = CarServiceType.RENTAL_CAR.code
        order.interprovincial = interprovincial
        requestRentalPackages(order, carType)
    }

    /**
     * Each call observes the LiveData returned by its own submitRentalCar call, with this activity
     * as lifecycle owner.
     */
    private fun requestRentalPackages(order: OrderRentalCar, carType: Int) {
        val data = viewModel.submitRentalCar(order)
        data.observe(this) { response: NResponse ->
            if (response.isSuccess) {
                try {
                    // A null payload leaves the shown list untouched. rentalPackages is read as a
                    // JSON array; any exception while reading or parsing it, including a missing
                    // field, is swallowed and the current list stays on screen.
                    response.payload?.let { json ->
                        val result = json["rentalPackages"].asJsonArray
                        packageList = ArrayList()
                        if (result.size() > 0) {
                            val converter = Gson()
                            // A TypeToken is needed because, with type erasure, Gson cannot
                            // otherwise learn the element type of a generic List at runtime.
                            val listType = object : TypeToken<List<RentalPackage>>() {}.type
                            packageList = converter.fromJson(result.toString(), listType)
                            
                            if (packageList != null && !packageList!!.isEmpty()) {
                                filterPackages(packageList!!, carType)
                            }
                        } else {
                            // An empty array sets packageList to null and empties the adapter.
                            packageList = null
                            filterPackages(ArrayList(), carType)
                        }
                    }
                } catch (e: Exception) {}
            } else {
                // On failure, the title and message from the response are shown and the list is
                // left unchanged.
                showMessageDialog(response.title, response.message)
            }
        }
    }

    /**
     * Opens the day-and-time sheet and restores the last choice from the view model. Day buttons 3
     * to 7 are labelled with the dates 2 to 6 days ahead; the today and tomorrow buttons are not
     * relabelled here. Because the minute spinner shows 5-minute slots, values are converted both
     * ways: reading multiplies the slot by minuteStep, and writing rounds the current minute up to
     * the next slot.
     */
    private fun showTimePicker() {
        val dialog = BottomSheetDialog(this)
        dialog.setCancelable(true)

        dialogTimePicker = RentalCarScheduleBinding.inflate(layoutInflater)
        val view = dialogTimePicker.root

        dialogTimePicker.button3.text = DateUtils.getDateOffset(2, resources.getString(R.string.format_date))
        dialogTimePicker.button4.text = DateUtils.getDateOffset(3, resources.getString(R.string.format_date))
        dialogTimePicker.button5.text = DateUtils.getDateOffset(4, resources.getString(R.string.format_date))
        dialogTimePicker.button6.text = DateUtils.getDateOffset(5, resources.getString(R.string.format_date))
        dialogTimePicker.button7.text = DateUtils.getDateOffset(6, resources.getString(R.string.format_date))
        
        dialogTimePicker.todayButton.setOnClickListener(dateClickListener)
        dialogTimePicker.tomorrowButton.setOnClickListener(dateClickListener)
        dialogTimePicker.button3.setOnClickListener(dateClickListener)
        dialogTimePicker.button4.setOnClickListener(dateClickListener)
        dialogTimePicker.button5.setOnClickListener(dateClickListener)
        dialogTimePicker.button6.setOnClickListener(dateClickListener)
        dialogTimePicker.button7.setOnClickListener(dateClickListener)
        
        dialogTimePicker.timePicker.setIs24HourView(true)

        // Defaults to today; replaced below by viewModel.pickupDate when a day was picked earlier.
        pickupDate = DateUtils.getDate(resources.getString(R.string.text_format_date_standard_short))
        // Must run before any minute is written, since every later write is a slot index rather
        // than a minute.
        setMinutesFormat(dialogTimePicker.timePicker)

        // Restores the highlight for viewModel.selectedDay; any value outside 1 to 6 highlights
        // today.
        highlightTimeOption(viewModel.selectedDay)

        var picker_hour = Integer.parseInt(DateUtils.getDate("HH"))
        var picker_minute = Integer.parseInt(DateUtils.getDate("mm"))

        // On first opening both stored values are -1, so the current time is saved, with
        // pickupHour holding the hour and returnHour the minute. Later openings read them back
        // instead.
        if (viewModel.pickupHour == -1 || viewModel.returnHour == -1) {
            viewModel.pickupHour = picker_hour
            viewModel.returnHour = picker_minute
        } else {
            picker_hour = viewModel.pickupHour
            picker_minute = viewModel.returnHour
        }

        // The TimePicker hour and minute setters exist from API 23; older versions use currentHour
        // and currentMinute. Both branches round the same way: a minute of 55 or more moves to the
        // next hour at slot 0, otherwise the slot is minute / 5 + 1. Example: 9:37 gives hour 9
        // and slot 37 / 5 + 1 = 8, shown as 40; 9:56 gives hour 10 at slot 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (picker_minute >= (60 - minuteStep)) {
                dialogTimePicker.timePicker.hour = picker_hour + 1
                dialogTimePicker.timePicker.minute = 0
            } else {
                dialogTimePicker.timePicker.hour = picker_hour
                dialogTimePicker.timePicker.minute = picker_minute / minuteStep + 1
            }
        } else {
            if (picker_minute >= (60 - minuteStep)) {
                dialogTimePicker.timePicker.currentHour = picker_hour + 1
                dialogTimePicker.timePicker.currentMinute = 0
            } else {
                dialogTimePicker.timePicker.currentHour = picker_hour
                dialogTimePicker.timePicker.currentMinute = picker_minute / minuteStep + 1
            }
        }

        // Built from the unrounded values, so on first opening it can differ from the spinner: 9
        // and 37 give 09:37 here, while the spinner shows 09:40.
        pickupTime = (if (picker_hour > 9) picker_hour.toString() else "0$picker_hour") +
                ":" +
                if (picker_minute > 9) picker_minute.toString()
                else "0$picker_minute"

        if (viewModel.pickupDate != null) {
            pickupDate = viewModel.pickupDate
        }
        dialogTimePicker.dateText.text = pickupDate

        // viewModel.returnDate holds the last accepted HH:mm and takes precedence over the value
        // built above.
        if (viewModel.returnDate != null) {
            pickupTime = viewModel.returnDate
        }
        dialogTimePicker.timeText.text = pickupTime

        // minute arrives as a slot index and is multiplied by minuteStep, so slot 1 becomes 05 and
        // slot 7 becomes 35. The time is accepted when compareDateTime returns 0 or 1: it is then
        // saved to the view model and shown. On -1 the spinner is pushed to the next slot after
        // the current time, using the same rounding as above; pickupTime keeps the rejected value
        // and timeText keeps the last accepted one.
        dialogTimePicker.timePicker.setOnTimeChangedListener { picker: TimePicker, hourOfDay: Int, minute: Int ->
            pickupTime = (if (hourOfDay > 9) hourOfDay.toString() else "0$hourOfDay") +
                    ":" +
                    if ((minute * minuteStep) > 9) (minute * minuteStep).toString()
                    else "0" + (minute * minuteStep)

            val comparison = DateUtils.compareDateTime(this@ReserveTripActivity, pickupDate, pickupTime)
            if (comparison == 0 || comparison == 1) {
                viewModel.pickupHour = hourOfDay
                viewModel.returnHour = minute * minuteStep
                viewModel.returnDate = pickupTime
                dialogTimePicker.timeText.text = pickupTime
            } else {
                val hours = Integer.parseInt(DateUtils.getDate("HH"))
                val minutes = Integer.parseInt(DateUtils.getDate("mm"))
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (minutes >= (60 - minuteStep)) {
                        dialogTimePicker.timePicker.hour = hours + 1
                        dialogTimePicker.timePicker.minute = 0
                    } else {
                        dialogTimePicker.timePicker.hour = hours
                        dialogTimePicker.timePicker.minute = minutes / minuteStep + 1
                    }
                } else {
                    if (minutes >= (60 - minuteStep)) {
                        dialogTimePicker.timePicker.currentHour = hours + 1
                        dialogTimePicker.timePicker.currentMinute = 0
                    } else {
                        dialogTimePicker.timePicker.currentHour = hours
                        dialogTimePicker.timePicker.currentMinute = minutes / minuteStep + 1
                    }
                }
            }
        }

        dialogTimePicker.cancelButton.setOnClickListener { dialog.dismiss() }
        // Checks day and time again, since pickupTime may hold a rejected value; -1 shows a toast
        // and keeps the sheet open. Otherwise the combined string is parsed with parser and
        // reformatted with scheduleFormatter, and the result is both displayed and stored as
        // viewModel.memo, which submitReservation sends as the contract and pickup date. A
        // ParseException leaves returnDateSet unchanged, but the sheet is still dismissed.
        dialogTimePicker.confirmButton.setOnClickListener { view: View ->
            val pickup = DateUtils.combine(pickupDate, pickupTime)
            val n = DateUtils.compareDateTime(this@ReserveTripActivity, pickupDate, pickupTime)

            if (n == -1) {
                val text = resources.getString(R.string.text_invalid)
                val toast = Toast.makeText(this@ReserveTripActivity, text, Toast.LENGTH_SHORT)
                toast.show()
            } else {
                try {
                    val start: Date? = parser!!.parse(pickup)
                    if (start != null) {
                        val result = scheduleFormatter!!.format(start)
                        content.tvPickupTime.text = result
                        viewModel.memo = result
                    }
                    content.tvPickupTime.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorMainText))
                    returnDateSet = true
                    updateContinueButton()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
        }

        dialog.setContentView(view)
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(
                R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Marks one day button as selected without clearing the others; callers that change the day
     * call clearTimeOptions first. 0, and any value outside 1 to 6, highlights today.
     */
    private fun highlightTimeOption(time: Int) {
        when (time) {
            1 -> {
                dialogTimePicker.tomorrowButton.isSelected = true
                dialogTimePicker.tomorrowButton.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorPrimary))
            }
            2 -> {
                dialogTimePicker.button3.isSelected = true
                dialogTimePicker.button3.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorPrimary))
            }
            3 -> {
                dialogTimePicker.button4.isSelected = true
                dialogTimePicker.button4.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorPrimary))
            }
            4 -> {
                dialogTimePicker.button5.isSelected = true
                dialogTimePicker.button5.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorPrimary))
            }
            5 -> {
                dialogTimePicker.button6.isSelected = true
                dialogTimePicker.button6.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorPrimary))
            }
            6 -> {
                dialogTimePicker.button7.isSelected = true
                dialogTimePicker.button7.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorPrimary))
            }
            else -> {
                dialogTimePicker.todayButton.isSelected = true
                dialogTimePicker.todayButton.setTextColor(ContextCompat.getColor(this@ReserveTripActivity, R.color.colorPrimary))
            }
        }
    }

    /**
     * Resets all seven day buttons to unselected, with the light grey-blue text colour.
     */
    private fun clearTimeOptions() {
        dialogTimePicker.todayButton.isSelected = false
        dialogTimePicker.tomorrowButton.isSelected = false
        dialogTimePicker.button3.isSelected = false
        dialogTimePicker.button4.isSelected = false
        dialogTimePicker.button5.isSelected = false
        dialogTimePicker.button6.isSelected = false
        dialogTimePicker.button7.isSelected = false
        
        val color = ContextCompat.getColor(this, R.color.colorLightGrayishBlue1)
        dialogTimePicker.todayButton.setTextColor(color)
        dialogTimePicker.tomorrowButton.setTextColor(color)
        dialogTimePicker.button3.setTextColor(color)
        dialogTimePicker.button4.setTextColor(color)
        dialogTimePicker.button5.setTextColor(color)
        dialogTimePicker.button6.setTextColor(color)
        dialogTimePicker.button7.setTextColor(color)
    }

    // Limits the minute spinner to steps of minuteStep
    private fun setMinutesFormat(picker: TimePicker) {
        // Reaches the TimePicker's internal minute NumberPicker through the system id minute and
        // replaces its range with slots 0 to 11, labelled 00, 05 and so on up to 55. Any failure,
        // including the view not being found (the !! throws), is caught and ignored, and the
        // picker keeps its default minutes.
        try {
            val minute = picker.findViewById<NumberPicker>(
                Resources.getSystem().getIdentifier("minute", "id", "android")
            )!!
            var index = 0
            minute.minValue = index
            // 60 / 5 - 1 = 11, so indexes 0 to 11 line up with the 12 labels built below.
            minute.maxValue = (60 / minuteStep) - 1
            
            val displayedValues = ArrayList<String>()
            run {
                var i = 0
                while (i < 60) {
                    // %02d pads single digits, giving labels such as 00 and 05.
                    val value = String.format(Locale.getDefault(), "%02d", i)
                    displayedValues += value
                    i += minuteStep
                }
            }
            minute.displayedValues = displayedValues.toTypedArray()
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the chosen day, i days after today, both locally and in the view model, and sets
     * viewModel.agreed. If that day combined with the current pickupTime compares as -1, the
     * spinner is moved to the next slot after now; pickupTime itself is not rebuilt here.
     */
    private fun selectDate(i: Int) {
        pickupDate = DateUtils.getDateOffset(i, resources.getString(R.string.text_format_date_standard_short))
        dialogTimePicker.dateText.text = pickupDate
        viewModel.pickupDate = pickupDate
        viewModel.agreed = true
        
        val comparison = DateUtils.compareDateTime(this, pickupDate, pickupTime)
        if (comparison == -1) {
            val hour = Integer.parseInt(DateUtils.getDate("HH"))
            val minute = Integer.parseInt(DateUtils.getDate("mm"))
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (minute >= (60 - minuteStep)) {
                    dialogTimePicker.timePicker.hour = hour + 1
                    dialogTimePicker.timePicker.minute = 0
                } else {
                    dialogTimePicker.timePicker.hour = hour
                    dialogTimePicker.timePicker.minute = minute / minuteStep + 1
                }
            } else {
                if (minute >= (60 - minuteStep)) {
                    dialogTimePicker.timePicker.currentHour = hour + 1
                    dialogTimePicker.timePicker.currentMinute = 0
                } else {
                    dialogTimePicker.timePicker.currentHour = hour
                    dialogTimePicker.timePicker.currentMinute = minute / minuteStep + 1
                }
            }
        }
    }

    /**
     * Requires viewModel.member and selectedPackage to be non-null, since both are dereferenced
     * with !!. rentalPlan, rentalWeeks, reserveState and contractTarget are written as fixed
     * values, the member's phone number fills both phone fields, and viewModel.childCount is sent
     * as the car type.
     */
    private fun submitReservation() {
        val order = RentalCarOrder().apply {
            rentalPlan = 0
            contractDate = viewModel.memo
            rentalWeeks = 0
            reserveState = "Y"
            contractTarget = 10081
            phoneNo = viewModel.member!!.phoneNumber
            customerPhoneNo = viewModel.member!!.phoneNumber
            carType = viewModel.childCount
            payType = PaymentMethod.CASH.code
            memo = ""
        }

        // The order carries exactly one Details entry; its pickup date is the formatted time from
        // the picker and its interprovincial code is viewModel.returnTime.
        val details = ArrayList<Details>()
        val detail = Details().apply {
            pickupDate = viewModel.memo
            interprovincial = viewModel.returnTime
        }

        // Pickup and delivery are built from the stored PointLocation's name, address and
        // position, and a missing one is sent as null. The delivery point is filled whenever
        // viewModel.returnLocation is set, whatever the trip scope.
        val pickup = NLocationRentalCar()
        if (viewModel.pickupLocation != null) {
            pickup.name = viewModel.pickupLocation!!.name
            pickup.addr = viewModel.pickupLocation!!.addr
            pickup.lat = viewModel.pickupLocation!!.position.latitude
            pickup.lon = viewModel.pickupLocation!!.position.longitude
            detail.pickup = pickup
        } else {
            detail.pickup = null
        }

        val delivery = NLocationRentalCar()
        if (viewModel.returnLocation != null) {
            delivery.name = viewModel.returnLocation!!.name
            delivery.addr = viewModel.returnLocation!!.addr
            delivery.lat = viewModel.returnLocation!!.position.latitude
            delivery.lon = viewModel.returnLocation!!.position.longitude
            detail.delivery = delivery
        } else {
            detail.delivery = null
        }
        
        detail.pointType = ConfirmStatus.BYUL.code
        // payPoint takes viewModel.rentalDuration and payAmount takes the selected package's
        // price.
        detail.payPoint = viewModel.rentalDuration
        detail.payAmount = selectedPackage!!.price
        detail.promoNo = 0
        detail.duration = 0

        // Create RentalPackage copy
        val rentalPackage = RentalPackage().apply {
            // Copies the seven listed fields into a new RentalPackage, so the order holds its own
            // instance rather than the adapter's.
            duration = selectedPackage!!.duration
            distance = selectedPackage!!.distance
            overDurationPrice = selectedPackage!!.overDurationPrice
            overDistancePrice = selectedPackage!!.overDistancePrice
            price = selectedPackage!!.price
            name = selectedPackage!!.name
            type = selectedPackage!!.type
        }
        
        detail.rentalPackage = rentalPackage
        details.add(detail)
        order.details = details

        // The coupon is forwarded only when present. type_rent_car is always RentalUnit.DAY.code
        // here, whatever rentType this screen was opened with.
        val bundle = Bundle().apply {
            putParcelable("rental_car_order", order)
            if (viewModel.coupon != null) {
                putParcelable("promotionData", viewModel.coupon)
            }
            putInt("type_rent_car", RentalUnit.DAY.code)
        }

        startActivity(
            Intent(application, RentalCarRequestActivity::class.java)
                .putExtras(bundle)
        )
    }
}
