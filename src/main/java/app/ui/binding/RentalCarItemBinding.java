/*
 * Resolves the ten child views of item_rental_car, including a SlideLayout, into one object per
 * row with final fields. inflate builds the row detached, attaches it only on request and calls
 * bind. bind checks each id in sequence and either builds the binding around the RelativeLayout
 * root or throws for the first missing id. Because every field is final and checked, a holder can
 * keep the binding and read its views many times without new lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;
import com.privono.app.star.ui.SlideLayout;

/**
 * Binds item_rental_car, one planned trip of the weekly plan; the row slides to show decline.
 */
public final class RentalCarItemBinding {
    /**
     * The row root, returned by getRoot; bind casts the view it is given to this type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgLineShort;

    @NonNull
    public final SlideLayout slideLayout;

    @NonNull
    public final TextView textOrderDate;

    @NonNull
    public final TextView textOrderEndAddress;

    @NonNull
    public final TextView textOrderStartAddress;

    @NonNull
    public final TextView textTag;

    @NonNull
    public final TextView tvDecline;

    @NonNull
    public final TextView tvRentTime;

    @NonNull
    public final TextView tvService;

    @NonNull
    public final LinearLayout viewEndAddress;

    private RentalCarItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLineShort,
            @NonNull SlideLayout slideLayout, @NonNull TextView textOrderDate,
            @NonNull TextView textOrderEndAddress, @NonNull TextView textOrderStartAddress,
            @NonNull TextView textTag, @NonNull TextView tvDecline, @NonNull TextView tvRentTime,
            @NonNull TextView tvService, @NonNull LinearLayout viewEndAddress) {
        this.rootView = rootView;
        this.imgLineShort = imgLineShort;
        this.slideLayout = slideLayout;
        this.textOrderDate = textOrderDate;
        this.textOrderEndAddress = textOrderEndAddress;
        this.textOrderStartAddress = textOrderStartAddress;
        this.textTag = textTag;
        this.tvDecline = tvDecline;
        this.tvRentTime = tvRentTime;
        this.tvService = tvService;
        this.viewEndAddress = viewEndAddress;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RentalCarItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate with attachToRoot false returns the row, not parent, and still sizes it with
        // parent's layout params when parent is non-null.
        View root = inflater.inflate(R.layout.item_rental_car, parent, false);
        // parent is nullable in the signature but is dereferenced here, so a null parent works
        // only with attachToParent false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RentalCarItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, and a break carries that id to the throw below. For example,
        // a row without tv_decline reports tv_decline even if tv_rent_time is also missing.
        missingId: {
            id = R.id.img_line_short;
            ImageView imgLineShort = ViewBindings.findChildViewById(rootView, id);
            if (imgLineShort == null) {
                break missingId;
            }

            id = R.id.slide_layout;
            // The result is cast to SlideLayout, so a view of another class under slide_layout
            // throws ClassCastException instead of being reported as a missing id.
            SlideLayout slideLayout = ViewBindings.findChildViewById(rootView, id);
            if (slideLayout == null) {
                break missingId;
            }

            id = R.id.text_order_date;
            TextView textOrderDate = ViewBindings.findChildViewById(rootView, id);
            if (textOrderDate == null) {
                break missingId;
            }

            id = R.id.text_order_end_address;
            TextView textOrderEndAddress = ViewBindings.findChildViewById(rootView, id);
            if (textOrderEndAddress == null) {
                break missingId;
            }

            id = R.id.text_order_start_address;
            TextView textOrderStartAddress = ViewBindings.findChildViewById(rootView, id);
            if (textOrderStartAddress == null) {
                break missingId;
            }

            id = R.id.text_tag;
            TextView textTag = ViewBindings.findChildViewById(rootView, id);
            if (textTag == null) {
                break missingId;
            }

            id = R.id.tv_decline;
            TextView tvDecline = ViewBindings.findChildViewById(rootView, id);
            if (tvDecline == null) {
                break missingId;
            }

            id = R.id.tv_rent_time;
            TextView tvRentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRentTime == null) {
                break missingId;
            }

            id = R.id.tv_service;
            TextView tvService = ViewBindings.findChildViewById(rootView, id);
            if (tvService == null) {
                break missingId;
            }

            id = R.id.view_end_address;
            // view_end_address is checked last, so its absence throws only after the nine earlier
            // views were found.
            LinearLayout viewEndAddress = ViewBindings.findChildViewById(rootView, id);
            if (viewEndAddress == null) {
                break missingId;
            }

            // Every argument here is non-null, matching the @NonNull fields; the root cast is the
            // last point that can fail.
            return new RentalCarItemBinding((RelativeLayout) rootView, imgLineShort, slideLayout,
                    textOrderDate, textOrderEndAddress, textOrderStartAddress, textTag, tvDecline,
                    tvRentTime, tvService, viewEndAddress);
        }
        // getResourceName converts the numeric id into its resource name so the exception message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
