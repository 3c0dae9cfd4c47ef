/*
 * Holds typed references to the views of activity_setting: a close icon, six RelativeLayouts,
 * title and version texts, a top LinearLayout and a WebView. inflate builds the layout and passes
 * its root to bind. bind looks up all eleven children in order, casts the root to RelativeLayout
 * and constructs the instance. If an ID is not found, it throws a NullPointerException that names
 * that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class SettingBinding {
    /**
     * Exposed only through getRoot.
     */
    private final RelativeLayout rootView;

    public final ImageView imgClose;

    public final RelativeLayout layoutLanguage;

    public final RelativeLayout layoutTerm;

    public final RelativeLayout layoutTermLocation;

    public final RelativeLayout layoutTermPolicy;

    public final RelativeLayout layoutTermService;

    public final RelativeLayout layoutWeb;

    public final TextView textTitle;

    public final TextView textVersion;

    /**
     * Bound to R.id.view_top, so the field name and the layout ID do not match.
     */
    public final LinearLayout layoutTop;

    /**
     * Found at R.id.web_view. bind only locates it; any setup of the WebView is left to the
     * caller.
     */
    public final WebView webView;

    /**
     * The constructor is private, so bind is the only way to get an instance, and every field it
     * passes has already been checked for null.
     */
    private SettingBinding(RelativeLayout rootView, ImageView imgClose,
            RelativeLayout layoutLanguage, RelativeLayout layoutTerm,
            RelativeLayout layoutTermLocation, RelativeLayout layoutTermPolicy,
            RelativeLayout layoutTermService, RelativeLayout layoutWeb, TextView textTitle,
            TextView textVersion, LinearLayout layoutTop, WebView webView) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.layoutLanguage = layoutLanguage;
        this.layoutTerm = layoutTerm;
        this.layoutTermLocation = layoutTermLocation;
        this.layoutTermPolicy = layoutTermPolicy;
        this.layoutTermService = layoutTermService;
        this.layoutWeb = layoutWeb;
        this.textTitle = textTitle;
        this.textVersion = textVersion;
        this.layoutTop = layoutTop;
        this.webView = webView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes yield no layout params and the
        // view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater keeps the new root as the return value for bind. A null
        // parent combined with attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingBinding bind(@NonNull View rootView) {
        // id keeps the ID of the lookup in progress, so a failure leaves the exact missing ID for
        // the message.
        int id;
        // Labeled block: a break skips to the exception, while a full pass returns from inside.
        missingId: {
            id = R.id.img_close;
            // findChildViewById returns null when no descendant has this ID. A view of another
            // class at the ID throws ClassCastException on assignment.
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.layout_language;
            RelativeLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
            if (layoutLanguage == null) {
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

            id = R.id.text_version;
            TextView textVersion = ViewBindings.findChildViewById(rootView, id);
            if (textVersion == null) {
                break missingId;
            }

            id = R.id.view_top;
            LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The unchecked cast comes after all eleven lookups, so a root that is not a
            // RelativeLayout fails only at this point.
            return new SettingBinding((RelativeLayout) rootView, imgClose, layoutLanguage,
                    layoutTerm, layoutTermLocation, layoutTermPolicy, layoutTermService, layoutWeb,
                    textTitle, textVersion, layoutTop, webView);
        }
        // getResourceName renders the ID as package:type/entry, so a missing web_view produces a
        // message ending in ":id/web_view".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
