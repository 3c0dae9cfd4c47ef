/*
 * Binds sixteen views of the week-plan content under a root passed in from elsewhere. bind runs
 * the lookups in a fixed order inside a labelled block, leaving it at the first missing view to
 * throw with that id's name; only a full set reaches the private constructor. Every field is
 * marked NonNull, which holds because construction needs all sixteen lookups to succeed.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Binds the content part of activity_week_plan (day tabs, the day's trip list, the empty views and
 * the buttons) from an already inflated root, so it has no inflate or getRoot.
 */
public final class WeekPlanContentBinding {
    /**
     * The seven day buttons are separate fields in weekday order, Monday first; no array or index
     * ties them together, so code choosing a day must name the field.
     */
    @NonNull
    public final Button btnMonday;

    @NonNull
    public final Button btnTuesday;

    @NonNull
    public final Button btnWednesday;

    @NonNull
    public final Button btnThursday;

    @NonNull
    public final Button btnFriday;

    @NonNull
    public final Button btnSaturday;

    @NonNull
    public final Button btnSunday;

    @NonNull
    public final Button btnAddNew;

    @NonNull
    public final Button btnAddOrder;

    @NonNull
    public final Button btnContinue;

    /**
     * emptyView and noDataContainer are two distinct LinearLayouts with separate ids, each
     * required.
     */
    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final LinearLayout noDataContainer;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final LinearLayout planContainer;

    @NonNull
    public final LinearLayout planListView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameters follow the field order, which bind also uses for its lookups and its call; adding
     * a view means editing all three places.
     */
    private WeekPlanContentBinding(@NonNull Button btnMonday, @NonNull Button btnTuesday,
            @NonNull Button btnWednesday, @NonNull Button btnThursday, @NonNull Button btnFriday,
            @NonNull Button btnSaturday, @NonNull Button btnSunday, @NonNull Button btnAddNew,
            @NonNull Button btnAddOrder, @NonNull Button btnContinue,
            @NonNull LinearLayout emptyView, @NonNull LinearLayout noDataContainer,
            @NonNull TextView noDataText, @NonNull LinearLayout planContainer,
            @NonNull LinearLayout planListView, @NonNull RecyclerView recyclerView) {
        this.btnMonday = btnMonday;
        this.btnTuesday = btnTuesday;
        this.btnWednesday = btnWednesday;
        this.btnThursday = btnThursday;
        this.btnFriday = btnFriday;
        this.btnSaturday = btnSaturday;
        this.btnSunday = btnSunday;
        this.btnAddNew = btnAddNew;
        this.btnAddOrder = btnAddOrder;
        this.btnContinue = btnContinue;
        this.emptyView = emptyView;
        this.noDataContainer = noDataContainer;
        this.noDataText = noDataText;
        this.planContainer = planContainer;
        this.planListView = planListView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static WeekPlanContentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it names the view that was not
        // found.
        int id;
        // Leaving this block by break skips the constructor call and falls through to the throw.
        missingId: {
            // Weekday buttons are looked up first, so a layout missing btn_monday fails on it
            // before any later id is checked.
            id = R.id.btn_monday;
            Button btnMonday = ViewBindings.findChildViewById(rootView, id);
            if (btnMonday == null) {
                break missingId;
            }

            id = R.id.btn_tuesday;
            Button btnTuesday = ViewBindings.findChildViewById(rootView, id);
            if (btnTuesday == null) {
                break missingId;
            }

            id = R.id.btn_wednesday;
            Button btnWednesday = ViewBindings.findChildViewById(rootView, id);
            if (btnWednesday == null) {
                break missingId;
            }

            id = R.id.btn_thursday;
            Button btnThursday = ViewBindings.findChildViewById(rootView, id);
            if (btnThursday == null) {
                break missingId;
            }

            id = R.id.btn_friday;
            Button btnFriday = ViewBindings.findChildViewById(rootView, id);
            if (btnFriday == null) {
                break missingId;
            }

            id = R.id.btn_saturday;
            Button btnSaturday = ViewBindings.findChildViewById(rootView, id);
            if (btnSaturday == null) {
                break missingId;
            }

            id = R.id.btn_sunday;
            Button btnSunday = ViewBindings.findChildViewById(rootView, id);
            if (btnSunday == null) {
                break missingId;
            }

            id = R.id.btn_add_new;
            Button btnAddNew = ViewBindings.findChildViewById(rootView, id);
            if (btnAddNew == null) {
                break missingId;
            }

            id = R.id.btn_add_order;
            Button btnAddOrder = ViewBindings.findChildViewById(rootView, id);
            if (btnAddOrder == null) {
                break missingId;
            }

            id = R.id.btn_continue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            // From here the lookups switch from buttons to layouts; the declared type on each line
            // is the expected class, checked by the cast at the assignment.
            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.no_data_container;
            LinearLayout noDataContainer = ViewBindings.findChildViewById(rootView, id);
            if (noDataContainer == null) {
                break missingId;
            }

            id = R.id.no_data_text;
            TextView noDataText = ViewBindings.findChildViewById(rootView, id);
            if (noDataText == null) {
                break missingId;
            }

            id = R.id.plan_container;
            LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
            if (planContainer == null) {
                break missingId;
            }

            id = R.id.plan_list_view;
            LinearLayout planListView = ViewBindings.findChildViewById(rootView, id);
            if (planListView == null) {
                break missingId;
            }

            // recycler_view is the last lookup, so reaching the return below means all sixteen ids
            // matched.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Arguments are passed in constructor order; several share a type, so a swap would
            // compile and bind the wrong view.
            return new WeekPlanContentBinding(btnMonday, btnTuesday, btnWednesday, btnThursday,
                    btnFriday, btnSaturday, btnSunday, btnAddNew, btnAddOrder, btnContinue,
                    emptyView, noDataContainer, noDataText, planContainer, planListView,
                    recyclerView);
        }
        // For example, with plan_container absent, id still holds its value here and the message
        // ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
