/*
 * Wraps the R.layout.activity_finding_driver tree in one object exposing its eleven required child
 * views: two buttons, the background image, two LinearLayouts, the waypoint list, the ripple view,
 * and the address, price and title texts. Either inflate overload builds the tree and passes its
 * root to bind, and bind may also be called on a root inflated elsewhere. bind resolves the ids
 * one by one and either returns a fully filled binding or throws, naming the first id it failed to
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;
import com.privono.app.star.ui.RippleBackground;

public final class FindingDriverBinding {
  /**
   * Kept private so callers reach the root only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancelOrder;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ImageView imgBgFinding;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView recyclerViewWaypoint;

  @NonNull
  public final RippleBackground rippleBackground;

  @NonNull
  public final TextView textEndAddress;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textStartAddress;

  @NonNull
  public final TextView textTitleFinding;

  private FindingDriverBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancelOrder,
      @NonNull Button btnTryAgain, @NonNull ImageView imgBgFinding,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutContent,
      @NonNull RecyclerView recyclerViewWaypoint, @NonNull RippleBackground rippleBackground,
      @NonNull TextView textEndAddress, @NonNull TextView textPrice,
      @NonNull TextView textStartAddress, @NonNull TextView textTitleFinding) {
    this.rootView = rootView;
    this.btnCancelOrder = btnCancelOrder;
    this.btnTryAgain = btnTryAgain;
    this.imgBgFinding = imgBgFinding;
    this.layoutBottom = layoutBottom;
    this.layoutContent = layoutContent;
    this.recyclerViewWaypoint = recyclerViewWaypoint;
    this.rippleBackground = rippleBackground;
    this.textEndAddress = textEndAddress;
    this.textPrice = textPrice;
    this.textStartAddress = textStartAddress;
    this.textTitleFinding = textTitleFinding;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindingDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // The convenience form uses no parent, so the root gets no parent-based layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindingDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent, if given, only supplies layout
    // params. Attachment is done by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_finding_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindingDriverBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found. For example, if btn_cancel_order is found but btn_try_again is not, id is
    // R.id.btn_try_again when control reaches the throw.
    int id;
    // Any null lookup breaks out of this labelled block and skips the constructor. The lookups run
    // in the order listed, so only the first absent view is reported even if several are missing.
    missingId: {
      id = R.id.btn_cancel_order;
      Button btnCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrder == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.img_bg_finding;
      ImageView imgBgFinding = ViewBindings.findChildViewById(rootView, id);
      if (imgBgFinding == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.recyclerView_waypoint;
      RecyclerView recyclerViewWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWaypoint == null) {
        break missingId;
      }

      id = R.id.rippleBackground;
      RippleBackground rippleBackground = ViewBindings.findChildViewById(rootView, id);
      if (rippleBackground == null) {
        break missingId;
      }

      id = R.id.text_end_address;
      TextView textEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (textEndAddress == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_start_address;
      TextView textStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (textStartAddress == null) {
        break missingId;
      }

      id = R.id.text_title_finding;
      TextView textTitleFinding = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFinding == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups succeeded. The cast to RelativeLayout comes
      // after them, so a root of another type throws ClassCastException only when every child
      // exists.
      return new FindingDriverBinding((RelativeLayout) rootView, btnCancelOrder, btnTryAgain,
          imgBgFinding, layoutBottom, layoutContent, recyclerViewWaypoint, rippleBackground,
          textEndAddress, textPrice, textStartAddress, textTitleFinding);
    }
    // The numeric id is turned into its full resource name for the message. A missing view is
    // reported as a NullPointerException rather than by returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
