/*
 * Binds a toolbar view that must contain a back image, a call image and a title text. bind takes
 * an already inflated view, looks the three up in order and throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class ToolbarBinding {
    /**
     * Kept as a plain View with no cast, so any container type holding these three ids can be
     * bound.
     */
    private final View rootView;
    public final ImageView backButton;
    public final ImageView callButton;
    public final TextView titleText;

    private ToolbarBinding(View rootView, ImageView backButton, ImageView callButton, TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.callButton = callButton;
        this.titleText = titleText;
    }

    public static ToolbarBinding bind(View rootView) {
        int id = R.id.img_back_toolbar;
        ImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.id.img_call;
            ImageView callButton = ViewBindings.findChildViewById(rootView, id);
            if (callButton != null) {
                id = R.id.tv_title_toolbar;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    return new ToolbarBinding(rootView, backButton, callButton, titleText);
                }
            }
        }
        // Reached on the first null lookup, with id still set to that view's id.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
