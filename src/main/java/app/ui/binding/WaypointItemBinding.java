/*
 * Binds one waypoint entry, its text and a line view. bind checks them in that order and throws,
 * naming the first one that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class WaypointItemBinding {
    private final RelativeLayout rootView;

    public final TextView waypointsText;

    /**
     * Declared as a plain View, so any view class under view_line passes the cast.
     */
    public final View lineView;

    private WaypointItemBinding(RelativeLayout rootView, TextView waypointsText, View lineView) {
        this.rootView = rootView;
        this.waypointsText = waypointsText;
        this.lineView = lineView;
    }

    public static WaypointItemBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.textview_waypoints;
            TextView waypointsText = ViewBindings.findChildViewById(rootView, id);
            if (waypointsText == null) {
                break missingId;
            }

            id = R.id.view_line;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            // Both were found, and the root must be a RelativeLayout. If textview_waypoints is
            // missing, view_line is never searched and the message names textview_waypoints.
            return new WaypointItemBinding((RelativeLayout) rootView, waypointsText, lineView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
