/*
 * Gives typed access to the fragment_history layout under a RelativeLayout root. Its children are
 * a ProgressBar, two RecyclerViews, a SwipeRefreshLayout, four text views, two plain views, three
 * LinearLayouts and one RelativeLayout. inflate creates the tree and passes it to bind, which
 * resolves these fourteen children one after another and only then calls the constructor, so every
 * public field of a returned instance is non-null. Because the lookups run in a fixed order, a
 * layout missing several ids reports only the first of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privono.app.star.R;

public final class HistoryBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutNoData;

  @NonNull
  public final ProgressBar progressbarView;

  @NonNull
  public final RecyclerView recyclerViewOrder;

  @NonNull
  public final RecyclerView recyclerViewSchedule;

  /**
   * Typed as the androidx SwipeRefreshLayout, so the layout element must be that class or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textPast;

  @NonNull
  public final TextView textSchedule;

  @NonNull
  public final TextView tvServiceType;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final RelativeLayout viewFilter;

  /**
   * Held as a plain View with no cast in bind, so any view type under view_line_past is accepted.
   */
  @NonNull
  public final View viewLinePast;

  @NonNull
  public final View viewLineSchedule;

  @NonNull
  public final LinearLayout viewOrderPast;

  @NonNull
  public final LinearLayout viewOrderSchedule;

  /**
   * Private, so bind is the only path to an instance and its null checks cannot be skipped.
   */
  private HistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayoutNoData, @NonNull ProgressBar progressbarView,
      @NonNull RecyclerView recyclerViewOrder, @NonNull RecyclerView recyclerViewSchedule,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textPast,
      @NonNull TextView textSchedule, @NonNull TextView tvServiceType, @NonNull TextView tvTop,
      @NonNull RelativeLayout viewFilter, @NonNull View viewLinePast,
      @NonNull View viewLineSchedule, @NonNull LinearLayout viewOrderPast,
      @NonNull LinearLayout viewOrderSchedule) {
    this.rootView = rootView;
    this.linearLayoutNoData = linearLayoutNoData;
    this.progressbarView = progressbarView;
    this.recyclerViewOrder = recyclerViewOrder;
    this.recyclerViewSchedule = recyclerViewSchedule;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textPast = textPast;
    this.textSchedule = textSchedule;
    this.tvServiceType = tvServiceType;
    this.tvTop = tvTop;
    this.viewFilter = viewFilter;
    this.viewLinePast = viewLinePast;
    this.viewLineSchedule = viewLineSchedule;
    this.viewOrderPast = viewOrderPast;
    this.viewOrderSchedule = viewOrderSchedule;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the fragment layout's own root; passing the parent
    // still lets that root's layout parameters be generated from the XML.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Same id name as in CardManageBinding, so both layouts resolve to one shared R.id value.
      id = R.id.linearLayout_no_data;
      LinearLayout linearLayoutNoData = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoData == null) {
        break missingId;
      }

      id = R.id.progressbar_view;
      ProgressBar progressbarView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbarView == null) {
        break missingId;
      }

      id = R.id.recyclerView_order;
      RecyclerView recyclerViewOrder = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrder == null) {
        break missingId;
      }

      id = R.id.recyclerView_schedule;
      RecyclerView recyclerViewSchedule = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSchedule == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // A view found under this id that is not a SwipeRefreshLayout throws ClassCastException
      // instead of producing the missing-view message.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.text_past;
      TextView textPast = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPast == null) {
        break missingId;
      }

      id = R.id.text_schedule;
      TextView textSchedule = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSchedule == null) {
        break missingId;
      }

      id = R.id.tv_service_type;
      TextView tvServiceType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServiceType == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.view_filter;
      RelativeLayout viewFilter = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewFilter == null) {
        break missingId;
      }

      id = R.id.view_line_past;
      // No cast here, unlike the other lookups, so only absence can make this step fail.
      View viewLinePast = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePast == null) {
        break missingId;
      }

      id = R.id.view_line_schedule;
      View viewLineSchedule = ViewBindings.findChildViewById(rootView, id);
      if (viewLineSchedule == null) {
        break missingId;
      }

      id = R.id.view_order_past;
      LinearLayout viewOrderPast = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewOrderPast == null) {
        break missingId;
      }

      id = R.id.view_order_schedule;
      LinearLayout viewOrderSchedule = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewOrderSchedule == null) {
        break missingId;
      }

      // All fourteen lookups passed; the root cast still throws ClassCastException if the top view
      // is not a RelativeLayout.
      return new HistoryBinding((RelativeLayout) rootView, linearLayoutNoData, progressbarView,
          recyclerViewOrder, recyclerViewSchedule, swipeRefreshLayout, textPast, textSchedule,
          tvServiceType, tvTop, viewFilter, viewLinePast, viewLineSchedule, viewOrderPast,
          viewOrderSchedule);
    }
    // Example: if the first nine lookups succeed and view_filter is absent, id is R.id.view_filter
    // and the message ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
