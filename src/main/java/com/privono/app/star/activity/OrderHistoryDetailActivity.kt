/*
 * Shows the detail of one order that arrives as JSON in the "orderData" intent extra, with one
 * layout for orders still under way and another for finished ones. Any state other than Finished
 * binds the ongoing layout and starts observing the reservation list; a Finished order binds the
 * history layout with its rating, duration and fare breakdown. From the ongoing layout the action
 * button either cancels the order through a confirmation sheet or, for company cars, opens a
 * go/not-go sheet. There the user picks only this trip, a week or custom dates, and the chosen
 * order numbers gather in orderNoList before requestUpdateOrderState sends them. The custom date
 * sheet groups the orders that the reservation observer appended to orderHistories, so it depends
 * on that response having arrived.
 */
package com.privono.app.star.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.NotGoAdapter
import app.adapter.WaypointsAdapter
import app.ride.CarServiceType
import app.ride.CarTypeCode
import app.ride.DateUtils
import app.ride.DispatchStatus
import app.ride.InterprovincialType
import app.ride.PassengerState
import app.ride.PaymentMethod
import app.ride.PaymentType
import app.ride.TextFormatter
import app.ride.TripType
import app.ui.binding.ActivityOrderHistoryDetailsBinding
import databinding.ContentBinding
import app.ui.binding.LayoutChooseDateNotGoBinding
import app.ui.binding.NotGoDialogBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.ToolbarBinding
import app.ui.binding.WaypointsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.privono.app.star.R
import com.privono.app.star.activity.company_car.NotGoRequestSuccessfulActivity
import com.privono.app.star.activity.viewmodel.OrderHistoryDetailViewModel
import com.privono.app.star.model.ItemVias
import com.privono.app.star.model.OrderHistory
import com.privono.app.star.model.OrderHistoryNew
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class OrderHistoryDetailActivity : BaseActivity() {
    /*
    * Variables
    * */
    private lateinit var binding: ActivityOrderHistoryDetailsBinding
    /**
     * Bound to the same root view as binding, so the toolbar views come from the activity's own
     * layout.
     */
    private lateinit var toolbarBinding: ToolbarBinding
    /**
     * Holds every detail, rating, fare and button view that the bind methods below write to.
     */
    private lateinit var content: ContentBinding
    /**
     * Inflated again each time showCancelDialog runs, so it always points at the sheet shown last.
     */
    private lateinit var dialog: TitleDialogBinding
    /**
     * Assigned by showNotGoDialog; the buttons of the custom date sheet write into it, so that
     * sheet must only open from inside this dialog.
     */
    internal lateinit var dialogNotGo : NotGoDialogBinding
    /**
     * Inflated again by each showNotGoSheet call and used only by that sheet.
     */
    private lateinit var dialogNotGoViewCustom : LayoutChooseDateNotGoBinding
    /**
     * Created only when showNotGoSheet finds at least one distinct date to offer.
     */
    private var notGoAdapter: NotGoAdapter? = null
    /**
     * Set in initViews, before any other method uses it through the not-null assertions below.
     */
    internal var viewModel: OrderHistoryDetailViewModel? = null
    /**
     * Waypoint views shown in the ongoing layout.
     */
    private lateinit var wayPointBinding: WaypointsBinding
    /**
     * Waypoint views shown in the finished layout.
     */
    private lateinit var wayPointHistoryBinding: WaypointsBinding
    /**
     * Parsed once from the intent in initViews; every later method reads this copy rather than the
     * intent.
     */
    internal var orderHistory : OrderHistory ? = null
    private var bottomSheetDialog : BottomSheetDialog? = null
    /**
     * Reservation orders appended by observeOrderHistories; showNotGoSheet groups them by day and
     * maps the selected days back to their order numbers.
     */
    internal var  orderHistories :  MutableList<OrderHistory>? = null
    /**
     * Order numbers sent when the go/not-go choice is confirmed; showNotGoDialog resets it to the
     * current order and each date selection replaces it.
     */
    internal var  orderNoList :  MutableList<Long> ? = null
    /**
     * Holds the timer started by the last option click in the go/not-go dialog.
     */
    private var countDownTimer: CountDownTimer?= null
    /**
     * One entry per distinct start day, rebuilt by showNotGoSheet and handed to NotGoAdapter.
     */
    internal var orderHistoryNewList : List<OrderHistoryNew> ? = null
    /**
     * Kept as a field, so a payType matching none of the known codes shows whatever label was set
     * last, or an empty text the first time.
     */
    private var paymentLabel = ""
    /**
     * Holds the subscription to the date adapter's selections so that it can be disposed together
     * with any others.
     */
    private val disposables = CompositeDisposable()

    /**
     * The bindings must exist and setContentView must run before initViews, because initViews
     * reads the views and the intent immediately.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = ActivityOrderHistoryDetailsBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        content = ContentBinding.bind(binding.root)
        // Each waypoint binding is taken from its own section, so the ongoing and history
        // waypoint views stay separate.
        wayPointBinding = WaypointsBinding.bind(content.layoutWayPoints)
        wayPointHistoryBinding = WaypointsBinding.bind(content.layoutWayPointsHistory)
        setContentView(binding.root)
        initViews()
        setupToolbar()
    }

    /**
     * On the home item this registers a back callback that routes to navigateToStartPage; the
     * result always comes from the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        navigateToStartPage()
                    }
                }
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stops the running count down timer, if any
     * */
    fun cancelCountDown() {
        // The safe call makes this a no-op when neither timer option has been clicked yet.
        countDownTimer?.cancel()
    }

    private fun setupToolbar() {
        // The toolbar back button leaves through the same start-page route as the system back.
        toolbarBinding.backButton.setOnClickListener { onBackClicked() }
    }

    /**
     * getter and setter
     * */
    fun setOrderHistoryNewList(orderHistoryNewList: List<OrderHistoryNew>?) {
        // Replaces the per-day list that showNotGoSheet otherwise builds itself.
        this.orderHistoryNewList = orderHistoryNewList
    }

    /**
     * Returns the per-day list as last built or set, or null before showNotGoSheet has run.
     */
    fun getOrderHistoryNewList(): List<OrderHistoryNew>? {
        return orderHistoryNewList
    }

    /**
     * Back always leaves through navigateToStartPage instead of just finishing.
     */
    override fun onBackPressed() {
        navigateToStartPage()
    }

    /**
     * Navigate to startPage
     * */
    private fun navigateToStartPage() {
        // Starts the start page with the boolean "data" extra set to true and closes this screen,
        // so it is not kept on the back stack.
        startActivity(Intent(this, StartPageActivity::class.java).putExtra("data",true))
        finish()
    }

    /**
     * Navigate to CompanyCar
     * */
    private fun navigateToCompanyCar() {
        // Passes viewModel.page, which is ONLY_TRIP after showNotGoDialog opens and CUSTOME_TRIP
        // once the custom option was clicked.
        startActivity(
            Intent(this, NotGoRequestSuccessfulActivity::class.java)
                .putExtra("type_not_go_company_car",viewModel!!.page)
        )
        finish()
    }

    /**
     * initViews
     * */
    private fun initViews() {
        content.btnCancel.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        content.btnCancel.isEnabled = false
        toolbarBinding.titleText.text = resources.getString(R.string.title_order_history)
        viewModel = ViewModelProvider(this)[OrderHistoryDetailViewModel::class.java]
        orderNoList = mutableListOf()
        // Gson returns null for a missing extra, and then nothing below binds and the spinner
        // stays visible.
        orderHistory = Gson().fromJson(intent.getStringExtra("orderData"), OrderHistory::class.java)
        when(orderHistory){
            null -> {}
            else -> {
                // Any state code other than Finished, canceled included, takes the ongoing path.
                if (orderHistory!!.state != DispatchStatus.Finished.getCode()){
                    bindOngoingOrder(orderHistory!!)
                    observeOrderHistories()
                }else{
                    bindFinishedOrder(orderHistory!!)
                }
            }
        }
    }

    /**
     * onBackClicked
     * */
    private fun onBackClicked() {
        // Plays the click animation on the back button before leaving.
        animationClick(toolbarBinding.backButton)
        navigateToStartPage()
    }

    /**
     * onCancelOrderClicked
     * */
    private fun onCancelOrderClicked() {
        animationClick(content.btnCancel)
        // orderHistory is non-null here because the button only gets this listener inside the bind
        // path, which runs only for a parsed order.
        showCancelDialog(orderHistory!!.orderNo)
    }

    /**
     * onNotGoClicked
     * */
    private fun onNotGoClicked() {
        // Animates the shared action button, which for company cars reads as go or not go.
        animationClick(content.btnCancel)
        // Clears any custom days chosen in an earlier dialog, so each new dialog starts with no
        // selected dates and the continue button reports none.
        viewModel!!.listOrderNotGo = emptyList()
        showNotGoDialog()
    }

    /**
     * observeOrders
     * */
    private fun observeOrderHistories(){
        // Starts empty for each observation; the list is only appended to afterwards, never
        // replaced.
        orderHistories = mutableListOf()
        // orderHistories only grows: every successful emission appends its orders. Each emission
        // hides the progress bar and enables the button; a failed request also shows its message.
        viewModel!!.getReservationList().observe(this) { nResponse ->
            if (nResponse.isSuccess){
                // Reads the "orders" JSON array from the payload and converts it to OrderHistory
                // objects through a TypeToken, because a generic List type cannot be passed as a
                // plain class.
                val jsonArray = nResponse.payload
                    .get("orders")
                    .asJsonArray
                // An empty array adds nothing, leaving orderHistories as it was.
                if (jsonArray.size() > 0){
                    val histories = Gson().fromJson<List<OrderHistory>>(
                        jsonArray.toString(),
                        object : TypeToken<List<OrderHistory>>() {}.type
                    )

                    orderHistories!!.addAll(histories)
                }
            } else {
                showMessageDialog(nResponse.title, nResponse.message)
            }
            // The action button becomes usable once the reservation request has answered.
            binding.progressBar.visibility = View.GONE
            content.btnCancel.isEnabled = true
        }
    }

    /**
     * submitPassengerState
     * */
    private fun submitPassengerState(
        orderNoList : List<Long>,
        state: Int
    ){
        // On success the route depends on the passenger state before the change: a passenger
        // marked GO was just switched to not going and reaches the company-car result screen with
        // the page type, otherwise the start page opens.
        viewModel!!.requestUpdateOrderState(orderNoList,state).observe(this) { nResponse ->
            if (nResponse.isSuccess){
                if (orderHistory!!.getPassengerState() == PassengerState.GO.getCode()){
                    navigateToCompanyCar()
                }else{
                    navigateToStartPage()
                }
                binding.progressBar.visibility = View.GONE
            }else{
                // A failed update shows the server's title and message and stays on this screen.
                showMessageDialog(nResponse.title,nResponse.message)
            }
        }
    }

    /**
     * Set text with spannable
     * */
    private fun setWaypointText(mContext: Context, textView: TextView?, waypointCount: String) {
        // Builds the text as the waypoint label, the count, then the closing suffix resource; with
        // a count of "3" the view shows the label, then "3", then the suffix.
        val builder = SpannableStringBuilder()
        val waypointText = mContext.resources.getString(R.string.text_waypoint)
        val waypointLabel = SpannableString(waypointText)

        val listOfWaypoints = SpannableString(waypointCount)

        val waypointSuffix = mContext.resources.getString(R.string.character_accolade_2)
        val waypointSuffixFormat = SpannableString(waypointSuffix)

        builder.append(waypointLabel)
        builder.append(listOfWaypoints)
        builder.append(waypointSuffixFormat)
        // The not-null assertion means callers must pass a bound TextView.
        textView!!.setText(builder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Shows the sheet that confirms cancelling the order.
     * */
    private fun showCancelDialog(orderNo : Long) {
        // A new sheet is built on every call; only the confirm button starts the cancellation, and
        // the back button just closes the sheet.
        val bottomSheetDialog = BottomSheetDialog(this)
        dialog = TitleDialogBinding.inflate(layoutInflater)
        dialog.buttonConfirm.text = resources.getString(R.string.button_dialog_yes_cancel)
        dialog.buttonCancel.text = resources.getString(R.string.button_dialog_back)
        dialog.textTitleDialog.text = resources.getString(R.string.button_cancel_order)
        dialog.textMsgDialog.text = resources.getString(R.string.msg_dialog_cancel)
        dialog.buttonCancel.setOnClickListener { bottomSheetDialog.dismiss() }
        dialog.buttonConfirm.setOnClickListener {
            // cancelOrder is started before the sheet is dismissed; its result arrives through the
            // LiveData observer, not here.
            cancelOrder(orderNo)
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(dialog.rootView)
        bottomSheetDialog.show()
    }

    /**
     * bindFinishedOrder
     * */
    private fun bindFinishedOrder(orderHistory : OrderHistory){
        // The finished layout shows the rating, vehicle and history blocks and hides the driver
        // and order-detail blocks that the ongoing layout uses.
        content.layoutRating.visibility = View.VISIBLE
        content.layoutDriverInfo.visibility = View.GONE
        content.layoutVehicle.visibility = View.VISIBLE
        content.layoutHistory.visibility = View.VISIBLE
        content.layoutOrderDetail.visibility = View.GONE

        // The rating is converted to an integer and matched on 0 through 5; if it is fractional
        // the fraction is dropped, so 4.7 shows the "good" set, and a rating of 0 shows the same
        // "wonderful" set as 5.
        when(orderHistory.customerRating.toInt()){
            5 -> {
                content.imgRating.setImageResource(R.drawable.ic_rating_wonderful)
                content.textRating.text = resources.getString(R.string.text_rating_wonderful)
                content.imgRatingBackground.setImageResource(R.drawable.background_rating_wonderful)
            }
            4 -> {
                content.imgRating.setImageResource(R.drawable.ic_rating_good)
                content.textRating.text = resources.getString(R.string.text_rating_good)
                content.imgRatingBackground.setImageResource(R.drawable.background_rating_good)
            }
            3 -> {
                content.imgRating.setImageResource(R.drawable.ic_rating_normal)
                content.textRating.text = resources.getString(R.string.text_rating_normal)
                content.imgRatingBackground.setImageResource(R.drawable.background_rating_normal)
            }
            2 -> {
                content.imgRating.setImageResource(R.drawable.ic_rating_bad)
                content.textRating.text = resources.getString(R.string.text_rating_bad)
                content.imgRatingBackground.setImageResource(R.drawable.background_rating_bad)
            }
            1 -> {
                content.imgRating.setImageResource(R.drawable.ic_rating_too_bad)
                content.textRating.text = resources.getString(R.string.text_rating_too_bad)
                content.imgRatingBackground.setImageResource(R.drawable.background_rating_too_bad)
            }
            0 -> {
                content.imgRating.setImageResource(R.drawable.ic_rating_wonderful)
                content.textRating.text = resources.getString(R.string.text_rating_wonderful)
                content.imgRatingBackground.setImageResource(R.drawable.background_rating_wonderful)
            }
        }

        // A non-empty image path is loaded with both disk and memory caching off, so the avatar is
        // fetched anew each time; the profile icon serves as placeholder and as error image.
        if (orderHistory.driverImage != null
            && orderHistory.driverImage.isNotEmpty()
        ) {
            Glide.with(this@OrderHistoryDetailActivity).load(orderHistory.driverImage)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .error(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .into(content.imgDriverAvatar)
        } else {
            // With no image path, the profile drawable itself is loaded through Glide with the
            // same options.
            Glide.with(this@OrderHistoryDetailActivity)
                .load(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .error(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .into(content.imgDriverAvatar)
        }

        // A missing driver name shows the loading text instead of a blank.
        when(orderHistory.driverName != null){
            true -> content.textDriverName.text = orderHistory.driverName
            else -> content.textDriverName.text = resources.getString(R.string.text_loading)
        }

        // With vehicle info, the car name appears only when brand and model code are both present,
        // joined by the space resource; the plate appears only when it is present.
        when(orderHistory.vehicleInfo != null) {
            true -> {
                content.textAssigning.visibility = View.GONE
                if (orderHistory.vehicleInfo.brand != null
                    && orderHistory.vehicleInfo.modelCode != null){
                    content.textCarName.text =
                        orderHistory.vehicleInfo.brand.plus(resources.getString(R.string.character_space)).plus(
                            orderHistory.vehicleInfo.modelCode
                        )
                }

                if (orderHistory.vehicleInfo.rcertNoPlate != null) {
                    content.textLicensePlate.text = orderHistory.vehicleInfo.rcertNoPlate
                }
            }
            else -> {
                // Without vehicle info, the "assigning" message is shown and the car name and
                // plate fall back to the loading text.
                content.textAssigning.visibility = View.VISIBLE
                content.textAssigning.text = resources.getString(R.string.text_assigning)
                content.textCarName.text = resources.getString(R.string.text_loading)
                content.textLicensePlate.text = resources.getString(R.string.text_loading)
            }
        }

        val statusLocale = Locale.getDefault()
        // Server timestamps use the "yyyy-MM-dd HH:mm:ss.S" pattern and are read as UTC.
        val defaultFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", statusLocale)
        //set current time zone of UTC+0
        defaultFormat.timeZone = TimeZone.getTimeZone("UTC")
        var formatDate : String ? = null
        var formatTime : String ?= null
        var formatTimeStart : String ? = null
        // Both timestamps are parsed before any view is written, so a ParseException in either one
        // leaves the date and both times as laid out.
        try {
            // Both driving and completion dates are needed; if either is null, none of the three
            // date and time fields is set.
            if (orderHistory.drivingDate != null
                && orderHistory.completeDate != null)
            {
                val drivingDate = defaultFormat.parse(orderHistory.drivingDate)
                val completeDate = defaultFormat.parse(orderHistory.completeDate)

                val formatDateStandard : String =
                    resources.getString(R.string.text_format_date_standard_short)
                // The output formatters use the device's default time zone, so a UTC time of 08:30
                // shows as 15:30 on a device set to UTC+7.
                val simpleDateFormat = SimpleDateFormat(formatDateStandard, Locale.getDefault())
                val formatFullTime = SimpleDateFormat("HH:mm", Locale.getDefault())
                if (drivingDate != null){
                    formatDate = simpleDateFormat.format(drivingDate)
                    formatTime = formatFullTime.format(drivingDate)
                    content.textDateHistory.text = formatDate
                    content.textStartTimeHistory.text = formatTime
                }
                if (completeDate != null){
                    // The end time shown comes from completeDate, while the date and start time
                    // come from drivingDate.
                    formatTimeStart = formatFullTime.format(completeDate)
                    content.textEndTimeHistory.text = formatTimeStart
                }

            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // An unknown product type maps to null in the lookup and leaves the service-specific
        // fields untouched.
        when(CarServiceType.getLookup()[orderHistory.productType] ){
            CarServiceType.CAR_SHARING -> {
                content.textServiceTypeHistory.text =
                    resources.getString(R.string.history_booking_orders)
                TextFormatter.setHistoryEndAddress(
                    orderHistory,
                    content.textEndAddressNameHistory
                )
                // Car sharing shows the destination name from TextFormatter and the raw end
                // address below it.
                content.textEndAddressHistory.text = orderHistory.endAddr
                content.textEndAddressHistory.visibility = View.VISIBLE
                bindCompletedTrip()
            }
            CarServiceType.RENTAL_CAR -> {
                content.textServiceTypeHistory.text =
                    resources.getString(R.string.history_rent_car_with_driver)
                // Rental orders show no destination; the end name reports inside or outside, with
                // the code compared ignoring case.
                if (orderHistory.interprovincial.equals(
                        InterprovincialType.INSIDE.getCode(),
                        true
                    )
                ) {
                    content.textEndAddressNameHistory.text =
                        resources.getString(R.string.text_inside)
                } else {
                    content.textEndAddressNameHistory.text =
                        resources.getString(R.string.text_outside)
                }
                // The end address line is hidden for rentals, since no destination address
                // applies.
                content.textEndAddressHistory.visibility = View.GONE
                bindRentalDetails()
            }
            CarServiceType.SUBSTITUTE -> TODO()
            CarServiceType.CONSIGNMENT -> TODO()
            // Company car orders share the car sharing layout and duration logic in
            // bindCompletedTrip.
            CarServiceType.COMPANY_CAR -> {
                content.textServiceTypeHistory.text =
                    resources.getString(R.string.history_company_car)
                TextFormatter.setHistoryEndAddress(
                    orderHistory,
                    content.textEndAddressNameHistory
                )
                content.textEndAddressHistory.text = orderHistory.endAddr
                content.textEndAddressHistory.visibility = View.VISIBLE
                bindCompletedTrip()
            }
            null -> {}
        }

        // The fare line shows the suggested fare, not the amount actually paid.
        content.textFareHistory.text = TextFormatter.formatPrice(
            this,
            orderHistory.suggestedFare.toDouble()
        )

        var discount = 0
        // Negative point or amount discounts count as zero before being added; with payPoint 5000
        // and discountAmount -1 the discount becomes 5000.
        val pointDiscount = if (orderHistory.payPoint > 0){
            orderHistory.payPoint
        }else{
            0
        }

        val amountDiscount = if (orderHistory.discountAmount > 0){
            orderHistory.discountAmount
        }else{
            0
        }
        discount = pointDiscount + amountDiscount

        // A positive total goes through formatPriceLine; zero goes through formatPrice, so both
        // lines use the same formatter as the rest of the breakdown only when there is no
        // discount.
        if (discount > 0){
            content.textDiscountHistory.text = TextFormatter.formatPriceLine(
                this, discount.toDouble()
            )
        }else{
            content.textDiscountHistory.text = TextFormatter.formatPrice(
                this, 0.0
            )
        }

        // A negative additional fee is shown as zero on its own line.
        val totalAdditionalFee = if (orderHistory.additionalFee > 0){
            orderHistory.additionalFee
        }else{
            0
        }
        content.textAdditionalFee.text = TextFormatter.formatPrice(
            this,(totalAdditionalFee).toDouble())

        // The total adds payAmount, additionalFee and overRentalPackageFee; for example 100000 +
        // 20000 + 0 gives 120000, and the fare and discount lines are not part of it.
        val totalAmount = orderHistory.payAmount +
                orderHistory.additionalFee +
                orderHistory.overRentalPackageFee
        content.textTotalAmountHistory.text = TextFormatter.formatPrice(
            this,
            (totalAmount).toDouble())

        TextFormatter.setHistoryStartAddress(
            orderHistory,
            content.textStartAddressNameHistory
        )
        content.textStartAddressHistory.text = orderHistory.startAddr
        // Finished orders never show the cancel or go/not-go button.
        content.btnCancel.visibility = View.GONE
        // The count text uses the full vias size, null entries included, and is set again on each
        // pass with the same value.
        if (orderHistory.vias != null && orderHistory.vias.size > 0) {
            val wayPointList = ArrayList(orderHistory.vias)
            val listItemWayPoints : MutableList<ItemVias> = mutableListOf()
            for (i in wayPointList.indices) {
                wayPointHistoryBinding.layoutWayPoints.visibility = View.VISIBLE
                setWaypointText(this, wayPointHistoryBinding.textWayPoints,
                    wayPointList.size.toString())
                // Labels come from the position in vias, so a null at index 1 of three entries
                // yields S1 and S3 with no S2.
                if (wayPointList[i] != null) {
                    listItemWayPoints.add(
                        ItemVias(
                            "S" + (i + 1),
                        wayPointList[i].addr)
                    )
                }
            }
            // The waypoint list is only attached when at least one entry has a value.
            if (listItemWayPoints.size > 0){
                setupWayPointHistoryList(listItemWayPoints)
            }
            content.layoutWayPointsHistory.visibility = View.VISIBLE
        } else {
            content.layoutWayPointsHistory.visibility = View.GONE
        }

        // No request runs on this path, so the spinner is released here and the button enabled.
        binding.progressBar.visibility = View.GONE
        content.btnCancel.isEnabled = true
    }

    /**
     * bindOngoingOrder
     * */
    private fun bindOngoingOrder(orderHistory : OrderHistory){
        // The ongoing layout shows the driver and order detail blocks; the vehicle block is left
        // for the vehicle info branch below to decide.
        content.layoutRating.visibility = View.GONE
        content.layoutDriverInfo.visibility = View.VISIBLE
        content.layoutHistory.visibility = View.GONE
        content.layoutOrderDetail.visibility = View.VISIBLE
        // The avatar uses the same uncached load with profile icon fallback as the finished
        // layout.
        if (orderHistory.driverImage != null
            && orderHistory.driverImage.isNotEmpty()) {
            Glide.with(this@OrderHistoryDetailActivity).load(orderHistory.driverImage)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .error(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .into(content.imgDriverAvatar)
        } else {
            Glide.with(this@OrderHistoryDetailActivity)
                .load(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .error(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_profile
                    )
                )
                .into(content.imgDriverAvatar)
        }

        when(orderHistory.driverName != null){
            true -> content.textDriverName.text = orderHistory.driverName
            else -> content.textDriverName.text = resources.getString(R.string.text_loading)
        }

        // Without vehicle info the whole driver and vehicle block is hidden and only the
        // "assigning" message remains.
        when(orderHistory.vehicleInfo != null) {
            true -> {
                content.layoutDriverInfo.visibility = View.VISIBLE
                content.layoutVehicle.visibility = View.VISIBLE
                content.textAssigning.visibility = View.GONE

                if (orderHistory.vehicleInfo.brand != null
                    && orderHistory.vehicleInfo.modelCode != null){
                    content.textCarName.text =
                        orderHistory.vehicleInfo.brand + resources.getString(R.string.character_space) +
                                orderHistory.vehicleInfo.modelCode
                }

                if (orderHistory.vehicleInfo.rcertNoPlate != null) {
                    content.textLicensePlate.text = orderHistory.vehicleInfo.rcertNoPlate
                }

                // The driver rating reads rating, space, the opening character, the number of
                // ratings, then the closing character; a rating of 4.8 from 12 turns gives "4.8",
                // a space, then 12 wrapped in those characters.
                content.textDriverRating.text = orderHistory.driverRating.toString() +
                        resources.getString(R.string.character_space) +
                        resources.getString(R.string.character_open) +
                        orderHistory.driverRatingTurns +
                        resources.getString(R.string.character_close)
            }
            else -> {
                content.layoutDriverInfo.visibility = View.GONE
                content.layoutVehicle.visibility = View.GONE
                content.textAssigning.visibility = View.VISIBLE
                content.textAssigning.text = resources.getString(R.string.text_assigning)
                content.textCarName.text = resources.getString(R.string.text_loading)
                content.textLicensePlate.text = resources.getString(R.string.text_loading)
            }
        }

        val statusLocale = Locale.getDefault()
        // Same UTC server pattern as the finished layout, but only startDate is used, with the
        // full standard date format rather than the short one.
        val defaultFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", statusLocale)
        //set current time zone of UTC+0
        defaultFormat.timeZone = TimeZone.getTimeZone("UTC")
        var formatDate : String ? = null
        try {
            // A ParseException leaves the start date text as laid out.
            val date = defaultFormat.parse(orderHistory.startDate)
            val formatDateStandard : String =
                resources.getString(R.string.text_format_date_standard)
            val simpleDateFormat = SimpleDateFormat(formatDateStandard, Locale.getDefault())
            if (date != null){
                formatDate = simpleDateFormat.format(date)
                content.textStartDate.text = formatDate
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        TextFormatter.setHistoryStartAddress(
            orderHistory,
            content.textStartNameAddress
        )

        content.textStartAddress.text = orderHistory.startAddr

        // Each service type also picks the payment block: car sharing and company car use
        // bindOngoingTrip, rentals use bindRentalWithDriver.
        when(CarServiceType.getLookup()[orderHistory.productType] ){
            CarServiceType.CAR_SHARING -> {
                content.textServiceType.text =
                    resources.getString(R.string.history_booking_orders)
                TextFormatter.setHistoryEndAddress(
                    orderHistory,
                    content.textEndNameAddress
                )
                content.textEndAddress.text = orderHistory.endAddr
                content.textEndAddress.visibility = View.VISIBLE
                bindOngoingTrip()
            }
            CarServiceType.RENTAL_CAR -> {
                content.textServiceType.text =
                    resources.getString(R.string.history_rent_car_with_driver)
                // Rentals show inside or outside instead of a destination, with the code compared
                // ignoring case.
                if (orderHistory.interprovincial.equals(
                        InterprovincialType.INSIDE.getCode(),
                        true
                    )
                ) {
                    content.textEndNameAddress.text =
                        resources.getString(R.string.text_inside)
                } else {
                    content.textEndNameAddress.text =
                        resources.getString(R.string.text_outside)
                }
                content.textEndAddress.visibility = View.GONE
                bindRentalWithDriver()
            }
            CarServiceType.SUBSTITUTE -> TODO()
            CarServiceType.CONSIGNMENT -> TODO()
            CarServiceType.COMPANY_CAR -> {
                content.textServiceType.text =
                    resources.getString(R.string.history_company_car)
                TextFormatter.setHistoryEndAddress(
                    orderHistory,
                    content.textEndNameAddress
                )
                content.textEndAddress.text = orderHistory.endAddr
                content.textEndAddress.visibility = View.VISIBLE
                bindOngoingTrip()
            }
            null -> {}
        }

        // Waypoints are labelled the same way as in the finished layout but go into the ongoing
        // waypoint list.
        if (orderHistory.vias != null && orderHistory.vias.size > 0) {
            val wayPointList = ArrayList(orderHistory.vias)
            val listItemWayPoints : MutableList<ItemVias> = mutableListOf()
            for (i in wayPointList.indices) {
                wayPointBinding.layoutWayPoints.visibility = View.VISIBLE
                setWaypointText(this, wayPointBinding.textWayPoints,
                    wayPointList.size.toString())
                if (wayPointList[i] != null) {
                    listItemWayPoints.add(
                        ItemVias(
                        "S" + (i + 1),
                        wayPointList[i].addr)
                    )
                }
            }
            if (listItemWayPoints.size > 0){
                setupWayPointList(listItemWayPoints)
            }
            content.layoutWayPoints.visibility = View.VISIBLE
        } else {
            content.layoutWayPoints.visibility = View.GONE
        }
    }

    /**
     * showNotGoSheet
     * */
    private fun showNotGoSheet(){
        bottomSheetDialog = BottomSheetDialog(this)
        dialogNotGoViewCustom = LayoutChooseDateNotGoBinding.inflate(layoutInflater)
        // The sheet text follows the passenger's current state: a GO passenger is asked which days
        // to skip, any other state which days to go.
        if (orderHistory!!.getPassengerState() == PassengerState.GO.getCode()){
            dialogNotGoViewCustom.textDate.text = resources.getString(R.string.company_content_choose_date_not_go)
        } else{
            dialogNotGoViewCustom.textDate.text = resources.getString(R.string.company_content_choose_date_go)
        }

        dialogNotGoViewCustom.progressBar.visibility = View.VISIBLE
        // Rebuilt on each open, so a fresh reservation response is reflected the next time the
        // sheet opens.
        orderHistoryNewList = ArrayList()

        // Needs the reservation observer to have filled orderHistories; until then the not-null
        // assertion applies to an empty list and no dates are offered.
        for (i in orderHistories!!.indices){
            var isDrivingDate = false

            // A day is preselected when exactly one entry of the previous selection has this order
            // number.
            if (viewModel!!.listOrderNotGo != null){
                val ordersByDate = viewModel!!.listOrderNotGo!!.filter {
                    it.orderNo == orderHistories!![i].orderNo
                }
                isDrivingDate = ordersByDate.size == 1
            }

            val statusLocale = Locale.getDefault()
            // Only the "yyyy-MM-dd" prefix is parsed and the rest of the string is ignored, so
            // every order is reduced to midnight of its day in the default time zone.
            val defaultFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", statusLocale)
            val drivingDate = defaultFormat.parse(orderHistories!![i].startDate)
            // Orders at 07:00 and 17:00 on the same day collapse to one entry, and the first of
            // them in orderHistories supplies its order number and preselection.
            val isExitElement = (orderHistoryNewList as ArrayList<OrderHistoryNew>).any {
                defaultFormat.parse(it.startDate) == drivingDate
            }

            if (!isExitElement)
                (orderHistoryNewList as ArrayList<OrderHistoryNew>).add(
                    OrderHistoryNew(
                            orderHistories!![i].orderNo,
                            orderHistories!![i].startDate,
                            isDrivingDate)
                )
        }

        // The adapter and subscription are only set up when at least one day exists; the progress
        // indicator is hidden in the same step.
        if (orderHistoryNewList != null){
            if ((orderHistoryNewList as ArrayList<OrderHistoryNew>).size > 0){
                notGoAdapter = NotGoAdapter(this, orderHistoryNewList)
                dialogNotGoViewCustom.gridViewDate.adapter = notGoAdapter
                dialogNotGoViewCustom.progressBar.visibility = View.GONE
                // Each selection emission replaces listOrderNotGo and rebuilds orderNoList with
                // every loaded order whose day matches a selected day, so picking one day that has
                // two orders adds both order numbers.
                disposables.add(
                    notGoAdapter!!.getSelectedDates().subscribe { mListOrderHistory ->
                        orderNoList = mutableListOf()
                        viewModel!!.listOrderNotGo = mListOrderHistory
                        for (i in mListOrderHistory.indices){
                            val order = orderHistories!!.filter {
                                // compareDates is called with the "yyyy-MM-dd" pattern, so orders
                                // are matched by day and a result of 0 counts as the same day.
                                DateUtils.compareDates(it.startDate, mListOrderHistory[i].startDate,
                                    "yyyy-MM-dd"
                                ) == 0
                            }
                            val orderNo : List <Long> = order.map {
                                it.orderNo
                            }
                            orderNoList!!.addAll(orderNo)
                        }
                    }
                )
            }
        }
        // Closing the picker puts the parent dialog's icons back on "only this order"; orderNoList
        // and page keep whatever the last selection set.
        dialogNotGoViewCustom.buttonCancelSchedule.setOnClickListener {
            bottomSheetDialog!!.dismiss()
            dialogNotGo.imgOnlyOrder.isSelected = true
            dialogNotGo.imgWeeklyOrder.isSelected = false
        }
        // listOrderNotGo is non-null here because onNotGoClicked sets it to an empty list before
        // the dialog opens and emissions only replace it.
        dialogNotGoViewCustom.buttonContinueSchedule.setOnClickListener {
            bottomSheetDialog!!.dismiss()
            if (viewModel!!.listOrderNotGo!!.isEmpty()){
                dialogNotGo.textDateCustom.text = resources
                    .getString(R.string.text_none)
            }else{
                // Shows the number of chosen days followed by the day text, for example 3 chosen
                // days give "3" and the day label.
                dialogNotGo.textDateCustom.text = (viewModel!!.listOrderNotGo!!.size.toString()+
                        resources.getString(R.string.text_day))
            }
        }
        bottomSheetDialog!!.setContentView(dialogNotGoViewCustom.root)

        // Without this the sheet can open at its peek height and cut off the date grid.
        bottomSheetDialog!!.setOnShowListener { dialog ->

            // Expand the sheet fully once it is shown

            val bottomSheetDialog = dialog as BottomSheetDialog

            // The lookup uses the Material component's own sheet container id; if that view is
            // absent the sheet is left in its default state.
            val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                ?: return@setOnShowListener

            BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED)
        }

        bottomSheetDialog!!.show()
    }

    /**
     * bindOngoingTrip
     * */
    private fun bindOngoingTrip(){
        content.layoutCarSharing.visibility = View.VISIBLE
        content.layoutRental.visibility = View.GONE

        // Maps the payment code to its label; an unknown code keeps the previous paymentLabel.
        when(orderHistory!!.payType) {
            PaymentMethod.CASH.getCode() -> {
                paymentLabel = resources.getString(R.string.text_cash)
            }
            PaymentMethod.CARD_IPAY.getCode() -> {
                paymentLabel = resources.getString(R.string.text_card)
            }
            PaymentMethod.CORP_PAYMENT.getCode() -> {
                paymentLabel = resources.getString(R.string.text_corp_payment)
            }
        }

        content.textPaymentMethod.text = paymentLabel

        // Only the corporate code shows the business label; every other customer type shows
        // personal.
        when(orderHistory!!.customerType) {
            PaymentType.CORP.getCode() -> {
                content.textCustomerType.text = resources.getText(R.string.text_business)
            }
            else ->{
                content.textCustomerType.text = resources.getText(R.string.text_personal)
            }
        }

        when(CarServiceType.getLookup()[orderHistory!!.productType]){
            // Car sharing shows fare and discount with the same clamping as the finished layout,
            // and its button cancels the order.
            CarServiceType.CAR_SHARING -> {
                content.layoutDiscount.visibility = View.VISIBLE
                content.textFare.text =
                    TextFormatter.formatPrice(
                        this, orderHistory!!.suggestedFare.toDouble()
                    )
                val pointDiscount = if (orderHistory!!.payPoint > 0){
                    orderHistory!!.payPoint
                }else{
                    0
                }

                val amountDiscount = if (orderHistory!!.discountAmount > 0){
                    orderHistory!!.discountAmount
                }else{
                    0
                }
                val discount = pointDiscount + amountDiscount

                if (discount > 0){
                    content.textDiscount.text = TextFormatter.formatPriceLine(
                        this, discount.toDouble()
                    )
                }else{
                    content.textDiscount.text = TextFormatter.formatPrice(
                        this, 0.0
                    )
                }
                content.btnCancel.text = resources.getString(R.string.button_cancel_order)
                content.btnCancel.visibility = View.VISIBLE
                content.btnCancel.setOnClickListener { onCancelOrderClicked() }
            }
            CarServiceType.RENTAL_CAR -> TODO()
            CarServiceType.SUBSTITUTE -> TODO()
            CarServiceType.CONSIGNMENT -> TODO()
            null -> {}
            // Company car orders hide the discount block and show the button only when
            // isPresentOnBoard is true.
            CarServiceType.COMPANY_CAR -> {
                content.layoutDiscount.visibility = View.GONE
                if (orderHistory!!.isPresentOnBoard) {
                    // A GO passenger gets the red "not go" style, any other state the primary "go"
                    // style; both open the same go/not-go dialog.
                    if (orderHistory!!.getPassengerState() == PassengerState.GO.getCode()) {
                        content.btnCancel.text = resources.getString(R.string.button_not_go)
                        content.btnCancel.background =
                            ContextCompat.getDrawable(this, R.drawable.bg_button_canceled)
                        content.btnCancel.setTextColor(
                            ContextCompat.getColor(this, R.color.colorRed1)
                        )
                    } else {
                        content.btnCancel.text = resources.getString(R.string.button_go_company_car)
                        content.btnCancel.background =
                            ContextCompat.getDrawable(this, R.drawable.bg_button_primary)
                        content.btnCancel.setTextColor(
                            ContextCompat.getColor(this, R.color.colorWhite)
                        )
                    }
                    content.btnCancel.visibility = View.VISIBLE
                    content.btnCancel.setOnClickListener { onNotGoClicked() }
                } else {
                    content.btnCancel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * bindCompletedTrip
     * */
    private fun bindCompletedTrip(){
        content.layoutCarSharingHistory.visibility = View.VISIBLE
        content.layoutRentalHistory.visibility = View.GONE
        content.layoutOverPackageFee.visibility = View.GONE
        // Same UTC parsing as bindFinishedOrder, so both timestamps are compared on the same
        // clock.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")

        if (orderHistory!!.drivingDate != null && orderHistory!!.completeDate != null) {
            try {
                val startDate = formatter.parse(orderHistory!!.drivingDate)
                val endDate = formatter.parse(orderHistory!!.completeDate)

                if (startDate != null && endDate != null){
                    // Integer division truncates to whole minutes: drivingDate 08:00:00.0 and
                    // completeDate 08:47:30.0 differ by 2,850,000 ms, which gives 47.
                    val different: Long = endDate.time - startDate.time
                    val secondsInMilli: Long = 1000
                    val minutesInMilli: Long = secondsInMilli * 60
                    val elapsedMinutes: Long = different / minutesInMilli

                    content.textDurationHistory.text = elapsedMinutes.toString() +
                            resources.getString(R.string.character_space) +
                            resources.getString(R.string.text_minutes)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        // Uses the same payment code mapping as bindOngoingTrip and writes into the history
        // payment view.
        when(orderHistory!!.payType) {
            PaymentMethod.CASH.getCode() -> {
                paymentLabel = resources.getString(R.string.text_cash)
            }
            PaymentMethod.CARD_IPAY.getCode() -> {
                paymentLabel = resources.getString(R.string.text_card)
            }
            PaymentMethod.CORP_PAYMENT.getCode() -> {
                paymentLabel = resources.getString(R.string.text_corp_payment)
            }
        }

        content.textPaymentMethodHistory.text = paymentLabel

        when(orderHistory!!.customerType) {
            PaymentType.CORP.getCode() -> {
                content.textCustomerTypeHistory.text = resources.getText(R.string.text_business)
            }
            else ->{
                content.textCustomerTypeHistory.text = resources.getText(R.string.text_personal)
            }
        }
    }

    /**
     * bindRentalDetails
     * */
    private fun bindRentalDetails(){
        content.layoutCarSharingHistory.visibility = View.GONE
        content.layoutRentalHistory.visibility = View.VISIBLE
        content.layoutOverPackageFee.visibility = View.VISIBLE
        content.textOverPackageFeeHistory.text =
            TextFormatter.formatPrice(
                this, orderHistory!!.overRentalPackageFee.toDouble())
        // Shows the package duration followed by the hour text, so a duration of 4 gives "4" and
        // the hour label.
        content.textRentalPackageHistory.text =
            orderHistory!!.rentalPackage.duration.toString() +
                    resources.getString(R.string.text_hour)
        // Only the 4-seat and 7-seat codes have a label; an unknown car type maps to null and
        // leaves the text as laid out.
        when(CarTypeCode.getLookup()[orderHistory!!.carType]){
            CarTypeCode.CAR_TYPE_SEAT4 -> {
                content.textCarTypeHistory.text =
                    resources.getString(R.string.text_4_seat)
            }
            CarTypeCode.CAR_TYPE_SEAT7 -> {
                content.textCarTypeHistory.text =
                    resources.getString(R.string.text_7_seat)
            }
            CarTypeCode.CAR_TYPE_SEDAN -> TODO()
            CarTypeCode.CAR_TYPE_VAN -> TODO()
            CarTypeCode.CAR_TYPE_TRUCK -> TODO()
            null -> {}
        }
    }

    /**
     * bindRentalWithDriver
     * */
    private fun bindRentalWithDriver(){
        content.layoutCarSharing.visibility = View.GONE
        content.layoutRental.visibility = View.VISIBLE
        content.textFareRental.text =
            TextFormatter.formatPrice(
                this, orderHistory!!.suggestedFare.toDouble()
            )
        // Negative discounts count as zero before being added, the same rule as in the other two
        // fare blocks.
        val pointDiscount = if (orderHistory!!.payPoint > 0){
            orderHistory!!.payPoint
        }else{
            0
        }

        val amountDiscount = if (orderHistory!!.discountAmount > 0){
            orderHistory!!.discountAmount
        }else{
            0
        }
        val discount = pointDiscount + amountDiscount

        if (discount > 0){
            content.textDiscountRental.text = TextFormatter.formatPriceLine(
                this,discount.toDouble()
            )
        }else{
            content.textDiscountRental.text = TextFormatter.formatPrice(
                this, 0.0
            )
        }

        when(CarTypeCode.getLookup()[orderHistory!!.carType]){
            CarTypeCode.CAR_TYPE_SEAT4 -> {
                content.textCarType.text =
                    resources.getString(R.string.text_4_seat)
            }
            CarTypeCode.CAR_TYPE_SEAT7 -> {
                content.textCarType.text =
                    resources.getString(R.string.text_7_seat)
            }
            CarTypeCode.CAR_TYPE_SEDAN -> TODO()
            CarTypeCode.CAR_TYPE_VAN -> TODO()
            CarTypeCode.CAR_TYPE_TRUCK -> TODO()
            null -> {}
        }

        // The package length is followed by the hour text, as in the rental history block.
        content.textRentalPackage.text = orderHistory!!.rentalPackage.duration.toString() +
                resources.getString(R.string.text_hour)
        content.btnCancel.text = resources.getString(R.string.button_cancel_order)
        content.btnCancel.visibility = View.VISIBLE
        // Rentals always route the button to the cancel confirmation, whatever the passenger
        // state.
        content.btnCancel.setOnClickListener { onCancelOrderClicked() }
    }

    /**
     * setupWayPointList
     * */
    private fun setupWayPointList(wayPoints: List<ItemVias>) {
        wayPointBinding.waypointsRecycler.layoutManager = LinearLayoutManager(this)
        val wayPointAdapter = WaypointsAdapter(this)
        wayPointBinding.waypointsRecycler.adapter = wayPointAdapter
        wayPointAdapter.setItems(wayPoints)
    }

    /**
     * setupWayPointHistoryList
     * */
    private fun setupWayPointHistoryList(wayPoints: List<ItemVias>) {
        wayPointHistoryBinding.waypointsRecycler.layoutManager = LinearLayoutManager(this)
        val wayPointAdapter = WaypointsAdapter(this)
        wayPointHistoryBinding.waypointsRecycler.adapter = wayPointAdapter
        wayPointAdapter.setItems(wayPoints)
    }

    /**
     * showNotGoDialog
     * */
    private fun showNotGoDialog(){
        val bottomSheetDialog = BottomSheetDialog(this)
        dialogNotGo = NotGoDialogBinding.inflate(layoutInflater)
        if (orderHistory!!.getPassengerState() == PassengerState.GO.getCode()){
            dialogNotGo.textTitleDialog.text = resources.getString(R.string.company_title_choose_date_not_go)
            dialogNotGo.textMsgDialog.text = resources.getString(R.string.company_content_choose_date_not_go)
        } else{
            dialogNotGo.textTitleDialog.text = resources.getString(R.string.company_title_choose_date_go)
            dialogNotGo.textMsgDialog.text = resources.getString(R.string.company_content_choose_date_go)
        }
        //Set default selected
        dialogNotGo.imgOnlyOrder.isSelected = true
        // The defaults mean that confirming without touching any option submits just the current
        // order with the ONLY_TRIP page type.
        viewModel!!.page = TripType.ONLY_TRIP.getCode()
        orderNoList = mutableListOf()
        orderNoList?.add(orderHistory!!.orderNo)
        // Choose only this trip
        dialogNotGo.viewOnlyOrder.setOnClickListener {
            // Clicking an option disables confirm and the other timed option, then starts a timer
            // that is given this activity.
            TextFormatter.disableButton(this,dialogNotGo.buttonConfirm)
            dialogNotGo.viewWeeklyOrder.isEnabled = false
            dialogNotGo.imgOnlyOrder.isSelected = true
            dialogNotGo.imgWeeklyOrder.isSelected = false
            // Each click replaces countDownTimer, so cancelCountDown only reaches the timer
            // started most recently.
            countDownTimer = OnlyTripCountDownTimer(this)
            countDownTimer!!.start()
        }
        // Choose the week option
        dialogNotGo.viewWeeklyOrder.setOnClickListener {
            TextFormatter.disableButton(applicationContext,dialogNotGo.buttonConfirm)
            dialogNotGo.viewOnlyOrder.isEnabled = false
            dialogNotGo.imgOnlyOrder.isSelected = false
            dialogNotGo.imgWeeklyOrder.isSelected = true
            countDownTimer = WeekTripCountDownTimer(
                this)
            countDownTimer!!.start()
        }
        //Choose custom days
        dialogNotGo.viewCustomOrder.setOnClickListener {
            dialogNotGo.imgOnlyOrder.isSelected = false
            dialogNotGo.imgWeeklyOrder.isSelected = false
            // Switches the page type before opening the date sheet, so the result screen receives
            // CUSTOME_TRIP even if no day is then chosen.
            viewModel!!.page = TripType.CUSTOME_TRIP.getCode()
            showNotGoSheet()
        }

        dialogNotGo.buttonCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // The dialog is dismissed and the spinner shown before deciding whether anything is sent.
        dialogNotGo.buttonConfirm.setOnClickListener {
            bottomSheetDialog.dismiss()
            binding.progressBar.visibility = View.VISIBLE
            if (orderNoList!!.size > 0) {
                // The new state is the opposite of the current one: GO becomes DO_NOT_GO, and any
                // other state becomes GO.
                if (orderHistory!!.passengerState == PassengerState.GO.getCode()){
                    submitPassengerState(orderNoList!!,PassengerState.DO_NOT_GO.getCode())
                }else{
                    submitPassengerState(orderNoList!!,PassengerState.GO.getCode())
                }
                return@setOnClickListener
            }
            // With no order numbers there is nothing to send, so the spinner is hidden and the
            // start page opens.
            binding.progressBar.visibility = View.GONE
            navigateToStartPage()
        }

        bottomSheetDialog.setContentView(dialogNotGo.rootView)
        bottomSheetDialog.show()
    }

    /**
     * cancelOrder
     * */
    private fun cancelOrder(orderNo : Long) {
        showLoadingDialog()
        viewModel!!.cancelOrder(orderNo).observe(this) { nResponse ->
            if (nResponse.isSuccess) {
                val realm = Realm.getDefaultInstance()
                // The stored order comes from the view model, not from the orderHistory parsed
                // from the intent.
                val order = viewModel!!.getOrder()
                if (order != null) {
                    // Realm only allows changes to a managed object inside a transaction on its
                    // own Realm, so both fields are written between begin and commit and saved
                    // together.
                    order.realm.beginTransaction()
                    order.setActive(false)
                    order.state = DispatchStatus.Canceled.getCode()
                    order.realm.commitTransaction()
                    realm.close()
                }
                Toast.makeText(this, "cancel success!!", Toast.LENGTH_SHORT).show()
                dismissLoadingDialog()
                // A successful cancel finishes this screen directly instead of going to the start
                // page.
                finish()
            } else {
                // On failure the loading dialog closes and the server's message is shown, leaving
                // the order unchanged on screen.
                dismissLoadingDialog()
                showMessageDialog(nResponse.title, nResponse.message)
            }
        }
    }
}
