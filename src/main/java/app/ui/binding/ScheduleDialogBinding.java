/*
 * Binds the R.layout.layout_popup_schedule tree: a RelativeLayout root with a button, a waypoint
 * RecyclerView and five text views for date, time, addresses and pay amount. inflate builds the
 * tree and delegates to bind. bind looks up the seven children by id in a fixed order and returns
 * a binding only if every one is present; otherwise it throws with the first missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class ScheduleDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGotIt;

  /**
   * Uses R.id.recyclerView_waypoint, the same id FindingDriverBinding looks up. Each lookup
   * searches only below the root it is given, so the two layouts do not interfere.
   */
  @NonNull
  public final RecyclerView recyclerViewWaypoint;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textOrderEndAddress;

  @NonNull
  public final TextView textOrderPayAmount;

  @NonNull
  public final TextView textOrderStartAddress;

  @NonNull
  public final TextView textTime;

  private ScheduleDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGotIt,
      @NonNull RecyclerView recyclerViewWaypoint, @NonNull TextView textDate,
      @NonNull TextView textOrderEndAddress, @NonNull TextView textOrderPayAmount,
      @NonNull TextView textOrderStartAddress, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.recyclerViewWaypoint = recyclerViewWaypoint;
    this.textDate = textDate;
    this.textOrderEndAddress = textOrderEndAddress;
    this.textOrderPayAmount = textOrderPayAmount;
    this.textOrderStartAddress = textOrderStartAddress;
    this.textTime = textTime;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned getRoot() is a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the addView below, so parent only lends layout params
    // here. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_popup_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id still names the view that failed. If
    // btn_got_it through text_order_pay_amount are found but text_order_start_address is not, the
    // message names text_order_start_address.
    missingId: {
      id = R.id.btn_got_it;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.recyclerView_waypoint;
      RecyclerView recyclerViewWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWaypoint == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_order_end_address;
      TextView textOrderEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (textOrderEndAddress == null) {
        break missingId;
      }

      id = R.id.text_order_pay_amount;
      TextView textOrderPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (textOrderPayAmount == null) {
        break missingId;
      }

      id = R.id.text_order_start_address;
      TextView textOrderStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (textOrderStartAddress == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // All seven children exist at this point, so only the cast of the root can still fail.
      return new ScheduleDialogBinding((RelativeLayout) rootView, btnGotIt, recyclerViewWaypoint,
          textDate, textOrderEndAddress, textOrderPayAmount, textOrderStartAddress, textTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
