/*
 * Gives typed access to the views of fragment_profile: a customer image, a settings icon, eight
 * RelativeLayout rows and four text fields. Either inflate overload creates the layout and hands
 * its root to bind. bind resolves all fourteen children in a fixed order, casts the root to
 * RelativeLayout and builds the instance. The first ID it cannot find is named in a
 * NullPointerException, and no instance is made.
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
import com.privono.app.star.ui.CircleImageView;

public final class ProfileFragmentBinding {
    private final RelativeLayout rootView;

    /**
     * Typed as the app's CircleImageView, so the view at image_customer must be of that class, or
     * the assignment in bind throws ClassCastException.
     */
    public final CircleImageView imageCustomer;

    public final ImageView imgSetting;

    public final RelativeLayout layoutCouponEvent;

    /**
     * Declared near the top, but passed last to the constructor together with layoutTerms.
     */
    public final RelativeLayout layoutCardManage;

    public final RelativeLayout layoutTerms;

    public final RelativeLayout layoutFavoriteAddresses;

    public final RelativeLayout layoutHelpCenter;

    public final RelativeLayout layoutRequestOrder;

    public final RelativeLayout layoutSetting;

    public final RelativeLayout layoutUserInfo;

    public final TextView textEmail;

    public final TextView textName;

    public final TextView textPhoneNo;

    public final TextView textPoint;

    /**
     * Parameter order follows bind's lookup order, not field order: layoutCardManage and
     * layoutTerms come last. Many parameters share the type RelativeLayout, so swapping two of
     * them would still compile but bind the wrong rows.
     */
    private ProfileFragmentBinding(RelativeLayout rootView, CircleImageView imageCustomer,
            ImageView imgSetting, RelativeLayout layoutCouponEvent,
            RelativeLayout layoutFavoriteAddresses, RelativeLayout layoutHelpCenter,
            RelativeLayout layoutRequestOrder, RelativeLayout layoutSetting,
            RelativeLayout layoutUserInfo, TextView textEmail, TextView textName,
            TextView textPhoneNo, TextView textPoint, RelativeLayout layoutCardManage,
            RelativeLayout layoutTerms) {
        this.rootView = rootView;
        this.imageCustomer = imageCustomer;
        this.imgSetting = imgSetting;
        this.layoutCouponEvent = layoutCouponEvent;
        this.layoutFavoriteAddresses = layoutFavoriteAddresses;
        this.layoutHelpCenter = layoutHelpCenter;
        this.layoutRequestOrder = layoutRequestOrder;
        this.layoutSetting = layoutSetting;
        this.layoutUserInfo = layoutUserInfo;
        this.textEmail = textEmail;
        this.textName = textName;
        this.textPhoneNo = textPhoneNo;
        this.textPoint = textPoint;
        this.layoutCardManage = layoutCardManage;
        this.layoutTerms = layoutTerms;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes produce no layout params, and the view
        // is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the returned view so bind receives it.
        // Attachment is manual, and a null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileFragmentBinding bind(@NonNull View rootView) {
        // id tracks the ID being looked up, so the error path below can name the exact one that
        // failed.
        int id;
        // Labeled block: a break jumps to the exception, while a full pass returns from inside.
        missingId: {
            id = R.id.image_customer;
            // Returns null when no descendant of the root carries this ID. A view of another class
            // here throws ClassCastException at this assignment.
            CircleImageView imageCustomer = ViewBindings.findChildViewById(rootView, id);
            if (imageCustomer == null) {
                break missingId;
            }

            id = R.id.img_setting;
            ImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
            if (imgSetting == null) {
                break missingId;
            }

            id = R.id.layout_coupon_event;
            RelativeLayout layoutCouponEvent = ViewBindings.findChildViewById(rootView, id);
            if (layoutCouponEvent == null) {
                break missingId;
            }

            id = R.id.layout_favorite_addresses;
            RelativeLayout layoutFavoriteAddresses = ViewBindings.findChildViewById(rootView, id);
            if (layoutFavoriteAddresses == null) {
                break missingId;
            }

            id = R.id.layout_help_center;
            RelativeLayout layoutHelpCenter = ViewBindings.findChildViewById(rootView, id);
            if (layoutHelpCenter == null) {
                break missingId;
            }

            id = R.id.layout_request_order;
            RelativeLayout layoutRequestOrder = ViewBindings.findChildViewById(rootView, id);
            if (layoutRequestOrder == null) {
                break missingId;
            }

            id = R.id.layout_setting;
            RelativeLayout layoutSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutSetting == null) {
                break missingId;
            }

            id = R.id.layout_user_info;
            RelativeLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserInfo == null) {
                break missingId;
            }

            id = R.id.text_email;
            TextView textEmail = ViewBindings.findChildViewById(rootView, id);
            if (textEmail == null) {
                break missingId;
            }

            id = R.id.text_name;
            TextView textName = ViewBindings.findChildViewById(rootView, id);
            if (textName == null) {
                break missingId;
            }

            id = R.id.text_phone_no;
            TextView textPhoneNo = ViewBindings.findChildViewById(rootView, id);
            if (textPhoneNo == null) {
                break missingId;
            }

            id = R.id.text_point;
            TextView textPoint = ViewBindings.findChildViewById(rootView, id);
            if (textPoint == null) {
                break missingId;
            }

            // layout_card_manage and layout_terms are looked up last, so they are reported as
            // missing only when every earlier ID is present.
            id = R.id.layout_card_manage;
            RelativeLayout layoutCardManage = ViewBindings.findChildViewById(rootView, id);
            if (layoutCardManage == null) {
                break missingId;
            }

            id = R.id.layout_terms;
            RelativeLayout layoutTerms = ViewBindings.findChildViewById(rootView, id);
            if (layoutTerms == null) {
                break missingId;
            }

            // The cast runs only after all fourteen lookups succeed; a root that is not a
            // RelativeLayout then throws ClassCastException.
            return new ProfileFragmentBinding((RelativeLayout) rootView, imageCustomer, imgSetting,
                    layoutCouponEvent, layoutFavoriteAddresses, layoutHelpCenter, layoutRequestOrder,
                    layoutSetting, layoutUserInfo, textEmail, textName, textPhoneNo, textPoint,
                    layoutCardManage, layoutTerms);
        }
        // getResourceName gives the ID's package:type/entry form, e.g. a missing text_point is
        // reported with a name ending in ":id/text_point".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
