/*
 * Connects a DriverInfoActivity to the views of its layout, and later disconnects it again. The
 * constructor looks up each required view by id under the given root view, casts it to the field's
 * type and stores it in the activity. It also hooks four views to click methods on the activity
 * through debounced listeners, and keeps those four views here so unbind can remove their
 * listeners. unbind clears the activity's view fields and the listeners, and calling it a second
 * time throws.
 */
package com.privono.app.star.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.privono.app.star.R;
import com.privono.app.star.ui.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DriverInfoActivity_ViewBinding implements Unbinder {
   /**
    * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
    */
   private DriverInfoActivity target;
   /**
    * These four click targets are remembered only so unbind can detach their listeners. The
    * binding assigns no activity field for the messaging, call and cancel views.
    */
   private View viewImgLocation;
   private View viewImgMessaging;
   private View viewBtnCallDriver;
   private View viewButtonCancelOrder;

   /**
    * target is final because the anonymous click listeners capture it. Every id is searched under
    * source. A missing id, or a view of another type, fails with an exception whose message uses
    * the given description string, so the layout must contain all of these views.
    */
   public DriverInfoActivity_ViewBinding(final DriverInfoActivity target, View source) {
      this.target = target;
      target.mTextViewDriverName = Utils.findRequiredViewAsType(source, R.id.text_driver_name, "field 'mTextViewDriverName'", TextView.class);
      target.mImageDriver = Utils.findRequiredViewAsType(source, R.id.img_driver, "field 'mImageDriver'", CircleImageView.class);
      target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfo'", LinearLayout.class);
      target.mLayoutInfoDriver = Utils.findRequiredViewAsType(source, R.id.layout_info_driver, "field 'mLayoutInfoDriver'", LinearLayout.class);
      target.mTextStartNameAddress = Utils.findRequiredViewAsType(source, R.id.text_start_name_address, "field 'mTextStartNameAddress'", TextView.class);
      target.mTextStartAddress = Utils.findRequiredViewAsType(source, R.id.text_start_address, "field 'mTextStartAddress'", TextView.class);
      target.mTextEndNameAddress = Utils.findRequiredViewAsType(source, R.id.text_end_name_address, "field 'mTextEndNameAddress'", TextView.class);
      target.mTextEndAddress = Utils.findRequiredViewAsType(source, R.id.text_end_address, "field 'mTextEndAddress'", TextView.class);
      target.mTextEstimateTime = Utils.findRequiredViewAsType(source, R.id.text_estimate_time, "field 'mTextEstimateTime'", TextView.class);
      target.mTextPayType = Utils.findRequiredViewAsType(source, R.id.text_pay_type, "field 'mTextPayType'", TextView.class);
      target.infoWindowStart = Utils.findRequiredViewAsType(source, R.id.info_window_start, "field 'infoWindowStart'", LinearLayout.class);
      target.infoWindowEnd = Utils.findRequiredViewAsType(source, R.id.info_window_end, "field 'infoWindowEnd'", LinearLayout.class);
      target.mTextStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'mTextStart'", TextView.class);
      target.mTextEnd = Utils.findRequiredViewAsType(source, R.id.text_end, "field 'mTextEnd'", TextView.class);
      // The location image is both a field and a click target. It is found once as a plain View,
      // cast into mImageLocation, and the same view gets the listener; the description names both
      // uses for the error message.
      View clickView = Utils.findRequiredView(source, R.id.img_location, "field 'mImageLocation' and method 'imageLocationClick'");
      target.mImageLocation = Utils.castView(clickView, R.id.img_location, "field 'mImageLocation'", ImageView.class);
      this.viewImgLocation = clickView;
      // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
      // after the previous click, so a fast double tap reaches imageLocationClick once.
      clickView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            // The clicked view is passed on to the activity's handler.
            target.imageLocationClick(v);
         }
      });
      target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
      target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SlidingUpPanelLayout.class);
      target.mTextViewBrandName = Utils.findRequiredViewAsType(source, R.id.text_brand_name, "field 'mTextViewBrandName'", TextView.class);
      target.mTextViewRcertNoPlate = Utils.findRequiredViewAsType(source, R.id.text_rcert_no_plate, "field 'mTextViewRcertNoPlate'", TextView.class);
      target.mTextViewRating = Utils.findRequiredViewAsType(source, R.id.text_rating, "field 'mTextViewRating'", TextView.class);
      target.mTextViewPriceSystem = Utils.findRequiredViewAsType(source, R.id.text_price_system, "field 'mTextViewPriceSystem'", TextView.class);
      target.mTextCouponPrice = Utils.findRequiredViewAsType(source, R.id.text_coupon_price, "field 'mTextCouponPrice'", TextView.class);
      target.mTextCountMessage = Utils.findRequiredViewAsType(source, R.id.text_count_message, "field 'mTextCountMessage'", TextView.class);
      target.mRecyclerViewWaypoint = Utils.findRequiredViewAsType(source, R.id.recycleview_waypoints, "field 'mRecyclerViewWaypoint'", RecyclerView.class);
      target.mTextTripType = Utils.findRequiredViewAsType(source, R.id.text_trip_type, "field 'mTextTripType'", TextView.class);
      // view_vias, view_estimate_time and view_rental_car are bound as plain View with no cast, so
      // any view type in the layout satisfies them.
      target.mViewVias = Utils.findRequiredView(source, R.id.view_vias, "field 'mViewVias'");
      target.mTextWayPoints = Utils.findRequiredViewAsType(source, R.id.textview_waypoints, "field 'mTextWayPoints'", TextView.class);
      target.mViewEstimateTime = Utils.findRequiredView(source, R.id.view_estimate_time, "field 'mViewEstimateTime'");
      target.mViewRentalCar = Utils.findRequiredView(source, R.id.view_rental_car, "field 'mViewRentalCar'");
      target.mTextPackageDistance = Utils.findRequiredViewAsType(source, R.id.text_package_distance, "field 'mTextPackageDistance'", TextView.class);
      target.mTextPackageDuration = Utils.findRequiredViewAsType(source, R.id.text_package_duration, "field 'mTextPackageDuration'", TextView.class);
      target.mTextCarType = Utils.findRequiredViewAsType(source, R.id.text_car_type, "field 'mTextCarType'", TextView.class);
      // clickView is reused for each following click target; each view is then kept only through
      // the stored reference and its listener.
      clickView = Utils.findRequiredView(source, R.id.img_messaging, "method 'messagingClick'");
      this.viewImgMessaging = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.messagingClick(v);
         }
      });
      clickView = Utils.findRequiredView(source, R.id.btn_call_driver, "method 'callDriverClick'");
      this.viewBtnCallDriver = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.callDriverClick(v);
         }
      });
      clickView = Utils.findRequiredView(source, R.id.button_cancel_order, "method 'cancelClick'");
      this.viewButtonCancelOrder = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.cancelClick(v);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      DriverInfoActivity target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Cleared first so this binding no longer holds the activity.
      this.target = null;

      // After unbind, every one of these activity fields reads as null, so code using them
      // afterwards gets null.
      target.mTextViewDriverName = null;
      target.mImageDriver = null;
      target.mLayoutInfo = null;
      target.mLayoutInfoDriver = null;
      target.mTextStartNameAddress = null;
      target.mTextStartAddress = null;
      target.mTextEndNameAddress = null;
      target.mTextEndAddress = null;
      target.mTextEstimateTime = null;
      target.mTextPayType = null;
      target.infoWindowStart = null;
      target.infoWindowEnd = null;
      target.mTextStart = null;
      target.mTextEnd = null;
      target.mImageLocation = null;
      target.mScrollView = null;
      target.mSlidingLayout = null;
      target.mTextViewBrandName = null;
      target.mTextViewRcertNoPlate = null;
      target.mTextViewRating = null;
      target.mTextViewPriceSystem = null;
      target.mTextCouponPrice = null;
      target.mTextCountMessage = null;
      target.mRecyclerViewWaypoint = null;
      target.mTextTripType = null;
      target.mViewVias = null;
      target.mTextWayPoints = null;
      target.mViewEstimateTime = null;
      target.mViewRentalCar = null;
      target.mTextPackageDistance = null;
      target.mTextPackageDuration = null;
      target.mTextCarType = null;

      // Each listener captures the activity, so detaching them stops a view that outlives the
      // binding from keeping the activity reachable or calling into it after unbind.
      viewImgLocation.setOnClickListener(null);
      viewImgLocation = null;
      viewImgMessaging.setOnClickListener(null);
      viewImgMessaging = null;
      viewBtnCallDriver.setOnClickListener(null);
      viewBtnCallDriver = null;
      viewButtonCancelOrder.setOnClickListener(null);
      viewButtonCancelOrder = null;
   }
}
