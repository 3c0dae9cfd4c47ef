/*
 * Binds the layout_booking_schedule layout, a RelativeLayout holding a time picker, two text views
 * and nine buttons. Both inflate overloads inflate the layout detached and pass the root to bind.
 * bind finds each of the twelve children in a fixed order and fails on the first one missing. The
 * binding cannot change after construction, and its root is returned by getRootView rather than
 * the getRoot name the other bindings here use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class BookingScheduleBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * button3 through button7 are bound under ids of the same names, and this class gives them no
   * further meaning.
   */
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
  public final Button bookScheduleButton;

  @NonNull
  public final Button cancelScheduleButton;

  @NonNull
  public final Button todayButton;

  @NonNull
  public final Button tomorrowButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TimePicker timePicker;

  /**
   * Private; bind is the only caller, so each argument has been checked non-null before it gets
   * here.
   */
  private BookingScheduleBinding(@NonNull RelativeLayout rootView, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button button5, @NonNull Button button6,
      @NonNull Button button7, @NonNull Button bookScheduleButton,
      @NonNull Button cancelScheduleButton, @NonNull Button todayButton,
      @NonNull Button tomorrowButton, @NonNull TextView dateText, @NonNull TextView timeText,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.bookScheduleButton = bookScheduleButton;
    this.cancelScheduleButton = cancelScheduleButton;
    this.todayButton = todayButton;
    this.tomorrowButton = tomorrowButton;
    this.dateText = dateText;
    this.timeText = timeText;
    this.timePicker = timePicker;
  }

  /**
   * The same root that was passed to bind or inflated, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static BookingScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an inflate with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only supplies layout parameters here; attachToParent true with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.layout_booking_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingScheduleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Lookups follow the ids in sorted order, so if both text_date and time_picker are absent the
    // exception names text_date, the earlier one.
    missingId: {
      // Setting id before each lookup keeps it pointing at the view that failed when the break
      // happens.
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

      id = R.id.button_book_schedule;
      Button bookScheduleButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (bookScheduleButton == null) {
        break missingId;
      }

      id = R.id.button_cancel_schedule;
      Button cancelScheduleButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelScheduleButton == null) {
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

      // Casting the root throws ClassCastException unless it is a RelativeLayout; the child casts
      // above do the same for a mismatched type.
      return new BookingScheduleBinding((RelativeLayout) rootView, button3, button4, button5,
          button6, button7, bookScheduleButton, cancelScheduleButton, todayButton, tomorrowButton,
          dateText, timeText, timePicker);
    }
    // getResourceName gives the full resource name of the id, so the message shows a readable name
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
