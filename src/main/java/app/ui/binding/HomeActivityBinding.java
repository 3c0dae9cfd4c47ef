/*
 * Wraps the home screen layout, activity_home, in an object holding its root, a call-center image
 * and a toolbar, so callers reach them without repeated lookups. Both inflate methods end in bind,
 * which can also be handed an existing view and fails with a NullPointerException naming the first
 * absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * ViewBinding for activity_home.xml
 */
public final class HomeActivityBinding {
    public final android.widget.RelativeLayout layout;
    public final android.widget.ImageView callCenterImage;
    public final androidx.appcompat.widget.Toolbar toolbar;
    
    /**
     * Refers to the same view as layout, since bind passes the cast root for both.
     */
    private final android.widget.RelativeLayout rootView;
    
    private HomeActivityBinding(android.widget.RelativeLayout rootView, android.widget.RelativeLayout layout,
                                android.widget.ImageView callCenterImage, androidx.appcompat.widget.Toolbar toolbar) {
        this.rootView = rootView;
        this.layout = layout;
        this.callCenterImage = callCenterImage;
        this.toolbar = toolbar;
    }
    
    public static HomeActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static HomeActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build the root's layout params from
        // the parent while the add happens by hand below; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static HomeActivityBinding bind(View view) {
        android.widget.RelativeLayout layout = (android.widget.RelativeLayout) view;
        int id = R.id.layout_call_center;
        android.widget.ImageView callCenterImage = ViewBindings.findChildViewById(view, id);
        if (callCenterImage != null) {
            id = R.id.toolbar;
            androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar != null) {
                return new HomeActivityBinding(layout, layout, callCenterImage, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
    
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }
}
