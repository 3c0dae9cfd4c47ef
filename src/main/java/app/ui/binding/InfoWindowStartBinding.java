/*
 * Gives typed access to the info_window_start LinearLayout inside a view tree the caller has
 * already created. bind is the only way to build it and throws if that child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class InfoWindowStartBinding {
  /**
   * Plain View, not cast, so bind works with any root type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout infoWindowStart;

  private InfoWindowStartBinding(@NonNull View rootView,
      @NonNull LinearLayout infoWindowStart) {
    this.rootView = rootView;
    this.infoWindowStart = infoWindowStart;
  }

  @NonNull
  public static InfoWindowStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.info_window_start;
      // The single required child; null means the block is left and this id is reported.
      LinearLayout infoWindowStart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoWindowStart == null) {
        break missingId;
      }

      return new InfoWindowStartBinding(rootView, infoWindowStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
