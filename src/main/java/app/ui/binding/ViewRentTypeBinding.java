/*
 * Binds an already inflated rent-type view. bind finds three LinearLayouts (the go* fields) and
 * three RelativeLayouts (the rent* fields) under the given root, and wraps them with the root cast
 * to RelativeLayout. There is no inflate or getRoot, so callers must already hold the root they
 * pass in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class ViewRentTypeBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each go* field is found under an id prefixed view_go_, such as R.id.view_go_rent_by_day, and
   * each rent* field under an id prefixed view_rent_; the field names drop the view_ prefix.
   */
  @NonNull
  public final LinearLayout goRentByDay;

  @NonNull
  public final LinearLayout goRentByHour;

  @NonNull
  public final LinearLayout goRentInLongTerm;

  @NonNull
  public final RelativeLayout rentByDay;

  @NonNull
  public final RelativeLayout rentByHour;

  @NonNull
  public final RelativeLayout rentInLongTerm;

  private ViewRentTypeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout goRentByDay,
      @NonNull LinearLayout goRentByHour, @NonNull LinearLayout goRentInLongTerm,
      @NonNull RelativeLayout rentByDay, @NonNull RelativeLayout rentByHour,
      @NonNull RelativeLayout rentInLongTerm) {
    this.rootView = rootView;
    this.goRentByDay = goRentByDay;
    this.goRentByHour = goRentByHour;
    this.goRentInLongTerm = goRentInLongTerm;
    this.rentByDay = rentByDay;
    this.rentByHour = rentByHour;
    this.rentInLongTerm = rentInLongTerm;
  }

  /**
   * Looks up the three go* views before the three rent* views; the first id not found is the one
   * reported.
   */
  @NonNull
  public static ViewRentTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_go_rent_by_day;
      LinearLayout goRentByDay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (goRentByDay == null) {
        break missingId;
      }

      id = R.id.view_go_rent_by_hour;
      LinearLayout goRentByHour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (goRentByHour == null) {
        break missingId;
      }

      id = R.id.view_go_rent_in_long_term;
      LinearLayout goRentInLongTerm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (goRentInLongTerm == null) {
        break missingId;
      }

      id = R.id.view_rent_by_day;
      RelativeLayout rentByDay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rentByDay == null) {
        break missingId;
      }

      id = R.id.view_rent_by_hour;
      RelativeLayout rentByHour = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rentByHour == null) {
        break missingId;
      }

      id = R.id.view_rent_in_long_term;
      RelativeLayout rentInLongTerm = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rentInLongTerm == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new ViewRentTypeBinding((RelativeLayout) rootView, goRentByDay, goRentByHour,
          goRentInLongTerm, rentByDay, rentByHour, rentInLongTerm);
    }
    // Example: if view_rent_by_hour is absent, the four earlier lookups pass, id holds
    // R.id.view_rent_by_hour, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
