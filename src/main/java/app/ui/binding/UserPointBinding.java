/*
 * Wraps the R.layout.activity_user_point tree: a RelativeLayout root with ten required children.
 * These cover a no-data block and its text, a point list, the earned and spent point texts,
 * containers and line views, and viewTab. Either inflate overload builds the tree and delegates to
 * bind. bind searches the ids in a fixed order, returning a binding only when all ten are found
 * and otherwise throwing with the name of the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class UserPointBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * linearLayoutNoData and textNoData are two separate lookups, so the layout must contain both
   * ids.
   */
  @NonNull
  public final LinearLayout linearLayoutNoData;

  @NonNull
  public final RecyclerView recyclerViewUserPoint;

  @NonNull
  public final TextView textEarnedPoints;

  @NonNull
  public final TextView textNoData;

  @NonNull
  public final TextView textSpentPoints;

  @NonNull
  public final LinearLayout viewEarnedPoints;

  /**
   * Typed only as View, so any view class at R.id.view_line_earned_points satisfies bind. The same
   * holds for viewLineSpentPoints.
   */
  @NonNull
  public final View viewLineEarnedPoints;

  @NonNull
  public final View viewLineSpentPoints;

  @NonNull
  public final LinearLayout viewSpentPoints;

  @NonNull
  public final LinearLayout viewTab;

  private UserPointBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayoutNoData, @NonNull RecyclerView recyclerViewUserPoint,
      @NonNull TextView textEarnedPoints, @NonNull TextView textNoData,
      @NonNull TextView textSpentPoints, @NonNull LinearLayout viewEarnedPoints,
      @NonNull View viewLineEarnedPoints, @NonNull View viewLineSpentPoints,
      @NonNull LinearLayout viewSpentPoints, @NonNull LinearLayout viewTab) {
    this.rootView = rootView;
    this.linearLayoutNoData = linearLayoutNoData;
    this.recyclerViewUserPoint = recyclerViewUserPoint;
    this.textEarnedPoints = textEarnedPoints;
    this.textNoData = textNoData;
    this.textSpentPoints = textSpentPoints;
    this.viewEarnedPoints = viewEarnedPoints;
    this.viewLineEarnedPoints = viewLineEarnedPoints;
    this.viewLineSpentPoints = viewLineSpentPoints;
    this.viewSpentPoints = viewSpentPoints;
    this.viewTab = viewTab;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that attachment, when requested, is done once by the addView below. parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_user_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointBinding bind(@NonNull View rootView) {
    // Holds the id being searched when a lookup fails. Lookups follow the alphabetical order of
    // the ids, so if view_earned_points and view_tab are both missing, view_earned_points is the
    // one reported.
    int id;
    missingId: {
      id = R.id.linearLayout_no_data;
      LinearLayout linearLayoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoData == null) {
        break missingId;
      }

      id = R.id.recyclerView_user_point;
      RecyclerView recyclerViewUserPoint = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUserPoint == null) {
        break missingId;
      }

      id = R.id.text_earned_points;
      TextView textEarnedPoints = ViewBindings.findChildViewById(rootView, id);
      if (textEarnedPoints == null) {
        break missingId;
      }

      id = R.id.text_no_data;
      TextView textNoData = ViewBindings.findChildViewById(rootView, id);
      if (textNoData == null) {
        break missingId;
      }

      id = R.id.text_spent_points;
      TextView textSpentPoints = ViewBindings.findChildViewById(rootView, id);
      if (textSpentPoints == null) {
        break missingId;
      }

      id = R.id.view_earned_points;
      LinearLayout viewEarnedPoints = ViewBindings.findChildViewById(rootView, id);
      if (viewEarnedPoints == null) {
        break missingId;
      }

      id = R.id.view_line_earned_points;
      View viewLineEarnedPoints = ViewBindings.findChildViewById(rootView, id);
      if (viewLineEarnedPoints == null) {
        break missingId;
      }

      id = R.id.view_line_spent_points;
      View viewLineSpentPoints = ViewBindings.findChildViewById(rootView, id);
      if (viewLineSpentPoints == null) {
        break missingId;
      }

      id = R.id.view_spent_points;
      LinearLayout viewSpentPoints = ViewBindings.findChildViewById(rootView, id);
      if (viewSpentPoints == null) {
        break missingId;
      }

      id = R.id.view_tab;
      LinearLayout viewTab = ViewBindings.findChildViewById(rootView, id);
      if (viewTab == null) {
        break missingId;
      }

      // Reached only when all ten children are non-null. The cast to RelativeLayout is the last
      // check that can fail.
      return new UserPointBinding((RelativeLayout) rootView, linearLayoutNoData,
          recyclerViewUserPoint, textEarnedPoints, textNoData, textSpentPoints, viewEarnedPoints,
          viewLineEarnedPoints, viewLineSpentPoints, viewSpentPoints, viewTab);
    }
    // The exception carries the full resource name, so the message identifies which required view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
