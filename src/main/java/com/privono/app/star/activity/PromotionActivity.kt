/*
 * Lets the user pick a coupon from a list, redeem a typed promotion code, or enter points to
 * spend, and hands the choice back to the caller through setResult. onCreate builds the views,
 * then loadPreferences reads currency, exchange rate and promotion type from PreferenceStore and
 * either opens the detail screen at once for a coupon the caller already chose or loads the coupon
 * list. observePoints fetches the balance that point input is checked against. Coupon taps go to
 * PromotionDetailActivity through resultLauncher, and handleActivityResult passes its coupon up.
 * Rx subscriptions sit in disposables until onDestroy clears them.
 */
package com.privono.app.star.activity

import app.adapter.CouponAdapter
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.PromotionViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Coupon
import app.ride.CarServiceType
import app.ride.PromoType
import app.ride.PreferenceStore
import app.ride.ResultCode
import app.ride.TextFormatter
import app.ride.ViewUtils
import app.ui.binding.BottomDialogBinding
import app.ui.binding.PromotionBinding
import app.ui.binding.ToolbarBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Locale
import java.util.concurrent.TimeUnit

class PromotionActivity : BaseActivity() {
    /**
     * Set in initViewModel and dereferenced with !! afterwards, so initViewModel has to run before
     * any load or listener.
     */
    private var promotionViewModel: PromotionViewModel? = null

    /**
     * Created in setupRecyclerView; bindListeners subscribes to its click streams with !!, so
     * setupRecyclerView must run first.
     */
    private var couponAdapter: CouponAdapter? = null

    /**
     * Replaced with the deserialized list on each successful coupon response.
     */
    private var coupons: List<Coupon>? = null

    /**
     * Holds the adapter click subscriptions and the promotion-code text stream; onDestroy clears
     * them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * US symbols fix the grouping separator to a comma and the decimal separator to a dot, which
     * the replace(",", "") calls in applyPoints and formatPointInput rely on.
     */
    private val decimalSymbols = DecimalFormatSymbols(Locale.US)

    /**
     * Written in onTextChanged, which runs before afterTextChanged, so formatPointInput knows
     * whether the current text holds a dot and picks decimalFormat or integerFormat.
     */
    private var useDecimal: Boolean = false
    /**
     * Stays 0 until the point response arrives, so until then any positive input fails the balance
     * check and shows the not-enough error.
     */
    private var pointBalance: Int = 0
    private var pointValue: Double = 0.0
    private var currency: String? = null
    /**
     * Multiplier from points to the currency estimate; with the 0.0 default every estimate reads
     * as 0.
     */
    private var exchangeRate: Double = 0.0
    private var mediumTypeface: Typeface? = null
    private var regularTypeface: Typeface? = null
    /**
     * With the separator forced visible in initViewModel, typing "1234." reformats to "1,234." and
     * keeps the trailing dot, so the user can continue with decimals.
     */
    val decimalFormat = DecimalFormat("#,###.##", decimalSymbols)
    /**
     * Formats 12345 as "12,345"; also used to round the currency estimate to whole units.
     */
    val integerFormat = DecimalFormat("#,###", decimalSymbols)
    /**
     * Service type read from preferences; applying a coupon requires the coupon's resolved type to
     * equal this value.
     */
    private var promotionType: Int? = 0

    /**
     * Service type worked out from the tapped coupon's productType list in the apply handler.
     */
    private var selectedProductType: Int? = 0
    /**
     * From the "state" extra; a value of 1 makes rental car win when a coupon covers both rental
     * car and car sharing.
     */
    private var state: Int? = 0

    /**
     * Registered as a field initializer so the registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }


    private lateinit var binding: PromotionBinding
    private lateinit var toolbarBinding: ToolbarBinding
    /**
     * Re-inflated each time a bottom dialog is shown, so it always refers to the most recent
     * dialog's views.
     */
    private lateinit var layoutBottomDialogBinding: BottomDialogBinding

    /**
     * Shared dialog used by showPointErrorDialog and dismissed in onDestroy.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * The order of steps matters: the view model must exist before loadPreferences may call
     * loadCoupons, and the adapter must exist before bindListeners subscribes to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setupTransparentStatusBar()
        binding = PromotionBinding.inflate(layoutInflater)
        // Takes the toolbar views from the same inflated root instead of inflating a separate
        // layout.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)
        initViewModel()
        setupRecyclerView()
        loadPreferences()
        observePoints()
        bindListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // On the home item this only registers a back-dispatcher callback, tied to this activity's
        // lifecycle, that routes later back presses to goToSearch; the superclass still handles
        // the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        goToSearch()
                    }
                })
            return super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every back press ends up in goToSearch, which finishes without setResult, so the caller
     * receives RESULT_CANCELED.
     */
    override fun onBackPressed() {
        goToSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes all subscriptions so no click or text callback reaches this destroyed activity;
        // the container stays reusable.
        disposables.clear()
        // Dismisses the shared dialog so its window does not outlive the activity.
        if (bottomSheetDialog != null) bottomSheetDialog?.dismiss()
    }


    private fun initViewModel() {
        // ViewModelProvider returns the same instance across configuration changes for this
        // activity.
        promotionViewModel = ViewModelProvider(this)[PromotionViewModel::class.java]
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        toolbarBinding.titleText.text = resources.getString(R.string.text_promotion_title)

        decimalFormat.isDecimalSeparatorAlwaysShown = true
    }


    private fun setupRecyclerView() {
        couponAdapter = CouponAdapter(this)
        binding.recyclerViewCoupon.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewCoupon.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewCoupon.adapter = couponAdapter
        // Sets the initial tab styling; the list itself is filled later by loadCoupons.
        showCouponTab()
    }

    private fun loadCoupons() {
        // The payload's "list" array is turned back into JSON text and parsed with
        // CouponListTypeToken to get a typed coupon list; an empty list swaps the recycler view
        // for the no-data layout, and a failed response shows the server's title and message.
        promotionViewModel!!.getCoupon().observe(this) { response: NResponse ->
            if (response.isSuccess) {
                val result = response.payload.getAsJsonArray("list")
                val converter = Gson()
                val type = CouponListTypeToken().type
                coupons = ArrayList()
                coupons = converter.fromJson(result.toString(), type)
                if (coupons!!.size != 0) {
                    binding.recyclerViewCoupon.visibility = View.VISIBLE
                    binding.linearLayoutNoData.visibility = View.GONE
                    couponAdapter!!.setCoupons(coupons!!)
                } else {
                    binding.recyclerViewCoupon.visibility = View.GONE
                    binding.linearLayoutNoData.visibility = View.VISIBLE
                }
            } else showMessageDialog(response.title, response.message)
        }
    }

    private fun observePoints() {
        promotionViewModel!!.getCustomerPoint().observe(this) { response: NResponse ->
            if (response.isSuccess) {
                // A missing "point" field gives 0, which makes every positive point entry fail the
                // balance check.
                pointBalance = response.getPayloadIntValue("point", 0)
                binding.textTotalPoint.text =
                    TextFormatter.formatPoint(
                        this,
                        pointBalance.toLong()
                    )
            } else showMessageDialog(response.title, response.message)
        }
    }

    /**
     * Reads display and type settings first, then decides between opening a chosen coupon's detail
     * and listing coupons.
     */
    private fun loadPreferences() {
        currency = PreferenceStore.getInstance(this).getString("currency")
        exchangeRate = PreferenceStore.getInstance(this)
            .getDouble(
                "exchangeRatePoint",
                0.0
            )
        promotionType =
            PreferenceStore.getInstance(this).getInt("typePromotion")

        val extras = intent.extras
        if (extras != null) {
            // Absent keys fall back to 0 and false, so an intent whose extras lack these keys
            // behaves like a plain list request.
            state = extras.getInt("state", 0)
            val isUsed = extras.getBoolean("isSelectedPromotion", false)
            pointValue = intent.getDoubleExtra("pointData", 0.0)
            // When the caller already picked a coupon, the detail screen opens straight away with
            // isUsed true, and the coupon list is not loaded on this path.
            if (isUsed) {
                openPromotionDetail(
                    extras.getParcelable<Coupon>(
                        "promotionData"
                    ), true
                )
            } else loadCoupons()
        } else {
            loadCoupons()
        }
    }

    /**
     * The outcome comes back through resultLauncher to handleActivityResult; requestCode travels
     * only as an extra, because the launcher itself has no request codes.
     */
    private fun openPromotionDetail(coupon: Coupon?, isUsed: Boolean) {
        val intent = Intent(this, PromotionDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("promotionData", coupon)
        bundle.putBoolean("isSelectedPromotion", isUsed)
        bundle.putInt("requestCode", 10)
        intent.putExtras(bundle)
        resultLauncher.launch(intent)
    }

    private fun bindListeners() {

        // Tapping a coupon row only views it, so the detail screen opens with isUsed false.
        disposables.add(
            couponAdapter!!.getCouponClicks().subscribe { coupon ->
                openPromotionDetail(coupon, false)
            }
        )

        disposables.add(
            couponAdapter!!.getApplyClicks().subscribe { coupon ->
                coupon?.let {
                    // Set before the service-type check, so it is stored even when the error
                    // dialog is shown instead of applying.
                    PreferenceStore.getInstance(application)
                        .putBoolean("SHOW_ENJOY_PROMOTION", true)
                    // An empty productType list skips all type checks and applies the coupon
                    // directly (see the else branch below).
                    if (it.productType.size > 0) {
                        // The -1 entry makes the selection equal promotionType, so the equality
                        // check below always passes.
                        if (it.productType.contains(-1)) {
                            selectedProductType = promotionType
                        } else {
                            // The body checks the whole list with contains and never reads i, so
                            // each pass reaches the same result. Examples: [RENTAL_CAR,
                            // CAR_SHARING] with state 1 gives RENTAL_CAR and with state 0 gives
                            // CAR_SHARING; [RENTAL_CAR] alone gives RENTAL_CAR; a list with
                            // neither gives CAR_SHARING.
                            for (i in 0 until it.productType.size) {
                                if (it.productType
                                        .contains(CarServiceType.RENTAL_CAR.code)
                                ) {
                                    if (it.productType
                                            .contains(CarServiceType.CAR_SHARING.code)
                                    ) {
                                        selectedProductType = CarServiceType.CAR_SHARING.code
                                        if (state != null) {
                                            if (state == 1) selectedProductType =
                                                CarServiceType.RENTAL_CAR.code
                                        }
                                        break
                                    } else {
                                        selectedProductType = CarServiceType.RENTAL_CAR.code
                                    }
                                } else {
                                    // This branch is reached only when the list lacks RENTAL_CAR,
                                    // so this test fails and the selection falls to CAR_SHARING.
                                    if (it.productType
                                            .contains(CarServiceType.RENTAL_CAR.code)
                                    ) {
                                        selectedProductType = CarServiceType.CAR_SHARING.code
                                        if (state != null) {
                                            if (state == 1) selectedProductType =
                                                CarServiceType.RENTAL_CAR.code
                                        }
                                        break
                                    } else {
                                        selectedProductType = CarServiceType.CAR_SHARING.code
                                    }
                                }
                            }
                        }
                        // A mismatch shows a dialog naming the screen's own service type rather
                        // than returning the coupon.
                        if (promotionType == selectedProductType) {
                            finishWithCoupon(coupon)
                        } else {
                            showPointErrorDialog(
                                promotionType!!
                            )
                        }
                    } else {
                        finishWithCoupon(coupon)
                    }
                }
            }
        )

        binding.editPoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // not used
            }

            override fun afterTextChanged(s: Editable) {
                // Clearing the field resets the point UI to neutral and leaves Apply enabled;
                // applyPoints ignores empty text.
                if (s.isEmpty()) {
                    binding.textInputPointError.visibility = View.INVISIBLE
                    binding.btnApply.isEnabled = true
                    binding.textPricePoint.visibility = View.GONE
                } else {
                    // formatPointInput calls setText, which would fire this watcher again and
                    // recurse; detaching around the call prevents that.
                    binding.editPoint.removeTextChangedListener(this)
                    formatPointInput(s)
                    binding.editPoint.addTextChangedListener(this)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs before afterTextChanged, so the flag matches the text that formatPointInput
                // is about to reformat.
                useDecimal =
                    s.toString().contains(
                        decimalFormat.decimalFormatSymbols
                            .decimalSeparator.toString()
                    )
            }
        })

        toolbarBinding.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                goBack()
            }
        })
        binding.textCoupon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectCouponTab()
            }
        })
        binding.textUsingPoint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectPointTab()
            }
        })
        binding.btnApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                applyPoints()
            }
        })

        binding.btnAddPromotion.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addPromotionCode()
            }
        })

        binding.btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clearPromotionInput()
            }
        })

        // Runs on every layout pass and toggles an overlay view based on how much of the window
        // the layout occupies.
        binding.layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener {
            // Example: a root view 2000 px tall around a layout 1200 px tall gives 800, above the
            // threshold; the value is in raw pixels, not dp.
            val heightDiff =
                binding.layoutRoot.getRootView().getHeight() - binding.layoutRoot.getHeight()
            if (heightDiff > 300) { // if more than 300 pixels, it's probably a keyboard
                binding.viewShowKeyboard.visibility = View.VISIBLE
            } else {
                binding.viewShowKeyboard.visibility = View.GONE
            }
        }
        // Styles the promotion-code field and the add button according to whether any code has
        // been typed.
        val promoWatcher: DisposableObserver<TextViewTextChangeEvent> = object : DisposableObserver<TextViewTextChangeEvent>() {

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onNext(t: TextViewTextChangeEvent) {
                if (t!!.text.toString().length > 0) {
                    binding.edtEnterPromotionCode.setTextColor(
                        ContextCompat.getColor(
                            application,
                            R.color.colorPrimary
                        )
                    )
                    binding.viewLine.setBackgroundColor(
                        ContextCompat.getColor(
                            application,
                            R.color.colorPrimary
                        )
                    )
                    binding.imgSearch.setImageDrawable(
                        ContextCompat.getDrawable(
                            application, R.drawable.ic_search
                        )
                    )
                    TextFormatter.enableButton(
                        getApplicationContext(),
                        binding.btnAddPromotion
                    )
                } else {
                    // Empty input also hides any earlier server error and disables the add button
                    // until text is entered again.
                    binding.tvErrorPromotion.visibility = View.INVISIBLE
                    binding.viewLine.setBackgroundColor(
                        ContextCompat.getColor(
                            application,
                            R.color.colorDarkGray
                        )
                    )
                    binding.imgSearch.setImageDrawable(
                        ContextCompat.getDrawable(
                            application,
                            R.drawable.ic_search_promotion
                        )
                    )
                    TextFormatter.disableButton(
                        getApplicationContext(),
                        binding.btnAddPromotion
                    )
                }
            }
        }

        // watch the promotion code input
        disposables.add(
            binding.edtEnterPromotionCode.textChangeEvents()
                .skipInitialValue()
                .debounce(300L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(
                    AndroidSchedulers.mainThread()
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeWith(promoWatcher)
        )
    }

    private fun addPromotionCode() {
        animationClick(binding.btnAddPromotion)
        // Sends the text exactly as typed, without trimming.
        val code = binding.edtEnterPromotionCode.text.toString()
        applyPromotionCode(code)
    }

    private fun goBack() {
        // Goes through onBackPressed, so it finishes the same way as the system back button.
        animationClick(toolbarBinding.backButton)
        onBackPressed()
    }

    /** The booking screen opened this one for a result, so going back to it leaves without one. */
    private fun goToSearch() {
        finish()
    }

    private fun applyPoints() {
        // The balance and multiple-of-50 rules are not checked here; this relies on
        // formatPointInput having disabled the button for invalid input.
        animationClick(binding.btnApply)
        if (binding.editPoint.text.toString().length > 0) {
            // Grouping commas are removed before parsing, so "1,500" becomes 1500; decimal text
            // such as "1,234.5" gives null and the method returns without finishing.
            val point = binding.editPoint.text.toString().replace(",", "").toIntOrNull() ?: return
            val intent = Intent()
            // The points go back to the caller as an Int under "pointData".
            intent.putExtra("pointData", point)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun clearPromotionInput() {
        animationClick(binding.btnBack)
        ViewUtils.hideKeyboard(this)
        // Emptying the field makes the debounced watcher disable the add button and restore the
        // neutral styling.
        binding.edtEnterPromotionCode.setText("")
    }

    private fun selectCouponTab() {
        animationClick(binding.textCoupon)
        showCouponTab()
        // Reloading is also what makes the recycler view visible again, since showPointTab hid it
        // and showCouponTab does not restore it.
        loadCoupons()
    }

    private fun selectPointTab() {
        animationClick(binding.textUsingPoint)
        showPointTab()
    }

    private fun showCouponTab() {
        binding.textCoupon.setTypeface(mediumTypeface)
        binding.textUsingPoint.setTypeface(regularTypeface)
        binding.textCoupon.setTextColor(
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
        binding.textUsingPoint.setTextColor(
            ContextCompat.getColor(this, R.color.colorDarkGray)
        )
        binding.viewLineCoupon.isSelected = true
        binding.viewLineUsingPoint.isSelected = false

        // The recycler view's visibility is left to loadCoupons, which decides between the list
        // and the no-data layout.
        binding.layoutPoint.visibility = View.GONE
        binding.viewSearch.visibility = View.VISIBLE
    }

    private fun showPointTab() {
        binding.textCoupon.setTypeface(regularTypeface)
        binding.textUsingPoint.setTypeface(mediumTypeface)
        binding.textCoupon.setTextColor(
            ContextCompat.getColor(this, R.color.colorDarkGray)
        )
        binding.textUsingPoint.setTextColor(
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
        binding.viewLineCoupon.setSelected(false)
        binding.viewLineUsingPoint.setSelected(true)

        binding.recyclerViewCoupon.visibility = View.GONE
        binding.layoutPoint.visibility = View.VISIBLE
        binding.viewSearch.visibility = View.GONE
    }

    /**
     * Re-renders the typed points with grouping separators, keeps the cursor in place, then checks
     * the value against the balance and the multiple-of-50 rule and updates the error text, Apply
     * button and currency estimate.
     */
    private fun formatPointInput(s: Editable) {
        try {
            // Commas are removed first so that decimalFormat parses the digits as one number, e.g.
            // "12,3456" becomes 123456.
            val originalString =
                s.toString().replace(
                    decimalFormat.decimalFormatSymbols
                        .groupingSeparator.toString(), ""
                )
            // The length is measured before setText, so the difference after reformatting shows
            // how many separators were added or removed.
            val inserLength: Int = binding.editPoint.getText().length
            // Throws ParseException when the text does not start with a number, e.g. a lone ".",
            // which lands in the last catch.
            val doubleValue = decimalFormat.parse(originalString)
            val cPosition: Int = binding.editPoint.getSelectionStart()
            if (useDecimal) {
                binding.editPoint.setText(decimalFormat.format(doubleValue))
            } else {
                binding.editPoint.setText(integerFormat.format(doubleValue))
            }
            val newLength: Int = binding.editPoint.getText().length
            val gap: Int = newLength - inserLength
            // Example: "12345" with the cursor at 5 becomes "12,345" (length 6), a gap of 1, so
            // the cursor moves to 6 and stays after the same digit.
            val editPosition = cPosition + gap
            // A position outside 1..length, including 0, falls back to the end of the text.
            if (editPosition > 0 && editPosition <= binding.editPoint.getText().length) {
                binding.editPoint.setSelection(editPosition)
            } else {
                binding.editPoint.setSelection(binding.editPoint.getText().length)
            }
            // Decimal input like "100.5", or a value beyond Int range, throws
            // NumberFormatException here and is handled in the catch below as invalid points.
            var point = s.toString().replace(",", "").toInt()
            // Checked before the multiple-of-50 rule, so 120 points against a balance of 100 shows
            // the not-enough message, not the invalid one.
            if (point > pointBalance) {
                binding.textInputPointError.setText(
                    getResources()
                        .getString(R.string.text_point_not_enough)
                )
                binding.textInputPointError.setVisibility(View.VISIBLE)
                binding.editPoint.setTextColor(
                    ContextCompat.getColor(
                        application,
                        R.color.colorRed
                    )
                )
                binding.btnApply.setAlpha(0.6f)
                binding.btnApply.isEnabled = false
                binding.textPricePoint.setVisibility(View.GONE)
            } else if (point % 50 > 0) {
                binding.textInputPointError.setText(
                    getResources()
                        .getString(R.string.text_invalid_points)
                )
                binding.textInputPointError.setVisibility(View.VISIBLE)
                binding.editPoint.setTextColor(
                    ContextCompat.getColor(
                        application,
                        R.color.colorRed
                    )
                )
                binding.btnApply.isEnabled = false
                binding.btnApply.setAlpha(0.6f)
                binding.textPricePoint.setVisibility(View.GONE)
            } else {
                binding.textInputPointError.setVisibility(View.GONE)
                binding.editPoint.setTextColor(
                    ContextCompat.getColor(
                        application,
                        R.color.colorPrimary
                    )
                )
                binding.btnApply.isEnabled = true
                binding.btnApply.setAlpha(1.0f)
                // Zero passes both checks but shows no estimate.
                if (point > 0) {
                    // Example: 150 points at a rate of 200.0 give 30000, shown as "~ 30,000"
                    // followed by a space and the currency.
                    val textDouble = point.toDouble() * exchangeRate
                    val currencyDouble: String =
                        integerFormat.format(textDouble)
                    binding.textPricePoint.setVisibility(View.VISIBLE)
                    binding.textPricePoint.setText(
                        "~ " + currencyDouble
                                + getResources().getString(R.string.character_space) + currency
                    )
                } else {
                    binding.textPricePoint.setVisibility(View.GONE)
                }
            }
        } catch (nfe: NumberFormatException) {
            binding.textInputPointError.setText(
                getResources()
                    .getString(R.string.text_invalid_points)
            )
            binding.textInputPointError.setVisibility(View.VISIBLE)
            binding.editPoint.setTextColor(
                ContextCompat.getColor(
                    application,
                    R.color.colorRed
                )
            )
            binding.btnApply.isEnabled = false
            binding.btnApply.setAlpha(0.6f)
            binding.textPricePoint.setVisibility(View.GONE)
        }
        catch (ex: ParseException) {
        }
    }



    /**
     * Uses the same "promotionData" key as handleActivityResult, so the caller reads the coupon
     * from one key whichever path produced it.
     */
    private fun finishWithCoupon(coupon: Coupon?) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putParcelable("promotionData", coupon)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun applyPromotionCode(code: String) {
        // The numeric result code is mapped through ResultCode's lookup; a code missing from it
        // gives null, which falls to the else branch and shows nothing.
        promotionViewModel!!.addCoupon(code).observe(this
        ) { response: NResponse ->
            val result: ResultCode? = ResultCode.getLookup()
                .get(response.result)

            when (result) {
                ResultCode.SUCCESS -> {
                    val promoType = response.getPayloadIntValue(
                        "type", 0
                    )
                    val promoValue = response.getPayloadIntValue(
                        "promoValue", 0
                    )
                    val promotionId = response.getPayloadStringValue(
                        "promoCode"
                    )
                    // A point-type code is credited at once and announced in a dialog; any other
                    // type becomes a coupon, so the list is reloaded and the field cleared.
                    if (promoType == PromoType.POINT.code) showPointSuccessDialog(
                        promoValue,
                        promotionId
                    )
                    else {
                        loadCoupons()
                        ViewUtils.hideKeyboard(this)
                        binding.edtEnterPromotionCode.setText("")
                    }
                }

                ResultCode.NOT_EXISTS_VOUCHER -> showPromotionError(
                    getString(R.string.error_not_exists_voucher)
                )

                ResultCode.NOT_COMPATIBLE_DEVICE -> showPromotionError(
                    getString(R.string.error_not_compatible_phone)
                )

                ResultCode.NOT_ACCEPT_PAYMENT -> showPromotionError(
                    getString(R.string.error_incompatible_payment)
                )

                ResultCode.INVALID_VOUCHER_CODE -> showPromotionError(
                    getString(R.string.error_invalid_voucher_code)
                )

                ResultCode.EXPIRED_VOUCHER -> {
                    showPromotionError(
                        getString(R.string.error_expired_voucher_code)
                    )
                }

                ResultCode.ALREADY_SOLD_OUT_VOUCHER -> showPromotionError(
                    getString(R.string.error_sold_out_voucher_code)
                )

                ResultCode.INVALID_REDEEM_CUSTOMER -> showPromotionError(
                    getString(R.string.error_just_applying_for_new_customer_only)
                )

                ResultCode.ORDER_REJECT_VOUCHER -> showPromotionError(
                    getString(
                        R.string.error_refuse_entered
                    )
                )

                // Both codes share the same rejection message.
                ResultCode.REJECT_REDEEM_VOUCHER,
                ResultCode.DUPLICATE -> showPromotionError(
                    getString(R.string.error_reject_redeem_voucher)
                )
                else -> {}
            }
        }
    }

    private fun handleActivityResult(result: ActivityResult) {
        // RESULT_OK with data rewraps the detail screen's coupon and returns it to this screen's
        // caller; RESULT_OK with no data does nothing and leaves this screen open.
        if (result.resultCode == RESULT_OK) {
            result.data?.let {
                val data = Intent()
                val coupon = it.getParcelableExtra<Coupon>("promotionData")
                val bundle = Bundle()
                bundle.putParcelable("promotionData", coupon)
                data.putExtras(bundle)
                setResult(RESULT_OK, data)
                finish()
            }
        } else if (result.resultCode == RESULT_CANCELED) {
            finish()
        }
    }

    /**
     * Uses a new non-cancelable dialog rather than the shared field. Confirm opens
     * UserPointActivity and finishes this screen without setResult, so the caller sees
     * RESULT_CANCELED; the other button only closes the dialog and clears the code field.
     */
    private fun showPointSuccessDialog(pointAdd: Int, promotionId: String) {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog.setCancelable(false)
        layoutBottomDialogBinding = BottomDialogBinding.inflate(
            layoutInflater
        )
        layoutBottomDialogBinding.confirmButton.text = resources.getString(
            R.string.button_earn_point
        )
        layoutBottomDialogBinding.cancelButton.text = resources.getString(
            R.string.button_dialog_back
        )

        val str1: String = TextFormatter
            .formatPoint(this, pointAdd.toLong())
        setPointSuccessText(layoutBottomDialogBinding.messageText, str1, promotionId)
        layoutBottomDialogBinding.confirmButton
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    animationClick(layoutBottomDialogBinding.confirmButton)
                    bottomSheetDialog.dismiss()
                    startActivity(
                        Intent(
                            this@PromotionActivity,
                            UserPointActivity::class.java
                        )
                    )
                    finish()
                }
            })

        layoutBottomDialogBinding.cancelButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    animationClick(layoutBottomDialogBinding.cancelButton)
                    bottomSheetDialog.dismiss()
                    ViewUtils.hideKeyboard(this@PromotionActivity)
                    binding.edtEnterPromotionCode.setText("")
                }
            })
        bottomSheetDialog.setContentView(
            layoutBottomDialogBinding.root
        )
        bottomSheetDialog.show()
    }

    /**
     * Builds the message as the first resource string, then the formatted points, then the second
     * resource string, then the promotion code, with only the points and the code colored in
     * primary; EXCLUSIVE_EXCLUSIVE keeps text appended at their edges from taking the color.
     */
    private fun setPointSuccessText(
        genericTextView: TextView?,
        sPoint: String, promotionId: String
    ) {
        val builder = SpannableStringBuilder()
        val str1 = resources.getString(R.string.text_content_1_add_point_success)
        builder.append(SpannableString(str1))
        val ss1 = SpannableString(sPoint)
        ss1.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.colorPrimary)
            ), 0, ss1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(ss1)
        val str2 = resources.getString(
            R.string.text_content_2_add_point_success
        )
        builder.append(SpannableString(str2))
        val ss2 = SpannableString(promotionId)
        ss2.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
            , 0, ss2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(ss2)
        genericTextView!!.setText(
            builder,
            TextView.BufferType.SPANNABLE
        )
    }

    private fun showPointErrorDialog(promotionType: Int) {
        // The copy into a local val lets Kotlin smart-cast the mutable field to non-null for the
        // code below and the click listener.
        val bottomSheetDialog = bottomSheetDialog
        if (bottomSheetDialog != null) {
            bottomSheetDialog.setCancelable(false)
            layoutBottomDialogBinding = BottomDialogBinding.inflate(
                layoutInflater
            )
            layoutBottomDialogBinding.confirmButton.text = resources.getString(
                R.string.button_ok
            )
            layoutBottomDialogBinding.cancelButton.visibility = View.GONE
            // The message depends on the screen's promotion type passed in, not on the coupon's
            // types: car sharing gets the booking-service message, and every other value gets the
            // rental-car message.
            if (promotionType == CarServiceType.CAR_SHARING.code)
                layoutBottomDialogBinding.messageText.text = getString(
                    R.string.error_not_apply_booking_service
                )
            else
                layoutBottomDialogBinding.messageText.text = getString(
                    R.string.error_not_apply_rental_car_service
                )
            layoutBottomDialogBinding.confirmButton.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        animationClick(layoutBottomDialogBinding.confirmButton)
                        bottomSheetDialog.dismiss()
                    }
                })
            bottomSheetDialog.setContentView(
                layoutBottomDialogBinding.root
            )
            bottomSheetDialog.show()
        }
    }

    private fun showPromotionError(errorMessage: String) {
        binding.tvErrorPromotion.visibility = View.VISIBLE
        binding.tvErrorPromotion.text = errorMessage
        // The add button stays disabled until the text changes and the watcher enables it again
        // for non-empty input.
        TextFormatter.disableButton(
            getApplicationContext(),
            binding.btnAddPromotion
        )
    }
}
