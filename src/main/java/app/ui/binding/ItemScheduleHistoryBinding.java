/*
 * Binds one row of the item_schedule_history layout, giving typed access to its images, order text
 * views, a total-amount container and an ExpandableLayout. inflate inflates the row without
 * attaching it, optionally adds it to the parent, and passes it to bind. bind looks up eleven
 * children, reuses the root itself as container, then looks up two more. The first missing id
 * stops bind with a NullPointerException that names that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;
import com.privono.app.star.ui.expandable.ExpandableLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemScheduleHistoryBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageNotGoCompanyCar;

  @NonNull
  public final ImageView imgLineShort;

  @NonNull
  public final TextView textOrderDate;

  @NonNull
  public final TextView textOrderEndAddress;

  @NonNull
  public final TextView textOrderEndNameAddress;

  @NonNull
  public final TextView textOrderPayAmount;

  @NonNull
  public final TextView textOrderStartAddress;

  @NonNull
  public final TextView textOrderStartNameAddress;

  @NonNull
  public final TextView textState;

  @NonNull
  public final TextView textTypePayment;

  @NonNull
  public final TextView tvService;

  /**
   * The root view itself, the same object as getRoot(); it is not searched for, since
   * findChildViewById does not match the root.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * The field name differs from its id: it is found under R.id.view_total_amount.
   */
  @NonNull
  public final LinearLayout totalAmountView;

  /**
   * Found under R.id.view_waypoints and cast to the ExpandableLayout type from the ui.expandable
   * package imported above; bind does not change its expanded state.
   */
  @NonNull
  public final ExpandableLayout waypointsView;

  /**
   * Private, and called only from bind after every lookup has succeeded, so each field is
   * non-null.
   */
  private ItemScheduleHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageNotGoCompanyCar, @NonNull ImageView imgLineShort,
      @NonNull TextView textOrderDate, @NonNull TextView textOrderEndAddress,
      @NonNull TextView textOrderEndNameAddress, @NonNull TextView textOrderPayAmount,
      @NonNull TextView textOrderStartAddress, @NonNull TextView textOrderStartNameAddress,
      @NonNull TextView textState, @NonNull TextView textTypePayment, @NonNull TextView tvService,
      @NonNull RelativeLayout container, @NonNull LinearLayout totalAmountView,
      @NonNull ExpandableLayout waypointsView) {
    this.rootView = rootView;
    this.imageNotGoCompanyCar = imageNotGoCompanyCar;
    this.imgLineShort = imgLineShort;
    this.textOrderDate = textOrderDate;
    this.textOrderEndAddress = textOrderEndAddress;
    this.textOrderEndNameAddress = textOrderEndNameAddress;
    this.textOrderPayAmount = textOrderPayAmount;
    this.textOrderStartAddress = textOrderStartAddress;
    this.textOrderStartNameAddress = textOrderStartNameAddress;
    this.textState = textState;
    this.textTypePayment = textTypePayment;
    this.tvService = tvService;
    this.container = container;
    this.totalAmountView = totalAmountView;
    this.waypointsView = waypointsView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params; attaching is left to the
    // branch below.
    View root = inflater.inflate(R.layout.item_schedule_history, parent, false);
    // Requires a non-null parent when true; addView places the row after the parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_not_go_company_car;
      ImageView imageNotGoCompanyCar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageNotGoCompanyCar == null) {
        break missingId;
      }

      id = R.id.img_line_short;
      ImageView imgLineShort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLineShort == null) {
        break missingId;
      }

      id = R.id.text_order_date;
      TextView textOrderDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOrderDate == null) {
        break missingId;
      }

      id = R.id.text_order_end_address;
      TextView textOrderEndAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOrderEndAddress == null) {
        break missingId;
      }

      id = R.id.text_order_end_name_address;
      TextView textOrderEndNameAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOrderEndNameAddress == null) {
        break missingId;
      }

      id = R.id.text_order_pay_amount;
      TextView textOrderPayAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOrderPayAmount == null) {
        break missingId;
      }

      id = R.id.text_order_start_address;
      TextView textOrderStartAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOrderStartAddress == null) {
        break missingId;
      }

      id = R.id.text_order_start_name_address;
      TextView textOrderStartNameAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOrderStartNameAddress == null) {
        break missingId;
      }

      id = R.id.text_state;
      TextView textState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textState == null) {
        break missingId;
      }

      id = R.id.text_type_payment;
      TextView textTypePayment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTypePayment == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      // Taken between the tv_service and view_total_amount lookups. It needs no null check because
      // rootView is a required argument, but a root of another type throws ClassCastException
      // here.
      RelativeLayout container = (RelativeLayout) rootView;

      // The ids of the last two lookups do not match their field names (view_total_amount for
      // totalAmountView, view_waypoints for waypointsView), so search by id when renaming.
      id = R.id.view_total_amount;
      LinearLayout totalAmountView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (totalAmountView == null) {
        break missingId;
      }

      id = R.id.view_waypoints;
      ExpandableLayout waypointsView = (ExpandableLayout) ViewBindings.findChildViewById(rootView, id);
      if (waypointsView == null) {
        break missingId;
      }

      // Argument order must match the constructor; with this many TextView parameters, a swap
      // would compile unnoticed.
      return new ItemScheduleHistoryBinding((RelativeLayout) rootView, imageNotGoCompanyCar,
          imgLineShort, textOrderDate, textOrderEndAddress, textOrderEndNameAddress,
          textOrderPayAmount, textOrderStartAddress, textOrderStartNameAddress, textState,
          textTypePayment, tvService, container, totalAmountView, waypointsView);
    }
    // For example, a row layout without text_state ends here with id set to R.id.text_state, since
    // the eight lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
