/*
 * Binds a waypoint list whose only required view is the RecyclerView. Two more fields expose the
 * root and an optional header text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class WaypointsBinding {
    private final RelativeLayout rootView;

    public final RecyclerView waypointsRecycler;

    /** The waypoint header (order detail and receipt layouts); null where the layout lacks it. */
    public final TextView textWayPoints;

    /** The section that holds the header and the list: the root. */
    public final RelativeLayout layoutWayPoints;

    private WaypointsBinding(RelativeLayout rootView, RecyclerView waypointsRecycler) {
        this.rootView = rootView;
        this.waypointsRecycler = waypointsRecycler;
        // Looked up in the constructor, outside bind's required check, so a layout without this ID
        // still binds.
        this.textWayPoints = ViewBindings.findChildViewById(rootView, R.id.text_way_points);
        this.layoutWayPoints = rootView;
    }

    public static WaypointsBinding bind(View rootView) {
        // There is a single required view, so no labelled block is needed: the missing case throws
        // at once with the recycler's resource name.
        int id = R.id.recyclerview_waypoints;
        RecyclerView waypointsRecycler = ViewBindings.findChildViewById(rootView, id);
        if (waypointsRecycler == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new WaypointsBinding((RelativeLayout) rootView, waypointsRecycler);
    }

}
