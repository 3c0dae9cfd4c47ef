package com.privono.app.star.activity

import android.app.Activity
import android.location.LocationListener
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PaymentSelector
import app.ride.AddressType
import app.ride.PaymentMethod
import app.ride.PaymentType
import app.ride.PreferenceStore
import app.ui.binding.BookingMenuBinding
import app.ui.binding.HomeActivityBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.PaymentItemBinding
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.model.Card
import com.privono.app.star.model.Coupon
import com.privono.app.star.model.Order
import com.privono.app.star.model.PointLocation
import io.reactivex.disposables.CompositeDisposable

// This file shows part of the HomeActivity class: the payment bottom sheet and the
// click and activity-result handlers for payment, promotion, airport and pickup.
// Members used here and declared in other parts:
//   private fun saveAddress(location: PointLocation, type: Int)
//   private fun applyCoupon(coupon: Coupon?)
//   private fun setPaymentTypeUi(type: Int)
//   private fun deselectPaymentOptions()
//   private fun setSecondPaymentSelected()
//   private fun setFirstPaymentSelected()
//   private fun showEndMarker(position: LatLng)
//   private fun showStartMarkerInfo(position: LatLng)
//   private fun applyPointLocation(location: PointLocation, flag: Boolean)
//   private fun onPaymentMethodClick(activity: HomeActivity, view: View)
//   private fun onComingSoonClick(activity: HomeActivity, view: View)
//   private fun highlightCorpPayment()
//   private fun highlightCashPayment()
//   private fun updateFooterSelection(index: Int)
//   private fun showSavedAddress(type: Int)
//   private fun openPromotionFooter()
//   private fun openPromotionBanner()
//   fun applyPaymentTypeTo(activity: HomeActivity, type: Int)
class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    private lateinit var binding: HomeActivityBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var contentBinding: MapBookingBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var itemPaymentBinding: PaymentItemBinding
    private var order: Order? = null
    private val cardAdapter = PaymentSelector()
    private var cardList: List<Card>? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var viewModel: HomeViewModel? = null
    private val disposables = CompositeDisposable()

    private var marker: Marker? = null

    private var primaryFlag = false

    private var secondaryFlag = false

    private var corpState: Boolean = false

    private var countryCode: String = "VN"

    companion object {
        internal const val EXTRA_ADDRESS = "address"
        internal const val EXTRA_NAME = "name"
        internal const val EXTRA_LAT = "lat"
        internal const val EXTRA_LONG = "long"
        internal const val EXTRA_TYPE = "typeAddress"
        internal const val PREF_ENJOY = "SHOW_ENJOY_PROMOTION"
    }

    private fun showPaymentSheet() {
        // Dialog and binding are rebuilt on every call, so itemPaymentBinding always points at the
        // latest sheet that the click handlers update.
        bottomSheetDialog = BottomSheetDialog(this)
        itemPaymentBinding = PaymentItemBinding.inflate(layoutInflater)

        itemPaymentBinding.recyclerCard.layoutManager = LinearLayoutManager(this)
        itemPaymentBinding.recyclerCard.itemAnimator = DefaultItemAnimator()
        itemPaymentBinding.recyclerCard.adapter = cardAdapter
        // cardList must already be loaded when the sheet opens; a null list throws here.
        cardAdapter.setItems(cardList!!)

        itemPaymentBinding.chooseCardLayout.visibility = View.GONE
        if (corpState) {
            itemPaymentBinding.chooseCorpLayout.visibility = View.VISIBLE
        } else {
            itemPaymentBinding.chooseCorpLayout.visibility = View.GONE
        }
        // serviceType only chooses which of the first or second option is preselected; the payment
        // method is handled below.
        if (viewModel!!.serviceType == PaymentType.CORP.code) {
            setFirstPaymentSelected()
        } else {
            setSecondPaymentSelected()
        }

        // Cash and corporate payment both set the adapter index to -1, so no card row shows as
        // selected alongside them.
        if (viewModel!!.paymentType == PaymentMethod.CASH.code) {
            cardAdapter.index = -1
            itemPaymentBinding.chooseCashLayout.isSelected = true
            itemPaymentBinding.cashText.setTextColor(
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
            itemPaymentBinding.corpText.setTextColor(
                ContextCompat.getColor(this, R.color.colorMainText)
            )
            highlightCorpPayment()
        } else if (viewModel!!.paymentType == PaymentMethod.CORP_PAYMENT.code) {
            cardAdapter.index = -1
            itemPaymentBinding.chooseCorpLayout.isSelected = true
            itemPaymentBinding.cashText.setTextColor(
                ContextCompat.getColor(this, R.color.colorMainText)
            )
            itemPaymentBinding.corpText.setTextColor(
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
            highlightCashPayment()
        } else {
            deselectPaymentOptions()
            cardAdapter.index = cardAdapter.index
            itemPaymentBinding.chooseCashLayout.isSelected = false
            itemPaymentBinding.chooseCorpLayout.isSelected = false
            itemPaymentBinding.cashText.setTextColor(
                ContextCompat.getColor(this, R.color.colorMainText)
            )
            itemPaymentBinding.corpText.setTextColor(
                ContextCompat.getColor(this, R.color.colorMainText)
            )
            // With saved cards, card payment becomes the method and couponCode is set to the
            // selected card's id. With none, the sheet falls back to showing cash as selected.
            if (cardList!!.isNotEmpty()) {
                itemPaymentBinding.chooseCardLayout.visibility = View.VISIBLE
                viewModel!!.paymentType = PaymentMethod.CARD_IPAY.code
                viewModel!!.couponCode = cardList!![cardAdapter.index].cardId.toString()
                val length = cardList!![cardAdapter.index].cardNo.length
                // Label keeps the first and last four digits, e.g. cardNo "4111222233334444" gives
                // "(41114444)". cardNo needs at least four characters, or substring throws.
                val paymenttext = getString(R.string.text_card) + " (" +
                    cardList!![cardAdapter.index].cardNo.substring(0, 4) +
                    cardList!![cardAdapter.index].cardNo.substring(length - 4, length) + ")"
                layoutInfoMainBinding.textChoosePayment.text = paymenttext
                layoutInfoMainBinding.textChoosePayment.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_card),
                    null,
                    null
                )
                layoutInfoMainBinding.textPayment.text = getString(R.string.text_card)
            } else {
                itemPaymentBinding.chooseCardLayout.visibility = View.GONE
                cardAdapter.index = -1
                itemPaymentBinding.chooseCashLayout.isSelected = true
            }
        }

        // Each card tap switches to card payment, stores the card id, relabels the summary and
        // closes the sheet. If a coupon is held, its discount is recomputed: against minFare for
        // the default payment, otherwise against maxFare.
        val disposableSub = cardAdapter.selectionEvents.subscribe { card: Card ->
            itemPaymentBinding.chooseCashLayout.isSelected = false
            viewModel!!.paymentType = PaymentMethod.CARD_IPAY.code
            viewModel!!.couponCode = card.cardId.toString()
            val length = card.cardNo.length

            // Same label rule as the initial card selection: first four plus last four digits, so
            // cardNo must have at least four characters.
            val paymentText = getString(R.string.text_card) + " (" +
                card.cardNo.substring(0, 4) +
                card.cardNo.substring(length - 4, length) + ")"
            applyPaymentTypeTo(this, PaymentMethod.CARD_IPAY.code)
            layoutInfoMainBinding.textChoosePayment.text = paymentText
            layoutInfoMainBinding.textChoosePayment.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.drawable.ic_card),
                null,
                null
            )
            if (viewModel!!.coupon != null) {
                val extraFee = if (viewModel!!.isDefaultPayment) {
                    viewModel!!.coupon!!.calculateDiscountAmount(viewModel!!.minFare)
                } else {
                    viewModel!!.coupon!!.calculateDiscountAmount(viewModel!!.maxFare)
                }
                viewModel!!.applyExtraFee(extraFee)
            }
            bottomSheetDialog!!.dismiss()
        }
        // A new subscription is added every time the sheet opens; all of them stay in disposables
        // until it is cleared.
        disposables.add(disposableSub)

        itemPaymentBinding.chooseCashLayout.setOnClickListener { onCashClick(this, it) }
        itemPaymentBinding.chooseCorpLayout.setOnClickListener { onCorpPaymentClick(this, it) }

        itemPaymentBinding.selectButton.setOnClickListener { onPaymentMethodClick(this, it) }

        itemPaymentBinding.addCardButton.setOnClickListener { onComingSoonClick(this, it) }
        bottomSheetDialog!!.setContentView(itemPaymentBinding.root)
        bottomSheetDialog!!.show()
    }

    private fun onPromotionBannerClick(activity: HomeActivity, view: View) {
        // PREF_ENJOY is stored as false before the banner opens.
        PreferenceStore.getInstance(activity.application).putBoolean(PREF_ENJOY, false)
        activity.openPromotionBanner()
    }

    private fun onCouponResult(activity: HomeActivity, result: androidx.activity.result.ActivityResult) {
        val data = result.data
        // A cancelled result or one without data leaves the coupon and points unchanged.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // The coupon is null when "promotionData" is absent; points default to 0.
            activity.applyCoupon(data.getParcelableExtra<Coupon>("promotionData"))
            activity.viewModel!!.applyUsedPoints(data.getIntExtra("pointData", 0))
        }
    }

    private fun onCashClick(activity: HomeActivity, view: View) {
        // Index -1 clears any card selection before cash is marked.
        activity.cardAdapter.index = -1
        activity.itemPaymentBinding.chooseCashLayout.isSelected = true
        activity.setPaymentTypeUi(PaymentMethod.CASH.code)
        activity.highlightCorpPayment()
    }

    private fun onPromotionFooterClick(activity: HomeActivity, view: View) {
        // PREF_ENJOY is stored as false before the footer promotion opens.
        PreferenceStore.getInstance(activity.application).putBoolean(PREF_ENJOY, false)
        activity.openPromotionFooter()
    }

    private fun onAirportResult(activity: HomeActivity, result: androidx.activity.result.ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // Missing coordinates fall back to 0.0, and address or name may be null.
            val location = PointLocation(
                data.getStringExtra(EXTRA_ADDRESS),
                data.getStringExtra(EXTRA_NAME),
                data.getDoubleExtra(EXTRA_LAT, 0.0),
                data.getDoubleExtra(EXTRA_LONG, 0.0)
            )
            // The location is applied and saved as the airport address before it is shown, then
            // promo, coupon and round-trip flags are set on the view model.
            activity.applyPointLocation(location, false)
            activity.saveAddress(location, AddressType.AIRPORT.code)
            activity.showSavedAddress(AddressType.AIRPORT.code)
            activity.viewModel!!.isPromoAvailable = true
            activity.viewModel!!.isCouponApplied = true
            activity.viewModel!!.setRoundTrip(true)
        }
    }

    private fun onCorpPaymentClick(activity: HomeActivity, view: View) {
        // Index -1 clears any card selection before corporate payment is marked.
        activity.cardAdapter.index = -1
        activity.itemPaymentBinding.chooseCorpLayout.isSelected = true
        activity.setPaymentTypeUi(PaymentMethod.CORP_PAYMENT.code)
        activity.highlightCashPayment()
    }

    private fun onPickupResult(activity: HomeActivity, result: androidx.activity.result.ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val location = PointLocation(
                data.getStringExtra(EXTRA_ADDRESS),
                data.getStringExtra(EXTRA_NAME),
                data.getDoubleExtra(EXTRA_LAT, 0.0),
                data.getDoubleExtra(EXTRA_LONG, 0.0)
            )
            // A missing type defaults to 0; the same value picks the saved address shown and the
            // footer selection.
            val type = data.getIntExtra(EXTRA_TYPE, 0)
            activity.applyPointLocation(location, false)
            // Switches the screen from search mode to the booking detail panel.
            activity.binding.toolbar.visibility = View.GONE
            activity.footerLayoutBinding.layoutMenuBar.visibility = View.GONE
            activity.layoutInfoMainBinding.layoutDetail.visibility = View.VISIBLE
            activity.layoutInfoMainBinding.layoutInfo.visibility = View.GONE
            activity.contentBinding.searchCard.visibility = View.GONE

            // Markers are drawn only for ends whose position is already known.
            if (activity.viewModel!!.pickupLocation != null && activity.viewModel!!.pickupLocation?.position != null) {
                activity.showStartMarkerInfo(activity.viewModel!!.pickupLocation?.position!!)
            }
            if (
                activity.viewModel!!.destinationLocation != null &&
                activity.viewModel!!.destinationLocation?.position != null
            ) {
                activity.showEndMarker(activity.viewModel!!.destinationLocation?.position!!)
            }
            activity.showSavedAddress(type)
            activity.updateFooterSelection(type)
            // The coupon the view model already holds is applied again after the new location is
            // set.
            activity.applyCoupon(activity.viewModel!!.coupon)
        }
    }

}
