/*
 * Binds three views under an already-inflated root: a close image, an info LinearLayout and a
 * message text. The class offers no inflate method and no getRoot accessor, so the caller must
 * create and keep the root view. bind looks the three up in that order and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class CouponPopupBinding {
    /**
     * Stored as a plain View and never cast, so bind accepts a root of any view class, unlike the
     * RelativeLayout-rooted bindings in this package.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView imgClosePopup;

    @NonNull
    public final LinearLayout infoCoupon;

    @NonNull
    public final TextView textCouponMessage;

    private CouponPopupBinding(@NonNull View rootView, @NonNull ImageView imgClosePopup,
            @NonNull LinearLayout infoCoupon, @NonNull TextView textCouponMessage) {
        this.rootView = rootView;
        this.imgClosePopup = imgClosePopup;
        this.infoCoupon = infoCoupon;
        this.textCouponMessage = textCouponMessage;
    }

    @NonNull
    public static CouponPopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.img_close_popup;
            ImageView imgClosePopup = ViewBindings.findChildViewById(rootView, id);
            if (imgClosePopup == null) {
                break missingId;
            }

            id = R.id.info_coupon;
            LinearLayout infoCoupon = ViewBindings.findChildViewById(rootView, id);
            if (infoCoupon == null) {
                break missingId;
            }

            id = R.id.text_coupon_message;
            TextView textCouponMessage = ViewBindings.findChildViewById(rootView, id);
            if (textCouponMessage == null) {
                break missingId;
            }

            // The root is passed on as given, so no ClassCastException can arise here once all
            // three children are found.
            return new CouponPopupBinding(rootView, imgClosePopup, infoCoupon, textCouponMessage);
        }
        // Only the first missing ID is reported; later IDs are never checked once a lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
