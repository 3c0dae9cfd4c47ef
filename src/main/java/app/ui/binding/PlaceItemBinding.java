/*
 * Binds one place entry, made of a marker image and texts for the place's name, address and
 * distance. It offers only the inflate that takes a parent and an attach flag. bind checks the
 * four views in order and throws on the first one that is absent, naming it by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class PlaceItemBinding {
    private final RelativeLayout rootView;

    public final ImageView markerImage;

    public final TextView addressText;

    public final TextView distanceText;

    public final TextView nameText;

    private PlaceItemBinding(RelativeLayout rootView, ImageView markerImage, TextView addressText,
            TextView distanceText, TextView nameText) {
        this.rootView = rootView;
        this.markerImage = markerImage;
        this.addressText = addressText;
        this.distanceText = distanceText;
        this.nameText = nameText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static PlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here; the row joins it only when
        // attachToParent is true, through addView, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_place_autocomplete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlaceItemBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.imgMarker;
            // The lookup IDs mix naming styles (imgMarker, text_distance), and each must match the
            // layout exactly or the bind fails on it.
            ImageView markerImage = ViewBindings.findChildViewById(rootView, id);
            if (markerImage == null) {
                break missingId;
            }

            id = R.id.textAddress;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.text_distance;
            TextView distanceText = ViewBindings.findChildViewById(rootView, id);
            if (distanceText == null) {
                break missingId;
            }

            id = R.id.textName;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // All four lookups passed; the cast needs the row's root to be a RelativeLayout.
            return new PlaceItemBinding((RelativeLayout) rootView, markerImage, addressText,
                    distanceText, nameText);
        }
        // For example, a missing textName is reported by its full resource name after the other
        // three were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
