/*
 * Gives typed access to the activity_rental_car_request_successful layout: two buttons, an image
 * and three text views under a RelativeLayout root. inflate creates the tree and delegates to
 * bind, which resolves the six children one by one. If one is absent it throws, naming the first
 * absent id, instead of returning a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class RentalCarSuccessBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBackToHome;

  @NonNull
  public final Button btnGoToRequestHistoryOrder;

  @NonNull
  public final ImageView imgRequestSuccessful;

  @NonNull
  public final TextView tvContentThanks;

  @NonNull
  public final TextView tvTitleThanks;

  @NonNull
  public final TextView tvTitleToolbar;

  /**
   * Private; bind is the only caller, so each field is non-null once an instance exists.
   */
  private RentalCarSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBackToHome, @NonNull Button btnGoToRequestHistoryOrder,
      @NonNull ImageView imgRequestSuccessful, @NonNull TextView tvContentThanks,
      @NonNull TextView tvTitleThanks, @NonNull TextView tvTitleToolbar) {
    this.rootView = rootView;
    this.btnBackToHome = btnBackToHome;
    this.btnGoToRequestHistoryOrder = btnGoToRequestHistoryOrder;
    this.imgRequestSuccessful = imgRequestSuccessful;
    this.tvContentThanks = tvContentThanks;
    this.tvTitleThanks = tvTitleThanks;
    this.tvTitleToolbar = tvTitleToolbar;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static RentalCarSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentalCarSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. Passing the parent still lets the root's layout
    // parameters be built, and attaching happens below so that bind gets the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_rental_car_request_successful, parent, false);
    if (attachToParent) {
      // NullPointerException here if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentalCarSuccessBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_back_to_home;
      // The Button cast throws ClassCastException when a view with this id exists but is of
      // another type.
      Button btnBackToHome = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.btn_go_to_request_history_order;
      Button btnGoToRequestHistoryOrder = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGoToRequestHistoryOrder == null) {
        break missingId;
      }

      id = R.id.img_request_successful;
      ImageView imgRequestSuccessful = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRequestSuccessful == null) {
        break missingId;
      }

      id = R.id.tv_content_thanks;
      TextView tvContentThanks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentThanks == null) {
        break missingId;
      }

      id = R.id.tv_title_thanks;
      TextView tvTitleThanks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleThanks == null) {
        break missingId;
      }

      id = R.id.tv_title_toolbar;
      TextView tvTitleToolbar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleToolbar == null) {
        break missingId;
      }

      // All six children were found; a root that is not a RelativeLayout still fails this cast.
      return new RentalCarSuccessBinding((RelativeLayout) rootView, btnBackToHome,
          btnGoToRequestHistoryOrder, imgRequestSuccessful, tvContentThanks, tvTitleThanks,
          tvTitleToolbar);
    }
    // Example: if tv_title_thanks is the first id not found, the five lookups before it pass, id
    // holds R.id.tv_title_thanks, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
