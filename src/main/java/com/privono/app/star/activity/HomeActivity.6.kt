package com.privono.app.star.activity

import android.Manifest
import android.location.LocationListener
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.gson.reflect.TypeToken
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.connection.NResponse
import com.privono.app.star.model.Card
import com.privono.app.star.model.UserAddress
import com.google.gson.Gson
import app.ui.binding.BookingMenuBinding
import app.ui.binding.CouponPopupBinding
import app.ui.binding.DuplicateDialogBinding
import app.ui.binding.HomeActivityBinding
import app.ui.binding.InfoWindowEndBinding
import app.ui.binding.InfoWindowMiddleBinding
import app.ui.binding.InfoWindowStartBinding
import app.ui.binding.LayoutChooseCarBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.ScheduleDialogBinding
import app.ui.binding.TitleDialogBinding
import app.ride.PaymentType
import app.ride.PreferenceStore
import app.ride.TextFormatter

class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    private lateinit var binding: HomeActivityBinding
    private lateinit var content: MapBookingBinding
    private lateinit var layoutInfoCouponBinding: CouponPopupBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var layoutInfoMarkerStartBinding: InfoWindowStartBinding
    private lateinit var layoutInfoMarkerEndBinding: InfoWindowEndBinding
    private lateinit var layoutInfoMarkerMiddleBinding: InfoWindowMiddleBinding
    private lateinit var chooseCarLayoutBinding: LayoutChooseCarBinding
    private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
    private lateinit var duplicateDataBinding: DuplicateDialogBinding
    private lateinit var drawerBinding: ScheduleDialogBinding

    private lateinit var viewModel: HomeViewModel

    private var marker: Marker? = null

    private var bookingTime: String? = null

    private val markers: MutableList<Marker?> = ArrayList()

    private lateinit var clickListener: View.OnClickListener

    /**
     * This reads lateinit bindings and the view model, so it must run after all of them are
     * assigned or it throws UninitializedPropertyAccessException. Observers registered with this
     * activity as owner are removed when it is destroyed.
     */
    private fun observeViewModel() {
        viewModel.activeOrderLiveData.observe(this) { refresh: Boolean ->
            if (refresh) {
                refreshCoupon()
            }
        }
        // Null prices are ignored, so the last shown fare and coupon state stay on screen.
        viewModel.fareLiveData.observe(this) { totalPrice: Int? ->
            if (totalPrice == null) return@observe
            viewModel.cardIndex = totalPrice
            layoutInfoMainBinding.textPriceDetail.text =
                TextFormatter.formatPrice(this, totalPrice.toDouble())
            if (viewModel.serviceType == PaymentType.GENERAL.value) {
                val coupon = viewModel.coupon
                // The distance fare is the distance times the current fare rate. It feeds the
                // coupon line and the estimated fare below.
                val fare = viewModel.distance * getFareRate()
                if (coupon != null) {
                    viewModel.discountRate = coupon.promoNo
                    // A coupon applies only when both its reserve state and its pay type match the booking.
                    val validReserve =
                        coupon.reserveState == "All" || coupon.reserveState == viewModel.paymentMethod
                    // A payType list containing -1 accepts every payment type, as "All" does for
                    // reserveState.
                    val validPayType =
                        coupon.payType.contains(-1) || coupon.payType.contains(viewModel.paymentType)
                    if (validReserve && validPayType) {
                        // The popup only appears when SHOW_ENJOY_PROMOTION is set, but the
                        // discount is applied either way.
                        if (PreferenceStore.getInstance(application).getBoolean("SHOW_ENJOY_PROMOTION")) {
                            layoutInfoCouponBinding.infoCoupon.visibility = View.VISIBLE
                            layoutInfoCouponBinding.infoCoupon.setBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.colorCouponValid
                                )
                            )
                            layoutInfoCouponBinding.textCouponMessage.setText(R.string.text_coupon_valid)
                        }
                        viewModel.setScheduled(true)
                        // The coupon discount is based on minFare when the default payment is
                        // chosen, otherwise on maxFare. The result is stored as both extraFee and
                        // serviceFee.
                        val discountAmount = (if (viewModel.isDefaultPayment) coupon.calculateDiscountAmount(
                            viewModel.minFare
                        ) else coupon.calculateDiscountAmount(viewModel.maxFare)).toDouble()
                        viewModel.extraFee = discountAmount
                        viewModel.serviceFee = viewModel.extraFee
                        // The coupon line shows the discount plus the distance fare, while the
                        // button price subtracts both from the total.
                        val couponFare = discountAmount + fare
                        layoutInfoMainBinding.textCoupon.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.colorPrimary
                            )
                        )
                        layoutInfoMainBinding.textCoupon.text =
                            TextFormatter.formatPrice(this, couponFare)
                        couponTimer = CouponTimer(this)
                        (couponTimer as CountDownTimer).start()
                    } else {
                        if (PreferenceStore.getInstance(application).getBoolean("SHOW_ENJOY_PROMOTION")) {
                            layoutInfoCouponBinding.infoCoupon.setBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.colorCouponInvalid
                                )
                            )
                            layoutInfoCouponBinding.textCouponMessage.setText(R.string.text_coupon_invalid)
                        }
                        // For a rejected coupon the discount fields are zeroed, so the estimated
                        // fare below subtracts only the distance fare.
                        viewModel.setScheduled(false)
                        layoutInfoMainBinding.textCoupon.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.colorRed
                            )
                        )
                        layoutInfoMainBinding.textCoupon.text = getString(R.string.text_invalid)
                        viewModel.extraFee = 0.0
                        viewModel.discountRate = 0
                        viewModel.serviceFee = 0.0
                    }
                } else if (fare > 0) {
                    viewModel.discountRate = 0
                    viewModel.serviceFee = 0.0
                    layoutInfoMainBinding.textCoupon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPrimary
                        )
                    )
                    layoutInfoMainBinding.textCoupon.text =
                        TextFormatter.formatPrice(this, fare)
                } else {
                    // With no coupon and no distance fare, the popup is hidden and the coupon line
                    // falls back to the points prompt.
                    viewModel.discountRate = 0
                    viewModel.serviceFee = 0.0
                    layoutInfoCouponBinding.infoCoupon.visibility = View.GONE
                    layoutInfoMainBinding.textCoupon.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorMainText
                        )
                    )
                    layoutInfoMainBinding.textCoupon.text =
                        getString(R.string.text_coupon_point)
                }
                // Example: totalPrice 10000, extraFee 2000 and fare 3000 give 5000. If extraFee
                // were 8000 the result would be -1000, so it is clamped to 0 and the button never
                // shows a negative price.
                var estimatedFare = totalPrice - viewModel.extraFee - fare
                if (estimatedFare <= 0) {
                    estimatedFare = 0.0
                }
                viewModel.estimatedFare = estimatedFare
                // Payment method "N" uses the plain book labels and anything else uses the
                // schedule labels. The price is put on the button only while the detail layout is
                // visible.
                if (viewModel.paymentMethod == "N") {
                    if (layoutInfoMainBinding.layoutDetail.visibility == View.VISIBLE) {
                        footerLayoutBinding.btnBooking.text =
                            TextFormatter.formatPriceWithBook(this, estimatedFare)
                    } else {
                        footerLayoutBinding.btnBooking.text =
                            resources.getString(R.string.text_book)
                    }
                } else {
                    if (layoutInfoMainBinding.layoutDetail.visibility == View.VISIBLE) {
                        footerLayoutBinding.btnBooking.text =
                            TextFormatter.formatPriceWithBookSchedule(this, estimatedFare)
                    } else {
                        footerLayoutBinding.btnBooking.text =
                            resources.getString(R.string.text_book_schedule)
                    }
                }
            } else {
                // Other service types skip coupons entirely. The full total is the estimated fare
                // and the button always shows it.
                viewModel.estimatedFare = totalPrice.toDouble()
                viewModel.serviceFee = 0.0
                viewModel.discountRate = 0
                layoutInfoMainBinding.textCoupon.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorMainText
                    )
                )
                layoutInfoMainBinding.textCoupon.text = getString(R.string.text_coupon_point)
                footerLayoutBinding.btnBooking.text =
                    TextFormatter.formatPriceWithBook(this, totalPrice.toDouble())
            }
        }
        viewModel.fetchCards().observe(this) { response: NResponse ->
            if (response.isSuccess()) {
                val cardsJson = response.payload.getAsJsonArray("cards")
                val jsonConverter = Gson()
                // TypeToken keeps the generic element type, which erasure would otherwise lose
                // when the JSON array is turned into Card objects.
                cards = jsonConverter.fromJson<List<Card>>(
                    cardsJson.toString(),
                    object : TypeToken<ArrayList<Card>>() {}.type
                )
                onCardsLoaded()
            } else {
                showMessageDialog(response.title, response.message)
            }
        }
        // Each emission starts a new fetch and attaches a new CardsResponseHandler to its result.
        viewModel.cardsLiveData.observe(this) {
            viewModel.fetchCards().observe(this, CardsResponseHandler(this))
        }
        viewModel.customerPoint.observe(this) { response: NResponse ->
            if (!response.isSuccess()) {
                showMessageDialog(response.title, response.message)
            }
        }
        // The route is cleared before the new address is applied, whether or not any saved
        // addresses remain.
        viewModel.addressLiveData.observe(this) { address: UserAddress ->
            clearRoute()
            if (viewModel.addresses.size > 0) {
                setAddressType(address.type)
            } else {
                // With no saved addresses, the screen returns to pickup-only mode. The
                // destination, info windows, route and fare panel are removed, the centre pin and
                // drop-off prompt come back, and the home, work and airport tabs lose their
                // highlight.
                viewModel.destinationLocation = null
                showMarker(startMarker)
                showMarker(endMarker)
                layoutInfoMarkerStartBinding.infoWindowStart.visibility = View.GONE
                layoutInfoMarkerEndBinding.infoWindowEnd.visibility = View.GONE
                routeManager.clear()
                layoutInfoMainBinding.layoutInfo.visibility = View.GONE
                content.markerPinImage.visibility = View.VISIBLE
                content.dropOffLabel.text =
                    resources.getString(R.string.hint_drop_off_location)
                showDropOffLayout()
                footerLayoutBinding.textHome.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorMainText
                    )
                )
                footerLayoutBinding.textHome.background = null
                footerLayoutBinding.textWork.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorMainText
                    )
                )
                footerLayoutBinding.textWork.background = null
                footerLayoutBinding.textAirport.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorMainText
                    )
                )
                footerLayoutBinding.textAirport.background = null
            }
        }

        // Click listeners are wired here too, so calling this method twice attaches the LiveData
        // observers twice.
        footerLayoutBinding.btnRequestSchedule.setOnClickListener { view: View ->
            onRequestScheduleClick(
                view
            )
        }
        layoutInfoMarkerStartBinding.infoWindowStart.setOnClickListener { view: View ->
            onStartMarkerClick(
                view
            )
        }
        layoutInfoMarkerEndBinding.infoWindowEnd.setOnClickListener { view: View ->
            onEndMarkerClick(
                view
            )
        }
        layoutInfoMarkerMiddleBinding.infoWindowMiddle.setOnClickListener { view: View ->
            onMiddleMarkerClick(
                view
            )
        }
        layoutInfoMarkerEndBinding.imgAddMiddleAddress.setOnClickListener { view: View ->
            onAddMiddleAddressClick(
                view
            )
        }
        binding.callCenterImage.setOnClickListener { view: View -> onCallCenterClick(view) }
        content.pickupAddressLayout.setOnClickListener { view: View ->
            onPickupAddressClick(view)
        }
        content.dropOffAddressLayout.setOnClickListener { view: View ->
            onDropOffAddressClick(view)
        }
        footerLayoutBinding.btnBooking.setOnClickListener { view: View -> onBookingClick(view) }
        layoutInfoCouponBinding.imgClosePopup.setOnClickListener { view: View ->
            onCouponCloseClick(
                view
            )
        }
        footerLayoutBinding.textHome.setOnClickListener {
            onHomeAddressClick(it)
        }
        footerLayoutBinding.textWork.setOnClickListener {
            onWorkAddressClick(it)
        }
        footerLayoutBinding.textAirport.setOnClickListener {
            onAirportAddressClick(it)
        }
        layoutInfoMainBinding.imgPlusPrice.setOnClickListener {
            onPromotionBannerClick(it)
        }
        layoutInfoMainBinding.imgMinusPrice.setOnClickListener {
            onPromotionFooterClick(it)
        }
        layoutInfoMainBinding.layoutInfo.setOnClickListener {
            onInfoLayoutClick(it)
        }
        layoutInfoMainBinding.textChoosePayment.setOnClickListener {
            onPaymentClick(it)
        }
        layoutInfoMainBinding.textTripMode.setOnClickListener {
            onTripTypeClick(it)
        }
        layoutInfoMainBinding.layoutCoupon.setOnClickListener {
            onStartRouteClick(it)
        }
        layoutInfoMainBinding.layoutOption.setOnClickListener {
            onRouteClick(it)
        }
        layoutInfoMainBinding.imgQuestion.setOnClickListener {
            onLocateClick(it)
        }
    }

    companion object {
        /**
         * Both are runtime permissions that the user must grant on Android 6.0 and later.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

}
