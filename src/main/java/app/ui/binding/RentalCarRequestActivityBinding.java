/*
 * Wraps the rental car order request list screen, activity_list_order_request_rental_car, holding
 * only its root because it binds no child views. inflate and bind both yield a binding whose
 * getRoot returns that RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privono.app.star.R;

public final class RentalCarRequestActivityBinding {
    private final RelativeLayout rootView;

    private RentalCarRequestActivityBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    public static RentalCarRequestActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RentalCarRequestActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_list_order_request_rental_car, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RentalCarRequestActivityBinding bind(View rootView) {
        // Needed because casting null succeeds in Java; without this check a null root would
        // produce a binding whose getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RentalCarRequestActivityBinding((RelativeLayout) rootView);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
