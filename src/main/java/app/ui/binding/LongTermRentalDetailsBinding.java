/*
 * Wraps just the RelativeLayout root of activity_details_long_term_rental_car, with no child
 * references. The one-argument inflate forwards with no parent; the three-argument form inflates,
 * attaches only on request and calls bind, which only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

public final class LongTermRentalDetailsBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LongTermRentalDetailsBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LongTermRentalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LongTermRentalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_details_long_term_rental_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LongTermRentalDetailsBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only validation; the exception message is
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new LongTermRentalDetailsBinding((RelativeLayout) rootView);
  }
}
