/*
 * Binds the activity_complete layout: one button, one image, twelve text views and three linear
 * layouts under a RelativeLayout root. inflate produces the view tree and delegates to bind; bind
 * checks the seventeen children in a fixed order, stops at the first absent one and throws with
 * its resource name, and otherwise passes all of them with the root to the private constructor. A
 * returned binding therefore never holds a null view, and its fields never change after
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class ActivityCompleteBinding {
  /**
   * The root bind received, cast to RelativeLayout; each public view field is a descendant found
   * under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView imgLineShort;

  @NonNull
  public final TextView textAdditionalFee;

  @NonNull
  public final TextView textCouponPrice;

  @NonNull
  public final TextView textEndAddress;

  @NonNull
  public final TextView textEndNameAddress;

  @NonNull
  public final TextView textEstimateTime;

  @NonNull
  public final TextView textExtraFee;

  @NonNull
  public final TextView textPayType;

  @NonNull
  public final TextView textPriceSystem;

  @NonNull
  public final TextView textStartAddress;

  @NonNull
  public final TextView textStartNameAddress;

  @NonNull
  public final TextView textTotalPrice;

  @NonNull
  public final TextView textTripType;

  @NonNull
  public final LinearLayout viewCallCenterDriving;

  @NonNull
  public final LinearLayout viewExtraFee;

  @NonNull
  public final LinearLayout viewVias;

  private ActivityCompleteBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSubmit,
      @NonNull ImageView imgLineShort, @NonNull TextView textAdditionalFee,
      @NonNull TextView textCouponPrice, @NonNull TextView textEndAddress,
      @NonNull TextView textEndNameAddress, @NonNull TextView textEstimateTime,
      @NonNull TextView textExtraFee, @NonNull TextView textPayType,
      @NonNull TextView textPriceSystem, @NonNull TextView textStartAddress,
      @NonNull TextView textStartNameAddress, @NonNull TextView textTotalPrice,
      @NonNull TextView textTripType, @NonNull LinearLayout viewCallCenterDriving,
      @NonNull LinearLayout viewExtraFee, @NonNull LinearLayout viewVias) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.imgLineShort = imgLineShort;
    this.textAdditionalFee = textAdditionalFee;
    this.textCouponPrice = textCouponPrice;
    this.textEndAddress = textEndAddress;
    this.textEndNameAddress = textEndNameAddress;
    this.textEstimateTime = textEstimateTime;
    this.textExtraFee = textExtraFee;
    this.textPayType = textPayType;
    this.textPriceSystem = textPriceSystem;
    this.textStartAddress = textStartAddress;
    this.textStartNameAddress = textStartNameAddress;
    this.textTotalPrice = textTotalPrice;
    this.textTripType = textTripType;
    this.viewCallCenterDriving = viewCallCenterDriving;
    this.viewExtraFee = viewExtraFee;
    this.viewVias = viewVias;
  }

  /**
   * Returns the same root instance on every call; the binding does not re-inflate or re-find
   * views.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_complete, parent, false);
    // Attaching here rather than through the inflater keeps the value passed to bind the inflated
    // root itself; with attachToParent true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompleteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets any failed lookup jump past the return to the throw; the local
    // String declared after it reuses the name, which Java allows because labels and variables
    // live in separate namespaces.
    missingId: {
      id = R.id.btn_submit;
      // The result is cast to Button on assignment, so a view with this id of another type throws
      // ClassCastException rather than being reported as missing.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.img_line_short;
      ImageView imgLineShort = ViewBindings.findChildViewById(rootView, id);
      if (imgLineShort == null) {
        break missingId;
      }

      id = R.id.text_additional_fee;
      TextView textAdditionalFee = ViewBindings.findChildViewById(rootView, id);
      if (textAdditionalFee == null) {
        break missingId;
      }

      id = R.id.text_coupon_price;
      TextView textCouponPrice = ViewBindings.findChildViewById(rootView, id);
      if (textCouponPrice == null) {
        break missingId;
      }

      id = R.id.text_end_address;
      TextView textEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (textEndAddress == null) {
        break missingId;
      }

      id = R.id.text_end_name_address;
      TextView textEndNameAddress = ViewBindings.findChildViewById(rootView, id);
      if (textEndNameAddress == null) {
        break missingId;
      }

      id = R.id.text_estimate_time;
      TextView textEstimateTime = ViewBindings.findChildViewById(rootView, id);
      if (textEstimateTime == null) {
        break missingId;
      }

      id = R.id.text_extra_fee;
      TextView textExtraFee = ViewBindings.findChildViewById(rootView, id);
      if (textExtraFee == null) {
        break missingId;
      }

      id = R.id.text_pay_type;
      TextView textPayType = ViewBindings.findChildViewById(rootView, id);
      if (textPayType == null) {
        break missingId;
      }

      id = R.id.text_price_system;
      TextView textPriceSystem = ViewBindings.findChildViewById(rootView, id);
      if (textPriceSystem == null) {
        break missingId;
      }

      id = R.id.text_start_address;
      TextView textStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (textStartAddress == null) {
        break missingId;
      }

      id = R.id.text_start_name_address;
      TextView textStartNameAddress = ViewBindings.findChildViewById(rootView, id);
      if (textStartNameAddress == null) {
        break missingId;
      }

      id = R.id.text_total_price;
      TextView textTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textTotalPrice == null) {
        break missingId;
      }

      id = R.id.text_trip_type;
      TextView textTripType = ViewBindings.findChildViewById(rootView, id);
      if (textTripType == null) {
        break missingId;
      }

      id = R.id.view_call_center_driving;
      // These last three lookups expect LinearLayout; the same cast rule applies, so changing one
      // of these containers' type in the layout breaks binding.
      LinearLayout viewCallCenterDriving = ViewBindings.findChildViewById(rootView, id);
      if (viewCallCenterDriving == null) {
        break missingId;
      }

      id = R.id.view_extra_fee;
      LinearLayout viewExtraFee = ViewBindings.findChildViewById(rootView, id);
      if (viewExtraFee == null) {
        break missingId;
      }

      id = R.id.view_vias;
      LinearLayout viewVias = ViewBindings.findChildViewById(rootView, id);
      if (viewVias == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the root cast fails with ClassCastException if the
      // layout's top-level view is not a RelativeLayout.
      return new ActivityCompleteBinding((RelativeLayout) rootView, btnSubmit, imgLineShort,
          textAdditionalFee, textCouponPrice, textEndAddress, textEndNameAddress, textEstimateTime,
          textExtraFee, textPayType, textPriceSystem, textStartAddress, textStartNameAddress,
          textTotalPrice, textTripType, viewCallCenterDriving, viewExtraFee, viewVias);
    }
    // getResourceName turns the int into a readable name, such as
    // com.privono.app.star:id/view_vias.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only view_extra_fee is absent, the first fifteen lookups succeed, the sixteenth
    // returns null, id still holds view_extra_fee's id, and the message names it; view_vias is
    // never checked. If several are absent, only the earliest in this order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
