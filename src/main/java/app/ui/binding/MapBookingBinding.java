/*
 * Collects the views of the map booking screen: the map fragment container, pickup and drop-off
 * rows with their labels, the marker pin and line images, the search card and a footer. There is
 * only bind, so the caller inflates or includes the layout itself and passes in its root. The
 * footer is not kept as a plain view: the view found under layout_footer is handed to
 * BookingMenuBinding.bind, and the nested binding is stored instead. Lookups run in a fixed order,
 * and the first missing view aborts the whole bind with an exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class MapBookingBinding {
    private final RelativeLayout rootView;

    public final FragmentContainerView fragmentMap;

    public final ImageView shortLineImage;

    public final ImageView markerPinImage;

    public final LinearLayout dropOffAddressLayout;

    /**
     * Built by BookingMenuBinding.bind from the view with the layout_footer ID, not looked up as a
     * typed view of its own.
     */
    public final BookingMenuBinding footer;

    public final LinearLayout pickupAddressLayout;

    public final CardView searchCard;

    public final TextView dropOffLabel;

    public final TextView pickUpLabel;

    private MapBookingBinding(RelativeLayout rootView, FragmentContainerView fragmentMap,
            ImageView shortLineImage, ImageView markerPinImage,
            LinearLayout dropOffAddressLayout, BookingMenuBinding footer,
            LinearLayout pickupAddressLayout, CardView searchCard, TextView dropOffLabel,
            TextView pickUpLabel) {
        this.rootView = rootView;
        this.fragmentMap = fragmentMap;
        this.shortLineImage = shortLineImage;
        this.markerPinImage = markerPinImage;
        this.dropOffAddressLayout = dropOffAddressLayout;
        this.footer = footer;
        this.pickupAddressLayout = pickupAddressLayout;
        this.searchCard = searchCard;
        this.dropOffLabel = dropOffLabel;
        this.pickUpLabel = pickUpLabel;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MapBookingBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.fragment_map;
            FragmentContainerView fragmentMap = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMap == null) {
                break missingId;
            }

            id = R.id.img_line_short;
            ImageView shortLineImage = ViewBindings.findChildViewById(rootView, id);
            if (shortLineImage == null) {
                break missingId;
            }

            id = R.id.img_marker_pin_map;
            ImageView markerPinImage = ViewBindings.findChildViewById(rootView, id);
            if (markerPinImage == null) {
                break missingId;
            }

            id = R.id.layout_drop_off_address;
            LinearLayout dropOffAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (dropOffAddressLayout == null) {
                break missingId;
            }

            id = R.id.layout_footer;
            // Found as a plain View because only its presence is checked here; its contents are
            // left to the nested binding in the next step.
            View layoutFooter = ViewBindings.findChildViewById(rootView, id);
            if (layoutFooter == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so any exception from binding the footer surfaces
            // first, even if layout_pickup_address is also missing.
            BookingMenuBinding footer = BookingMenuBinding.bind(layoutFooter);

            id = R.id.layout_pickup_address;
            LinearLayout pickupAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (pickupAddressLayout == null) {
                break missingId;
            }

            id = R.id.layout_search;
            CardView searchCard = ViewBindings.findChildViewById(rootView, id);
            if (searchCard == null) {
                break missingId;
            }

            id = R.id.lb_drop_off;
            TextView dropOffLabel = ViewBindings.findChildViewById(rootView, id);
            if (dropOffLabel == null) {
                break missingId;
            }

            id = R.id.lb_pick_up;
            TextView pickUpLabel = ViewBindings.findChildViewById(rootView, id);
            if (pickUpLabel == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root must be a RelativeLayout or
            // the cast fails.
            return new MapBookingBinding((RelativeLayout) rootView, fragmentMap, shortLineImage,
                    markerPinImage, dropOffAddressLayout, footer, pickupAddressLayout, searchCard,
                    dropOffLabel, pickUpLabel);
        }
        // id holds the last ID assigned before the break, which is the missing one. For example, a
        // missing lb_drop_off puts its full resource name in the message, and lb_pick_up is never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
