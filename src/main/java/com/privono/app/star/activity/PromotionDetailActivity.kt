/*
 * Shows the details of one coupon passed in through the launching Intent, and lets the user apply
 * it or keep it for later. onCreate reads the extras first, then fills the views from the coupon,
 * then wires the buttons. Both binding and applying branch on the same fields: the coupon's
 * productType codes and, in applyCoupon, the state extra and the promotion type stored under
 * "typePromotion". Applying either returns the coupon to the caller, opens HomeActivity or
 * ReserveTripActivity with it, or shows a bottom sheet saying the coupon does not fit the current
 * service.
 */
package com.privono.app.star.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.ride.CarServiceType
import app.ride.DiscountType
import app.ride.DispatchMode
import app.ride.PaymentMethod
import app.ride.PreferenceStore
import app.ride.RentalUnit
import app.ride.TextFormatter
import databinding.ActivityPromotionDetailBinding
import app.ui.binding.BottomDialogBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.rental_car.short_term.ReserveTripActivity
import com.privono.app.star.model.Coupon
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class PromotionDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityPromotionDetailBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private var coupon: Coupon? = null
    private var isSelectedPromotion = false
    private lateinit var layoutBottomDialogBinding: BottomDialogBinding
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var serviceText = ""
    /**
     * Set from the "state" extra; a value of 1 switches both applyCoupon and onBackPressed to
     * their alternate branches, and any other value, including the default 0, takes the first
     * branch.
     */
    private var state: Int? = 0
    /**
     * Filled only by applyCoupon from the coupon's productType, then compared against
     * promotionType.
     */
    private var targetType: Int? = 0
    /**
     * Read from PreferenceStore rather than from the Intent, so it holds whatever service type was
     * last stored under "typePromotion".
     */
    private var promotionType: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()

        binding = ActivityPromotionDetailBinding.inflate(layoutInflater)
        // The toolbar views are bound from the same inflated root, so this must run after binding
        // is inflated.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        // Extras must be read before binding, because bindCouponDetails and the button styling
        // depend on coupon and isSelectedPromotion.
        readIntentExtras()
        bindCouponDetails()
        setupClickListeners()
    }

    private fun readIntentExtras() {
        // The !! throws if the activity is started with no extras at all; a missing key only falls
        // back to the defaults given here, or to null for the coupon.
        with(intent.extras!!) {
            coupon = getParcelable("promotionData")
            isSelectedPromotion = getBoolean("isSelectedPromotion", false)
            state = getInt("state", 0)
            promotionType = PreferenceStore.getInstance(this@PromotionDetailActivity).getInt("typePromotion")
        }
    }

    private fun setupClickListeners() {
        toolbarBinding.backButton.setOnClickListener { navigateBack() }
        binding.btnApply.setOnClickListener { applyCoupon() }
    }

    private fun bindCouponDetails() {
        // The dialog is created up front so showNotApplicableDialog and onDestroy can reuse the
        // same instance.
        bottomSheetDialog = BottomSheetDialog(this@PromotionDetailActivity, R.style.BottomSheetDialog)
        toolbarBinding.titleText.text = resources.getString(R.string.text_coupon_detail)

        // An already selected coupon gets a "use later" button; applyCoupon then answers RESULT_OK
        // with no coupon attached instead of applying it.
        if (isSelectedPromotion) {
            binding.btnApply.setBackgroundResource(R.drawable.bg_button_canceled)
            binding.btnApply.setTextColor(ContextCompat.getColor(this@PromotionDetailActivity, R.color.colorRed1))
            binding.btnApply.text = resources.getString(R.string.text_use_later)
        } else {
            binding.btnApply.setBackgroundResource(R.drawable.bg_button_primary)
            binding.btnApply.setTextColor(ContextCompat.getColor(this@PromotionDetailActivity, R.color.colorWhite))
            binding.btnApply.text = resources.getString(R.string.button_apply_now)
        }

        coupon?.let { savingCoupon ->
            binding.promoCodeText.text = savingCoupon.promoCode

            if (savingCoupon.productType.size > 0) {
                // -1 marks a coupon that is valid for every service
                if (!savingCoupon.productType.contains(-1)) {
                    for (item in savingCoupon.productType.indices) {
                        // The body does not use item, so every pass assigns the same text. For
                        // productType [RENTAL_CAR.code] without CAR_SHARING the result is the
                        // rent-car-with-driver string; with both codes and reserveState holding
                        // REAL_TIME but not ALL, it is the book string.
                        serviceText = when {
                            savingCoupon.productType.contains(CarServiceType.RENTAL_CAR.code) -> {
                                when {
                                    coupon!!.productType.contains(CarServiceType.CAR_SHARING.code) -> {
                                        when {
                                            coupon!!.reserveState.contains(DispatchMode.ALL.code) -> {
                                                resources.getString(R.string.history_all_service)
                                            }
                                            coupon!!.reserveState.contains(DispatchMode.REAL_TIME.code) -> {
                                                resources.getString(R.string.text_book)
                                            }
                                            coupon!!.reserveState.contains(DispatchMode.SCHEDULE.code) -> {
                                                resources.getString(R.string.text_book_schedule)
                                            }
                                            else -> {
                                                resources.getString(R.string.history_all_service)
                                            }
                                        }
                                    }
                                    else -> resources.getString(R.string.history_rent_car_with_driver)
                                }
                            }
                            savingCoupon.productType.contains(CarServiceType.RENTAL_CAR.code) -> {
                                resources.getString(R.string.history_all_service)
                            }
                            else -> {
                                // Without the rental car code, the label depends only on
                                // reserveState, checked in the order ALL, REAL_TIME, SCHEDULE,
                                // with the all-services text as the fallback.
                                when {
                                    savingCoupon.reserveState.contains(DispatchMode.ALL.code) -> resources.getString(R.string.history_all_service)
                                    savingCoupon.reserveState.contains(DispatchMode.REAL_TIME.code) -> resources.getString(R.string.text_book)
                                    savingCoupon.reserveState.contains(DispatchMode.SCHEDULE.code) -> resources.getString(R.string.text_book_schedule)
                                    else -> resources.getString(R.string.history_all_service)
                                }
                            }
                        }
                    }
                } else {
                    serviceText = resources.getString(R.string.history_all_service)
                }
                binding.serviceValue.text = serviceText
            } else {
                binding.serviceValue.text = resources.getString(R.string.history_all_service)
            }

            // A fixed-value coupon passes only its amount to the formatter; any other type also
            // passes maxDiscountAmt, which suggests a percentage with a cap.
            if (savingCoupon.type == DiscountType.VALUE.code) {
                binding.discountValue.text = TextFormatter.formatDiscount(this@PromotionDetailActivity, savingCoupon.promoValue.toDouble())
            } else {
                binding.discountValue.text = TextFormatter.formatPromoDiscount(
                    this@PromotionDetailActivity,
                    savingCoupon.promoValue,
                    savingCoupon.maxDiscountAmt
                )
            }

            // Each pass again gives the same result. Cash, card and corporate together show "all",
            // and otherwise the first match in the order cash, card, corporate wins, so cash plus
            // card shows cash. An empty payType leaves the layout's text unchanged.
            for (item in savingCoupon.payType.indices) {
                when {
                    savingCoupon.payType.contains(PaymentMethod.CASH.code) &&
                            savingCoupon.payType.contains(PaymentMethod.CARD.code) &&
                            savingCoupon.payType.contains(PaymentMethod.CORP_PAYMENT.code) -> {
                        binding.paymentValue.text = resources.getString(R.string.text_all)
                    }
                    savingCoupon.payType.contains(PaymentMethod.CASH.code) -> {
                        binding.paymentValue.text = resources.getString(R.string.text_cash)
                    }
                    savingCoupon.payType.contains(PaymentMethod.CARD.code) -> {
                        binding.paymentValue.text = getString(R.string.text_card)
                    }
                    savingCoupon.payType.contains(PaymentMethod.CORP_PAYMENT.code) -> {
                        binding.paymentValue.text = getString(R.string.text_corp_payment)
                    }
                }
            }

            if (savingCoupon.isNewCustomer) {
                binding.customerTypeValue.text = getText(R.string.text_new_customer)
            } else {
                binding.customerTypeValue.text = getText(R.string.text_all)
            }

            binding.descriptionText.text = savingCoupon.description

            // API dates are parsed as UTC with a one-digit fraction, for example "2020-01-05
            // 17:00:00.0", and are formatted with the resource pattern in the device's default
            // zone. A parse failure is caught and leaves applyDateText untouched.
            val sdfStart: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault())
            sdfStart.timeZone = TimeZone.getTimeZone("UTC")

            try {
                if (savingCoupon.startDate != null && savingCoupon.endDate != null) {
                    val startDateFromAPI = sdfStart.parse(savingCoupon.startDate!!)
                    val endDateFromAPI = sdfStart.parse(savingCoupon.endDate!!)
                    val sdfResult: DateFormat = SimpleDateFormat(resources.getString(R.string.format_dd_MM_yyyy), Locale.getDefault())

                    if (startDateFromAPI != null && endDateFromAPI != null) {
                        val dateStart: String = sdfResult.format(startDateFromAPI)
                        val dateEnd: String = sdfResult.format(endDateFromAPI)
                        binding.applyDateText.text = getString(R.string.text_apply_date, dateStart, dateEnd)
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } ?: finish()
    }

    private fun navigateBack() {
        animationClick(toolbarBinding.backButton)
        onBackPressed()
    }

    private fun applyCoupon() {
        animationClick(binding.btnApply)

        // Unselected coupons are routed by state: any value other than 1 checks the coupon against
        // the stored promotionType, while 1 launches the matching booking screen.
        if (!isSelectedPromotion) {
            coupon?.let { savingCoupon ->
                if (state != 1) {
                    if (savingCoupon.productType.size > 0) {
                        if (savingCoupon.productType.contains(-1)) {
                            // A coupon marked -1 fits every service, so it is treated as matching
                            // whatever type is stored.
                            targetType = promotionType
                        } else {
                            // The outcome depends only on whether productType holds the rental car
                            // code: RENTAL_CAR if it does and CAR_SHARING otherwise. For example,
                            // [RENTAL_CAR.code, CAR_SHARING.code] gives RENTAL_CAR, and
                            // [CAR_SHARING.code] gives CAR_SHARING.
                            for (item in savingCoupon.productType.indices) {
                                if (savingCoupon.productType.contains(CarServiceType.RENTAL_CAR.code)) {
                                    if (savingCoupon.productType.contains(CarServiceType.CAR_SHARING.code)) {
                                        targetType = CarServiceType.RENTAL_CAR.code
                                        break
                                    } else {
                                        targetType = CarServiceType.RENTAL_CAR.code
                                    }
                                } else {
                                    if (savingCoupon.productType.contains(CarServiceType.RENTAL_CAR.code)) {
                                        targetType = CarServiceType.CAR_SHARING.code
                                        break
                                    } else {
                                        targetType = CarServiceType.CAR_SHARING.code
                                    }
                                }
                            }
                        }

                        // On a match, car sharing opens HomeActivity with the coupon while any
                        // other type returns it to the caller. A mismatch, for example stored
                        // CAR_SHARING against a rental-only coupon, shows the not-applicable sheet
                        // for the stored type.
                        if (promotionType == targetType) {
                            if (promotionType != CarServiceType.CAR_SHARING.code) {
                                returnPromotionResult(savingCoupon)
                            } else {
                                openHomeWithPromotion(savingCoupon)
                            }
                        } else {
                            showNotApplicableDialog(promotionType!!)
                        }

                    } else {
                        // A coupon with no product types is not checked against any service and
                        // goes straight back to the caller.
                        returnPromotionResult(savingCoupon)
                    }
                } else {
                    if (savingCoupon.productType.size > 0) {
                        if (savingCoupon.productType.contains(-1)) {
                            openHomeWithPromotion(savingCoupon)
                        } else {
                            // The break at the end of the first pass means at most one screen is
                            // launched. Only a coupon with the rental car code and no car sharing
                            // code opens ReserveTripActivity, and this activity stays on the back
                            // stack in every case.
                            for (item in savingCoupon.productType.indices) {
                                if (savingCoupon.productType.contains(CarServiceType.RENTAL_CAR.code)) {
                                    if (savingCoupon.productType.contains(CarServiceType.CAR_SHARING.code)) {
                                        openHomeWithPromotion(savingCoupon)
                                    } else {
                                        openReserveTrip(savingCoupon)
                                    }
                                } else {
                                    openHomeWithPromotion(savingCoupon)
                                }
                                break
                            }
                        }
                    } else {
                        openHomeWithPromotion(savingCoupon)
                    }
                }
            }
        } else {
            // An empty RESULT_OK tells the caller to keep the coupon for later, as opposed to the
            // RESULT_CANCELED sent by back.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    private fun showNotApplicableDialog(serviceType: Int) {
        bottomSheetDialog?.also {
            // With the cancel button hidden and outside or back dismissal turned off, the only way
            // to close the sheet is the confirm button.
            it.setCancelable(false)
            // The layout is inflated again on every call, and the lateinit field is first assigned
            // here; onDialogConfirm reads it and is reachable only through the listener set below.
            layoutBottomDialogBinding = BottomDialogBinding.inflate(layoutInflater)
            layoutBottomDialogBinding.confirmButton.text = resources.getString(R.string.button_ok)
            layoutBottomDialogBinding.cancelButton.visibility = View.GONE
            if (serviceType == CarServiceType.CAR_SHARING.code) {
                layoutBottomDialogBinding.messageText.text = getString(R.string.error_not_apply_booking_service)
            } else {
                layoutBottomDialogBinding.messageText.text = getString(R.string.error_not_apply_rental_car_service)
            }
            layoutBottomDialogBinding.confirmButton.setOnClickListener { onDialogConfirm() }
            it.setContentView(layoutBottomDialogBinding.root)
            it.show()
        }
    }

    private fun onDialogConfirm() {
        animationClick(layoutBottomDialogBinding.confirmButton)
        bottomSheetDialog!!.dismiss()
    }

    private fun openReserveTrip(updateCoupon: Coupon) {
        Intent(this@PromotionDetailActivity, ReserveTripActivity::class.java).also { intent ->
            val bundle = Bundle()
            bundle.putParcelable("promotionData", updateCoupon)
            // The rental unit is fixed to hourly whenever the reserve screen is opened from here.
            bundle.putInt("type_rent_car", RentalUnit.HOUR.code)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun openHomeWithPromotion(updateCoupon: Coupon) {
        Intent(this@PromotionDetailActivity, HomeActivity::class.java).also { intent ->
            val bundle = Bundle()
            bundle.putParcelable("promotionData", updateCoupon)
            // The fixed code 2 goes with the coupon so HomeActivity can tell why it was opened.
            bundle.putInt("requestCode", 2)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun returnPromotionResult(updateCoupon: Coupon) {
        Intent().also { result ->
            val bundle = Bundle()
            bundle.putParcelable("promotionData", updateCoupon)
            result.putExtras(bundle)
            setResult(RESULT_OK, result)
            // Finishing right after setResult delivers the coupon under "promotionData" to the
            // activity that started this one for a result.
            finish()
        }
    }

    override fun onBackPressed() {
        when {
            isSelectedPromotion -> {
                setResult(RESULT_CANCELED, Intent())
                finish()
            }
            // With state 1 the back press uses the default behaviour; otherwise, unless the coupon
            // was already selected, the screen is replaced by a fresh PromotionActivity.
            state == 1 -> super.onBackPressed()
            else -> {
                startActivity(Intent(this@PromotionDetailActivity, PromotionActivity::class.java))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the bottom sheet's window from staying attached after the activity
        // is destroyed.
        bottomSheetDialog?.also { it.dismiss() }
    }
}
