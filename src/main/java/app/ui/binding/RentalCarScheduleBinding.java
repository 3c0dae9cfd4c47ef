/*
 * Binds the layout_booking_schedule_rental_car layout: a LinearLayout root holding a time picker,
 * nine buttons, three text views and two inner LinearLayouts. Both inflate overloads inflate
 * detached and pass the root to bind, which looks up the fifteen children in a fixed order and
 * throws on the first missing id. It shares the button3 to button7, button_today, button_tomorrow,
 * text_date, text_time and time_picker ids with BookingScheduleBinding. It adds text_in_time and
 * two grouping layouts, and its action buttons are bound from button_cancel and button_confirm.
 * All fields are final and assigned once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class RentalCarScheduleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button todayButton;

  @NonNull
  public final Button tomorrowButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView inTimeText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TimePicker timePicker;

  /**
   * Bound from view_day_dialog; the binding exposes it without touching its visibility.
   */
  @NonNull
  public final LinearLayout dayLayout;

  /**
   * Bound from view_time_dialog, the second of the two grouping layouts.
   */
  @NonNull
  public final LinearLayout timeLayout;

  /**
   * Private; only bind calls it, with each argument already found.
   */
  private RentalCarScheduleBinding(@NonNull LinearLayout rootView, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button button5, @NonNull Button button6,
      @NonNull Button button7, @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull Button todayButton, @NonNull Button tomorrowButton, @NonNull TextView dateText,
      @NonNull TextView inTimeText, @NonNull TextView timeText, @NonNull TimePicker timePicker,
      @NonNull LinearLayout dayLayout, @NonNull LinearLayout timeLayout) {
    this.rootView = rootView;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.todayButton = todayButton;
    this.tomorrowButton = tomorrowButton;
    this.dateText = dateText;
    this.inTimeText = inTimeText;
    this.timeText = timeText;
    this.timePicker = timePicker;
    this.dayLayout = dayLayout;
    this.timeLayout = timeLayout;
  }

  /**
   * Returns the root given to bind, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalCarScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentalCarScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind always receives the inflated root itself, not the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.layout_booking_schedule_rental_car, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentalCarScheduleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks here with id left on the view that was missing, and the code after
    // the block builds the error from it.
    missingId: {
      // The order follows the sorted id names, so if view_day_dialog and button_cancel were both
      // absent, button_cancel would be reported.
      id = R.id.button3;
      Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.button_today;
      Button todayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      id = R.id.button_tomorrow;
      Button tomorrowButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tomorrowButton == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.text_in_time;
      TextView inTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inTimeText == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = (TimePicker) ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.view_day_dialog;
      LinearLayout dayLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dayLayout == null) {
        break missingId;
      }

      id = R.id.view_time_dialog;
      LinearLayout timeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless a LinearLayout was passed; the child casts
      // above behave the same on a type mismatch.
      return new RentalCarScheduleBinding((LinearLayout) rootView, button3, button4, button5,
          button6, button7, cancelButton, confirmButton, todayButton, tomorrowButton, dateText,
          inTimeText, timeText, timePicker, dayLayout, timeLayout);
    }
    // Converts the id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
