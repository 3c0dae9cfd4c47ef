/*
 * Binds a saved-places block with home, work and airport rows, each a layout plus a text. Only
 * bind exists, so the caller supplies a root that is already inflated. Six lookups run in order,
 * and the first missing view throws with its resource name. The root is exposed through the public
 * rootLayout field instead of a getter, and it is the same object as the private rootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class SavedPlacesBinding {
    private final RelativeLayout rootView;

    public final LinearLayout airportAddressLayout;

    public final LinearLayout homeAddressLayout;

    public final LinearLayout workAddressLayout;

    public final TextView airportText;

    public final TextView homeText;

    public final TextView workText;

    /**
     * Same object as rootView; this class has no getRoot, so this field is how callers reach the
     * root.
     */
    public final RelativeLayout rootLayout;

    private SavedPlacesBinding(RelativeLayout rootView, LinearLayout airportAddressLayout,
            LinearLayout homeAddressLayout, LinearLayout workAddressLayout, TextView airportText,
            TextView homeText, TextView workText, RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.airportAddressLayout = airportAddressLayout;
        this.homeAddressLayout = homeAddressLayout;
        this.workAddressLayout = workAddressLayout;
        this.airportText = airportText;
        this.homeText = homeText;
        this.workText = workText;
        this.rootLayout = rootLayout;
    }

    public static SavedPlacesBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.layout_airport_address;
            LinearLayout airportAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (airportAddressLayout == null) {
                break missingId;
            }

            id = R.id.layout_home_address;
            LinearLayout homeAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeAddressLayout == null) {
                break missingId;
            }

            id = R.id.layout_work_address;
            LinearLayout workAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (workAddressLayout == null) {
                break missingId;
            }

            id = R.id.textAirport;
            TextView airportText = ViewBindings.findChildViewById(rootView, id);
            if (airportText == null) {
                break missingId;
            }

            id = R.id.textHome;
            TextView homeText = ViewBindings.findChildViewById(rootView, id);
            if (homeText == null) {
                break missingId;
            }

            id = R.id.textWork;
            TextView workText = ViewBindings.findChildViewById(rootView, id);
            if (workText == null) {
                break missingId;
            }

            // There is no lookup here: the root itself is used, so this step can fail only by
            // ClassCastException if the root is not a RelativeLayout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            // rootView and rootLayout receive the same cast reference, so the two fields always
            // point to one object.
            return new SavedPlacesBinding((RelativeLayout) rootView, airportAddressLayout, homeAddressLayout, workAddressLayout, airportText, homeText, workText, rootLayout);
        }
        // For instance, with textHome missing, the three layout rows and textAirport were found,
        // id holds the textHome ID, and textWork is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
