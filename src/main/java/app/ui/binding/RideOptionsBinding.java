/*
 * Gives typed access to the nineteen required children of an already-inflated RelativeLayout.
 * Unlike the other bindings here, it has no inflate method and no getRoot, so calling bind on a
 * view built elsewhere is the only way in. bind resolves each id in a fixed order and builds the
 * binding once all are present; otherwise it throws, naming the first missing id. The public
 * fields are final and set once, so a binding keeps referring to the views that existed when bind
 * ran.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class RideOptionsBinding {
     private final RelativeLayout rootView;
    
     public final Button btnContinue;
    
     public final ImageView imgFourSeat;
    
     public final ImageView imgSevenSeat;
    
     public final RecyclerView recyclerViewPackage;
    
     public final TextView tvFourSeat;
    
     public final TextView tvSevenSeat;
    
     public final TextView tvInside;
    
     public final TextView tvLocationOutside;
    
     public final TextView tvOutside;
    
     public final TextView tvPickupLocation;
    
     public final TextView tvPickupTime;
    
     public final LinearLayout viewFourSeat;
    
     public final LinearLayout viewSevenSeat;
    
     public final LinearLayout viewInside;
    
     public final View viewLineLocationOutside;
    
     public final View viewLinePickupLocation;
    
     public final View viewLinePickupTime;
    
     public final LinearLayout viewLocationOutside;
    
     public final LinearLayout viewOutside;

  /**
   * Argument order must match the call in bind. Many parameters share a type, such as the nine
   * TextViews, so a swap would still compile.
   */
  private RideOptionsBinding(RelativeLayout rootView, Button btnContinue, ImageView imgFourSeat,
      ImageView imgSevenSeat, RecyclerView recyclerViewPackage, TextView tvFourSeat,
      TextView tvSevenSeat, TextView tvInside, TextView tvLocationOutside, TextView tvOutside,
      TextView tvPickupLocation, TextView tvPickupTime, LinearLayout viewFourSeat,
      LinearLayout viewSevenSeat, LinearLayout viewInside, View viewLineLocationOutside,
      View viewLinePickupLocation, View viewLinePickupTime, LinearLayout viewLocationOutside,
      LinearLayout viewOutside) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imgFourSeat = imgFourSeat;
    this.imgSevenSeat = imgSevenSeat;
    this.recyclerViewPackage = recyclerViewPackage;
    this.tvFourSeat = tvFourSeat;
    this.tvSevenSeat = tvSevenSeat;
    this.tvInside = tvInside;
    this.tvLocationOutside = tvLocationOutside;
    this.tvOutside = tvOutside;
    this.tvPickupLocation = tvPickupLocation;
    this.tvPickupTime = tvPickupTime;
    this.viewFourSeat = viewFourSeat;
    this.viewSevenSeat = viewSevenSeat;
    this.viewInside = viewInside;
    this.viewLineLocationOutside = viewLineLocationOutside;
    this.viewLinePickupLocation = viewLinePickupLocation;
    this.viewLinePickupTime = viewLinePickupTime;
    this.viewLocationOutside = viewLocationOutside;
    this.viewOutside = viewOutside;
  }
    
  /**
   * rootView must be the root of the matching layout. The RelativeLayout requirement is checked
   * only at the final cast.
   */
  public static RideOptionsBinding bind( View rootView) {
    // Left unassigned until the first lookup. Definite-assignment rules still allow its use after
    // the block, because every break follows an assignment.
    int id;
    missingId: {
      // Several of these id constants are also looked up by ReserveTripLongTermContentBinding. Each lookup searches
      // only under the given rootView, so the same id in another layout does not interfere.
      id = R.id.btn_continue;
      // Assigning to Button inserts a cast from the generic lookup, so a view with this id of
      // another class throws ClassCastException rather than reaching the missing-id message.
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.img_4_seat;
      // The field names spell out the digits in the ids: img_4_seat maps to imgFourSeat and
      // img_7_seat to imgSevenSeat. Keep that mapping when adding ids.
      ImageView imgFourSeat = ViewBindings.findChildViewById(rootView, id);
      if (imgFourSeat == null) {
        break missingId;
      }

      id = R.id.img_7_seat;
      ImageView imgSevenSeat = ViewBindings.findChildViewById(rootView, id);
      if (imgSevenSeat == null) {
        break missingId;
      }

      id = R.id.recycler_view_package;
      // A missing RecyclerView stops the sequence here, so none of the fifteen lookups after it
      // run.
      RecyclerView recyclerViewPackage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPackage == null) {
        break missingId;
      }

      id = R.id.tv_4_seat;
      TextView tvFourSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvFourSeat == null) {
        break missingId;
      }

      id = R.id.tv_7_seat;
      TextView tvSevenSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSevenSeat == null) {
        break missingId;
      }

      id = R.id.tv_inside;
      TextView tvInside = ViewBindings.findChildViewById(rootView, id);
      if (tvInside == null) {
        break missingId;
      }

      id = R.id.tv_location_outside;
      TextView tvLocationOutside = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationOutside == null) {
        break missingId;
      }

      id = R.id.tv_outside;
      TextView tvOutside = ViewBindings.findChildViewById(rootView, id);
      if (tvOutside == null) {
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

      // The four- and seven-seat containers are looked up separately from their images and labels,
      // so each of the six seat views must exist on its own.
      id = R.id.view_4_seat;
      LinearLayout viewFourSeat = ViewBindings.findChildViewById(rootView, id);
      if (viewFourSeat == null) {
        break missingId;
      }

      id = R.id.view_7_seat;
      LinearLayout viewSevenSeat = ViewBindings.findChildViewById(rootView, id);
      if (viewSevenSeat == null) {
        break missingId;
      }

      id = R.id.view_inside;
      LinearLayout viewInside = ViewBindings.findChildViewById(rootView, id);
      if (viewInside == null) {
        break missingId;
      }

      id = R.id.view_line_location_outside;
      // These three are typed as plain View, so any view class carrying the id is accepted without
      // a narrowing cast.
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
      View viewLinePickupTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePickupTime == null) {
        break missingId;
      }

      id = R.id.view_location_outside;
      LinearLayout viewLocationOutside = ViewBindings.findChildViewById(rootView, id);
      if (viewLocationOutside == null) {
        break missingId;
      }

      id = R.id.view_outside;
      LinearLayout viewOutside = ViewBindings.findChildViewById(rootView, id);
      if (viewOutside == null) {
        break missingId;
      }

      // Every local is non-null at this point. The cast is the only remaining failure, throwing
      // ClassCastException when the root is not a RelativeLayout.
      return new RideOptionsBinding((RelativeLayout) rootView, btnContinue, imgFourSeat,
          imgSevenSeat, recyclerViewPackage, tvFourSeat, tvSevenSeat, tvInside, tvLocationOutside,
          tvOutside, tvPickupLocation, tvPickupTime, viewFourSeat, viewSevenSeat, viewInside,
          viewLineLocationOutside, viewLinePickupLocation, viewLinePickupTime, viewLocationOutside,
          viewOutside);
    }
    // Reached only by a break. For instance, a root lacking view_outside passes all earlier checks
    // and id is R.id.view_outside, so the message ends with the resource name id/view_outside.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
