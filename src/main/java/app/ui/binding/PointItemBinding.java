/*
 * Wraps the item_user_point layout, a RelativeLayout holding three TextViews and a LinearLayout,
 * in typed public fields. inflate builds the tree and delegates to bind, which resolves each id
 * beneath the root and throws if one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class PointItemBinding {
     private final RelativeLayout rootView;
    
     public final TextView textDate;
    
     public final TextView textPoint;
    
     public final TextView textTitle;
    
     public final LinearLayout viewTop;

  private PointItemBinding(RelativeLayout rootView, TextView textDate, TextView textPoint,
      TextView textTitle, LinearLayout viewTop) {
    this.rootView = rootView;
    this.textDate = textDate;
    this.textPoint = textPoint;
    this.textTitle = textTitle;
    this.viewTop = viewTop;
  }
    
  /**
   * There is no parent-less overload here, so callers always supply a parent. With attachToParent
   * false, a non-null parent still lets the inflater derive layout params for the root.
   */
  public static PointItemBinding inflate( LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PointItemBinding bind( View rootView) {
    int id;
    // Checks run in the order date, point, title, then view_top. The first null breaks out with id
    // holding that view's id.
    missingId: {
      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_point;
      TextView textPoint = ViewBindings.findChildViewById(rootView, id);
      if (textPoint == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast succeeds only when the inflated root is a RelativeLayout. Otherwise a
      // ClassCastException escapes instead of the missing-view error.
      return new PointItemBinding((RelativeLayout) rootView, textDate, textPoint, textTitle,
          viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
