/*
 * Finds the ten rating-screen views under an inflated RelativeLayout root and exposes them as
 * final fields. inflate inflates the layout detached, optionally adds it to the parent and hands
 * it to bind; bind alone also works on a root inflated elsewhere. bind looks the ids up one by one
 * and builds the binding only after all are found, otherwise it throws with the name of the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Typed handles to the views of R.layout.activity_rating (the rating screen).
 */
public final class ActivityRatingBinding {
    @NonNull
    private final RelativeLayout rootView;

    public final Button btnBackToHome;

    public final Button btnSendFeedback;

    public final ImageView ivBackground;

    public final ImageView ivRating;

    public final TextView tvRatingBad;

    public final TextView tvRatingGood;

    public final TextView tvRatingNormal;

    public final TextView tvRatingText;

    public final TextView tvRatingTooBad;

    public final TextView tvRatingWonderful;

    /**
     * Private, so only bind creates instances and every field is non-null once constructed.
     */
    private ActivityRatingBinding(RelativeLayout rootView, Button btnBackToHome, Button btnSendFeedback,
            ImageView ivBackground, ImageView ivRating, TextView tvRatingBad, TextView tvRatingGood,
            TextView tvRatingNormal, TextView tvRatingText, TextView tvRatingTooBad,
            TextView tvRatingWonderful) {
        this.rootView = rootView;
        this.btnBackToHome = btnBackToHome;
        this.btnSendFeedback = btnSendFeedback;
        this.ivBackground = ivBackground;
        this.ivRating = ivRating;
        this.tvRatingBad = tvRatingBad;
        this.tvRatingGood = tvRatingGood;
        this.tvRatingNormal = tvRatingNormal;
        this.tvRatingText = tvRatingText;
        this.tvRatingTooBad = tvRatingTooBad;
        this.tvRatingWonderful = tvRatingWonderful;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout parameters are ignored and it is attached
     * nowhere.
     */
    @NonNull
    public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached and adds the view afterwards, so bind gets the inflated root
        // rather than the parent; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRatingBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was not
        // found.
        int id;
        // Each failed lookup breaks out of this block to the throw below; the block cannot end
        // normally because it finishes with a return.
        missingId: {
            // Lookups run in field order; if only iv_rating is absent, the three earlier ones
            // succeed and id is iv_rating at the throw.
            id = R.id.btn_back_to_home;
            Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
            if (btnBackToHome == null) {
                break missingId;
            }

            id = R.id.btn_send_feedback;
            Button btnSendFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btnSendFeedback == null) {
                break missingId;
            }

            id = R.id.iv_background;
            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.iv_rating;
            ImageView ivRating = ViewBindings.findChildViewById(rootView, id);
            if (ivRating == null) {
                break missingId;
            }

            id = R.id.tv_rating_bad;
            TextView tvRatingBad = ViewBindings.findChildViewById(rootView, id);
            if (tvRatingBad == null) {
                break missingId;
            }

            id = R.id.tv_rating_good;
            TextView tvRatingGood = ViewBindings.findChildViewById(rootView, id);
            if (tvRatingGood == null) {
                break missingId;
            }

            id = R.id.tv_rating_normal;
            TextView tvRatingNormal = ViewBindings.findChildViewById(rootView, id);
            if (tvRatingNormal == null) {
                break missingId;
            }

            id = R.id.tv_rating_text;
            TextView tvRatingText = ViewBindings.findChildViewById(rootView, id);
            if (tvRatingText == null) {
                break missingId;
            }

            id = R.id.tv_rating_too_bad;
            TextView tvRatingTooBad = ViewBindings.findChildViewById(rootView, id);
            if (tvRatingTooBad == null) {
                break missingId;
            }

            id = R.id.tv_rating_wonderful;
            TextView tvRatingWonderful = ViewBindings.findChildViewById(rootView, id);
            if (tvRatingWonderful == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new ActivityRatingBinding((RelativeLayout) rootView, btnBackToHome, btnSendFeedback,
                    ivBackground, ivRating, tvRatingBad, tvRatingGood, tvRatingNormal, tvRatingText,
                    tvRatingTooBad, tvRatingWonderful);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
