/*
 * Provides typed access to the image and name text of the item_card layout under a RelativeLayout
 * root. inflate builds the layout and hands its root to bind. bind looks up both children by ID
 * and builds the instance, or throws a NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class CardItemBinding {
    private final RelativeLayout rootView;

    public final ImageView imgCard;

    public final TextView textCardName;

    private CardItemBinding(RelativeLayout rootView, ImageView imgCard, TextView textCardName) {
        this.rootView = rootView;
        this.imgCard = imgCard;
        this.textCardName = textCardName;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the new root rather than the
        // parent, so bind always gets the item view. Attachment is then done by hand; with
        // attachToParent true and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.img_card;
            ImageView imgCard = ViewBindings.findChildViewById(rootView, id);
            if (imgCard == null) {
                break missingId;
            }

            id = R.id.text_card_name;
            TextView textCardName = ViewBindings.findChildViewById(rootView, id);
            if (textCardName == null) {
                break missingId;
            }

            // The unchecked cast throws ClassCastException if the bound root is not a
            // RelativeLayout.
            return new CardItemBinding((RelativeLayout) rootView, imgCard, textCardName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
