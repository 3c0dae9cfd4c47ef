/*
 * Looks up ten views of the search content by id under a given root and keeps them as public final
 * fields. bind is the only way in: it tries each id in turn and constructs the binding only when
 * all are found, otherwise it throws naming the first missing id. No reference to the root is
 * kept.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Binds the content part of activity_search (saved-place shortcuts, pick on map, the result and
 * history lists) from an already inflated root, so it has no inflate or getRoot.
 */
public final class SearchContentBinding {
    public final LinearLayout itemAirport;

    public final LinearLayout itemHome;

    public final LinearLayout itemWork;

    public final LinearLayout llContent;

    public final LinearLayout pinMap;

    public final RecyclerView rvSaved;

    public final RecyclerView rvSearch;

    public final TextView tvAirport;

    public final TextView tvHome;

    public final TextView tvWork;

    /**
     * Reached only from bind, so each argument is already known to be non-null.
     */
    private SearchContentBinding(LinearLayout itemAirport, LinearLayout itemHome,
            LinearLayout itemWork, LinearLayout llContent, LinearLayout pinMap, RecyclerView rvSaved,
            RecyclerView rvSearch, TextView tvAirport, TextView tvHome, TextView tvWork) {
        this.itemAirport = itemAirport;
        this.itemHome = itemHome;
        this.itemWork = itemWork;
        this.llContent = llContent;
        this.pinMap = pinMap;
        this.rvSaved = rvSaved;
        this.rvSearch = rvSearch;
        this.tvAirport = tvAirport;
        this.tvHome = tvHome;
        this.tvWork = tvWork;
    }

    @NonNull
    public static SearchContentBinding bind(@NonNull View rootView) {
        // Stays at the id of the current lookup, which the throw below reports after a break.
        int id;
        // The labelled block replaces early returns: any null lookup breaks to the code after it.
        missingId: {
            // The order of lookups decides which id is reported: with both item_home and tv_work
            // absent, item_home is named.
            id = R.id.item_airport;
            LinearLayout itemAirport = ViewBindings.findChildViewById(rootView, id);
            if (itemAirport == null) {
                break missingId;
            }

            id = R.id.item_home;
            LinearLayout itemHome = ViewBindings.findChildViewById(rootView, id);
            if (itemHome == null) {
                break missingId;
            }

            id = R.id.item_work;
            LinearLayout itemWork = ViewBindings.findChildViewById(rootView, id);
            if (itemWork == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.pin_map;
            LinearLayout pinMap = ViewBindings.findChildViewById(rootView, id);
            if (pinMap == null) {
                break missingId;
            }

            id = R.id.rv_saved;
            RecyclerView rvSaved = ViewBindings.findChildViewById(rootView, id);
            if (rvSaved == null) {
                break missingId;
            }

            id = R.id.rv_search;
            RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
            if (rvSearch == null) {
                break missingId;
            }

            id = R.id.tv_airport;
            TextView tvAirport = ViewBindings.findChildViewById(rootView, id);
            if (tvAirport == null) {
                break missingId;
            }

            id = R.id.tv_home;
            TextView tvHome = ViewBindings.findChildViewById(rootView, id);
            if (tvHome == null) {
                break missingId;
            }

            id = R.id.tv_work;
            TextView tvWork = ViewBindings.findChildViewById(rootView, id);
            if (tvWork == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list; the types alone would
            // not catch a swapped pair such as itemHome and itemWork.
            return new SearchContentBinding(itemAirport, itemHome, itemWork, llContent, pinMap,
                    rvSaved, rvSearch, tvAirport, tvHome, tvWork);
        }
        // Resolves the failing numeric id to its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need no try block but crash on a layout lacking any
        // of the ten ids.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
