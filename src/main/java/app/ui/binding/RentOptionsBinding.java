/*
 * Binds a section that offers two rental choices, with and without a driver, each with its own
 * icon, label, list and container layout. Only bind is provided, so the layout is inflated
 * elsewhere and its root passed in. The eight lookups cover images, lists, texts and layouts, in
 * that order, for both choices, and the first absent view ends the bind with an exception naming
 * it. The root is kept private and no method returns it, so callers keep their own reference.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class RentOptionsBinding {
    private final RelativeLayout rootView;

    public final ImageView rentWithDriverImage;

    public final ImageView rentWithoutDriverImage;

    public final RecyclerView rentWithDriverRecycler;

    public final RecyclerView rentWithoutDriverRecycler;

    public final TextView rentWithDriverText;

    public final TextView rentWithoutDriverText;

    /**
     * Looked up by its own ID, separately from the private root.
     */
    public final RelativeLayout rentWithDriverLayout;

    public final RelativeLayout rentWithoutDriverLayout;

    private RentOptionsBinding(RelativeLayout rootView, ImageView rentWithDriverImage,
            ImageView rentWithoutDriverImage, RecyclerView rentWithDriverRecycler,
            RecyclerView rentWithoutDriverRecycler, TextView rentWithDriverText,
            TextView rentWithoutDriverText, RelativeLayout rentWithDriverLayout,
            RelativeLayout rentWithoutDriverLayout) {
        this.rootView = rootView;
        this.rentWithDriverImage = rentWithDriverImage;
        this.rentWithoutDriverImage = rentWithoutDriverImage;
        this.rentWithDriverRecycler = rentWithDriverRecycler;
        this.rentWithoutDriverRecycler = rentWithoutDriverRecycler;
        this.rentWithDriverText = rentWithDriverText;
        this.rentWithoutDriverText = rentWithoutDriverText;
        this.rentWithDriverLayout = rentWithDriverLayout;
        this.rentWithoutDriverLayout = rentWithoutDriverLayout;
    }

    /**
     * Each pair of lookups takes the with-driver view and then the without-driver view of one
     * kind, so a missing view on either side stops the bind.
     */
    public static RentOptionsBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.img_drop_rent_with_driver;
            ImageView rentWithDriverImage = ViewBindings.findChildViewById(rootView, id);
            if (rentWithDriverImage == null) {
                break missingId;
            }

            id = R.id.img_drop_rent_without_driver;
            ImageView rentWithoutDriverImage = ViewBindings.findChildViewById(rootView, id);
            if (rentWithoutDriverImage == null) {
                break missingId;
            }

            id = R.id.recycler_view_rent_with_driver;
            RecyclerView rentWithDriverRecycler = ViewBindings.findChildViewById(rootView, id);
            if (rentWithDriverRecycler == null) {
                break missingId;
            }

            id = R.id.recycler_view_rent_without_driver;
            RecyclerView rentWithoutDriverRecycler = ViewBindings.findChildViewById(rootView, id);
            if (rentWithoutDriverRecycler == null) {
                break missingId;
            }

            id = R.id.tv_rent_with_driver;
            TextView rentWithDriverText = ViewBindings.findChildViewById(rootView, id);
            if (rentWithDriverText == null) {
                break missingId;
            }

            id = R.id.tv_rent_without_driver;
            TextView rentWithoutDriverText = ViewBindings.findChildViewById(rootView, id);
            if (rentWithoutDriverText == null) {
                break missingId;
            }

            id = R.id.view_drop_rent_with_driver;
            // The view under view_drop_rent_with_driver must be a RelativeLayout or a subclass, or
            // the assignment throws ClassCastException.
            RelativeLayout rentWithDriverLayout = ViewBindings.findChildViewById(rootView, id);
            if (rentWithDriverLayout == null) {
                break missingId;
            }

            id = R.id.view_drop_rent_without_driver;
            RelativeLayout rentWithoutDriverLayout = ViewBindings.findChildViewById(rootView, id);
            if (rentWithoutDriverLayout == null) {
                break missingId;
            }

            // All eight were found; the root itself must be a RelativeLayout for this cast.
            return new RentOptionsBinding((RelativeLayout) rootView, rentWithDriverImage,
                    rentWithoutDriverImage, rentWithDriverRecycler, rentWithoutDriverRecycler,
                    rentWithDriverText, rentWithoutDriverText, rentWithDriverLayout,
                    rentWithoutDriverLayout);
        }
        // For example, if tv_rent_without_driver is missing, the sixth lookup fails, id is its ID,
        // and the two layout views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
