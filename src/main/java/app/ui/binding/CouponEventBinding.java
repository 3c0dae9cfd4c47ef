/*
 * Holds typed references to the views of the activity_coupon_event screen, so callers skip
 * repeated lookups. Either inflate overload builds the layout and passes its root to bind. bind
 * resolves the 23 child views in a fixed order, casts the root and calls the private constructor.
 * The first ID that cannot be found stops the lookup and is named in a NullPointerException. Every
 * field is final and set once, so a binding always points at the same views for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class CouponEventBinding {
    /**
     * Exposed only through getRoot. The same object is also published as the public rootLayout
     * field.
     */
    private final RelativeLayout rootView;

    public final Button btnAddPromotion;

    public final Button btnBack;

    public final EditText edtEnterPromotionCode;

    public final ImageView imgClose;

    public final ImageView imgSearch;

    public final LinearLayout layoutContent;

    public final RelativeLayout layoutTitle;

    public final RelativeLayout layoutWeb;

    public final LinearLayout linearLayoutNoData;

    public final RecyclerView recyclerViewCoupon;

    public final RecyclerView recyclerViewEvent;

    /**
     * Same object as rootView: bind passes its cast root for both constructor arguments, so
     * rootLayout == getRoot() holds for every instance.
     */
    public final RelativeLayout rootLayout;

    public final TextView textCoupon;

    public final TextView textEvent;

    public final TextView textTitle;

    /**
     * Bound to R.id.tv_error_promotion, so the field name and the layout ID do not match.
     */
    public final TextView textErrorPromotion;

    /**
     * Filled from R.id.view_coupon; layoutEvent is likewise filled from R.id.view_event.
     */
    public final LinearLayout layoutCoupon;

    public final LinearLayout layoutEvent;

    /**
     * lineView, couponLineView and eventLineView are typed only as View, so any view class placed
     * at view_line, view_line_coupon or view_line_event is accepted.
     */
    public final View lineView;

    public final View couponLineView;

    public final View eventLineView;

    public final LinearLayout layoutSearch;

    public final LinearLayout layoutShowKeyboard;

    public final WebView webEvent;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument for null.
     */
    private CouponEventBinding(RelativeLayout rootView, Button btnAddPromotion, Button btnBack,
            EditText edtEnterPromotionCode, ImageView imgClose, ImageView imgSearch,
            LinearLayout layoutContent, RelativeLayout layoutTitle, RelativeLayout layoutWeb,
            LinearLayout linearLayoutNoData, RecyclerView recyclerViewCoupon,
            RecyclerView recyclerViewEvent, RelativeLayout rootLayout, TextView textCoupon,
            TextView textEvent, TextView textTitle, TextView textErrorPromotion,
            LinearLayout layoutCoupon, LinearLayout layoutEvent, View lineView, View couponLineView,
            View eventLineView, LinearLayout layoutSearch, LinearLayout layoutShowKeyboard,
            WebView webEvent) {
        this.rootView = rootView;
        this.btnAddPromotion = btnAddPromotion;
        this.btnBack = btnBack;
        this.edtEnterPromotionCode = edtEnterPromotionCode;
        this.imgClose = imgClose;
        this.imgSearch = imgSearch;
        this.layoutContent = layoutContent;
        this.layoutTitle = layoutTitle;
        this.layoutWeb = layoutWeb;
        this.linearLayoutNoData = linearLayoutNoData;
        this.recyclerViewCoupon = recyclerViewCoupon;
        this.recyclerViewEvent = recyclerViewEvent;
        this.rootLayout = rootLayout;
        this.textCoupon = textCoupon;
        this.textEvent = textEvent;
        this.textTitle = textTitle;
        this.textErrorPromotion = textErrorPromotion;
        this.layoutCoupon = layoutCoupon;
        this.layoutEvent = layoutEvent;
        this.lineView = lineView;
        this.couponLineView = couponLineView;
        this.eventLineView = eventLineView;
        this.layoutSearch = layoutSearch;
        this.layoutShowKeyboard = layoutShowKeyboard;
        this.webEvent = webEvent;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CouponEventBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not turned into layout params, and
        // the view stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CouponEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the new root, not the parent. A true
        // attachToParent with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_coupon_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CouponEventBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up. When a lookup fails, the block is left
        // with that ID still in place, and it is then named in the exception.
        int id;
        // Labeled block: each break jumps straight to the error path below, while a full pass
        // returns from inside the block.
        missingId: {
            id = R.id.btn_add_promotion;
            // findChildViewById searches the root's descendants and returns null when none carries
            // this ID. Its generic result is cast to the local's declared type, so a view of
            // another class at this ID throws ClassCastException instead.
            Button btnAddPromotion = ViewBindings.findChildViewById(rootView, id);
            if (btnAddPromotion == null) {
                break missingId;
            }

            id = R.id.btn_back;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.edt_enter_promotion_code;
            EditText edtEnterPromotionCode = ViewBindings.findChildViewById(rootView, id);
            if (edtEnterPromotionCode == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_search;
            ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
            if (imgSearch == null) {
                break missingId;
            }

            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layout_title;
            RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.layout_web;
            RelativeLayout layoutWeb = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeb == null) {
                break missingId;
            }

            id = R.id.linearLayout_no_data;
            LinearLayout linearLayoutNoData = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutNoData == null) {
                break missingId;
            }

            id = R.id.recyclerView_coupon;
            RecyclerView recyclerViewCoupon = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewCoupon == null) {
                break missingId;
            }

            id = R.id.recyclerView_event;
            RecyclerView recyclerViewEvent = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewEvent == null) {
                break missingId;
            }

            // The root cast sits between lookups. A root that is not a RelativeLayout therefore
            // throws ClassCastException only after the first eleven IDs have been found.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.text_coupon;
            TextView textCoupon = ViewBindings.findChildViewById(rootView, id);
            if (textCoupon == null) {
                break missingId;
            }

            id = R.id.text_event;
            TextView textEvent = ViewBindings.findChildViewById(rootView, id);
            if (textEvent == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.tv_error_promotion;
            TextView textErrorPromotion = ViewBindings.findChildViewById(rootView, id);
            if (textErrorPromotion == null) {
                break missingId;
            }

            id = R.id.view_coupon;
            LinearLayout layoutCoupon = ViewBindings.findChildViewById(rootView, id);
            if (layoutCoupon == null) {
                break missingId;
            }

            id = R.id.view_event;
            LinearLayout layoutEvent = ViewBindings.findChildViewById(rootView, id);
            if (layoutEvent == null) {
                break missingId;
            }

            // Lookup order decides which ID is reported when several are absent. Only the first is
            // named: if both view_line and web_event are missing, the message names view_line.
            id = R.id.view_line;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.view_line_coupon;
            View couponLineView = ViewBindings.findChildViewById(rootView, id);
            if (couponLineView == null) {
                break missingId;
            }

            id = R.id.view_line_event;
            View eventLineView = ViewBindings.findChildViewById(rootView, id);
            if (eventLineView == null) {
                break missingId;
            }

            id = R.id.view_search;
            LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            id = R.id.view_show_keyboard;
            LinearLayout layoutShowKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (layoutShowKeyboard == null) {
                break missingId;
            }

            id = R.id.web_event;
            WebView webEvent = ViewBindings.findChildViewById(rootView, id);
            if (webEvent == null) {
                break missingId;
            }

            // rootLayout is passed twice, filling both the private rootView and the public
            // rootLayout field.
            return new CouponEventBinding(rootLayout, btnAddPromotion, btnBack, edtEnterPromotionCode,
                    imgClose, imgSearch, layoutContent, layoutTitle, layoutWeb, linearLayoutNoData,
                    recyclerViewCoupon, recyclerViewEvent, rootLayout, textCoupon, textEvent,
                    textTitle, textErrorPromotion, layoutCoupon, layoutEvent, lineView, couponLineView,
                    eventLineView, layoutSearch, layoutShowKeyboard, webEvent);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, so a missing
        // web_event yields a message ending in ":id/web_event".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
