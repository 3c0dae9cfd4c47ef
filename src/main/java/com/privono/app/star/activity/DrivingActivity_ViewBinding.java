/*
 * Connects a DrivingActivity to the views of its layout, and later disconnects it again. The
 * constructor finds each required view by id under the root, casts it to the field's type and
 * stores it in the activity. It then hooks three views to no-argument click methods on the
 * activity through debounced listeners, and keeps those views so unbind can detach them. unbind
 * clears the fields and listeners, and a second call throws.
 */
package com.privono.app.star.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.privono.app.star.R;
import com.privono.app.star.ui.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DrivingActivity_ViewBinding implements Unbinder {
   /**
    * The bound activity; unbind sets it to null, which marks the binding as cleared.
    */
   private DrivingActivity target;
   /**
    * Kept only for unbind. No activity field is assigned for any of these three views.
    */
   private View viewImgLocation;
   private View viewBtnCallDriver;
   private View viewImgMessaging;

   /**
    * target is final because the click listeners capture it. Each lookup fails with an exception
    * naming the field if the id is missing under source or the view has the wrong type.
    */
   public DrivingActivity_ViewBinding(final DrivingActivity target, View source) {
      this.target = target;
      target.mTextViewDriverName = Utils.findRequiredViewAsType(source, R.id.text_driver_name, "field 'mTextViewDriverName'", TextView.class);
      target.mImageDriver = Utils.findRequiredViewAsType(source, R.id.img_driver, "field 'mImageDriver'", CircleImageView.class);
      target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfo'", LinearLayout.class);
      target.mLayoutInfoDriver = Utils.findRequiredViewAsType(source, R.id.layout_info_driver, "field 'mLayoutInfoDriver'", LinearLayout.class);
      target.mTextStartAddress = Utils.findRequiredViewAsType(source, R.id.text_start_address, "field 'mTextStartAddress'", TextView.class);
      target.mTextEndAddress = Utils.findRequiredViewAsType(source, R.id.text_end_address, "field 'mTextEndAddress'", TextView.class);
      target.mTextStartNameAddress = Utils.findRequiredViewAsType(source, R.id.text_start_name_address, "field 'mTextStartNameAddress'", TextView.class);
      target.mTextEndNameAddress = Utils.findRequiredViewAsType(source, R.id.text_end_name_address, "field 'mTextEndNameAddress'", TextView.class);
      target.mTextViewPriceSystem = Utils.findRequiredViewAsType(source, R.id.text_price_system, "field 'mTextViewPriceSystem'", TextView.class);
      target.infoWindowStart = Utils.findRequiredViewAsType(source, R.id.info_window_start, "field 'infoWindowStart'", LinearLayout.class);
      target.infoWindowEnd = Utils.findRequiredViewAsType(source, R.id.info_window_end, "field 'infoWindowEnd'", LinearLayout.class);
      target.mTextStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'mTextStart'", TextView.class);
      target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", SlidingUpPanelLayout.class);
      target.mTextViewRcertNoPlate = Utils.findRequiredViewAsType(source, R.id.text_rcert_no_plate, "field 'mTextViewRcertNoPlate'", TextView.class);
      target.mTextViewBrandName = Utils.findRequiredViewAsType(source, R.id.text_brand_name, "field 'mTextViewBrandName'", TextView.class);
      target.mTextCouponPrice = Utils.findRequiredViewAsType(source, R.id.text_coupon_price, "field 'mTextCouponPrice'", TextView.class);
      target.mTextViewRating = Utils.findRequiredViewAsType(source, R.id.text_rating, "field 'mTextViewRating'", TextView.class);
      target.mTextCountMessage = Utils.findRequiredViewAsType(source, R.id.text_count_message, "field 'mTextCountMessage'", TextView.class);
      target.mRecyclerViewWaypoint = Utils.findRequiredViewAsType(source, R.id.recycleview_waypoints, "field 'mRecyclerViewWaypoint'", RecyclerView.class);
      target.mTextTripType = Utils.findRequiredViewAsType(source, R.id.text_trip_type, "field 'mTextTripType'", TextView.class);
      target.mTextPayType = Utils.findRequiredViewAsType(source, R.id.text_pay_type, "field 'mTextPayType'", TextView.class);
      target.mTextEstimateTime = Utils.findRequiredViewAsType(source, R.id.text_estimate_time, "field 'mTextEstimateTime'", TextView.class);
      // These three fields take a plain View with no cast, so any view type with that id satisfies
      // them.
      target.mViewVias = Utils.findRequiredView(source, R.id.view_vias, "field 'mViewVias'");
      target.mTextWayPoints = Utils.findRequiredViewAsType(source, R.id.textview_waypoints, "field 'mTextWayPoints'", TextView.class);
      target.mViewEstimateTime = Utils.findRequiredView(source, R.id.view_estimate_time, "field 'mViewEstimateTime'");
      target.mViewRentalCar = Utils.findRequiredView(source, R.id.view_rental_car, "field 'mViewRentalCar'");
      target.mTextPackageDistance = Utils.findRequiredViewAsType(source, R.id.text_package_distance, "field 'mTextPackageDistance'", TextView.class);
      target.mTextPackageDuration = Utils.findRequiredViewAsType(source, R.id.text_package_duration, "field 'mTextPackageDuration'", TextView.class);
      target.mTextCarType = Utils.findRequiredViewAsType(source, R.id.text_car_type, "field 'mTextCarType'", TextView.class);
      // Only a View is needed here, because the location image gets no activity field in this
      // binding; the description names just the method.
      View clickView = Utils.findRequiredView(source, R.id.img_location, "method 'imageLocationClick'");
      this.viewImgLocation = clickView;
      // Clicks arriving before the main thread re-enables the debounced listener are dropped, so a
      // double tap calls the handler once.
      clickView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            // The handlers here take no argument, so the clicked view is not passed on.
            target.imageLocationClick();
         }
      });
      clickView = Utils.findRequiredView(source, R.id.btn_call_driver, "method 'callDriverClick'");
      this.viewBtnCallDriver = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.callDriverClick();
         }
      });
      // The parameter source is overwritten with the messaging view. This works only because every
      // lookup from the root happens above, so any new lookup must be placed before this line.
      source = Utils.findRequiredView(source, R.id.img_messaging, "method 'messagingClick'");
      this.viewImgMessaging = source;
      source.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.messagingClick();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      DrivingActivity target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // After unbind, every one of these activity fields reads as null.
      target.mTextViewDriverName = null;
      target.mImageDriver = null;
      target.mLayoutInfo = null;
      target.mLayoutInfoDriver = null;
      target.mTextStartAddress = null;
      target.mTextEndAddress = null;
      target.mTextStartNameAddress = null;
      target.mTextEndNameAddress = null;
      target.mTextViewPriceSystem = null;
      target.infoWindowStart = null;
      target.infoWindowEnd = null;
      target.mTextStart = null;
      target.mSlidingLayout = null;
      target.mTextViewRcertNoPlate = null;
      target.mTextViewBrandName = null;
      target.mTextCouponPrice = null;
      target.mTextViewRating = null;
      target.mTextCountMessage = null;
      target.mRecyclerViewWaypoint = null;
      target.mTextTripType = null;
      target.mTextPayType = null;
      target.mTextEstimateTime = null;
      target.mViewVias = null;
      target.mTextWayPoints = null;
      target.mViewEstimateTime = null;
      target.mViewRentalCar = null;
      target.mTextPackageDistance = null;
      target.mTextPackageDuration = null;
      target.mTextCarType = null;

      // Each listener captures the activity, so detaching them stops a view that outlives the
      // binding from keeping the activity reachable or calling it after unbind.
      viewImgLocation.setOnClickListener(null);
      viewImgLocation = null;
      viewBtnCallDriver.setOnClickListener(null);
      viewBtnCallDriver = null;
      viewImgMessaging.setOnClickListener(null);
      viewImgMessaging = null;
   }
}
