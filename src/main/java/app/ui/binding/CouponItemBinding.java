/*
 * Gives typed access to the views of one coupon row, either inflated from item_promotion or taken
 * from an existing view. inflate inflates the row detached, adds it to parent when asked, and
 * passes it to bind. bind looks up eight child ids and wraps them, together with the root, in one
 * object whose fields are then read directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Binds item_promotion, the coupon row of CouponAdapter: an image layout with btnApplySecond and a
 * text layout with btnApply.
 */
public final class CouponItemBinding {
    private final RelativeLayout rootView;
    public final Button btnApply;
    public final Button btnApplySecond;
    public final ImageView imageBackgroundPromotion;
    public final TextView textCouponCode;
    public final TextView textCouponContent;
    public final TextView textCouponService;
    public final LinearLayout viewPromotionHaveBackground;
    public final LinearLayout viewPromotionNotHaveBackground;

    private CouponItemBinding(RelativeLayout rootView, Button btnApply, Button btnApplySecond,
            ImageView imageBackgroundPromotion, TextView textCouponCode, TextView textCouponContent,
            TextView textCouponService, LinearLayout viewPromotionHaveBackground,
            LinearLayout viewPromotionNotHaveBackground) {
        this.rootView = rootView;
        this.btnApply = btnApply;
        this.btnApplySecond = btnApplySecond;
        this.imageBackgroundPromotion = imageBackgroundPromotion;
        this.textCouponCode = textCouponCode;
        this.textCouponContent = textCouponContent;
        this.textCouponService = textCouponService;
        this.viewPromotionHaveBackground = viewPromotionHaveBackground;
        this.viewPromotionNotHaveBackground = viewPromotionNotHaveBackground;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static CouponItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while returning the row itself, which addView then attaches. parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.item_promotion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CouponItemBinding bind(View rootView) {
        // The array order is the cast order used below: indexes 0 and 1 are Buttons, 2 is an
        // ImageView, 3 to 5 are TextViews and 6 and 7 are LinearLayouts. Reordering one side
        // without the other puts views in the wrong fields.
        int[] ids = {R.id.btn_apply, R.id.btn_apply_second, R.id.image_background_promotion,
                R.id.text_coupon_code, R.id.text_coupon_content, R.id.text_coupon_service,
                R.id.view_promotion_have_background, R.id.view_promotion_not_have_background};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The first id with no matching descendant throws at once, naming that id's resource,
            // and later ids are not checked.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // The lookups here are untyped, so a view of the wrong class is caught only by these
        // casts. That happens as a ClassCastException after all eight ids were found. rootView
        // itself must be a RelativeLayout.
        return new CouponItemBinding((RelativeLayout) rootView, (Button) views[0], (Button) views[1],
                (ImageView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5],
                (LinearLayout) views[6], (LinearLayout) views[7]);
    }
}
