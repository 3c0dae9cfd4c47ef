/*
 * Wraps an already inflated view tree that has a RelativeLayout root, exposing its two buttons,
 * two LinearLayouts and three text views as typed fields. It offers no inflate method, so the
 * caller must produce the view tree first and pass it to bind. bind checks the seven children in a
 * fixed order and either builds the instance or throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class BookingMenuBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBooking;

  @NonNull
  public final Button btnRequestSchedule;

  @NonNull
  public final LinearLayout layoutMenuBar;

  @NonNull
  public final LinearLayout layoutQuickRequest;

  @NonNull
  public final TextView textAirport;

  @NonNull
  public final TextView textHome;

  @NonNull
  public final TextView textWork;

  private BookingMenuBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBooking,
      @NonNull Button btnRequestSchedule, @NonNull LinearLayout layoutMenuBar,
      @NonNull LinearLayout layoutQuickRequest, @NonNull TextView textAirport,
      @NonNull TextView textHome, @NonNull TextView textWork) {
    this.rootView = rootView;
    this.btnBooking = btnBooking;
    this.btnRequestSchedule = btnRequestSchedule;
    this.layoutMenuBar = layoutMenuBar;
    this.layoutQuickRequest = layoutQuickRequest;
    this.textAirport = textAirport;
    this.textHome = textHome;
    this.textWork = textWork;
  }

  /**
   * Returns the same view given to bind, cast to RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static BookingMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_booking;
      Button btnBooking = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnBooking == null) {
        break missingId;
      }

      id = R.id.btn_request_schedule;
      Button btnRequestSchedule = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRequestSchedule == null) {
        break missingId;
      }

      id = R.id.layout_menu_bar;
      // The cast requires the found view to be a LinearLayout or a subclass; any other type throws
      // ClassCastException.
      LinearLayout layoutMenuBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuBar == null) {
        break missingId;
      }

      id = R.id.layout_quick_request;
      LinearLayout layoutQuickRequest = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutQuickRequest == null) {
        break missingId;
      }

      id = R.id.text_airport;
      TextView textAirport = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAirport == null) {
        break missingId;
      }

      id = R.id.text_home;
      TextView textHome = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textHome == null) {
        break missingId;
      }

      id = R.id.text_work;
      TextView textWork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textWork == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeeded, so no field can be null.
      return new BookingMenuBinding((RelativeLayout) rootView, btnBooking, btnRequestSchedule,
          layoutMenuBar, layoutQuickRequest, textAirport, textHome, textWork);
    }
    // Example: if only text_work is missing, the six earlier lookups pass, id ends as
    // R.id.text_work, and that name is what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
