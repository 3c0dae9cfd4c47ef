package com.privono.app.star.activity

import android.location.LocationListener
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import app.ui.binding.BookingMenuBinding
import app.ui.binding.CouponPopupBinding
import app.ui.binding.DuplicateDialogBinding
import app.ui.binding.HomeActivityBinding
import app.ui.binding.InfoWindowEndBinding
import app.ui.binding.InfoWindowMiddleBinding
import app.ui.binding.InfoWindowStartBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.MapBookingBinding
import app.ui.binding.PaymentItemBinding
import app.ui.binding.TitleDialogBinding
import app.ui.binding.TripModeLayoutBinding
import app.ride.TextFormatter

class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    private lateinit var binding: HomeActivityBinding
    private lateinit var content: MapBookingBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var layoutTripModeBinding: TripModeLayoutBinding
    private lateinit var layoutInfoMarkerStartBinding: InfoWindowStartBinding
    private lateinit var layoutInfoMarkerMiddleBinding: InfoWindowMiddleBinding
    private lateinit var layoutInfoMarkerEndBinding: InfoWindowEndBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
    private lateinit var layoutInfoCouponBinding: CouponPopupBinding
    private lateinit var layoutDuplicateBinding: DuplicateDialogBinding
    private lateinit var itemPaymentBinding: PaymentItemBinding
    private var homeViewModel: HomeViewModel? = null

    private var handler: Handler? = null
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var mapLayoutParams: RelativeLayout.LayoutParams? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var isPersonalTrip = true

    private var pendingRunnable: Runnable? = null
    private var bottomSheetDialog: BottomSheetDialog? = null


    private fun onQuestionClick() {
        preventDoubleClick(layoutInfoMainBinding.imgQuestion)
        showMessageDialog(
            resources.getString(R.string.text_recommended_fare),
            resources.getString(R.string.text_msg_fare)
        )
    }

    private fun showDuplicateDataDialog() {
        bottomSheetDialog = BottomSheetDialog(this)
        // Not cancelable, so back and outside touches are ignored; only the confirm button closes
        // this sheet.
        bottomSheetDialog!!.setCancelable(false)
        layoutDuplicateBinding = DuplicateDialogBinding.inflate(layoutInflater)
        layoutDuplicateBinding.confirmButton.text = resources.getString(R.string.button_ok)
        layoutDuplicateBinding.titleText.text = resources.getString(R.string.title_duplicate_data)
        layoutDuplicateBinding.messageText.text = this.resources.getString(R.string.content_duplicate_data)

        layoutDuplicateBinding.confirmButton.setOnClickListener { view ->
            bottomSheetDialog!!.dismiss()
        }
        bottomSheetDialog!!.setContentView(layoutDuplicateBinding.root)
        // Showing a dialog on an activity that is finishing can fail with a window token error, so
        // the sheet is skipped in that state.
        if (!isFinishing) bottomSheetDialog!!.show()
    }

    /**
     * Only the corp and cash labels are cleared; the card selection is left untouched.
     */
    private fun deselectPaymentOptions() {
        itemPaymentBinding.corpText.isSelected = false
        itemPaymentBinding.cashText.isSelected = false
    }

    private fun configureMap(map: GoogleMap) {
        map.isBuildingsEnabled = true
        map.isIndoorEnabled = true
        val uiSettings = map.uiSettings
        // The built-in zoom and my-location buttons are hidden, while every touch gesture stays
        // enabled.
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isCompassEnabled = true
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isScrollGesturesEnabled = true
        uiSettings.isZoomGesturesEnabled = true
        uiSettings.isTiltGesturesEnabled = true
        uiSettings.isRotateGesturesEnabled = true
    }

    // Keeps the start and end info windows positioned over their markers
    private fun setupMarkerInfoWindows() {
        // The handler is bound to the main looper, so the posted runnable runs on the UI thread,
        // where the info window views may be touched.
        handler = Handler(Looper.getMainLooper())
        pendingRunnable = MarkerPositionUpdater()
        // The first run is posted, not called directly, so it runs after the current UI work
        // finishes.
        handler!!.post(pendingRunnable!!)

        // A single listener instance is registered on both the start and end info windows, so it
        // fires for a layout pass of either one.
        globalLayoutListener = MarkerLayoutListener()
        layoutInfoMarkerStartBinding.infoWindowStart.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // The cast needs the info window's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        layoutParams = layoutInfoMarkerStartBinding.infoWindowStart.layoutParams as RelativeLayout.LayoutParams
        layoutInfoMarkerEndBinding.infoWindowEnd.viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutListener
        )
        mapLayoutParams = layoutInfoMarkerEndBinding.infoWindowEnd.layoutParams as RelativeLayout.LayoutParams
    }

    /**
     * Cash is selected and card entry is re-enabled at full opacity, while corp is disabled.
     */
    private fun setSecondPaymentSelected() {
        itemPaymentBinding.chooseCorpLayout.isEnabled = false
        itemPaymentBinding.chooseCorpLayout.isSelected = false
        itemPaymentBinding.chooseCashLayout.isEnabled = true
        itemPaymentBinding.chooseCashLayout.isSelected = true
        itemPaymentBinding.chooseCardLayout.isEnabled = true
        itemPaymentBinding.chooseCardLayout.alpha = 1.0f
        itemPaymentBinding.recyclerCard.isEnabled = true
    }

    private fun onEndInfoWindowClick() {
        preventDoubleClick(layoutInfoMarkerEndBinding.infoWindowEnd)
        openAddressInfo()
    }

    /**
     * Corp is selected, and card entry is disabled and dimmed to 0.6 alpha; cash stays enabled but
     * unselected.
     */
    private fun setFirstPaymentSelected() {
        itemPaymentBinding.chooseCorpLayout.isEnabled = true
        itemPaymentBinding.chooseCorpLayout.isSelected = true
        itemPaymentBinding.chooseCashLayout.isEnabled = true
        itemPaymentBinding.chooseCashLayout.isSelected = false
        itemPaymentBinding.chooseCardLayout.isEnabled = false
        itemPaymentBinding.chooseCardLayout.alpha = 0.6f
        itemPaymentBinding.recyclerCard.isEnabled = false
    }

    private fun onMiddleInfoWindowClick() {
        preventDoubleClick(layoutInfoMarkerMiddleBinding.infoWindowMiddle)
        openAddressInfo()
    }

    /**
     * The isPersonalTrip flag, the layout selection, the text colors and the text selection are
     * all reset together so they stay in sync.
     */
    private fun resetTripModeToDefault() {
        isPersonalTrip = true
        layoutTripModeBinding.personalLayout.isSelected = true
        layoutTripModeBinding.businessLayout.isSelected = false
        layoutTripModeBinding.personalText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        layoutTripModeBinding.corpText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorMainText
            )
        )
        selectPersonalTripMode()
    }

    private fun onStartInfoWindowClick() {
        preventDoubleClick(layoutInfoMarkerStartBinding.infoWindowStart)
        openAddressInfo()
    }

    private fun hideCouponPopup() {
        preventDoubleClick(layoutInfoCouponBinding.imgClosePopup)
        // GONE also frees the popup's space in the layout, unlike INVISIBLE.
        layoutInfoCouponBinding.infoCoupon.visibility = View.GONE
    }

    private fun showBookingWithoutCouponDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        // Not cancelable: the sheet closes only through cancel, which books nothing, or confirm,
        // which submits the order.
        bottomSheetDialog.setCancelable(false)

        layoutBottomDialogTitleBinding = TitleDialogBinding.inflate(layoutInflater)
        layoutBottomDialogTitleBinding.textTitleDialog.text =
            getString(R.string.title_booking_without_coupon)
        layoutBottomDialogTitleBinding.textMsgDialog.text =
            getString(R.string.message_booking_without_coupon)

        layoutBottomDialogTitleBinding.buttonCancel.setOnClickListener { view ->
            bottomSheetDialog.dismiss()
        }

        layoutBottomDialogTitleBinding.buttonConfirm.setOnClickListener { view ->
            submitOrder()
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(layoutBottomDialogTitleBinding.root)
        bottomSheetDialog.show()
    }

    private fun selectCorpTripMode() {
        layoutTripModeBinding.personalText.isSelected = false
        layoutTripModeBinding.corpText.isSelected = true
    }


    private fun onCouponClick() {
        preventDoubleClick(layoutInfoMainBinding.layoutCoupon)
        openPromotionPage()
    }

    private fun selectPersonalTripMode() {
        layoutTripModeBinding.personalText.isSelected = true
        layoutTripModeBinding.corpText.isSelected = false
    }

    private fun showTripInfo() {
        preventDoubleClick(layoutInfoMainBinding.layoutInfo)
        // This swaps the summary for the detail view: the toolbar is shown, while the menu bar,
        // the summary and the search card are hidden.
        binding.toolbar.visibility = View.VISIBLE
        footerLayoutBinding.layoutMenuBar.visibility = View.GONE
        layoutInfoMainBinding.layoutInfo.visibility = View.GONE
        layoutInfoMainBinding.layoutDetail.visibility = View.VISIBLE
        // Both the start and end points must be set before this runs; the !! throws otherwise.
        showStartMarkerInfo(homeViewModel!!.pointLocationStart!!.position)
        showEndMarker(homeViewModel!!.pointLocationEnd!!.position)
        content.searchCard.visibility = View.GONE
        // Only the exact value "N" picks the plain booking label; any other value, including null,
        // uses the schedule label.
        if (homeViewModel!!.paymentMethod == "N") {
            footerLayoutBinding.btnBooking.text = TextFormatter.formatPriceWithBook(this, homeViewModel!!.estimatedFare)
        } else {
            footerLayoutBinding.btnBooking.text = TextFormatter.formatPriceWithBookSchedule(this, homeViewModel!!.estimatedFare)
        }
    }
}
