/*
 * Binds the language picker layout, activity_language, exposing a row container and a check-mark
 * image for each of English, Korean and Vietnamese. The two inflate methods end in bind, which
 * looks up six required views one after another. It throws on the first absent id, so a returned
 * binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class LanguageActivityBinding {
    private final RelativeLayout rootView;

    // English selection elements
    public final RelativeLayout layoutEnglish;
    public final ImageView checkEnglish;

    // Korean selection elements
    public final RelativeLayout layoutKorean;
    public final ImageView checkKorean;

    // Vietnamese selection elements
    public final RelativeLayout layoutVietnamese;
    public final ImageView checkVietnamese;

    /**
     * The parameters take the three check images first and then the three row layouts, which is
     * not the field declaration order. Each group of three shares a type, so a swapped argument
     * still compiles; keep bind's call in exactly this order.
     */
    private LanguageActivityBinding(RelativeLayout rootView, 
                                    ImageView checkEnglish, 
                                    ImageView checkKorean, 
                                    ImageView checkVietnamese,
                                    RelativeLayout layoutEnglish, 
                                    RelativeLayout layoutKorean, 
                                    RelativeLayout layoutVietnamese) {
        this.rootView = rootView;
        this.checkEnglish = checkEnglish;
        this.checkKorean = checkKorean;
        this.checkVietnamese = checkVietnamese;
        this.layoutEnglish = layoutEnglish;
        this.layoutKorean = layoutKorean;
        this.layoutVietnamese = layoutVietnamese;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container to build layout params from, so the
        // root's layout attributes from the XML are not applied until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LanguageActivityBinding inflate(@NonNull LayoutInflater inflater, 
                                                @Nullable ViewGroup parent, 
                                                boolean attachToParent) {
        // The inflater is always told not to attach; when attachToParent is true the root is added
        // by hand afterward, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LanguageActivityBinding bind(@NonNull View rootView) {
        // Each lookup reassigns id before searching, so the exception message names the exact view
        // that was not found, resolved to its resource name.
        int id;
        
        // English check mark
        id = R.id.img_check_english;
        ImageView checkEnglish = ViewBindings.findChildViewById(rootView, id);
        // Checks run check marks first and then rows, so if both img_check_english and
        // layout_english are missing, img_check_english is the one reported.
        if (checkEnglish == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Korean check mark
        id = R.id.img_check_korean;
        ImageView checkKorean = ViewBindings.findChildViewById(rootView, id);
        if (checkKorean == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Vietnamese check mark
        id = R.id.img_check_vietnamese;
        ImageView checkVietnamese = ViewBindings.findChildViewById(rootView, id);
        if (checkVietnamese == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // English layout container
        id = R.id.layout_english;
        RelativeLayout layoutEnglish = ViewBindings.findChildViewById(rootView, id);
        if (layoutEnglish == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Korean layout container
        id = R.id.layout_korean;
        RelativeLayout layoutKorean = ViewBindings.findChildViewById(rootView, id);
        if (layoutKorean == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Vietnamese layout container
        id = R.id.layout_vietnamese;
        RelativeLayout layoutVietnamese = ViewBindings.findChildViewById(rootView, id);
        if (layoutVietnamese == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast runs only after all six lookups succeed; a root that is not a RelativeLayout
        // fails here with a ClassCastException rather than the missing-view message.
        return new LanguageActivityBinding((RelativeLayout) rootView, 
                                           checkEnglish, 
                                           checkKorean, 
                                           checkVietnamese, 
                                           layoutEnglish, 
                                           layoutKorean, 
                                           layoutVietnamese);
    }
}
