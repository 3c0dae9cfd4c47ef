/*
 * Wraps one waypoint stop row with direct references to its marker image and three text views.
 * inflate builds the row from item_waypoint_stop and delegates to bind. bind checks the four ids
 * in turn and either returns the binding or throws for the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Typed handles to the views of R.layout.item_waypoint_stop: a stop marker, the stop's name, its
 * address and the formatted name-and-address line.
 */
public final class ItemWaypointBinding {
    @NonNull
    private final RelativeLayout rootView;

    public final ImageView imgStop;

    public final TextView textAddr;

    public final TextView textName;

    public final TextView textviewItemsWaypointsNameAddr;

    private ItemWaypointBinding(RelativeLayout rootView, ImageView imgStop, TextView textAddr,
            TextView textName, TextView textviewItemsWaypointsNameAddr) {
        this.rootView = rootView;
        this.imgStop = imgStop;
        this.textAddr = textAddr;
        this.textName = textName;
        this.textviewItemsWaypointsNameAddr = textviewItemsWaypointsNameAddr;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWaypointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The row is inflated detached, with parent used only for layout params, and is added by
        // hand when attachToParent is true. With a null parent that branch would fail, so a null
        // parent needs attachToParent false.
        View root = inflater.inflate(R.layout.item_waypoint_stop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWaypointBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being searched, so breaking out of this block leaves the missing
        // one in id for the message below.
        missingId: {
            id = R.id.img_stop;
            ImageView imgStop = ViewBindings.findChildViewById(rootView, id);
            if (imgStop == null) {
                break missingId;
            }

            id = R.id.text_addr;
            TextView textAddr = ViewBindings.findChildViewById(rootView, id);
            if (textAddr == null) {
                break missingId;
            }

            id = R.id.text_name;
            TextView textName = ViewBindings.findChildViewById(rootView, id);
            if (textName == null) {
                break missingId;
            }

            id = R.id.textview_items_waypoints_name_addr;
            TextView textviewItemsWaypointsNameAddr = ViewBindings.findChildViewById(rootView, id);
            if (textviewItemsWaypointsNameAddr == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the cast requires the row root to be a
            // RelativeLayout.
            return new ItemWaypointBinding((RelativeLayout) rootView, imgStop, textAddr, textName,
                    textviewItemsWaypointsNameAddr);
        }
        // For example, a layout without text_name passes img_stop and text_addr, breaks at
        // text_name, and the message carries that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
