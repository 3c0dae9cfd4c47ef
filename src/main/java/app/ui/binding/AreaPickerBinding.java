/*
 * Binds the ac_area_picker layout, whose only required child is a WheelPicker. Both inflate and
 * bind end in bind, which looks the wheel up and returns a binding that holds it and the
 * LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aigestudio.wheelpicker.WheelPicker;
import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class AreaPickerBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wheel found under id main_wheel_center, the sole child this binding checks.
   */
  @NonNull
  public final WheelPicker centerWheel;

  private AreaPickerBinding(@NonNull LinearLayout rootView, @NonNull WheelPicker centerWheel) {
    this.rootView = rootView;
    this.centerWheel = centerWheel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the parent, if any, only supplies layout parameters; attaching
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_area_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaPickerBinding bind(@NonNull View rootView) {
    // The required child is looked up; a missing id is reported.
    int id;
    missingId: {
      id = R.id.main_wheel_center;
      WheelPicker centerWheel = (WheelPicker) ViewBindings.findChildViewById(rootView, id);
      if (centerWheel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new AreaPickerBinding((LinearLayout) rootView, centerWheel);
    }
    // Reached only when main_wheel_center is absent; id still holds it, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
