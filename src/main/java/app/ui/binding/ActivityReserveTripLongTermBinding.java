/*
 * Wraps the activity_reserve_trip_long_term layout in a binding that exposes only its
 * RelativeLayout root. inflate inflates the layout, adds it to parent when asked, and hands it to
 * bind, which does no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

public final class ActivityReserveTripLongTermBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityReserveTripLongTermBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReserveTripLongTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReserveTripLongTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reserve_trip_long_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReserveTripLongTermBinding bind(@NonNull View rootView) {
    // This explicit check is the only validation besides the cast below; a null root fails here
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new ActivityReserveTripLongTermBinding((RelativeLayout) rootView);
  }
}
