/*
 * Binds a view tree the caller has already created, which must hold an info_window_end
 * LinearLayout and an img_add_middle_address image. bind is the only entry point; it returns both
 * children or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class InfoWindowEndBinding {
  /**
   * Typed as plain View, so bind accepts any root without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgAddMiddleAddress;

  @NonNull
  public final LinearLayout infoWindowEnd;

  private InfoWindowEndBinding(@NonNull View rootView, @NonNull ImageView imgAddMiddleAddress,
      @NonNull LinearLayout infoWindowEnd) {
    this.rootView = rootView;
    this.imgAddMiddleAddress = imgAddMiddleAddress;
    this.infoWindowEnd = infoWindowEnd;
  }

  @NonNull
  public static InfoWindowEndBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img_add_middle_address;
      // Checked before the layout; if both are absent, the message names img_add_middle_address.
      ImageView imgAddMiddleAddress = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAddMiddleAddress == null) {
        break missingId;
      }

      id = R.id.info_window_end;
      // The root is never cast, so only this child has to be a LinearLayout.
      LinearLayout infoWindowEnd = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoWindowEnd == null) {
        break missingId;
      }

      return new InfoWindowEndBinding(rootView, imgAddMiddleAddress, infoWindowEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
