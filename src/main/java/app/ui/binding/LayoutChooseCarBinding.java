/*
 * Binds the layout_choose_car layout: apply and cancel buttons, two seat-option containers and
 * four text views under a RelativeLayout root. Both inflate overloads lead to bind, which looks up
 * the eight children in a fixed order and either builds the binding through the private
 * constructor or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class LayoutChooseCarBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final LinearLayout layout4Seats;

  @NonNull
  public final LinearLayout layout7Seats;

  @NonNull
  public final TextView textPrice4Seats;

  @NonNull
  public final TextView textPrice7Seats;

  @NonNull
  public final TextView tv4Seat;

  @NonNull
  public final TextView tv7Seat;

  /**
   * Only bind calls this, so every field it sets is non-null.
   */
  private LayoutChooseCarBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonApply,
      @NonNull Button buttonCancel, @NonNull LinearLayout layout4Seats,
      @NonNull LinearLayout layout7Seats, @NonNull TextView textPrice4Seats,
      @NonNull TextView textPrice7Seats, @NonNull TextView tv4Seat, @NonNull TextView tv7Seat) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.layout4Seats = layout4Seats;
    this.layout7Seats = layout7Seats;
    this.textPrice4Seats = textPrice4Seats;
    this.textPrice7Seats = textPrice7Seats;
    this.tv4Seat = tv4Seat;
    this.tv7Seat = tv7Seat;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView below handles that, so the value passed
    // to bind is the layout's own root.
    View root = inflater.inflate(R.layout.layout_choose_car, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseCarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_apply;
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.layout_4_seats;
      // Both seat layouts are cast to LinearLayout; another view type with these ids throws
      // ClassCastException rather than being reported missing.
      LinearLayout layout4Seats = ViewBindings.findChildViewById(rootView, id);
      if (layout4Seats == null) {
        break missingId;
      }

      id = R.id.layout_7_seats;
      LinearLayout layout7Seats = ViewBindings.findChildViewById(rootView, id);
      if (layout7Seats == null) {
        break missingId;
      }

      id = R.id.text_price_4_seats;
      TextView textPrice4Seats = ViewBindings.findChildViewById(rootView, id);
      if (textPrice4Seats == null) {
        break missingId;
      }

      id = R.id.text_price_7_seats;
      TextView textPrice7Seats = ViewBindings.findChildViewById(rootView, id);
      if (textPrice7Seats == null) {
        break missingId;
      }

      id = R.id.tv_4_seat;
      TextView tv4Seat = ViewBindings.findChildViewById(rootView, id);
      if (tv4Seat == null) {
        break missingId;
      }

      id = R.id.tv_7_seat;
      TextView tv7Seat = ViewBindings.findChildViewById(rootView, id);
      if (tv7Seat == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // RelativeLayout.
      return new LayoutChooseCarBinding((RelativeLayout) rootView, buttonApply, buttonCancel,
          layout4Seats, layout7Seats, textPrice4Seats, textPrice7Seats, tv4Seat, tv7Seat);
    }
    // Example: if tv_4_seat is absent, the first six lookups succeed, the seventh returns null
    // with id left at tv_4_seat, and its resource name goes into the message; tv_7_seat is not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
