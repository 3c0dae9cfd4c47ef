/*
 * Binds the activity_search layout: a search field, a back icon, a search icon and an AndroidX
 * Toolbar under a RelativeLayout root. inflate builds the layout and passes its root to bind. bind
 * resolves the four children in order and throws a NullPointerException naming the first missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class SearchActivityBinding {
    private final RelativeLayout rootView;

    public final EditText editSearch;

    public final ImageView imgBackToolbar;

    public final ImageView imgSearch;

    /**
     * Typed as the androidx.appcompat Toolbar, so the layout must use that class rather than
     * android.widget.Toolbar, or the assignment in bind throws ClassCastException.
     */
    public final Toolbar toolbar;

    private SearchActivityBinding(RelativeLayout rootView, EditText editSearch,
            ImageView imgBackToolbar, ImageView imgSearch, Toolbar toolbar) {
        this.rootView = rootView;
        this.editSearch = editSearch;
        this.imgBackToolbar = imgBackToolbar;
        this.imgSearch = imgSearch;
        this.toolbar = toolbar;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the new root, which bind needs. addView is
        // then called by hand, and it throws NullPointerException if attachToParent is true but
        // parent is null.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This ID is camelCase, unlike the snake_case IDs after it, and the lookup needs the
            // exact name used in the layout.
            id = R.id.editSearch;
            EditText editSearch = ViewBindings.findChildViewById(rootView, id);
            if (editSearch == null) {
                break missingId;
            }

            id = R.id.img_back_toolbar;
            ImageView imgBackToolbar = ViewBindings.findChildViewById(rootView, id);
            if (imgBackToolbar == null) {
                break missingId;
            }

            id = R.id.img_search;
            ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
            if (imgSearch == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout, even though
            // all four children were found.
            return new SearchActivityBinding((RelativeLayout) rootView, editSearch, imgBackToolbar,
                    imgSearch, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
