/*
 * Holds only the RelativeLayout root of activity_rental_car_request; there are no children to look
 * up, so bind just checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

public final class RentalCarRequestBinding {
  @NonNull
  private final RelativeLayout rootView;

  private RentalCarRequestBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalCarRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentalCarRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, so the parent, if any, only yields layout parameters; attachToParent
    // true requires it non-null.
    View root = inflater.inflate(R.layout.activity_rental_car_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentalCarRequestBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, hence the explicit check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    return new RentalCarRequestBinding((RelativeLayout) rootView);
  }
}
