/*
 * Binds one promotion entry: a coupon image and texts for its subject, product type, end date and
 * an apply label. inflate takes a parent and an attach flag and hands the new view to bind. bind
 * checks the five views in a fixed order and throws on the first missing one, naming it by
 * resource name. The binding holds references only, and the views stay in the tree that was passed
 * in.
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

public final class PromotionItemBinding {
    private final RelativeLayout rootView;

    public final ImageView couponImage;

    public final TextView applyText;

    public final TextView endDateText;

    public final TextView productTypeText;

    public final TextView subjectText;

    private PromotionItemBinding(RelativeLayout rootView, ImageView couponImage, TextView applyText,
            TextView endDateText, TextView productTypeText, TextView subjectText) {
        this.rootView = rootView;
        this.couponImage = couponImage;
        this.applyText = applyText;
        this.endDateText = endDateText;
        this.productTypeText = productTypeText;
        this.subjectText = subjectText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static PromotionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so the parent only lends layout parameters; the addView below
        // attaches the view when asked, and a null parent is then not allowed.
        View root = inflater.inflate(R.layout.item_promotion_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PromotionItemBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.img_coupon;
            ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
            if (couponImage == null) {
                break missingId;
            }

            id = R.id.text_apply;
            // Any TextView subclass, such as a Button, also satisfies this cast.
            TextView applyText = ViewBindings.findChildViewById(rootView, id);
            if (applyText == null) {
                break missingId;
            }

            id = R.id.text_end_date;
            TextView endDateText = ViewBindings.findChildViewById(rootView, id);
            if (endDateText == null) {
                break missingId;
            }

            id = R.id.text_product_type;
            TextView productTypeText = ViewBindings.findChildViewById(rootView, id);
            if (productTypeText == null) {
                break missingId;
            }

            id = R.id.text_subject;
            TextView subjectText = ViewBindings.findChildViewById(rootView, id);
            if (subjectText == null) {
                break missingId;
            }

            // Reached after all five lookups succeed; the root must be a RelativeLayout.
            return new PromotionItemBinding((RelativeLayout) rootView, couponImage, applyText,
                    endDateText, productTypeText, subjectText);
        }
        // With text_end_date missing, for example, id holds that ID, and text_product_type and
        // text_subject are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
