/*
 * Binds the layout_choose_date_not_go layout: two buttons, a GridView, a ProgressBar and a
 * TextView under a RelativeLayout root. inflate passes the inflated tree to bind, which finds the
 * five children in order and builds the binding only when all exist, otherwise throwing with the
 * first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class LayoutChooseDateNotGoBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancelSchedule;

  @NonNull
  public final Button buttonContinueSchedule;

  @NonNull
  public final GridView gridViewDate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textDate;

  /**
   * Private; reached only from bind once all five views are found.
   */
  private LayoutChooseDateNotGoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancelSchedule, @NonNull Button buttonContinueSchedule,
      @NonNull GridView gridViewDate, @NonNull ProgressBar progressBar,
      @NonNull TextView textDate) {
    this.rootView = rootView;
    this.buttonCancelSchedule = buttonCancelSchedule;
    this.buttonContinueSchedule = buttonContinueSchedule;
    this.gridViewDate = gridViewDate;
    this.progressBar = progressBar;
    this.textDate = textDate;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseDateNotGoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseDateNotGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of attachToParent; parent only provides the root's layout
    // parameters here.
    View root = inflater.inflate(R.layout.layout_choose_date_not_go, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseDateNotGoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_cancel_schedule;
      // Each result is cast to its local's declared type, so a view with this id that is not a
      // Button throws ClassCastException.
      Button buttonCancelSchedule = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelSchedule == null) {
        break missingId;
      }

      id = R.id.button_continue_schedule;
      Button buttonContinueSchedule = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueSchedule == null) {
        break missingId;
      }

      id = R.id.grid_view_date;
      // The grid and progress bar are only found here; this class sets no adapter and changes no
      // visibility.
      GridView gridViewDate = ViewBindings.findChildViewById(rootView, id);
      if (gridViewDate == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // RelativeLayout.
      return new LayoutChooseDateNotGoBinding((RelativeLayout) rootView, buttonCancelSchedule,
          buttonContinueSchedule, gridViewDate, progressBar, textDate);
    }
    // The resource name, such as com.privono.app.star:id/grid_view_date, identifies the missing
    // view in the crash message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if progress_bar is absent, the fourth lookup returns null, id keeps progress_bar's
    // id, and text_date is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
