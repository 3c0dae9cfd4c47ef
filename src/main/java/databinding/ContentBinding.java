/*
 * Binds fifty-five views of the order-details content under a RelativeLayout root. bind only casts
 * the root and calls the constructor, which assigns each field through the generic find helper in
 * declaration order. find either returns the view or throws naming the missing id, so a binding is
 * never half-built. There is no inflate method, so the root must come from a layout inflated
 * elsewhere.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;
import com.privono.app.star.ui.CircleImageView;

/**
 * Binds the content part of activity_order_history_details (ongoing order, finished order and
 * rating sections) from the already inflated activity root.
 */
public final class ContentBinding {
    /**
     * The view passed to bind, handed back unchanged by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Fields with a History suffix are distinct views from their unsuffixed counterparts, each
     * bound through its own id, so both sets must exist in the layout at once.
     */
    public final Button btnCancel;
    public final CircleImageView imgDriverAvatar;
    public final ImageView imgRating;
    public final ImageView imgRatingBackground;
    public final LinearLayout layoutCarSharing;
    public final LinearLayout layoutCarSharingHistory;
    public final LinearLayout layoutDiscount;
    public final LinearLayout layoutDriverInfo;
    /**
     * layoutHistory and layoutOrderDetail are both required, so one layout must contain both
     * sections together.
     */
    public final LinearLayout layoutHistory;
    public final LinearLayout layoutOrderDetail;
    public final LinearLayout layoutOverPackageFee;
    public final LinearLayout layoutRating;
    public final LinearLayout layoutRental;
    public final LinearLayout layoutRentalHistory;
    public final LinearLayout layoutVehicle;
    public final RelativeLayout layoutWayPoints;
    public final RelativeLayout layoutWayPointsHistory;
    public final TextView textAdditionalFee;
    public final TextView textAssigning;
    public final TextView textCarName;
    public final TextView textCarType;
    public final TextView textCarTypeHistory;
    public final TextView textCustomerType;
    public final TextView textCustomerTypeHistory;
    public final TextView textDateHistory;
    public final TextView textDiscount;
    public final TextView textDiscountHistory;
    public final TextView textDiscountRental;
    public final TextView textDriverName;
    public final TextView textDriverRating;
    public final TextView textDurationHistory;
    public final TextView textEndAddress;
    public final TextView textEndAddressHistory;
    public final TextView textEndAddressNameHistory;
    public final TextView textEndNameAddress;
    public final TextView textEndTimeHistory;
    public final TextView textFare;
    public final TextView textFareHistory;
    public final TextView textFareRental;
    public final TextView textLicensePlate;
    public final TextView textOverPackageFeeHistory;
    public final TextView textPaymentMethod;
    public final TextView textPaymentMethodHistory;
    public final TextView textRating;
    public final TextView textRentalPackage;
    public final TextView textRentalPackageHistory;
    public final TextView textServiceType;
    public final TextView textServiceTypeHistory;
    public final TextView textStartAddress;
    public final TextView textStartAddressHistory;
    public final TextView textStartAddressNameHistory;
    public final TextView textStartDate;
    public final TextView textStartNameAddress;
    public final TextView textStartTimeHistory;
    public final TextView textTotalAmountHistory;

    /**
     * Lookups run in field order, so when several views are absent the exception reports the first
     * one assigned below.
     */
    private ContentBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
        btnCancel = find(rootView, R.id.btn_cancel);
        // CircleImageView only has to be a View for find; the field's type fixes the class the
        // found view is cast to.
        imgDriverAvatar = find(rootView, R.id.img_driver_avatar);
        imgRating = find(rootView, R.id.img_rating);
        imgRatingBackground = find(rootView, R.id.img_rating_background);
        layoutCarSharing = find(rootView, R.id.layout_car_sharing);
        layoutCarSharingHistory = find(rootView, R.id.layout_car_sharing_history);
        layoutDiscount = find(rootView, R.id.layout_discount);
        layoutDriverInfo = find(rootView, R.id.layout_driver_info);
        layoutHistory = find(rootView, R.id.layout_history);
        layoutOrderDetail = find(rootView, R.id.layout_order_detail);
        layoutOverPackageFee = find(rootView, R.id.layout_over_package_fee);
        // layoutRating, imgRating and textRating are each required like every other view; none is
        // optional.
        layoutRating = find(rootView, R.id.layout_rating);
        layoutRental = find(rootView, R.id.layout_rental);
        layoutRentalHistory = find(rootView, R.id.layout_rental_history);
        layoutVehicle = find(rootView, R.id.layout_vehicle);
        // These two way-point containers are RelativeLayouts, unlike the other layout fields, and
        // the type find returns follows the field.
        layoutWayPoints = find(rootView, R.id.layout_way_points);
        layoutWayPointsHistory = find(rootView, R.id.layout_way_points_history);
        textAdditionalFee = find(rootView, R.id.text_additional_fee);
        textAssigning = find(rootView, R.id.text_assigning);
        textCarName = find(rootView, R.id.text_car_name);
        textCarType = find(rootView, R.id.text_car_type);
        textCarTypeHistory = find(rootView, R.id.text_car_type_history);
        textCustomerType = find(rootView, R.id.text_customer_type);
        textCustomerTypeHistory = find(rootView, R.id.text_customer_type_history);
        textDateHistory = find(rootView, R.id.text_date_history);
        textDiscount = find(rootView, R.id.text_discount);
        textDiscountHistory = find(rootView, R.id.text_discount_history);
        textDiscountRental = find(rootView, R.id.text_discount_rental);
        textDriverName = find(rootView, R.id.text_driver_name);
        textDriverRating = find(rootView, R.id.text_driver_rating);
        textDurationHistory = find(rootView, R.id.text_duration_history);
        textEndAddress = find(rootView, R.id.text_end_address);
        textEndAddressHistory = find(rootView, R.id.text_end_address_history);
        textEndAddressNameHistory = find(rootView, R.id.text_end_address_name_history);
        textEndNameAddress = find(rootView, R.id.text_end_name_address);
        textEndTimeHistory = find(rootView, R.id.text_end_time_history);
        textFare = find(rootView, R.id.text_fare);
        textFareHistory = find(rootView, R.id.text_fare_history);
        textFareRental = find(rootView, R.id.text_fare_rental);
        textLicensePlate = find(rootView, R.id.text_license_plate);
        textOverPackageFeeHistory = find(rootView, R.id.text_over_package_fee_history);
        textPaymentMethod = find(rootView, R.id.text_payment_method);
        textPaymentMethodHistory = find(rootView, R.id.text_payment_method_history);
        textRating = find(rootView, R.id.text_rating);
        textRentalPackage = find(rootView, R.id.text_rental_package);
        textRentalPackageHistory = find(rootView, R.id.text_rental_package_history);
        textServiceType = find(rootView, R.id.text_service_type);
        textServiceTypeHistory = find(rootView, R.id.text_service_type_history);
        textStartAddress = find(rootView, R.id.text_start_address);
        textStartAddressHistory = find(rootView, R.id.text_start_address_history);
        textStartAddressNameHistory = find(rootView, R.id.text_start_address_name_history);
        textStartDate = find(rootView, R.id.text_start_date);
        textStartNameAddress = find(rootView, R.id.text_start_name_address);
        textStartTimeHistory = find(rootView, R.id.text_start_time_history);
        // Last assignment; only after it does the constructor return, so bind's result has every
        // field set.
        textTotalAmountHistory = find(rootView, R.id.text_total_amount_history);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException before missing ids are checked.
        return new ContentBinding((RelativeLayout) rootView);
    }

    /**
     * T is inferred from the assignment target, so one helper serves every field type; because of
     * erasure the cast to T is checked at the caller's assignment, not inside this method.
     */
    private static <T extends View> T find(View rootView, int id) {
        // ViewBindings.findChildViewById searches the root's children and their descendants for
        // the id and gives null when none matches.
        T view = ViewBindings.findChildViewById(rootView, id);
        // A missing view becomes a NullPointerException whose message carries the resource name,
        // for example the full name of text_fare if that id is absent.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
