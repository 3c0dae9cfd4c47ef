/*
 * Binds a form screen with name, email and referral fields, a confirm button and a title block.
 * inflate builds the layout and passes it to bind, which checks the five views in order and throws
 * on the first missing one, naming it. Once built, the fields never change and point into the same
 * view tree that getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class NewInfoBinding {
    private final RelativeLayout rootView;

    public final Button confirmButton;

    public final EditText emailEditText;

    public final EditText nameEditText;

    public final EditText referralEditText;

    public final LinearLayout titleLayout;

    private NewInfoBinding(RelativeLayout rootView, Button confirmButton, EditText emailEditText,
            EditText nameEditText, EditText referralEditText, LinearLayout titleLayout) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.emailEditText = emailEditText;
        this.nameEditText = nameEditText;
        this.referralEditText = referralEditText;
        this.titleLayout = titleLayout;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so nothing is attached and the root's layout parameters come from
     * the layout alone.
     */
    public static NewInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent decides only whether addView runs; parent must be non-null when it is
        // true.
        View root = inflater.inflate(R.layout.activity_new_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewInfoBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_confirm;
            // The declared type sets the cast: the view under btn_confirm must be a Button, or the
            // assignment throws ClassCastException.
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.et_email;
            EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) {
                break missingId;
            }

            id = R.id.et_referral;
            EditText referralEditText = ViewBindings.findChildViewById(rootView, id);
            if (referralEditText == null) {
                break missingId;
            }

            id = R.id.layout_title;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; the other five arguments are already known to be
            // non-null.
            return new NewInfoBinding((RelativeLayout) rootView, confirmButton, emailEditText,
                    nameEditText, referralEditText, titleLayout);
        }
        // For example, with et_email missing, only btn_confirm was found, id is the et_email ID,
        // and et_name onward are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
