/*
 * Looks up the eight views of the promotion-detail layout by id and holds them as typed fields,
 * failing fast if one is missing. Both inflate overloads end in bind, which fills an array in the
 * same order as the constructor reads it, so the two orders must change together.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Binds activity_promotion_detail: the coupon's code, description, dates, discount, service,
 * payment and customer rows, and the apply button.
 */
public final class ActivityPromotionDetailBinding {
    private final RelativeLayout rootView;
    public final TextView applyDateText;
    public final Button btnApply;
    public final TextView customerTypeValue;
    public final TextView descriptionText;
    public final TextView discountValue;
    public final TextView paymentValue;
    public final TextView promoCodeText;
    public final TextView serviceValue;

    /**
     * Casts each slot by position; a view of another type at an id raises ClassCastException here.
     */
    private ActivityPromotionDetailBinding(RelativeLayout rootView, View[] views) {
        this.rootView = rootView;
        applyDateText = (TextView) views[0];
        btnApply = (Button) views[1];
        customerTypeValue = (TextView) views[2];
        descriptionText = (TextView) views[3];
        discountValue = (TextView) views[4];
        paymentValue = (TextView) views[5];
        promoCodeText = (TextView) views[6];
        serviceValue = (TextView) views[7];
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root's XML layout parameters are not resolved against any container.
     */
    public static ActivityPromotionDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPromotionDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so the parent only supplies layout parameters; attachToParent true
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_promotion_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPromotionDetailBinding bind(View rootView) {
        int[] ids = {R.id.apply_date_text, R.id.btn_apply, R.id.customer_type_value, R.id.description_text,
                R.id.discount_value, R.id.payment_value, R.id.promo_code_text, R.id.service_value};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The message names the first id, in array order, that has no matching descendant.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // The root must be a RelativeLayout or this cast throws.
        return new ActivityPromotionDetailBinding((RelativeLayout) rootView, views);
    }
}
