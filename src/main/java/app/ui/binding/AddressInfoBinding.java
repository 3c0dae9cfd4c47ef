/*
 * Holds typed references to the children of the activity_address_info layout so callers skip
 * repeated id lookups. A caller either inflates the layout through one of the two inflate methods
 * or hands an existing view to bind. Both routes end in bind, which looks up seven required
 * children under the root and builds the instance. Every field is final and set once in the
 * private constructor, so a binding always reflects the view tree it was made from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class AddressInfoBinding {
  /**
   * Root of the bound tree, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout addStopLayout;

  @NonNull
  public final LinearLayout endAddressLayout;

  @NonNull
  public final LinearLayout startAddressLayout;

  @NonNull
  public final RecyclerView waypointList;

  @NonNull
  public final TextView endAddressText;

  @NonNull
  public final TextView startAddressText;

  /**
   * Private so instances come only from bind, after every argument has been found.
   */
  private AddressInfoBinding(@NonNull RelativeLayout rootView, @NonNull Button doneButton,
      @NonNull LinearLayout addStopLayout, @NonNull LinearLayout endAddressLayout,
      @NonNull LinearLayout startAddressLayout, @NonNull RecyclerView waypointList,
      @NonNull TextView endAddressText, @NonNull TextView startAddressText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.addStopLayout = addStopLayout;
    this.endAddressLayout = endAddressLayout;
    this.startAddressLayout = startAddressLayout;
    this.waypointList = waypointList;
    this.endAddressText = endAddressText;
    this.startAddressText = startAddressText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root comes back detached and has no layout parameters
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so bind receives the inflated root and not the parent that an
    // attaching inflate would return; a given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_address_info, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out to the error path below, with id still holding the id that was
    // being searched for.
    missingId: {
      id = R.id.btn_done;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.layout_add_stop;
      LinearLayout addStopLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addStopLayout == null) {
        break missingId;
      }

      id = R.id.layout_end_address;
      LinearLayout endAddressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (endAddressLayout == null) {
        break missingId;
      }

      id = R.id.layout_start_address;
      LinearLayout startAddressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (startAddressLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView_waypoint;
      RecyclerView waypointList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (waypointList == null) {
        break missingId;
      }

      id = R.id.text_end_address;
      TextView endAddressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endAddressText == null) {
        break missingId;
      }

      id = R.id.text_start_address;
      TextView startAddressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startAddressText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the view is a RelativeLayout; the child
      // casts above do the same on a type mismatch.
      return new AddressInfoBinding((RelativeLayout) rootView, doneButton, addStopLayout,
          endAddressLayout, startAddressLayout, waypointList, endAddressText, startAddressText);
    }
    // getResourceName gives the full resource name, so a missing btn_done is reported by name
    // rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
