/*
 * Gives typed access to the views of the activity_company_car_not_go_request_successful layout:
 * two buttons, one image and three text views found under a RelativeLayout root. Both inflate
 * overloads end in bind, which looks up each child by id and only then calls the private
 * constructor, so a returned instance never holds a null view. When a child is absent, bind throws
 * rather than returning a partial binding.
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

public final class ActivityCompanyCarNotGoRequestSuccessfulBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBackToHome;

  @NonNull
  public final Button btnGoToRequestHistoryOrder;

  @NonNull
  public final ImageView imgRequestSuccessful;

  @NonNull
  public final TextView tvContentRequest;

  @NonNull
  public final TextView tvContentThanks;

  @NonNull
  public final TextView tvTitleToolbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityCompanyCarNotGoRequestSuccessfulBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBackToHome, @NonNull Button btnGoToRequestHistoryOrder,
      @NonNull ImageView imgRequestSuccessful, @NonNull TextView tvContentRequest,
      @NonNull TextView tvContentThanks, @NonNull TextView tvTitleToolbar) {
    this.rootView = rootView;
    this.btnBackToHome = btnBackToHome;
    this.btnGoToRequestHistoryOrder = btnGoToRequestHistoryOrder;
    this.imgRequestSuccessful = imgRequestSuccessful;
    this.tvContentRequest = tvContentRequest;
    this.tvContentThanks = tvContentThanks;
    this.tvTitleToolbar = tvTitleToolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyCarNotGoRequestSuccessfulBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyCarNotGoRequestSuccessfulBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the inflater uses parent
    // only to give the root its layout parameters; the attach is done separately by addView.
    View root = inflater.inflate(R.layout.activity_company_car_not_go_request_successful, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyCarNotGoRequestSuccessfulBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_back_to_home;
      // The generic result is cast to Button on assignment, so a view with this id but another
      // type throws ClassCastException instead of yielding null.
      Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.btn_go_to_request_history_order;
      Button btnGoToRequestHistoryOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToRequestHistoryOrder == null) {
        break missingId;
      }

      id = R.id.img_request_successful;
      ImageView imgRequestSuccessful = ViewBindings.findChildViewById(rootView, id);
      if (imgRequestSuccessful == null) {
        break missingId;
      }

      id = R.id.tv_content_request;
      TextView tvContentRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvContentRequest == null) {
        break missingId;
      }

      id = R.id.tv_content_thanks;
      TextView tvContentThanks = ViewBindings.findChildViewById(rootView, id);
      if (tvContentThanks == null) {
        break missingId;
      }

      id = R.id.tv_title_toolbar;
      TextView tvTitleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleToolbar == null) {
        break missingId;
      }

      return new ActivityCompanyCarNotGoRequestSuccessfulBinding((RelativeLayout) rootView,
          btnBackToHome, btnGoToRequestHistoryOrder, imgRequestSuccessful, tvContentRequest,
          tvContentThanks, tvTitleToolbar);
    }
    // The resource name, such as com.privono.app.star:id/btn_back_to_home, identifies the missing
    // view in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if btn_back_to_home is present but btn_go_to_request_history_order is not, the
    // second lookup returns null, break leaves id set to that second id, the message names it, and
    // the four later views are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
