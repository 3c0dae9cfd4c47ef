package com.privono.app.star.activity

import android.location.Location
import android.location.LocationListener
import android.os.CountDownTimer
import android.view.View
import android.view.ViewTreeObserver
import app.ui.binding.MapBookingBinding
import app.ui.binding.TitleDialogBinding
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.privono.app.star.R
import com.privono.app.star.activity.viewmodel.HomeViewModel

class HomeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {
  
  private var countDownTimer: CountDownTimer? = null

  private lateinit var contentBinding: MapBookingBinding
  private lateinit var layoutBottomDialogTitleBinding: TitleDialogBinding
  private var viewModel: HomeViewModel? = null

  private var mapOffset: Int = 0

  private var bottomSheetDialog: BottomSheetDialog? = null

  private var corpState: Boolean = false

  private var countryCode: String = "VN"

  private fun observeViewModel2() {
    // viewModel must be assigned before this runs, or the !! throws.
    viewModel!!.ordersCount.observe(this) { resource ->
      if (resource.isSuccess) {
        onOrderSucceeded()
      } else {
        showMessageDialog(resource.title, resource.message)
      }
    }
  }

  override fun onAccessTokenChanged() {
    goToLoginWithMessage(resources.getString(R.string.error_phone_number_exception))
  }

  override fun onLocationChanged(location: Location) {
  }

  override fun onProviderEnabled(provider: String) {
  }

  /**
   * Views report zero width and height until laid out, so the offsets are read here. Half the
   * width centres the window, and the full height lifts it above the point.
   */
  private inner class MarkerLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    public override fun onGlobalLayout() {
      startMarkerOffsetX = layoutInfoMarkerStartBinding.infoWindowStart.width / 2
      startMarkerOffsetY = layoutInfoMarkerStartBinding.infoWindowStart.height
      endMarkerOffsetX = layoutInfoMarkerEndBinding.infoWindowEnd.width / 2
      endMarkerOffsetY = layoutInfoMarkerEndBinding.infoWindowEnd.height
    }
  }

  // Re-posts itself every 16 ms and moves the visible info windows to their markers' screen positions.
  private inner class MarkerPositionUpdater : Runnable {
    /**
     * Int.MIN_VALUE makes the first comparison differ from any real screen point, so the first
     * visible run always applies margins.
     */
    private var lastX = Int.MIN_VALUE
    private var lastY = Int.MIN_VALUE

    public override fun run() {
      // The next run is scheduled before any work, so the loop keeps its cadence even when neither
      // window is visible; it stops only when this runnable is removed from the handler.
      handler!!.postDelayed(this, 16)

      if (startLatLng != null && layoutInfoMarkerStartBinding.infoWindowStart.visibility == View.VISIBLE && mMap != null) {
        val point = mMap!!.projection.toScreenLocation(startLatLng!!)
        if (lastX != point.x || lastY != point.y) {
          startLayoutParams!!.leftMargin = point.x - startMarkerOffsetX
          // This anchors the window's bottom centre 62 px above the marker point. For example, a
          // point (500, 800) with a 200×100 window gives leftMargin 400 and topMargin 638.
          startLayoutParams!!.topMargin = point.y - startMarkerOffsetY - 62
          layoutInfoMarkerStartBinding.infoWindowStart.layoutParams = startLayoutParams
          lastX = point.x
          lastY = point.y
        }
      }
      if (endLatLng != null && layoutInfoMarkerEndBinding.infoWindowEnd.visibility == View.VISIBLE && mMap != null) {
        val point = mMap!!.projection.toScreenLocation(endLatLng!!)
        if (lastX != point.x || lastY != point.y) {
          endLayoutParams!!.leftMargin = point.x - endMarkerOffsetX
          endLayoutParams!!.topMargin = point.y - endMarkerOffsetY - 62
          layoutInfoMarkerEndBinding.infoWindowEnd.layoutParams = endLayoutParams
          lastX = point.x
          lastY = point.y
        }
      }
    }
  }

  companion object {
    private fun onStartRouteClick(activity: HomeActivity, view: View) {
      activity.onCouponClick()
    }

    private fun onDismissClick(activity: HomeActivity, view: View) {
      activity.resetTripModeToDefault()
    }

    private fun onRouteClick(activity: HomeActivity, view: View) {
      activity.onOptionLayoutClick()
    }

    private fun onRefreshClick(activity: HomeActivity, view: View) {
      activity.selectTripModeB()
    }

    private fun onLocateClick(activity: HomeActivity, view: View) {
      activity.onQuestionClick()
    }

    private fun invokeOnChanged(callback: (Any?) -> Unit, o1: Any?) {
      callback.invoke(o1)
    }

    private fun invokeOnLoaded(callback: (Any?) -> Unit, o1: Any?) {
      callback.invoke(o1)
    }

    private fun invokeOnError(callback: (Any?) -> Unit, o1: Any?) {
      callback.invoke(o1)
    }

    private fun onCancelSheetClick(bottomSheetDialog: BottomSheetDialog, view: View) {
      bottomSheetDialog.dismiss()
    }
  }
}
