package com.privono.app.star.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.privono.app.star.R;
import com.privono.app.star.ui.CircleImageView;

import w0.b_2;
import w0.c_2;

/**
 * Binds DriverInfoActivity's fields to views found in source by resource id and wires four click
 * handlers. Each clickable view is also kept in a field here, so it stays reachable after the
 * constructor returns.
 */
public class DriverInfoActivity_ViewBinding implements Unbinder {
   private DriverInfoActivity target;
   private View viewImgLocation;
   private View viewImgMessaging;
   private View viewBtnCallDriver;
   private View viewButtonCancelOrder;

   public DriverInfoActivity_ViewBinding(final DriverInfoActivity target, View source) {
      this.target = target;
      target.mTextViewDriverName = c_2.c(source, R.id.text_driver_name, "field 'mTextViewDriverName'", TextView.class);
      target.mImageDriver = c_2.c(source, R.id.img_driver, "field 'mImageDriver'", CircleImageView.class);
      target.mLayoutInfo = c_2.c(source, R.id.layout_info, "field 'mLayoutInfo'", LinearLayout.class);
      target.mLayoutInfoDriver = c_2.c(source, R.id.layout_info_driver, "field 'mLayoutInfoDriver'", LinearLayout.class);
      target.mTextStartNameAddress = c_2.c(source, R.id.text_start_name_address, "field 'mTextStartNameAddress'", TextView.class);
      target.mTextStartAddress = c_2.c(source, R.id.text_start_address, "field 'mTextStartAddress'", TextView.class);
      target.mTextEndNameAddress = c_2.c(source, R.id.text_end_name_address, "field 'mTextEndNameAddress'", TextView.class);
      target.mTextEndAddress = c_2.c(source, R.id.text_end_address, "field 'mTextEndAddress'", TextView.class);
      target.mTextEstimateTime = c_2.c(source, R.id.text_estimate_time, "field 'mTextEstimateTime'", TextView.class);
      target.mTextPayType = c_2.c(source, R.id.text_pay_type, "field 'mTextPayType'", TextView.class);
      target.infoWindowStart = c_2.c(source, R.id.info_window_start, "field 'infoWindowStart'", LinearLayout.class);
      target.infoWindowEnd = c_2.c(source, R.id.info_window_end, "field 'infoWindowEnd'", LinearLayout.class);
      target.mTextStart = c_2.c(source, R.id.text_start, "field 'mTextStart'", TextView.class);
      target.mTextEnd = c_2.c(source, R.id.text_end, "field 'mTextEnd'", TextView.class);
      // img_location plays two roles, the mImageLocation field and the imageLocationClick target.
      // The description string names both, so a lookup failure points at either use.
      View clickView = c_2.b(source, R.id.img_location, "field 'mImageLocation' and method 'imageLocationClick'");
      // This passes clickView rather than source. The field therefore holds the same instance that
      // gets the listener below.
      target.mImageLocation = c_2.a(clickView, R.id.img_location, "field 'mImageLocation'", ImageView.class);
      this.viewImgLocation = clickView;
      // The tapped view is forwarded, so imageLocationClick must accept a View parameter.
      clickView.setOnClickListener(new b_2() {
         @Override
         public void b(View v) {
            target.imageLocationClick(v);
         }
      });
      target.mScrollView = c_2.c(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
      target.mSlidingLayout = c_2.c(source, R.id.sliding_layout, "field 'mSlidingLayout'", SlidingUpPanelLayout.class);
      target.mTextViewBrandName = c_2.c(source, R.id.text_brand_name, "field 'mTextViewBrandName'", TextView.class);
      target.mTextViewRcertNoPlate = c_2.c(source, R.id.text_rcert_no_plate, "field 'mTextViewRcertNoPlate'", TextView.class);
      target.mTextViewRating = c_2.c(source, R.id.text_rating, "field 'mTextViewRating'", TextView.class);
      target.mTextViewPriceSystem = c_2.c(source, R.id.text_price_system, "field 'mTextViewPriceSystem'", TextView.class);
      target.mTextCouponPrice = c_2.c(source, R.id.text_coupon_price, "field 'mTextCouponPrice'", TextView.class);
      target.mTextCountMessage = c_2.c(source, R.id.text_count_message, "field 'mTextCountMessage'", TextView.class);
      target.mRecyclerViewWaypoint = c_2.c(source, R.id.recycleview_waypoints, "field 'mRecyclerViewWaypoint'", RecyclerView.class);
      target.mTextTripType = c_2.c(source, R.id.text_trip_type, "field 'mTextTripType'", TextView.class);
      // mViewVias, mViewEstimateTime and mViewRentalCar are looked up without a class argument,
      // unlike the typed TextView and LinearLayout lookups around them.
      target.mViewVias = c_2.b(source, R.id.view_vias, "field 'mViewVias'");
      target.mTextWayPoints = c_2.c(source, R.id.textview_waypoints, "field 'mTextWayPoints'", TextView.class);
      target.mViewEstimateTime = c_2.b(source, R.id.view_estimate_time, "field 'mViewEstimateTime'");
      target.mViewRentalCar = c_2.b(source, R.id.view_rental_car, "field 'mViewRentalCar'");
      target.mTextPackageDistance = c_2.c(source, R.id.text_package_distance, "field 'mTextPackageDistance'", TextView.class);
      target.mTextPackageDuration = c_2.c(source, R.id.text_package_duration, "field 'mTextPackageDuration'", TextView.class);
      target.mTextCarType = c_2.c(source, R.id.text_car_type, "field 'mTextCarType'", TextView.class);
      // clickView is reused for each click-only view. The earlier view is already stored in
      // viewImgLocation, so reassigning the local loses nothing.
      clickView = c_2.b(source, R.id.img_messaging, "method 'messagingClick'");
      this.viewImgMessaging = clickView;
      clickView.setOnClickListener(new b_2() {
         @Override
         public void b(View v) {
            target.messagingClick(v);
         }
      });
      clickView = c_2.b(source, R.id.btn_call_driver, "method 'callDriverClick'");
      this.viewBtnCallDriver = clickView;
      clickView.setOnClickListener(new b_2() {
         @Override
         public void b(View v) {
            target.callDriverClick(v);
         }
      });
      // Cancel goes through cancelClick(View). Renaming that method or changing its parameter
      // means changing this call too.
      clickView = c_2.b(source, R.id.button_cancel_order, "method 'cancelClick'");
      this.viewButtonCancelOrder = clickView;
      clickView.setOnClickListener(new b_2() {
         @Override
         public void b(View v) {
            target.cancelClick(v);
         }
      });
   }

}
