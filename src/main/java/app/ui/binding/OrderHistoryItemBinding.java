/*
 * Binds an order history list row, item_order_history, exposing its date, time, service, state,
 * payment type and amount texts, start and end address texts, a line image and an ExpandableLayout
 * of waypoints. inflate always goes through bind, which walks thirteen required child lookups in a
 * nested chain. It throws a NullPointerException naming the first missing id. The root view is
 * stored twice: as rootView for getRoot and as the public container field.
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
import com.privono.app.star.ui.expandable.ExpandableLayout;

public final class OrderHistoryItemBinding {
    private final RelativeLayout rootView;
    /**
     * Refers to the same RelativeLayout as rootView, because bind passes the cast root both as the
     * first argument and just before viewWaypoints.
     */
    public final RelativeLayout container;

    public final TextView textOrderDate;
    public final TextView textTimeDriving;
    public final TextView textTimeComplete;
    public final TextView tvService;
    public final TextView textState;
    public final TextView textTypePayment;
    public final TextView textOrderPayAmount;

    public final TextView textStartNameAddress;
    public final TextView textEndNameAddress;
    public final ImageView imgLine;

    public final TextView textOrderStartAddress;
    public final TextView textOrderEndAddress;

    /**
     * Looked up like every other child, so the waypoint section must be present in the layout even
     * for a row with no waypoints to show.
     */
    public final ExpandableLayout viewWaypoints;

    /**
     * Parameters after rootView follow the lookup order in bind, with container slotted before
     * viewWaypoints, not the field order. Eleven of them are TextViews, so bind must pass
     * arguments in exactly this sequence; a swap compiles and silently misroutes text.
     */
    private OrderHistoryItemBinding(
            RelativeLayout rootView,
            ImageView imgLine,
            TextView textEndNameAddress,
            TextView textOrderDate,
            TextView textOrderEndAddress,
            TextView textOrderPayAmount,
            TextView textOrderStartAddress,
            TextView textStartNameAddress,
            TextView textState,
            TextView textTimeComplete,
            TextView textTimeDriving,
            TextView textTypePayment,
            TextView tvService,
            RelativeLayout container,
            ExpandableLayout viewWaypoints) {
        this.rootView = rootView;
        this.imgLine = imgLine;
        this.textEndNameAddress = textEndNameAddress;
        this.textOrderDate = textOrderDate;
        this.textOrderEndAddress = textOrderEndAddress;
        this.textOrderPayAmount = textOrderPayAmount;
        this.textOrderStartAddress = textOrderStartAddress;
        this.textStartNameAddress = textStartNameAddress;
        this.textState = textState;
        this.textTimeComplete = textTimeComplete;
        this.textTimeDriving = textTimeDriving;
        this.textTypePayment = textTypePayment;
        this.tvService = tvService;
        this.container = container;
        this.viewWaypoints = viewWaypoints;
    }

    public static OrderHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the root joins parent only when attachToParent is true, and
        // in that case parent must be non-null.
        View root = inflater.inflate(R.layout.item_order_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderHistoryItemBinding bind(View rootView) {
        // id tracks the lookup in progress so the single throw at the end can name whichever view
        // was missing. Example: if every view up to text_state exists but text_time_complete does
        // not, id holds R.id.text_time_complete when control falls through.
        int id;
        id = R.id.img_line_short;
        ImageView imgLine = ViewBindings.findChildViewById(rootView, id);
        if (imgLine != null) {
            id = R.id.text_end_name_address;
            TextView textEndNameAddress = ViewBindings.findChildViewById(rootView, id);
            if (textEndNameAddress != null) {
                id = R.id.text_order_date;
                TextView textOrderDate = ViewBindings.findChildViewById(rootView, id);
                if (textOrderDate != null) {
                    id = R.id.text_order_end_address;
                    TextView textOrderEndAddress = ViewBindings.findChildViewById(rootView, id);
                    if (textOrderEndAddress != null) {
                        id = R.id.text_order_pay_amount;
                        TextView textOrderPayAmount = ViewBindings.findChildViewById(rootView, id);
                        if (textOrderPayAmount != null) {
                            id = R.id.text_order_start_address;
                            TextView textOrderStartAddress = ViewBindings.findChildViewById(rootView, id);
                            if (textOrderStartAddress != null) {
                                id = R.id.text_start_name_address;
                                TextView textStartNameAddress = ViewBindings.findChildViewById(rootView, id);
                                if (textStartNameAddress != null) {
                                    id = R.id.text_state;
                                    TextView textState = ViewBindings.findChildViewById(rootView, id);
                                    if (textState != null) {
                                        id = R.id.text_time_complete;
                                        TextView textTimeComplete = ViewBindings.findChildViewById(rootView, id);
                                        if (textTimeComplete != null) {
                                            id = R.id.text_time_driving;
                                            TextView textTimeDriving = ViewBindings.findChildViewById(rootView, id);
                                            if (textTimeDriving != null) {
                                                id = R.id.text_type_payment;
                                                TextView textTypePayment = ViewBindings.findChildViewById(rootView, id);
                                                if (textTypePayment != null) {
                                                    id = R.id.tv_service;
                                                    TextView tvService = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvService != null) {
                                                        // The cast sits after the twelve earlier lookups, so
                                                        // a non-RelativeLayout root with a missing child
                                                        // reports the child. If the cast itself throws
                                                        // ClassCastException, the missing-view message is
                                                        // never built.
                                                        RelativeLayout container = (RelativeLayout) rootView;
                                                        id = R.id.view_waypoints;
                                                        // Like every lookup here, the generic result is cast
                                                        // on assignment, so a view of another type under
                                                        // this id throws ClassCastException instead of
                                                        // returning null.
                                                        ExpandableLayout viewWaypoints = ViewBindings.findChildViewById(rootView, id);
                                                        if (viewWaypoints != null) {
                                                            return new OrderHistoryItemBinding(
                                                                    container,
                                                                    imgLine, textEndNameAddress, textOrderDate,
                                                                    textOrderEndAddress, textOrderPayAmount,
                                                                    textOrderStartAddress, textStartNameAddress,
                                                                    textState, textTimeComplete, textTimeDriving,
                                                                    textTypePayment, tvService, container, viewWaypoints);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returns null; the message carries the full resource name of
        // the last id assigned.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
