/*
 * Gives one address row, inflated from item_waypoint, typed fields for its left icon, its remove
 * icon and its address text. inflate hands the new row to bind. bind resolves the three ids in
 * order and builds the binding, or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Binds one row of the item_waypoint layout. Each instance holds the three child views of a single
 * inflated row.
 */
public final class LocationItemBinding {
     private final RelativeLayout rootView;
    
     public final ImageView imgLeft;
    
     public final ImageView imgRemoveAddress;
    
     public final TextView textAddress;

  private LocationItemBinding(RelativeLayout rootView, ImageView imgLeft,
      ImageView imgRemoveAddress, TextView textAddress) {
    this.rootView = rootView;
    this.imgLeft = imgLeft;
    this.imgRemoveAddress = imgRemoveAddress;
    this.textAddress = textAddress;
  }
    
  /**
   * The row is inflated detached and added only when attachToParent is true, so parent must be
   * non-null in that case. The binding wraps the row root either way.
   */
  public static LocationItemBinding inflate( LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LocationItemBinding bind( View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so on a break id names the view that was not
    // found. For example, a missing img_remove_address is reported even when text_address is also
    // absent.
    missingId: {
      id = R.id.img_left;
      ImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_remove_address;
      ImageView imgRemoveAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoveAddress == null) {
        break missingId;
      }

      id = R.id.text_address;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another class throws
      // ClassCastException after all lookups pass.
      return new LocationItemBinding((RelativeLayout) rootView, imgLeft, imgRemoveAddress,
          textAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same view that was passed to bind or created by inflate.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }
}
