/*
 * Binds the trip mode chooser, layout_trip_mode, exposing personal and business option rows with
 * their texts, plus apply and cancel buttons. inflate always ends in bind, which checks six
 * required children in a nested chain. It throws a NullPointerException naming the first missing
 * id, so a returned binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class TripModeLayoutBinding {
    private final RelativeLayout rootView;
    public final Button buttonApply;
    public final Button buttonCancel;
    public final LinearLayout businessLayout;
    public final LinearLayout personalLayout;
    public final TextView corpText;
    public final TextView personalText;

    /**
     * Parameter order mirrors the lookup order in bind. Pairs of Buttons, LinearLayouts and
     * TextViews share types, so a swapped argument compiles silently.
     */
    private TripModeLayoutBinding(RelativeLayout rootView, Button buttonApply, Button buttonCancel,
                                  LinearLayout businessLayout, LinearLayout personalLayout,
                                  TextView corpText, TextView personalText) {
        this.rootView = rootView;
        this.buttonApply = buttonApply;
        this.buttonCancel = buttonCancel;
        this.businessLayout = businessLayout;
        this.personalLayout = personalLayout;
        this.corpText = corpText;
        this.personalText = personalText;
    }

    public static TripModeLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attach, the caller has to add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    public static TripModeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_trip_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TripModeLayoutBinding bind(View view) {
        // id holds the lookup in progress. Example: if layout_personal is absent, the chain stops
        // there and the message names layout_personal, even if tv_corp is missing too.
        int id;
        id = R.id.button_apply;
        Button buttonApply = ViewBindings.findChildViewById(view, id);
        if (buttonApply != null) {
            id = R.id.button_cancel;
            Button buttonCancel = ViewBindings.findChildViewById(view, id);
            if (buttonCancel != null) {
                id = R.id.layout_business;
                LinearLayout businessLayout = ViewBindings.findChildViewById(view, id);
                if (businessLayout != null) {
                    id = R.id.layout_personal;
                    LinearLayout personalLayout = ViewBindings.findChildViewById(view, id);
                    if (personalLayout != null) {
                        id = R.id.tv_corp;
                        TextView corpText = ViewBindings.findChildViewById(view, id);
                        if (corpText != null) {
                            id = R.id.tv_personal;
                            TextView personalText = ViewBindings.findChildViewById(view, id);
                            if (personalText != null) {
                                // The root is cast only once all six children exist; a
                                // non-RelativeLayout root then throws ClassCastException.
                                return new TripModeLayoutBinding((RelativeLayout) view, buttonApply, buttonCancel, businessLayout, personalLayout, corpText, personalText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
