/*
 * Binds a package list item, item_package, holding an image, texts for name, amount, duration and
 * time, and a linear layout. inflate hands the new root straight to bind, which looks up the six
 * required children in nested order. It throws a NullPointerException naming the first id not
 * found, so a successful bind has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class PackageItemBinding {
    private final RelativeLayout rootView;
    public final ImageView packageImage;
    public final TextView amountText;
    public final TextView durationText;
    public final TextView nameText;
    public final TextView timeText;
    public final LinearLayout packageLayout;

    /**
     * Parameter order matches bind's lookup order; the four TextViews are interchangeable to the
     * compiler, so keep this order when adding a view.
     */
    private PackageItemBinding(RelativeLayout rootView, ImageView packageImage, TextView amountText,
                               TextView durationText, TextView nameText, TextView timeText,
                               LinearLayout packageLayout) {
        this.rootView = rootView;
        this.packageImage = packageImage;
        this.amountText = amountText;
        this.durationText = durationText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.packageLayout = packageLayout;
    }

    /**
     * Only the three-argument form exists here; pass a non-null parent whenever attachToParent is
     * true, because the root is added by hand after inflating with attach false.
     */
    public static PackageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PackageItemBinding bind(View view) {
        // id always holds the id under lookup. If, for example, tv_package_duration is absent, the
        // throw below reports that name rather than an earlier one.
        int id;
        id = R.id.image_info_package;
        ImageView packageImage = ViewBindings.findChildViewById(view, id);
        if (packageImage != null) {
            id = R.id.tv_package_amount;
            TextView amountText = ViewBindings.findChildViewById(view, id);
            if (amountText != null) {
                id = R.id.tv_package_duration;
                TextView durationText = ViewBindings.findChildViewById(view, id);
                if (durationText != null) {
                    id = R.id.tv_package_name;
                    TextView nameText = ViewBindings.findChildViewById(view, id);
                    if (nameText != null) {
                        id = R.id.tv_package_time;
                        TextView timeText = ViewBindings.findChildViewById(view, id);
                        if (timeText != null) {
                            id = R.id.view_package;
                            LinearLayout packageLayout = ViewBindings.findChildViewById(view, id);
                            if (packageLayout != null) {
                                // The cast happens last; a root that is not a RelativeLayout
                                // throws ClassCastException only after all children are found.
                                return new PackageItemBinding((RelativeLayout) view, packageImage, amountText,
                                        durationText, nameText, timeText, packageLayout);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
