/*
 * Binds the welcome screen, activity_welcome, exposing a splash frame with its image and a
 * permission section with a confirm button. The inflate methods end in bind, which requires all
 * four children and throws a NullPointerException naming the first missing id; a returned binding
 * has none null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class WelcomeActivityBinding {
    private final RelativeLayout rootView;
    public final Button confirmButton;
    public final ImageView splashImage;
    public final LinearLayout permissionLayout;
    public final FrameLayout splashLayout;

    private WelcomeActivityBinding(RelativeLayout rootView, Button confirmButton, ImageView splashImage,
                                   LinearLayout permissionLayout, FrameLayout splashLayout) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.splashImage = splashImage;
        this.permissionLayout = permissionLayout;
        this.splashLayout = splashLayout;
    }

    public static WelcomeActivityBinding inflate(LayoutInflater inflater) {
        // Passing no parent leaves the root without container layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    public static WelcomeActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WelcomeActivityBinding bind(View view) {
        // Lookups run button, image, permission layout, then splash frame. If both img_splash and
        // layout_splash_screen are missing, id stops at img_splash and that name is reported.
        int id;
        id = R.id.btn_confirm_permission;
        Button confirmButton = ViewBindings.findChildViewById(view, id);
        if (confirmButton != null) {
            id = R.id.img_splash;
            ImageView splashImage = ViewBindings.findChildViewById(view, id);
            if (splashImage != null) {
                id = R.id.layout_permission;
                LinearLayout permissionLayout = ViewBindings.findChildViewById(view, id);
                if (permissionLayout != null) {
                    id = R.id.layout_splash_screen;
                    FrameLayout splashLayout = ViewBindings.findChildViewById(view, id);
                    if (splashLayout != null) {
                        // The RelativeLayout cast comes after all four lookups, so a root of
                        // another type throws ClassCastException only once every child is found.
                        return new WelcomeActivityBinding((RelativeLayout) view, confirmButton, splashImage, permissionLayout, splashLayout);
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
