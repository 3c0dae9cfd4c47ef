/*
 * Wraps the activity_pin_map layout, a RelativeLayout with five required children, in typed final
 * fields. Both inflate overloads build the tree and hand it to bind, which resolves each id
 * beneath the root and throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class PinMapBinding {
     private final RelativeLayout rootView;
    
     public final Button btnSelected;
    
     public final ImageView buttonGps;
    
     public final FragmentContainerView pinMap;
    
     public final TextView textAddress;
    
     public final TextView textNameAddress;

  /**
   * Private, so bind is the only source of instances and every argument has already been checked
   * non-null there.
   */
  private PinMapBinding(RelativeLayout rootView, Button btnSelected, ImageView buttonGps,
      FragmentContainerView pinMap, TextView textAddress, TextView textNameAddress) {
    this.rootView = rootView;
    this.btnSelected = btnSelected;
    this.buttonGps = buttonGps;
    this.pinMap = pinMap;
    this.textAddress = textAddress;
    this.textNameAddress = textNameAddress;
  }
    
  public static PinMapBinding inflate( LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach. addView runs afterwards instead, so bind receives the
   * same root either way. Passing attachToParent true needs a non-null parent.
   */
  public static PinMapBinding inflate( LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pin_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PinMapBinding bind( View rootView) {
    int id;
    // Setting id before each lookup means that after a break it names the missing view. Checks
    // stop at the first absent id, in this order.
    missingId: {
      id = R.id.btnSelected;
      Button btnSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnSelected == null) {
        break missingId;
      }

      id = R.id.button_gps;
      ImageView buttonGps = ViewBindings.findChildViewById(rootView, id);
      if (buttonGps == null) {
        break missingId;
      }

      id = R.id.pinMap;
      FragmentContainerView pinMap = ViewBindings.findChildViewById(rootView, id);
      if (pinMap == null) {
        break missingId;
      }

      id = R.id.text_address;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_name_address;
      TextView textNameAddress = ViewBindings.findChildViewById(rootView, id);
      if (textNameAddress == null) {
        break missingId;
      }

      return new PinMapBinding((RelativeLayout) rootView, btnSelected, buttonGps, pinMap,
          textAddress, textNameAddress);
    }
    // For example, a layout without btnSelected arrives here with id equal to R.id.btnSelected,
    // and the message ends with that id's resource name, id/btnSelected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
