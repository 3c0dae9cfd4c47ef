/*
 * Holds typed references to the views of one already inflated layout: a submit button, a day grid,
 * a request list, title and content text views, and several container layouts. There is no inflate
 * or getRoot, so callers inflate the view themselves and pass its root to bind. bind looks up each
 * id in a fixed order and stops at the first one it cannot find, throwing a NullPointerException
 * that names it. Only when every lookup succeeds does it call the private constructor, so no field
 * of a returned binding is null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once by the constructor, so a binding describes the view tree as it
 * was when bind ran; views replaced in the tree later are not reflected here.
 */
public final class ActivityRequestOrderBinding {
  /**
   * The root passed to bind, after its cast to RelativeLayout; every other field is a descendant
   * found under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.btn_submit; this is the first lookup in bind, so a layout missing it reports
   * this id before any other.
   */
  @NonNull
  public final Button btnSubmit;

  /**
   * Found under R.id.grid_view_day and cast to GridView; a different widget type under that id
   * fails in bind with ClassCastException, not with the missing-view exception.
   */
  @NonNull
  public final GridView gridViewDay;

  /**
   * Found under R.id.recycler_view_list_order_request; bind only finds it and sets no adapter or
   * layout manager, so those are left to the caller.
   */
  @NonNull
  public final RecyclerView recyclerViewListOrderRequest;

  /**
   * tvContent* and tvTitle* fields come in pairs sharing a suffix, such as tvContentCarType with
   * tvTitleCarType; bind looks up all twelve content views before any title view.
   */
  @NonNull
  public final TextView tvContentCarType;

  @NonNull
  public final TextView tvContentCarTypeLongTerm;

  @NonNull
  public final TextView tvContentCouponCode;

  @NonNull
  public final TextView tvContentCouponValue;

  @NonNull
  public final TextView tvContentDuration;

  @NonNull
  public final TextView tvContentDurationLongTerm;

  @NonNull
  public final TextView tvContentOtherRequestLongTerm;

  @NonNull
  public final TextView tvContentPackage;

  @NonNull
  public final TextView tvContentPickupAt;

  @NonNull
  public final TextView tvContentPickupTime;

  @NonNull
  public final TextView tvContentStartDayLongTerm;

  @NonNull
  public final TextView tvContentTripRange;

  /**
   * Looked up between the last content view and the first title view, under
   * R.id.tv_select_promotion.
   */
  @NonNull
  public final TextView tvSelectPromotion;

  @NonNull
  public final TextView tvTitleCarType;

  @NonNull
  public final TextView tvTitleCarTypeLongTerm;

  @NonNull
  public final TextView tvTitleCouponCode;

  @NonNull
  public final TextView tvTitleCouponValue;

  @NonNull
  public final TextView tvTitleDuration;

  @NonNull
  public final TextView tvTitleDurationLongTerm;

  @NonNull
  public final TextView tvTitleOtherRequestLongTerm;

  @NonNull
  public final TextView tvTitlePackage;

  @NonNull
  public final TextView tvTitlePickupAt;

  @NonNull
  public final TextView tvTitlePickupTime;

  @NonNull
  public final TextView tvTitleStartDayLongTerm;

  @NonNull
  public final TextView tvTitleTripRange;

  /**
   * Found under R.id.view_list_order_request_long_term; it is a LinearLayout and is distinct from
   * the RecyclerView field.
   */
  @NonNull
  public final LinearLayout viewListOrderRequestLongTerm;

  @NonNull
  public final LinearLayout viewNotHavePromotion;

  /**
   * The only container here typed RelativeLayout; the other view* containers are LinearLayouts,
   * and each cast in bind must match the view type the layout actually declares.
   */
  @NonNull
  public final RelativeLayout viewOtherRequestLongTerm;

  /**
   * viewRequestLongTerm and viewRequestShortTerm are bound independently; bind does not change
   * their visibility, so choosing which one shows is left to the caller.
   */
  @NonNull
  public final LinearLayout viewRequestLongTerm;

  @NonNull
  public final LinearLayout viewRequestShortTerm;

  /**
   * Does no checks of its own; bind is its only caller and passes the root plus 33 non-null views
   * in declaration order. Adding a view therefore means changing the field, this parameter list,
   * the assignments and the call at the end of bind together.
   */
  private ActivityRequestOrderBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSubmit,
      @NonNull GridView gridViewDay, @NonNull RecyclerView recyclerViewListOrderRequest,
      @NonNull TextView tvContentCarType, @NonNull TextView tvContentCarTypeLongTerm,
      @NonNull TextView tvContentCouponCode, @NonNull TextView tvContentCouponValue,
      @NonNull TextView tvContentDuration, @NonNull TextView tvContentDurationLongTerm,
      @NonNull TextView tvContentOtherRequestLongTerm, @NonNull TextView tvContentPackage,
      @NonNull TextView tvContentPickupAt, @NonNull TextView tvContentPickupTime,
      @NonNull TextView tvContentStartDayLongTerm, @NonNull TextView tvContentTripRange,
      @NonNull TextView tvSelectPromotion, @NonNull TextView tvTitleCarType,
      @NonNull TextView tvTitleCarTypeLongTerm, @NonNull TextView tvTitleCouponCode,
      @NonNull TextView tvTitleCouponValue, @NonNull TextView tvTitleDuration,
      @NonNull TextView tvTitleDurationLongTerm, @NonNull TextView tvTitleOtherRequestLongTerm,
      @NonNull TextView tvTitlePackage, @NonNull TextView tvTitlePickupAt,
      @NonNull TextView tvTitlePickupTime, @NonNull TextView tvTitleStartDayLongTerm,
      @NonNull TextView tvTitleTripRange, @NonNull LinearLayout viewListOrderRequestLongTerm,
      @NonNull LinearLayout viewNotHavePromotion,
      @NonNull RelativeLayout viewOtherRequestLongTerm, @NonNull LinearLayout viewRequestLongTerm,
      @NonNull LinearLayout viewRequestShortTerm) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.gridViewDay = gridViewDay;
    this.recyclerViewListOrderRequest = recyclerViewListOrderRequest;
    this.tvContentCarType = tvContentCarType;
    this.tvContentCarTypeLongTerm = tvContentCarTypeLongTerm;
    this.tvContentCouponCode = tvContentCouponCode;
    this.tvContentCouponValue = tvContentCouponValue;
    this.tvContentDuration = tvContentDuration;
    this.tvContentDurationLongTerm = tvContentDurationLongTerm;
    this.tvContentOtherRequestLongTerm = tvContentOtherRequestLongTerm;
    this.tvContentPackage = tvContentPackage;
    this.tvContentPickupAt = tvContentPickupAt;
    this.tvContentPickupTime = tvContentPickupTime;
    this.tvContentStartDayLongTerm = tvContentStartDayLongTerm;
    this.tvContentTripRange = tvContentTripRange;
    this.tvSelectPromotion = tvSelectPromotion;
    this.tvTitleCarType = tvTitleCarType;
    this.tvTitleCarTypeLongTerm = tvTitleCarTypeLongTerm;
    this.tvTitleCouponCode = tvTitleCouponCode;
    this.tvTitleCouponValue = tvTitleCouponValue;
    this.tvTitleDuration = tvTitleDuration;
    this.tvTitleDurationLongTerm = tvTitleDurationLongTerm;
    this.tvTitleOtherRequestLongTerm = tvTitleOtherRequestLongTerm;
    this.tvTitlePackage = tvTitlePackage;
    this.tvTitlePickupAt = tvTitlePickupAt;
    this.tvTitlePickupTime = tvTitlePickupTime;
    this.tvTitleStartDayLongTerm = tvTitleStartDayLongTerm;
    this.tvTitleTripRange = tvTitleTripRange;
    this.viewListOrderRequestLongTerm = viewListOrderRequestLongTerm;
    this.viewNotHavePromotion = viewNotHavePromotion;
    this.viewOtherRequestLongTerm = viewOtherRequestLongTerm;
    this.viewRequestLongTerm = viewRequestLongTerm;
    this.viewRequestShortTerm = viewRequestShortTerm;
  }

  @NonNull
  public static ActivityRequestOrderBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can read the id that failed; it is
    // reassigned before each lookup.
    int id;
    // break missingId jumps to the code after this block, so returning from inside it is the only
    // way bind succeeds.
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when no descendant has the id.
      Button btnSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.grid_view_day;
      GridView gridViewDay = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (gridViewDay == null) {
        break missingId;
      }

      id = R.id.recycler_view_list_order_request;
      // The cast runs before the null check; a null result casts without error, so only a present
      // view of the wrong type throws here.
      RecyclerView recyclerViewListOrderRequest = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListOrderRequest == null) {
        break missingId;
      }

      id = R.id.tv_content_car_type;
      TextView tvContentCarType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentCarType == null) {
        break missingId;
      }

      id = R.id.tv_content_car_type_long_term;
      TextView tvContentCarTypeLongTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentCarTypeLongTerm == null) {
        break missingId;
      }

      id = R.id.tv_content_coupon_code;
      TextView tvContentCouponCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentCouponCode == null) {
        break missingId;
      }

      id = R.id.tv_content_coupon_value;
      TextView tvContentCouponValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentCouponValue == null) {
        break missingId;
      }

      id = R.id.tv_content_duration;
      TextView tvContentDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentDuration == null) {
        break missingId;
      }

      id = R.id.tv_content_duration_long_term;
      TextView tvContentDurationLongTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentDurationLongTerm == null) {
        break missingId;
      }

      id = R.id.tv_content_other_request_long_term;
      TextView tvContentOtherRequestLongTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentOtherRequestLongTerm == null) {
        break missingId;
      }

      id = R.id.tv_content_package;
      TextView tvContentPackage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackage == null) {
        break missingId;
      }

      id = R.id.tv_content_pickup_at;
      TextView tvContentPickupAt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentPickupAt == null) {
        break missingId;
      }

      id = R.id.tv_content_pickup_time;
      TextView tvContentPickupTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentPickupTime == null) {
        break missingId;
      }

      id = R.id.tv_content_start_day_long_term;
      TextView tvContentStartDayLongTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentStartDayLongTerm == null) {
        break missingId;
      }

      id = R.id.tv_content_trip_range;
      TextView tvContentTripRange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentTripRange == null) {
        break missingId;
      }

      id = R.id.tv_select_promotion;
      TextView tvSelectPromotion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPromotion == null) {
        break missingId;
      }

      id = R.id.tv_title_car_type;
      TextView tvTitleCarType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCarType == null) {
        break missingId;
      }

      id = R.id.tv_title_car_type_long_term;
      TextView tvTitleCarTypeLongTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCarTypeLongTerm == null) {
        break missingId;
      }

      id = R.id.tv_title_coupon_code;
      TextView tvTitleCouponCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCouponCode == null) {
        break missingId;
      }

      id = R.id.tv_title_coupon_value;
      TextView tvTitleCouponValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCouponValue == null) {
        break missingId;
      }

      id = R.id.tv_title_duration;
      TextView tvTitleDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDuration == null) {
        break missingId;
      }

      id = R.id.tv_title_duration_long_term;
      TextView tvTitleDurationLongTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDurationLongTerm == null) {
        break missingId;
      }

      id = R.id.tv_title_other_request_long_term;
      TextView tvTitleOtherRequestLongTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOtherRequestLongTerm == null) {
        break missingId;
      }

      id = R.id.tv_title_package;
      TextView tvTitlePackage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePackage == null) {
        break missingId;
      }

      id = R.id.tv_title_pickup_at;
      TextView tvTitlePickupAt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePickupAt == null) {
        break missingId;
      }

      id = R.id.tv_title_pickup_time;
      TextView tvTitlePickupTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePickupTime == null) {
        break missingId;
      }

      id = R.id.tv_title_start_day_long_term;
      TextView tvTitleStartDayLongTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStartDayLongTerm == null) {
        break missingId;
      }

      id = R.id.tv_title_trip_range;
      TextView tvTitleTripRange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTripRange == null) {
        break missingId;
      }

      // The five container lookups come last, so a layout missing both a container and a text view
      // reports the text view's id.
      id = R.id.view_list_order_request_long_term;
      LinearLayout viewListOrderRequestLongTerm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewListOrderRequestLongTerm == null) {
        break missingId;
      }

      id = R.id.view_not_have_promotion;
      LinearLayout viewNotHavePromotion = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewNotHavePromotion == null) {
        break missingId;
      }

      id = R.id.view_other_request_long_term;
      RelativeLayout viewOtherRequestLongTerm = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewOtherRequestLongTerm == null) {
        break missingId;
      }

      id = R.id.view_request_long_term;
      LinearLayout viewRequestLongTerm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewRequestLongTerm == null) {
        break missingId;
      }

      id = R.id.view_request_short_term;
      LinearLayout viewRequestShortTerm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewRequestShortTerm == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; because so many are TextViews,
      // swapping two would still compile and bind the wrong views.
      return new ActivityRequestOrderBinding((RelativeLayout) rootView, btnSubmit, gridViewDay,
          recyclerViewListOrderRequest, tvContentCarType, tvContentCarTypeLongTerm,
          tvContentCouponCode, tvContentCouponValue, tvContentDuration, tvContentDurationLongTerm,
          tvContentOtherRequestLongTerm, tvContentPackage, tvContentPickupAt, tvContentPickupTime,
          tvContentStartDayLongTerm, tvContentTripRange, tvSelectPromotion, tvTitleCarType,
          tvTitleCarTypeLongTerm, tvTitleCouponCode, tvTitleCouponValue, tvTitleDuration,
          tvTitleDurationLongTerm, tvTitleOtherRequestLongTerm, tvTitlePackage, tvTitlePickupAt,
          tvTitlePickupTime, tvTitleStartDayLongTerm, tvTitleTripRange,
          viewListOrderRequestLongTerm, viewNotHavePromotion, viewOtherRequestLongTerm,
          viewRequestLongTerm, viewRequestShortTerm);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry, so a
    // layout without btn_submit yields a message ending in id/btn_submit.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind need not catch it; its message is the only
    // place the missing id is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
