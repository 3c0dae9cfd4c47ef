/*
 * Maps nine child views of a form layout to typed fields: a continue button, four text views, a
 * time chooser and three plain View lines. A caller inflates the layout itself and passes its root
 * to bind. bind resolves the ids in sequence and returns a binding or throws. The fields are read
 * directly afterward and are never reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Binds a rent-time layout. It offers no inflate or getRoot, so callers pass an already inflated
 * rootView and keep their own reference to it.
 */
public final class ReserveTripLongTermContentBinding {
     private final RelativeLayout rootView;
    
     public final Button btnContinue;
    
     public final TextView tvLocationOutside;
    
     public final TextView tvPickupLocation;
    
     public final TextView tvPickupTime;
    
     public final TextView tvRentTime;
    
     public final RelativeLayout viewChooseTime;
    
     /**
      * These three are typed as View, so only their presence is checked, and any view class under
      * these ids is accepted.
      */
     public final View viewLineLocationOutside;
    
     public final View viewLinePickupLocation;
    
     public final View viewLinePickupTime;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private ReserveTripLongTermContentBinding(RelativeLayout rootView, Button btnContinue,
      TextView tvLocationOutside, TextView tvPickupLocation, TextView tvPickupTime,
      TextView tvRentTime, RelativeLayout viewChooseTime, View viewLineLocationOutside,
      View viewLinePickupLocation, View viewLinePickupTime) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.tvLocationOutside = tvLocationOutside;
    this.tvPickupLocation = tvPickupLocation;
    this.tvPickupTime = tvPickupTime;
    this.tvRentTime = tvRentTime;
    this.viewChooseTime = viewChooseTime;
    this.viewLineLocationOutside = viewLineLocationOutside;
    this.viewLinePickupLocation = viewLinePickupLocation;
    this.viewLinePickupTime = viewLinePickupTime;
  }
    
  /**
   * rootView must be a RelativeLayout holding all nine ids. Otherwise a NullPointerException names
   * the first missing id, or the final cast throws ClassCastException.
   */
  public static ReserveTripLongTermContentBinding bind( View rootView) {
    // id is written before every lookup and read only after a break, where it names the view that
    // was absent.
    int id;
    // Lookup order is report order. For example, if both tv_rent_time and view_choose_time are
    // missing, only tv_rent_time is named.
    missingId: {
      id = R.id.btn_continue;
      // A root lacking btn_continue fails at this first lookup, and no other id is searched.
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tv_location_outside;
      // tv_location_outside through tv_rent_time are all TextViews; a view of another class under
      // any of them throws ClassCastException at its lookup.
      TextView tvLocationOutside = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationOutside == null) {
        break missingId;
      }

      id = R.id.tv_pickup_location;
      TextView tvPickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupLocation == null) {
        break missingId;
      }

      id = R.id.tv_pickup_time;
      TextView tvPickupTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupTime == null) {
        break missingId;
      }

      id = R.id.tv_rent_time;
      TextView tvRentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRentTime == null) {
        break missingId;
      }

      id = R.id.view_choose_time;
      // The lookup's result takes the declared variable's type. A view under this id that is not a
      // RelativeLayout therefore throws ClassCastException here, not a null result.
      RelativeLayout viewChooseTime = ViewBindings.findChildViewById(rootView, id);
      if (viewChooseTime == null) {
        break missingId;
      }

      id = R.id.view_line_location_outside;
      // Plain View lookups cannot fail on type; only absence breaks out here.
      View viewLineLocationOutside = ViewBindings.findChildViewById(rootView, id);
      if (viewLineLocationOutside == null) {
        break missingId;
      }

      id = R.id.view_line_pickup_location;
      View viewLinePickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePickupLocation == null) {
        break missingId;
      }

      id = R.id.view_line_pickup_time;
      // view_line_pickup_time is the last check, so passing it means all nine ids exist.
      View viewLinePickupTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePickupTime == null) {
        break missingId;
      }

      // This cast is the only check on rootView's own type. It runs after all nine lookups
      // succeed, so a wrong root type is found only once the ids are known to exist.
      return new ReserveTripLongTermContentBinding((RelativeLayout) rootView, btnContinue, tvLocationOutside,
          tvPickupLocation, tvPickupTime, tvRentTime, viewChooseTime, viewLineLocationOutside,
          viewLinePickupLocation, viewLinePickupTime);
    }
    // For example, a root with every id except view_line_pickup_location passes seven lookups,
    // breaks at the eighth, and the message gives that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
