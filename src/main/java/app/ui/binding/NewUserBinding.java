/*
 * Resolves the ten views of activity_new_user into one object after inflation, so the screen code
 * can reach the term rows, the check icon, the Next and close controls, the title and the WebView
 * without repeated lookups. The one-argument inflate passes a null parent and no attach to the
 * three-argument form, which inflates, attaches when asked and calls bind. bind checks every id in
 * a fixed order and throws for the first one missing, so a returned binding always has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Typed references to the views of activity_new_user: the term list with its agree check and
 * Next button, and the web layer that shows one term page.
 */
public final class NewUserBinding {
    private final RelativeLayout rootView;

    public final Button btnNext;

    public final ImageView imgCheck;

    public final ImageView imgClose;

    public final RelativeLayout layoutTerm;

    public final RelativeLayout layoutTermLocation;

    public final RelativeLayout layoutTermPolicy;

    public final RelativeLayout layoutTermService;

    public final RelativeLayout layoutWeb;

    public final TextView textTitle;

    public final WebView webView;

    private NewUserBinding(RelativeLayout rootView, Button btnNext, ImageView imgCheck,
            ImageView imgClose, RelativeLayout layoutTerm, RelativeLayout layoutTermLocation,
            RelativeLayout layoutTermPolicy, RelativeLayout layoutTermService,
            RelativeLayout layoutWeb, TextView textTitle, WebView webView) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.imgCheck = imgCheck;
        this.imgClose = imgClose;
        this.layoutTerm = layoutTerm;
        this.layoutTermLocation = layoutTermLocation;
        this.layoutTermPolicy = layoutTermPolicy;
        this.layoutTermService = layoutTermService;
        this.layoutWeb = layoutWeb;
        this.textTitle = textTitle;
        this.webView = webView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewUserBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // own layout_ attributes are not applied. attachToParent false keeps the null parent from
        // being dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so inflate always returns the inflated
        // root rather than parent, and addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_new_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewUserBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to one shared throw. id is set before
        // each lookup, so it names the view that was absent.
        missingId: {
            id = R.id.btn_next;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.img_check;
            ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
            if (imgCheck == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.layout_term;
            RelativeLayout layoutTerm = ViewBindings.findChildViewById(rootView, id);
            if (layoutTerm == null) {
                break missingId;
            }

            id = R.id.layout_term_location;
            RelativeLayout layoutTermLocation = ViewBindings.findChildViewById(rootView, id);
            if (layoutTermLocation == null) {
                break missingId;
            }

            id = R.id.layout_term_policy;
            RelativeLayout layoutTermPolicy = ViewBindings.findChildViewById(rootView, id);
            if (layoutTermPolicy == null) {
                break missingId;
            }

            id = R.id.layout_term_service;
            RelativeLayout layoutTermService = ViewBindings.findChildViewById(rootView, id);
            if (layoutTermService == null) {
                break missingId;
            }

            id = R.id.layout_web;
            RelativeLayout layoutWeb = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeb == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.web_view;
            // web_view is the last id checked, so it is reported only if the nine before it were
            // all found.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reaching this return means all ten lookups succeeded; a root that is not a
            // RelativeLayout still throws ClassCastException here.
            return new NewUserBinding((RelativeLayout) rootView, btnNext, imgCheck, imgClose,
                    layoutTerm, layoutTermLocation, layoutTermPolicy, layoutTermService, layoutWeb,
                    textTitle, webView);
        }
        // getResourceName gives the id's qualified resource name rather than its number, so a
        // missing web_view is reported by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
