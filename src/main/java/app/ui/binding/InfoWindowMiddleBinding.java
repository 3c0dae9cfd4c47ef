/*
 * Binds a view tree the caller supplies, which must hold an info_window_middle LinearLayout and an
 * img_delete_middle_address image. bind is the only entry point; it returns both children or
 * throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class InfoWindowMiddleBinding {
  /**
   * Stored as View without a cast, so any root type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgDeleteMiddleAddress;

  @NonNull
  public final LinearLayout infoWindowMiddle;

  private InfoWindowMiddleBinding(@NonNull View rootView,
      @NonNull ImageView imgDeleteMiddleAddress, @NonNull LinearLayout infoWindowMiddle) {
    this.rootView = rootView;
    this.imgDeleteMiddleAddress = imgDeleteMiddleAddress;
    this.infoWindowMiddle = infoWindowMiddle;
  }

  @NonNull
  public static InfoWindowMiddleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img_delete_middle_address;
      // The delete image is looked up first; if it and the layout are both missing, the exception
      // names img_delete_middle_address.
      ImageView imgDeleteMiddleAddress = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteMiddleAddress == null) {
        break missingId;
      }

      id = R.id.info_window_middle;
      LinearLayout infoWindowMiddle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoWindowMiddle == null) {
        break missingId;
      }

      return new InfoWindowMiddleBinding(rootView, imgDeleteMiddleAddress, infoWindowMiddle);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
