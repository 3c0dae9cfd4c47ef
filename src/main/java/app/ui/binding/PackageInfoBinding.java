/*
 * Holds the sixteen text views of the R.layout.layout_info_package_rent tree under a LinearLayout
 * root: tvCloseDialog, eight content fields and seven title fields. Each content field pairs with
 * a title of the same suffix, except tvContentPackageName, which has no title counterpart. inflate
 * creates the tree, optionally attaches it, and hands the root to bind. bind checks every id in
 * turn and either builds the object or throws, naming the first absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class PackageInfoBinding {
  /**
   * The root is a LinearLayout rather than a RelativeLayout, so getRoot returns that type and bind
   * casts to it. A root of another type fails with ClassCastException, but only after all sixteen
   * lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields follow the same order as the lookups in bind and the constructor parameters.
   * tvCloseDialog comes first, then the content fields, then the title fields, with each group
   * sorted by name.
   */
  @NonNull
  public final TextView tvCloseDialog;

  @NonNull
  public final TextView tvContentPackageCarType;

  @NonNull
  public final TextView tvContentPackageDuration;

  @NonNull
  public final TextView tvContentPackageName;

  @NonNull
  public final TextView tvContentPackageOverDistancePrice;

  @NonNull
  public final TextView tvContentPackageOverDurationPrice;

  @NonNull
  public final TextView tvContentPackageTimeRent;

  @NonNull
  public final TextView tvContentPackageTotal;

  @NonNull
  public final TextView tvContentPackageTripRange;

  @NonNull
  public final TextView tvTitlePackageCarType;

  @NonNull
  public final TextView tvTitlePackageDuration;

  @NonNull
  public final TextView tvTitlePackageOverDistancePrice;

  @NonNull
  public final TextView tvTitlePackageOverDurationPrice;

  @NonNull
  public final TextView tvTitlePackageTimeRent;

  @NonNull
  public final TextView tvTitlePackageTotal;

  @NonNull
  public final TextView tvTitlePackageTripRange;

  /**
   * The constructor is private, so every instance comes from bind, which guarantees all seventeen
   * arguments are non-null. Parameter order must match the call at the end of bind: all sixteen
   * child parameters share the TextView type, so a swap would still compile.
   */
  private PackageInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCloseDialog,
      @NonNull TextView tvContentPackageCarType, @NonNull TextView tvContentPackageDuration,
      @NonNull TextView tvContentPackageName, @NonNull TextView tvContentPackageOverDistancePrice,
      @NonNull TextView tvContentPackageOverDurationPrice,
      @NonNull TextView tvContentPackageTimeRent, @NonNull TextView tvContentPackageTotal,
      @NonNull TextView tvContentPackageTripRange, @NonNull TextView tvTitlePackageCarType,
      @NonNull TextView tvTitlePackageDuration,
      @NonNull TextView tvTitlePackageOverDistancePrice,
      @NonNull TextView tvTitlePackageOverDurationPrice,
      @NonNull TextView tvTitlePackageTimeRent, @NonNull TextView tvTitlePackageTotal,
      @NonNull TextView tvTitlePackageTripRange) {
    this.rootView = rootView;
    this.tvCloseDialog = tvCloseDialog;
    this.tvContentPackageCarType = tvContentPackageCarType;
    this.tvContentPackageDuration = tvContentPackageDuration;
    this.tvContentPackageName = tvContentPackageName;
    this.tvContentPackageOverDistancePrice = tvContentPackageOverDistancePrice;
    this.tvContentPackageOverDurationPrice = tvContentPackageOverDurationPrice;
    this.tvContentPackageTimeRent = tvContentPackageTimeRent;
    this.tvContentPackageTotal = tvContentPackageTotal;
    this.tvContentPackageTripRange = tvContentPackageTripRange;
    this.tvTitlePackageCarType = tvTitlePackageCarType;
    this.tvTitlePackageDuration = tvTitlePackageDuration;
    this.tvTitlePackageOverDistancePrice = tvTitlePackageOverDistancePrice;
    this.tvTitlePackageOverDurationPrice = tvTitlePackageOverDurationPrice;
    this.tvTitlePackageTimeRent = tvTitlePackageTimeRent;
    this.tvTitlePackageTotal = tvTitlePackageTotal;
    this.tvTitlePackageTripRange = tvTitlePackageTripRange;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to attach or display getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when present, only shapes the layout params. The
    // manual addView below runs only when attachToParent is true, and a null parent would throw
    // there.
    View root = inflater.inflate(R.layout.layout_info_package_rent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageInfoBinding bind(@NonNull View rootView) {
    // Records the id being searched so the message after the block can name it. If a layout lacks
    // both tv_content_package_total and tv_title_package_total, only the content one is reported,
    // because it is searched first.
    int id;
    // break leaves this block at the first failed lookup, skipping all later lookups and the
    // constructor.
    missingId: {
      id = R.id.tv_close_dialog;
      TextView tvCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseDialog == null) {
        break missingId;
      }

      id = R.id.tv_content_package_car_type;
      TextView tvContentPackageCarType = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackageCarType == null) {
        break missingId;
      }

      id = R.id.tv_content_package_duration;
      TextView tvContentPackageDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackageDuration == null) {
        break missingId;
      }

      id = R.id.tv_content_package_name;
      TextView tvContentPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackageName == null) {
        break missingId;
      }

      id = R.id.tv_content_package_over_distance_price;
      TextView tvContentPackageOverDistancePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackageOverDistancePrice == null) {
        break missingId;
      }

      id = R.id.tv_content_package_over_duration_price;
      TextView tvContentPackageOverDurationPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackageOverDurationPrice == null) {
        break missingId;
      }

      id = R.id.tv_content_package_time_rent;
      TextView tvContentPackageTimeRent = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackageTimeRent == null) {
        break missingId;
      }

      id = R.id.tv_content_package_total;
      TextView tvContentPackageTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackageTotal == null) {
        break missingId;
      }

      id = R.id.tv_content_package_trip_range;
      TextView tvContentPackageTripRange = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPackageTripRange == null) {
        break missingId;
      }

      id = R.id.tv_title_package_car_type;
      TextView tvTitlePackageCarType = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePackageCarType == null) {
        break missingId;
      }

      id = R.id.tv_title_package_duration;
      TextView tvTitlePackageDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePackageDuration == null) {
        break missingId;
      }

      id = R.id.tv_title_package_over_distance_price;
      TextView tvTitlePackageOverDistancePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePackageOverDistancePrice == null) {
        break missingId;
      }

      id = R.id.tv_title_package_over_duration_price;
      TextView tvTitlePackageOverDurationPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePackageOverDurationPrice == null) {
        break missingId;
      }

      id = R.id.tv_title_package_time_rent;
      TextView tvTitlePackageTimeRent = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePackageTimeRent == null) {
        break missingId;
      }

      id = R.id.tv_title_package_total;
      TextView tvTitlePackageTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePackageTotal == null) {
        break missingId;
      }

      id = R.id.tv_title_package_trip_range;
      TextView tvTitlePackageTripRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePackageTripRange == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups found a view. Argument positions line up one for
      // one with the constructor parameters.
      return new PackageInfoBinding((LinearLayout) rootView, tvCloseDialog, tvContentPackageCarType,
          tvContentPackageDuration, tvContentPackageName, tvContentPackageOverDistancePrice,
          tvContentPackageOverDurationPrice, tvContentPackageTimeRent, tvContentPackageTotal,
          tvContentPackageTripRange, tvTitlePackageCarType, tvTitlePackageDuration,
          tvTitlePackageOverDistancePrice, tvTitlePackageOverDurationPrice,
          tvTitlePackageTimeRent, tvTitlePackageTotal, tvTitlePackageTripRange);
    }
    // Converts id into its full resource name for the exception text. bind never returns null: it
    // either returns a complete binding or throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
