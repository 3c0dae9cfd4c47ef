/*
 * Binds the fragment_notifications layout: two LinearLayouts, a NestedScrollView, two
 * RecyclerViews, a SwipeRefreshLayout and a TextView under a RelativeLayout root. inflate builds
 * the tree and passes it to bind, which checks each id in order and either returns a binding with
 * all seven views or throws naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class FragmentNotificationsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutLine;

  @NonNull
  public final LinearLayout linearLayoutNoData;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerviewNoti;

  @NonNull
  public final RecyclerView recyclerviewNotiImportant;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvTop;

  private FragmentNotificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutLine, @NonNull LinearLayout linearLayoutNoData,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerviewNoti,
      @NonNull RecyclerView recyclerviewNotiImportant,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.layoutLine = layoutLine;
    this.linearLayoutNoData = linearLayoutNoData;
    this.nestedScrollView = nestedScrollView;
    this.recyclerviewNoti = recyclerviewNoti;
    this.recyclerviewNotiImportant = recyclerviewNotiImportant;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvTop = tvTop;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root; parent, if given,
    // supplies only its layout parameters.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_line;
      LinearLayout layoutLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutLine == null) {
        break missingId;
      }

      id = R.id.linearLayout_no_data;
      LinearLayout linearLayoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoData == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      // Each lookup's declared type sets the cast: a view with id nested_scroll_view that is not a
      // NestedScrollView throws ClassCastException rather than being reported missing.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerview_noti;
      RecyclerView recyclerviewNoti = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewNoti == null) {
        break missingId;
      }

      id = R.id.recyclerview_noti_important;
      RecyclerView recyclerviewNotiImportant = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewNotiImportant == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // SwipeRefreshLayout comes from the androidx swiperefreshlayout library; the same cast rule
      // applies to it.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a RelativeLayout or this cast
      // throws ClassCastException.
      return new FragmentNotificationsBinding((RelativeLayout) rootView, layoutLine,
          linearLayoutNoData, nestedScrollView, recyclerviewNoti, recyclerviewNotiImportant,
          swipeRefreshLayout, tvTop);
    }
    // Example: if recyclerview_noti_important is absent, the first four lookups succeed, the fifth
    // returns null, and getResourceName turns the id it left behind into the name shown in the
    // message; swipe_refresh_layout and tv_top are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
