package com.privono.app.star.activity

import android.location.LocationListener
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.maps.android.PolyUtil
import com.google.maps.model.DirectionsRoute
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel
import com.privono.app.star.model.NLocation
import com.privono.app.star.model.PointLocation
import app.ui.binding.BookingMenuBinding
import app.ui.binding.CouponPopupBinding
import app.ui.binding.HomeActivityBinding
import app.ui.binding.LongTermRentalInfoBinding
import app.ui.binding.PaymentItemBinding
import app.ride.AddressType
import app.ride.PaymentMethod
import app.ride.PaymentType
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class HomeActivity : BaseActivity(),
    OnMapReadyCallback,
    LocationListener {

    private var viewModel: HomeViewModel? = null

    private var googleMap: GoogleMap? = null

    // Initial bearing from start to end in degrees, normalized to 0..360.
    private fun computeBearing(start: LatLng, end: LatLng): Double {
        // Degrees to radians for all four coordinates. For start (0,0) to end (0,1), y > 0 and x =
        // 0, so atan2 gives 90 (due east). For end (0,-1) it gives -90.
        val lat1 = start.latitude * 3.14159 / 180
        val lon1 = start.longitude * 3.14159 / 180
        val lat2 = end.latitude * 3.14159 / 180
        val lon2 = end.longitude * 3.14159 / 180
        val dLon = lon2 - lon1
        val y = sin(dLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
        var bearing = Math.toDegrees(atan2(y, x))
        // atan2 yields -180..180. Adding 360 before the modulo maps negatives into 0..360, so -90
        // becomes 270.
        return (bearing + 360) % 360
    }

    /**
     * Draws the decoded overview polyline, then fits the camera to it together with the pickup,
     * destination and stopover markers.
     */
    private fun fitRouteBounds(route: DirectionsRoute) {
        val path = PolyUtil.decode(route.overviewPolyline.encodedPath)
        drawRoute(path)

        // Every decoded point is included, so the whole route stays on screen even where it bulges
        // past the markers.
        val bounds = LatLngBounds.Builder()
        viewModel!!.pickupLocation?.let { bounds.include(it.position) }
        viewModel!!.destinationLocation?.let { bounds.include(it.position) }
        viewModel!!.stopoverLocation?.let { bounds.include(it.position) }
        for (point in path) {
            bounds.include(point)
        }

        // build() throws if nothing was included. This happens when the decoded path is empty and
        // all three locations are null.
        val latLngBounds = bounds.build()
        // Padding is a quarter of the screen width on each side. With a 1080 px wide screen, that
        // is 270 px.
        val padding = (resources.displayMetrics.widthPixels * 0.25).toInt()
        // Visible map height excludes the footer and the toolbar. For example, 2000 - 300 - 150
        // gives 1550 px. Both heights read 0 before those views are laid out.
        val layoutHeight = resources.displayMetrics.heightPixels - footerLayoutBinding.layoutQuickRequest.height - binding.toolbar.height
        // Passing explicit width and height lets this overload run without waiting for the map
        // view's own layout.
        val cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, resources.displayMetrics.widthPixels, layoutHeight, padding)
        googleMap!!.moveCamera(cu)
        googleMap!!.animateCamera(cu)
    }

    private fun showSavedAddress(type: Int) {
        // An empty list hides the info panel. A non-empty list with no address of this type leaves
        // the UI unchanged.
        if (viewModel!!.addresses.size > 0) {
            for (address in viewModel!!.addresses) {
                if (address.type == type) {
                    // With no saved name, the text before the first comma is used: "12 Main St,
                    // Springfield" becomes "12 Main St". An address without a comma is used whole.
                    val name = address.name ?: address.addr.split(",")[0]
                    applyPointLocation(PointLocation(address.addr, name, address.lat, address.lon), false)
                    updateFooterSelection(address.type)
                    // Only the first address matching the type is applied.
                    break
                }
            }
        } else {
            layoutInfoMainBinding.layoutInfo.visibility = View.GONE
        }
    }

    /**
     * Takes the activity explicitly. Because this is the class's own companion, it can still reach
     * the activity's private bindings and view model.
     */
    companion object {
        // Switches the trip between personal and business mode and requests a new price.
        private fun onPaymentSheetOptionClick(
            activity: HomeActivity,
            nLocationStart: NLocation,
            nLocationEnd: NLocation,
            bottomSheetDialog: BottomSheetDialog,
            view: View
        ) {
            // isLocationEnabled alone decides the branch. When true, the trip becomes an immediate
            // personal (GENERAL) order. Otherwise it becomes a non-immediate business (CORP)
            // order.
            if (activity.isLocationEnabled) {
                activity.viewModel!!.setImmediateOrder(true)
                activity.layoutInfoMainBinding.textTripMode.text = activity.resources.getString(R.string.text_personal)
                activity.layoutInfoMainBinding.textTripMode.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(activity, R.drawable.ic_user_personal_selected),
                    null,
                    null
                )
                activity.layoutInfoMainBinding.textTripType.text = activity.resources.getText(R.string.text_personal)
                activity.viewModel!!.setServiceType(PaymentType.GENERAL.value)

                // Coupon and price +/- controls are enabled at full opacity here. The business
                // branch disables them and dims them to 0.6.
                activity.layoutInfoMainBinding.layoutCoupon.isEnabled = true
                activity.layoutInfoMainBinding.layoutCoupon.setAlpha(1f)
                activity.layoutInfoMainBinding.imgMinusPrice.isEnabled = true
                activity.layoutInfoMainBinding.imgPlusPrice.isEnabled = true
                activity.layoutInfoMainBinding.layoutMinusPrice.setAlpha(1f)
                activity.layoutInfoMainBinding.layoutPlusPrice.setAlpha(1f)

                activity.setPaymentTypeUi(PaymentMethod.CASH.value)
                // The price is requested only after the service type and payment UI are switched.
                // It uses the same via-locations and start date, with the service type matching
                // the branch.
                activity.requestOrderPrice(
                    nLocationStart,
                    nLocationEnd,
                    activity.viewModel!!.viaLocations,
                    activity.viewModel!!.startDate,
                    PaymentType.GENERAL.value
                )
            } else {
                activity.viewModel!!.setImmediateOrder(false)
                activity.layoutInfoMainBinding.textTripMode.text = activity.resources.getString(R.string.text_business)
                activity.layoutInfoMainBinding.textTripMode.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(activity, R.drawable.ic_business_selected),
                    null,
                    null
                )
                activity.layoutInfoMainBinding.textTripType.text = activity.resources.getText(R.string.text_business)
                activity.viewModel!!.setServiceType(PaymentType.CORP.value)
                activity.layoutInfoMainBinding.layoutCoupon.isEnabled = false
                activity.layoutInfoMainBinding.layoutCoupon.setAlpha(0.6f)
                activity.layoutInfoMainBinding.imgMinusPrice.isEnabled = false
                activity.layoutInfoMainBinding.imgPlusPrice.isEnabled = false
                activity.layoutInfoMainBinding.layoutMinusPrice.setAlpha(0.6f)
                activity.layoutInfoMainBinding.layoutPlusPrice.setAlpha(0.6f)

                activity.setPaymentTypeUi(PaymentMethod.CORP_PAYMENT.value)
                activity.requestOrderPrice(
                    nLocationStart,
                    nLocationEnd,
                    activity.viewModel!!.viaLocations,
                    activity.viewModel!!.startDate,
                    PaymentType.CORP.value
                )
            }
            // The sheet is dismissed on both branches, after the price request is issued.
            bottomSheetDialog.dismiss()
        }
    }

    private fun highlightCorpPayment() {
        itemPaymentBinding.corpText.isSelected = false
        itemPaymentBinding.cashText.isSelected = true
        itemPaymentBinding.corpText.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorMainText
            )
        )
        itemPaymentBinding.cashText.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        itemPaymentBinding.chooseCorpLayout.isSelected = false
        itemPaymentBinding.chooseCashLayout.isSelected = true
    }

    private fun highlightCashPayment() {
        itemPaymentBinding.corpText.isSelected = true
        itemPaymentBinding.cashText.isSelected = false
        itemPaymentBinding.corpText.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        itemPaymentBinding.cashText.setTextColor(
            ContextCompat.getColor(
                this, R.color.colorMainText
            )
        )
        itemPaymentBinding.chooseCorpLayout.isSelected = true
        itemPaymentBinding.chooseCashLayout.isSelected = false
    }

    /**
     * Highlights at most one of the home, work and airport tabs with the primary color and top
     * border, and resets the other two. An unrecognized type resets all three.
     */
    private fun updateFooterSelection(type: Int) {
        if (type == AddressType.HOME.value) {
            footerLayoutBinding.textHome.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorPrimary
                )
            )
            footerLayoutBinding.textHome.setBackground(
                ContextCompat.getDrawable(
                    this, R.drawable.border_top_text
                )
            )

            footerLayoutBinding.textWork.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textWork.setBackground(null)

            footerLayoutBinding.textAirport.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textAirport.setBackground(null)

        } else if (type == AddressType.WORK.value) {
            footerLayoutBinding.textWork.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorPrimary
                )
            )
            footerLayoutBinding.textWork.setBackground(
                ContextCompat.getDrawable(
                    this, R.drawable.border_top_text
                )
            )

            footerLayoutBinding.textHome.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textHome.setBackground(null)

            footerLayoutBinding.textAirport.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textAirport.setBackground(null)

        } else if (type == AddressType.AIRPORT.value) {
            footerLayoutBinding.textAirport.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorPrimary
                )
            )
            footerLayoutBinding.textAirport.setBackground(
                ContextCompat.getDrawable(
                    this, R.drawable.border_top_text
                )
            )

            footerLayoutBinding.textHome.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textHome.setBackground(null)

            footerLayoutBinding.textWork.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textWork.setBackground(null)

        } else {
            footerLayoutBinding.textAirport.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textAirport.setBackground(null)

            footerLayoutBinding.textHome.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textHome.setBackground(null)

            footerLayoutBinding.textWork.setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorMainText
                )
            )
            footerLayoutBinding.textWork.setBackground(null)
        }
    }

    private lateinit var binding: HomeActivityBinding
    private lateinit var layoutInfoMainBinding: LongTermRentalInfoBinding
    private lateinit var footerLayoutBinding: BookingMenuBinding
    private lateinit var bottomSheetBinding: CouponPopupBinding
    private lateinit var itemPaymentBinding: PaymentItemBinding
    /**
     * Defaults to true, so the payment sheet selects the personal branch until this changes.
     */
    private var isLocationEnabled = true
    private val minuteInterval = 0
}
