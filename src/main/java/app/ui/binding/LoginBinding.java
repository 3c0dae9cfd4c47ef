/*
 * Gives the login screen typed fields for its next button, country text, phone field and country
 * list, so callers avoid repeated view lookups. inflate creates the layout and passes it to bind,
 * or bind can take a view tree that already exists. bind checks the four views in a fixed order
 * and stops at the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class LoginBinding {
    private final RelativeLayout rootView;

    public final Button btnNext;

    public final TextView countryText;

    public final EditText phoneEditText;

    public final RecyclerView countryRecycler;

    private LoginBinding(RelativeLayout rootView, Button btnNext, TextView countryText,
            EditText phoneEditText, RecyclerView countryRecycler) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.countryText = countryText;
        this.phoneEditText = phoneEditText;
        this.countryRecycler = countryRecycler;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing, so the caller must place getRoot() itself.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passes false even when attachToParent is true: the parent only lends layout parameters
        // here, and the addView below does the attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.btnNext;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.et_country;
            TextView countryText = ViewBindings.findChildViewById(rootView, id);
            if (countryText == null) {
                break missingId;
            }

            id = R.id.et_phone;
            EditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
            if (phoneEditText == null) {
                break missingId;
            }

            id = R.id.recyclerView_country;
            RecyclerView countryRecycler = ViewBindings.findChildViewById(rootView, id);
            if (countryRecycler == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout, or it throws
            // ClassCastException.
            return new LoginBinding((RelativeLayout) rootView, btnNext, countryText, phoneEditText,
                    countryRecycler);
        }
        // For example, if btnNext and et_country are found but et_phone is not, id still holds the
        // et_phone ID, the message carries its full resource name (package:id/et_phone), and
        // recyclerView_country is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
