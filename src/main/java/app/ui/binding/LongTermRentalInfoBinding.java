/*
 * Resolves twenty views from a view tree the caller already holds: three images, eight linear
 * layouts and nine text views. Only bind is offered, so there is no inflate or getRoot; the caller
 * inflates the view and passes its root. bind performs the lookups in one fixed order, the same
 * order as the fields and constructor parameters. It either returns a binding holding every view
 * or throws an exception naming the first id not found, so it never builds a partial binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class LongTermRentalInfoBinding {
  /**
   * Plain View, so bind does no cast on the root and any root type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgMinusPrice;

  @NonNull
  public final ImageView imgPlusPrice;

  @NonNull
  public final ImageView imgQuestion;

  @NonNull
  public final LinearLayout layoutCoupon;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutMinusPrice;

  @NonNull
  public final LinearLayout layoutOption;

  @NonNull
  public final LinearLayout layoutPayment;

  @NonNull
  public final LinearLayout layoutPlusPrice;

  @NonNull
  public final LinearLayout layoutTripMode;

  @NonNull
  public final TextView textCarType;

  @NonNull
  public final TextView textChoosePayment;

  @NonNull
  public final TextView textCoupon;

  @NonNull
  public final TextView textPayment;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textPriceDetail;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTripMode;

  @NonNull
  public final TextView textTripType;

  /**
   * Parameter order must match the argument order in bind. Many parameters share a type, so
   * swapping two still compiles but wires the wrong views to the fields.
   */
  private LongTermRentalInfoBinding(@NonNull View rootView, @NonNull ImageView imgMinusPrice,
      @NonNull ImageView imgPlusPrice, @NonNull ImageView imgQuestion,
      @NonNull LinearLayout layoutCoupon, @NonNull LinearLayout layoutDetail,
      @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutMinusPrice,
      @NonNull LinearLayout layoutOption, @NonNull LinearLayout layoutPayment,
      @NonNull LinearLayout layoutPlusPrice, @NonNull LinearLayout layoutTripMode,
      @NonNull TextView textCarType, @NonNull TextView textChoosePayment,
      @NonNull TextView textCoupon, @NonNull TextView textPayment, @NonNull TextView textPrice,
      @NonNull TextView textPriceDetail, @NonNull TextView textTime, @NonNull TextView textTripMode,
      @NonNull TextView textTripType) {
    this.rootView = rootView;
    this.imgMinusPrice = imgMinusPrice;
    this.imgPlusPrice = imgPlusPrice;
    this.imgQuestion = imgQuestion;
    this.layoutCoupon = layoutCoupon;
    this.layoutDetail = layoutDetail;
    this.layoutInfo = layoutInfo;
    this.layoutMinusPrice = layoutMinusPrice;
    this.layoutOption = layoutOption;
    this.layoutPayment = layoutPayment;
    this.layoutPlusPrice = layoutPlusPrice;
    this.layoutTripMode = layoutTripMode;
    this.textCarType = textCarType;
    this.textChoosePayment = textChoosePayment;
    this.textCoupon = textCoupon;
    this.textPayment = textPayment;
    this.textPrice = textPrice;
    this.textPriceDetail = textPriceDetail;
    this.textTime = textTime;
    this.textTripMode = textTripMode;
    this.textTripType = textTripType;
  }

  @NonNull
  public static LongTermRentalInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img_minus_price;
      // Images are checked first; if img_minus_price is missing, the exception names it even when
      // later ids are missing too.
      ImageView imgMinusPrice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgMinusPrice == null) {
        // break skips every remaining lookup, so no later view is searched once one is missing.
        break missingId;
      }

      id = R.id.img_plus_price;
      ImageView imgPlusPrice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPlusPrice == null) {
        break missingId;
      }

      id = R.id.img_question;
      ImageView imgQuestion = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      id = R.id.layout_coupon;
      // Each LinearLayout lookup is cast, so a view of another type under the id throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout layoutCoupon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCoupon == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      LinearLayout layoutDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_minus_price;
      LinearLayout layoutMinusPrice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMinusPrice == null) {
        break missingId;
      }

      id = R.id.layout_option;
      LinearLayout layoutOption = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOption == null) {
        break missingId;
      }

      id = R.id.layout_payment;
      LinearLayout layoutPayment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPayment == null) {
        break missingId;
      }

      id = R.id.layout_plus_price;
      LinearLayout layoutPlusPrice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlusPrice == null) {
        break missingId;
      }

      id = R.id.layout_trip_mode;
      LinearLayout layoutTripMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTripMode == null) {
        break missingId;
      }

      id = R.id.text_car_type;
      // Text views come after the layouts. Example: if every image and layout is found but
      // text_car_type is not, id equals R.id.text_car_type at the break, and that name appears in
      // the message.
      TextView textCarType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCarType == null) {
        break missingId;
      }

      id = R.id.text_choose_payment;
      TextView textChoosePayment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textChoosePayment == null) {
        break missingId;
      }

      id = R.id.text_coupon;
      TextView textCoupon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCoupon == null) {
        break missingId;
      }

      id = R.id.text_payment;
      TextView textPayment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPayment == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_price_detail;
      TextView textPriceDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPriceDetail == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_trip_mode;
      // text_trip_mode is a separate id from the layout_trip_mode LinearLayout checked earlier;
      // both must be present.
      TextView textTripMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTripMode == null) {
        break missingId;
      }

      id = R.id.text_trip_type;
      // The last lookup; reaching the constructor below means all twenty views were non-null.
      TextView textTripType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTripType == null) {
        break missingId;
      }

      return new LongTermRentalInfoBinding(rootView, imgMinusPrice, imgPlusPrice, imgQuestion,
          layoutCoupon, layoutDetail, layoutInfo, layoutMinusPrice, layoutOption, layoutPayment,
          layoutPlusPrice, layoutTripMode, textCarType, textChoosePayment, textCoupon, textPayment,
          textPrice, textPriceDetail, textTime, textTripMode, textTripType);
    }
    // getResourceName converts the id into its resource name. It runs only after a break, never on
    // success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
