/*
 * Shows the user's coupons and events in two tabs, lets them enter a promo code, and sends an
 * applied coupon to the matching booking screen. onCreate inflates the bindings. initViews then
 * builds the view model and both lists and selects the coupon tab. setupListeners wires the
 * adapter click streams, the tab buttons, the promo field and keyboard detection. Data arrives
 * through view-model LiveData observed in observeCoupons, observeEvents and applyPromoCode, and
 * each result toggles the list, no-data and error views. All Rx subscriptions share one
 * CompositeDisposable that onDestroy clears, and the location-settings launcher loops back into
 * checkLocationSettings.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.privono.app.star.R
import com.privono.app.star.activity.rental_car.short_term.ReserveTripActivity
import com.privono.app.star.activity.viewmodel.CouponEventViewModel
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.Event

import app.adapter.CouponAdapter
import app.adapter.EventAdapter

import app.ui.binding.BottomDialogBinding
import app.ui.binding.CouponEventBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.ToolbarBinding

import com.google.gson.Gson

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import io.reactivex.schedulers.Schedulers

import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.observers.DisposableObserver

import io.reactivex.disposables.CompositeDisposable

import app.ride.CarServiceType
import app.ride.DeviceInfo
import app.ride.PromoType
import app.ride.PreferenceStore
import app.ride.RentalUnit
import app.ride.ResultCode
import app.ride.TextFormatter
import app.ride.ViewUtils
import app.ride.WebViewHelper

/**
 * animationClick, showMessageDialog, goToProfile and setupTransparentStatusBar are inherited from
 * BaseActivity.
 */
class CouponEventActivity : BaseActivity() {

    /**
     * Both lists are assigned only inside the LiveData observers from a successful payload, so
     * they are lateinit and must not be read before the first success.
     */
    private lateinit var events: List<Event>
    private lateinit var coupons: List<Coupon>
    private lateinit var couponAdapter: CouponAdapter
    private lateinit var eventAdapter: EventAdapter
    private lateinit var binding: CouponEventBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var viewModel: CouponEventViewModel
    /**
     * Reassigned on every showPointDialog and showGpsDialog call, so each field refers to the most
     * recently built dialog.
     */
    private lateinit var layoutBottomDialogBinding: BottomDialogBinding
    private lateinit var dialogGPS: TitleDialogBinding
    /**
     * Loaded only on API 26 and above in initViews. Below that they stay null and are passed to
     * setTypeface as null.
     */
    private var mediumTypeface: Typeface? = null
    private var regularTypeface: Typeface? = null
    /**
     * Holds every Rx subscription made in setupListeners so onDestroy can dispose them together.
     * clear() also leaves the container reusable.
     */
    private val disposables = CompositeDisposable()
    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires. It receives the result of the location settings screen that
     * showGpsDialog opens.
     */
    private val activityResultLauncher = registerForActivityResult(
        StartActivityForResult()
    ) {
        // Only an OK result re-runs the location check. Any other result leaves the user on this
        // screen with no further action.
        if (it.resultCode == RESULT_OK) {
            checkLocationSettings()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = CouponEventBinding.inflate(layoutInflater)
        // The toolbar binding is bound to the same inflated root, so its back button and title are
        // part of this layout.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)
        // initViews must run before setupListeners, because setupListeners subscribes to
        // couponAdapter and eventAdapter, which are lateinit fields created inside initViews.
        initViews()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Reached only from the settings-screen result. If location is now on, the user goes straight
     * to HomeActivity; if it is still off, the dialog reappears and the cycle repeats.
     */
    private fun checkLocationSettings() {
        // When location is off, the GPS dialog is shown instead of navigating home.
        if (DeviceInfo.isLocationDisabled(this)) {
            showGpsDialog()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    // Tab màu set
    private fun setCouponTabSelected() {
        // Each tab setter swaps font, colour and underline state between the two labels. It hides
        // only the other tab's list and leaves its own list's visibility to the matching observer,
        // which chooses between the list and the no-data layout.
        binding.textCoupon.setTypeface(mediumTypeface)
        binding.textEvent.setTypeface(regularTypeface)
        binding.textCoupon.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        binding.textEvent.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        binding.couponLineView.isSelected = true
        binding.eventLineView.isSelected = false
        binding.recyclerViewEvent.visibility = View.GONE
        // The promo search row belongs only to the coupon tab. setEventTabSelected hides it and
        // also hides the keyboard.
        binding.layoutSearch.visibility = View.VISIBLE
    }

    private fun setEventTabSelected() {
        binding.textCoupon.setTypeface(regularTypeface)
        binding.textEvent.setTypeface(mediumTypeface)
        binding.textCoupon.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGray))
        binding.textEvent.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        binding.couponLineView.isSelected = false
        binding.eventLineView.isSelected = true
        binding.recyclerViewCoupon.visibility = View.GONE
        binding.layoutSearch.visibility = View.GONE
        ViewUtils.hideKeyboard(this)
    }

    // Dữ liệu
    private fun observeCoupons() {
        // Runs at startup, on each coupon-tab click and after a non-point code is applied. Each
        // call observes what getCoupons returns with this activity as lifecycle owner, so updates
        // stop once the activity is destroyed.
        viewModel.getCoupons().observe(this) { result ->
            if (result.isSuccess) {
                val jsonList = result.payload.get("list")
                // Map list and set UI
                val json = Gson()
                // The anonymous TypeToken subclass keeps the generic List<Coupon> type at runtime,
                // so Gson builds Coupon elements rather than maps. The payload's list is first
                // turned back into a JSON string and then parsed.
                val type: Type = object : TypeToken<List<Coupon?>?>() {
                }.type
                coupons = json.fromJson(jsonList.toString(), type)
                couponAdapter.setCoupons(coupons)
                // The adapter receives the list in both cases. For example, an empty list hides
                // the list and shows the no-data layout, while two coupons show the list.
                if (coupons.isNotEmpty()) {
                    binding.recyclerViewCoupon.visibility = View.VISIBLE
                    binding.linearLayoutNoData.visibility = View.GONE
                } else {
                    // Không có coupon
                    binding.recyclerViewCoupon.visibility = View.GONE
                    binding.linearLayoutNoData.visibility = View.VISIBLE
                }
            } else {
                // A failed result leaves the current list and visibility untouched and only shows
                // the returned title and message.
                showMessageDialog(result.title, result.message)
            }
        }
    }

    private fun observeEvents() {
        viewModel.getEvents().observe(this) { result ->
            if (result.isSuccess) {
                val jsonList = result.payload.get("list")
                // Map list and set UI
                val json = Gson()
                val type: Type = object : TypeToken<List<Event?>?>() {
                }.type
                events = json.fromJson(jsonList.toString(), type)
                // Only events with a thumbnail reach the adapter. For example, three events where
                // the second has a null thumbnail give a filterEvents of two. setEvents is called
                // once per kept event with the growing list, ending with both.
                val filterEvents = ArrayList<Event>()
                if (events.isNotEmpty()) {
                    for (i in events.indices) {
                        if (events[i].thumbnail != null) {
                            filterEvents.add(events[i])
                            eventAdapter.setEvents(filterEvents)
                        }
                    }
                    // The adapter is updated only when at least one event passes the filter.
                    // Otherwise the no-data layout is shown over whatever the adapter already
                    // held.
                    if (filterEvents.size > 0) {
                        binding.linearLayoutNoData.visibility = View.GONE
                        binding.recyclerViewEvent.visibility = View.VISIBLE
                    } else {
                        // Không có event
                        binding.recyclerViewEvent.visibility = View.GONE
                        binding.linearLayoutNoData.visibility = View.VISIBLE
                    }
                } else {
                    // Không có event
                    binding.recyclerViewEvent.visibility = View.GONE
                    binding.linearLayoutNoData.visibility = View.VISIBLE
                }
            } else {
                showMessageDialog(result.title, result.message)
            }
        }
    }

    // Sự kiện click
    private fun setupListeners() {
        // An event tap loads the event's url into the embedded web view, swaps the content area
        // for the web layout and shows the event title. imgClose later swaps the two layouts back.
        disposables.add(
            eventAdapter.getEventClicks()
                .subscribe { event: Event ->
                    WebViewHelper.loadPage(binding.webEvent, event.url)
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.layoutContent.visibility = View.GONE
                    binding.textTitle.text = event.title
                }
        )

        // Coupon item đi đến trang chi tiết
        disposables.add(
            couponAdapter.getCouponClicks()
                .subscribe { coupon: Coupon ->
                    openPromotionDetail(
                        coupon
                    )
                }
        )

        // Apply routing is checked in order. If location is off, the GPS dialog is shown.
        // HomeActivity opens for an empty productType, one containing -1, one without RENTAL_CAR,
        // or one with both RENTAL_CAR and CAR_SHARING. Only RENTAL_CAR without CAR_SHARING or -1
        // opens ReserveTripActivity. For example, [RENTAL_CAR.code] reserves a trip, while
        // [RENTAL_CAR.code, CAR_SHARING.code] goes home.
        disposables.add(
            couponAdapter.getApplyClicks()
                .subscribe { coupon: Coupon? ->
                    if (DeviceInfo.isLocationDisabled(this)) {
                        showGpsDialog()
                    } else {
                        if (coupon!!.productType.size > 0) {
                            if (coupon.productType.contains(-1)) {
                                openHomeWithPromotion(coupon)
                            } else {
                                if (coupon.productType.contains(CarServiceType.RENTAL_CAR.code)) {
                                    if (coupon.productType.contains(CarServiceType.CAR_SHARING.code)) {
                                        openHomeWithPromotion(coupon)
                                    } else {
                                        openReserveTrip(coupon)
                                    }
                                } else {
                                    openHomeWithPromotion(coupon)
                                }
                            }
                        } else {
                            openHomeWithPromotion(coupon)
                        }
                    }
                }
        )
        // Sự kiện nút back của toolbar
        toolbarBinding.backButton.setOnClickListener { v ->
            this.animationClick(
                v
            )
            goToProfile()
        }

        // Nút coupon
        binding.textCoupon.setOnClickListener { v ->
            this.animationClick(
                v
            )
            setCouponTabSelected()
            // Switching tabs restyles the labels and observes the data again, so the visible list
            // is rebuilt from the latest result each time.
            observeCoupons()
        }

        // Nút event
        binding.textEvent.setOnClickListener { v ->
            this.animationClick(
                v
            )
            ViewUtils.hideKeyboard(this)
            setEventTabSelected()
            observeEvents()
        }

        // Đóng web view
        binding.imgClose.setOnClickListener { v ->
            this.animationClick(
                v
            )
            binding.layoutWeb.visibility = View.GONE
            binding.layoutContent.visibility = View.VISIBLE
        }

        // Nhập mã khuyến mãi
        binding.btnAddPromotion.setOnClickListener { v ->
            this.animationClick(
                v
            )
            // The typed code is sent exactly as entered, without trimming. promoTextWatcher
            // enables this button when the field is non-empty and disables it when the field is
            // empty.
            applyPromoCode(binding.edtEnterPromotionCode.text.toString())
        }

        // Cancel nhập mã
        binding.btnBack.setOnClickListener { v ->
            this.animationClick(
                v
            )
            ViewUtils.hideKeyboard(this)
            // Clearing the field triggers promoTextWatcher after the debounce, which greys the
            // underline and icon and disables the add button.
            binding.edtEnterPromotionCode.setText("")
        }
        // Lăng nghe thay đổi view
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener {
            // The gap between the window's root view and this layout grows when the soft keyboard
            // shrinks the layout. For example, a root view of 2000 px and a layout of 1300 px give
            // 700, which is above 300, so layoutShowKeyboard is shown. This check runs on every
            // layout pass.
            val heightDiff: Int =
                binding.rootLayout.rootView.height - binding.rootLayout.height
            // Chênh lệch > 300 (bàn phím đang hiện) thì hiện layoutShowKeyboard, ngược lại thì ẩn
            if (heightDiff > 300) {
                binding.layoutShowKeyboard.visibility = View.VISIBLE
            } else {
                binding.layoutShowKeyboard.visibility = View.GONE
            }
        }

        // Edt nhập mã khuyến mãi
        disposables.add(
            binding.edtEnterPromotionCode.textChangeEvents()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(promoTextWatcher)
        )
    }

    private fun initViews() {
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(
            CouponEventViewModel::class.java
        )
        toolbarBinding.titleText.text =
            resources.getString(R.string.profile_coupon_event)
        setupCouponList()
        setupEventList()
        // Resources.getFont exists only from API 26, which is why the typefaces are loaded behind
        // this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediumTypeface =
                resources.getFont(R.font.sf_pro_text_medium)
            regularTypeface =
                resources.getFont(R.font.sf_pro_text_regular)
        }
        // The coupon tab is the initial state: its styling is applied and its data is observed
        // before any click.
        setCouponTabSelected()
        observeCoupons()
    }

    // Ẩn hiện nút add promotion
    private val promoTextWatcher: DisposableObserver<in TextViewTextChangeEvent>
        get() = object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(event: TextViewTextChangeEvent) {
                // Non-empty text switches the field, underline and icon to the active style and
                // enables the add button. Empty text hides the error, greys the underline and icon
                // and disables the button. The text colour is set only in the non-empty branch,
                // and a shown error stays visible until the field is emptied.
                if (event.text.toString().isNotEmpty()) {
                    binding.edtEnterPromotionCode.setTextColor(
                        ContextCompat.getColor(application, R.color.colorPrimary)
                    )
                    binding.lineView.setBackgroundColor(
                        ContextCompat.getColor(application, R.color.colorPrimary)
                    )
                    binding.imgSearch.setImageDrawable(
                        ContextCompat.getDrawable(
                            application, R.drawable.ic_search
                        )
                    )
                    TextFormatter.enableButton(
                        applicationContext, binding.btnAddPromotion
                    )
                } else {
                    binding.textErrorPromotion.visibility = View.INVISIBLE
                    binding.lineView.setBackgroundColor(
                        ContextCompat.getColor(application, R.color.colorDarkGray)
                    )
                    binding.imgSearch.setImageDrawable(
                        ContextCompat.getDrawable(
                            application, R.drawable.ic_search_promotion
                        )
                    )
                    TextFormatter.disableButton(
                        applicationContext, binding.btnAddPromotion
                    )
                }
            }

            override fun onComplete() {
            }

            // An error terminates the stream without any UI change. After that, edits to the field
            // no longer update the button.
            override fun onError(e: Throwable) {}
        }

    // Add mã khuyến mãi
    private fun applyPromoCode(promoCode: String) {
        // ResultCode.getLookup maps the raw result value to an enum. A value with no entry gives
        // null, which falls into the empty else branch and changes nothing on screen.
        viewModel.addCoupon(promoCode).observe(this) { result ->
            val code =
                ResultCode.getLookup()[result.result]
            when (code) {
                ResultCode.SUCCESS -> {
                    // Set UI
                    val type: Int =
                        result.getPayloadIntValue("type", 0)
                    val promoValue: Int =
                        result.getPayloadIntValue("promoValue", 0)
                    val promoName =
                        result.getPayloadStringValue("promoCode")
                        // A POINT code shows the earned-points dialog and leaves the field filled
                        // until that dialog's cancel clears it. Any other type observes the coupon
                        // list again, hides the keyboard and clears the field.
                        if (type == PromoType.POINT.code) {
                            showPointDialog(
                                promoValue, promoName
                            )
                        } else {
                            observeCoupons()
                            ViewUtils.hideKeyboard(this)
                            binding.edtEnterPromotionCode.setText("")
                    }
                }
                ResultCode.NOT_EXISTS_VOUCHER -> {
                    showPromoError(getString(R.string.error_not_exists_voucher))
                }
                ResultCode.NOT_COMPATIBLE_DEVICE -> {
                    showPromoError(getString(R.string.error_not_compatible_phone))
                }
                ResultCode.NOT_ACCEPT_PAYMENT -> {
                    showPromoError(getString(R.string.error_incompatible_payment))
                }
                ResultCode.INVALID_VOUCHER_CODE -> {
                    showPromoError(getString(R.string.error_invalid_voucher_code))
                }
                ResultCode.EXPIRED_VOUCHER -> {
                    showPromoError(getString(R.string.error_expired_voucher_code))
                }
                ResultCode.ALREADY_SOLD_OUT_VOUCHER -> {
                    showPromoError(getString(R.string.error_sold_out_voucher_code))
                }
                ResultCode.INVALID_REDEEM_CUSTOMER -> {
                    showPromoError(getString(R.string.error_just_applying_for_new_customer_only))
                }
                ResultCode.ORDER_REJECT_VOUCHER -> {
                    showPromoError(getString(R.string.error_refuse_entered))
                }
                ResultCode.REJECT_REDEEM_VOUCHER -> {
                    showPromoError(getString(R.string.error_reject_redeem_voucher))
                }
                // DUPLICATE shows the same message as REJECT_REDEEM_VOUCHER.
                ResultCode.DUPLICATE -> {
                    showPromoError(getString(R.string.error_reject_redeem_voucher))
                }
                else -> {}
            }
        }
    }

    /**
     * Rental bookings start in hourly units. The coupon is passed under the same promotionData key
     * used by the other two launchers.
     */
    private fun openReserveTrip(coupon: Coupon) {
        val intent = Intent(this, ReserveTripActivity::class.java)
        val bundle = Bundle()
        // truyền data thông tim
        bundle.putParcelable("promotionData", coupon)
        bundle.putInt("type_rent_car", RentalUnit.HOUR.code)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun openHomeWithPromotion(coupon: Coupon) {
        val intent = Intent(this, HomeActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("promotionData", coupon)
        // requestCode here is a plain bundle extra; the activity is started with startActivity,
        // not for a result.
        bundle.putInt("requestCode", 2)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun openPromotionDetail(coupon: Coupon) {
        val intent = Intent(this, PromotionDetailActivity::class.java)
        val bundle = Bundle()
        // truyền data thông tim
        bundle.putParcelable("promotionData", coupon)
        bundle.putInt("requestCode", 10)
        bundle.putBoolean("isSelectedPromotion", false)
        bundle.putInt("state", 1)
        intent.putExtras(bundle)
        // Stores the coupon's first product type, or -1 when the list is empty, before the detail
        // screen opens. For example, a productType of [3, 5] stores 3.
        PreferenceStore.getInstance(this).putInt(
            "typePromotion", coupon.productType.firstOrNull() ?: -1
        )
        startActivity(intent)
    }

    private fun setupCouponList() {
        // Both lists use a vertical LinearLayoutManager and default item animations. The adapters
        // are created here so setupListeners can subscribe to their click streams.
        binding.recyclerViewCoupon.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewCoupon.itemAnimator = DefaultItemAnimator()
        couponAdapter = CouponAdapter(this)
        binding.recyclerViewCoupon.adapter = couponAdapter
    }

    private fun setupEventList() {
        binding.recyclerViewEvent.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewEvent.itemAnimator = DefaultItemAnimator()
        eventAdapter = EventAdapter(this)
        binding.recyclerViewEvent.adapter = eventAdapter
    }

    private fun setPointMessage(messageTv: TextView, point: String, codeVoucher: String) {
        // Builds text1 + point + text2 + code and colours only the point and code pieces with
        // colorPrimary. For example, a point of "500" and a code of "ABC" each get a span over
        // 0..3 of their own piece before being appended, so the colour moves with them into the
        // builder. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended next
        // to each piece.
        val spannableBuilder = SpannableStringBuilder()
        spannableBuilder.append(
            SpannableString(
                resources.getString(R.string.text_content_1_add_point_success)
            )
        )
        val color1 = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary))
        val pointSpan = SpannableString(point)
        pointSpan.setSpan(color1, 0, pointSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableBuilder.append(pointSpan)
        spannableBuilder.append(
            SpannableString(
                resources.getString(R.string.text_content_2_add_point_success)
            )
        )
        val color2 = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary))
        val codeSpan = SpannableString(codeVoucher)
        codeSpan.setSpan(color2, 0, codeSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableBuilder.append(codeSpan)
        messageTv.setText(spannableBuilder, TextView.BufferType.SPANNABLE)
    }

    // Dialog báo
    private fun showPointDialog(point: Int, codeVoucher: String) {
        val bottomSheetDialog: BottomSheetDialog
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        // Because the dialog is not cancelable, it closes only through its two buttons. Confirm
        // opens UserPointActivity and finishes this screen, while cancel clears the code field.
        bottomSheetDialog.setCancelable(false)
        layoutBottomDialogBinding = BottomDialogBinding.inflate(layoutInflater)
        layoutBottomDialogBinding.confirmButton.text =
            resources.getString(R.string.button_earn_point)
        layoutBottomDialogBinding.cancelButton.text =
            resources.getString(R.string.button_dialog_back)
        // formatPoint takes a Long, so the Int promo value is widened first.
        val pointStr: String = TextFormatter.formatPoint(
            this,
            point.toLong()
        )
        setPointMessage(layoutBottomDialogBinding.messageText, pointStr, codeVoucher)
        layoutBottomDialogBinding.confirmButton.setOnClickListener { v ->
            this.animationClick(
                v
            )
            bottomSheetDialog.dismiss()
            // Navigate to Point
            val userPoint = Intent(this, UserPointActivity::class.java)
            startActivity(userPoint)
            finish()
        }
        layoutBottomDialogBinding.cancelButton.setOnClickListener { v ->
            this.animationClick(
                v
            )
            bottomSheetDialog.dismiss()
            ViewUtils.hideKeyboard(this)
            binding.edtEnterPromotionCode.setText("")
        }
        bottomSheetDialog.setContentView(layoutBottomDialogBinding.root)
        bottomSheetDialog.show()
    }

    // Lỗi nhập sai code
    private fun showPromoError(error: String) {
        // The add button stays disabled until promoTextWatcher handles the next distinct,
        // debounced change of the field.
        binding.textErrorPromotion.visibility = View.VISIBLE
        binding.textErrorPromotion.text = error
        TextFormatter.disableButton(
            applicationContext, binding.btnAddPromotion
        )
    }

    private fun showGpsDialog() {
        val bottomSheetDialog: BottomSheetDialog
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        // With cancelling disabled and the cancel button hidden, the confirm button is the only
        // way out. It opens the system location settings through activityResultLauncher, whose
        // result comes back to checkLocationSettings.
        bottomSheetDialog.setCancelable(false)
        dialogGPS = TitleDialogBinding.inflate(layoutInflater)
        dialogGPS.buttonConfirm.text = resources.getString(R.string.button_ok)
        dialogGPS.textTitleDialog.text =
            resources.getString(R.string.title_enable_location)
        dialogGPS.textMsgDialog.text =
            resources.getString(R.string.msg_enable_location)
        dialogGPS.buttonCancel.visibility = View.GONE
        dialogGPS.buttonConfirm.setOnClickListener { v ->
            activityResultLauncher.launch(
                Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                )
            )
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(dialogGPS.rootView)
        bottomSheetDialog.show()
    }

    // Toolbar back key
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Each home-item tap registers a callback bound to this activity's lifecycle that
            // calls goToProfile on back. The item is then still passed to super.
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Handle the back button event
                        goToProfile()
                    }
                })
        }
        return super.onOptionsItemSelected(item)
    }

    // Back key
    override fun onBackPressed() {
        // super is not called, so the default back handling never runs and every back press goes
        // to goToProfile.
        goToProfile()
    }
}
