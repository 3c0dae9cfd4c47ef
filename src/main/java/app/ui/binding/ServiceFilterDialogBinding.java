/*
 * Binds the dialog_filter_services_type layout: a LinearLayout root with cancel and select buttons
 * and five option rows, each row a LinearLayout with its own text view. There are four icons, with
 * one rental car icon set beside the two rental rows, with and without driver. Each inflate route
 * ends in bind. bind looks the sixteen children up grouped by kind: buttons, then icons, texts and
 * finally row layouts; it throws on the first missing id. The binding holds no selection state and
 * only exposes the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class ServiceFilterDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from button_cancel, the same id BottomDialogBinding and RentalCarScheduleBinding use;
   * lookups only search under this root, so the shared id does not clash.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final ImageView allServicesIcon;

  @NonNull
  public final ImageView bookingOrdersIcon;

  @NonNull
  public final ImageView companyCarIcon;

  /**
   * A single icon bound from ic_rental_car; there is no separate icon for each rental row.
   */
  @NonNull
  public final ImageView rentalCarIcon;

  @NonNull
  public final TextView allServicesText;

  @NonNull
  public final TextView bookingOrdersText;

  @NonNull
  public final TextView companyCarText;

  /**
   * Text for the row bound from text_item_rent_car_with_driver.
   */
  @NonNull
  public final TextView rentWithDriverText;

  @NonNull
  public final TextView rentWithoutDriverText;

  /**
   * Row containers for each option, looked up last in bind.
   */
  @NonNull
  public final LinearLayout allServicesLayout;

  @NonNull
  public final LinearLayout bookingOrdersLayout;

  @NonNull
  public final LinearLayout companyCarLayout;

  @NonNull
  public final LinearLayout withDriverLayout;

  @NonNull
  public final LinearLayout withoutDriverLayout;

  /**
   * Private; the sixteen arguments arrive from bind already checked non-null and cast to their
   * types.
   */
  private ServiceFilterDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button selectButton, @NonNull ImageView allServicesIcon,
      @NonNull ImageView bookingOrdersIcon, @NonNull ImageView companyCarIcon,
      @NonNull ImageView rentalCarIcon, @NonNull TextView allServicesText,
      @NonNull TextView bookingOrdersText, @NonNull TextView companyCarText,
      @NonNull TextView rentWithDriverText, @NonNull TextView rentWithoutDriverText,
      @NonNull LinearLayout allServicesLayout, @NonNull LinearLayout bookingOrdersLayout,
      @NonNull LinearLayout companyCarLayout, @NonNull LinearLayout withDriverLayout,
      @NonNull LinearLayout withoutDriverLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.selectButton = selectButton;
    this.allServicesIcon = allServicesIcon;
    this.bookingOrdersIcon = bookingOrdersIcon;
    this.companyCarIcon = companyCarIcon;
    this.rentalCarIcon = rentalCarIcon;
    this.allServicesText = allServicesText;
    this.bookingOrdersText = bookingOrdersText;
    this.companyCarText = companyCarText;
    this.rentWithDriverText = rentWithDriverText;
    this.rentWithoutDriverText = rentWithoutDriverText;
    this.allServicesLayout = allServicesLayout;
    this.bookingOrdersLayout = bookingOrdersLayout;
    this.companyCarLayout = companyCarLayout;
    this.withDriverLayout = withDriverLayout;
    this.withoutDriverLayout = withoutDriverLayout;
  }

  /**
   * Returns the LinearLayout root that was passed to bind or inflated.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is returned detached and without layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, so bind receives the inflated root rather than the parent that an
    // attaching inflate would return; the parent, if given, only provides layout parameters.
    View root = inflater.inflate(R.layout.dialog_filter_services_type, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceFilterDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out here with id still set to the view being sought, and the code
    // after the block reports it.
    missingId: {
      // Lookups follow sorted id names, so buttons come before icons, texts and layouts; if
      // ic_company_car and view_item_company_car were both absent, ic_company_car would be named.
      id = R.id.button_cancel;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_select;
      Button selectButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.ic_all_service;
      ImageView allServicesIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (allServicesIcon == null) {
        break missingId;
      }

      id = R.id.ic_booking_orders;
      ImageView bookingOrdersIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bookingOrdersIcon == null) {
        break missingId;
      }

      id = R.id.ic_company_car;
      ImageView companyCarIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (companyCarIcon == null) {
        break missingId;
      }

      id = R.id.ic_rental_car;
      ImageView rentalCarIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rentalCarIcon == null) {
        break missingId;
      }

      id = R.id.text_item_all_services;
      TextView allServicesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (allServicesText == null) {
        break missingId;
      }

      id = R.id.text_item_booking_orders;
      TextView bookingOrdersText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bookingOrdersText == null) {
        break missingId;
      }

      id = R.id.text_item_company_car;
      TextView companyCarText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (companyCarText == null) {
        break missingId;
      }

      id = R.id.text_item_rent_car_with_driver;
      TextView rentWithDriverText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rentWithDriverText == null) {
        break missingId;
      }

      id = R.id.text_item_rent_car_without_driver;
      TextView rentWithoutDriverText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rentWithoutDriverText == null) {
        break missingId;
      }

      // The five row layouts are checked last, so a layout missing only these still passes every
      // earlier lookup before failing here.
      id = R.id.view_item_all_services;
      LinearLayout allServicesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (allServicesLayout == null) {
        break missingId;
      }

      id = R.id.view_item_booking_orders;
      LinearLayout bookingOrdersLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bookingOrdersLayout == null) {
        break missingId;
      }

      id = R.id.view_item_company_car;
      LinearLayout companyCarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (companyCarLayout == null) {
        break missingId;
      }

      id = R.id.view_item_rent_car_with_driver;
      LinearLayout withDriverLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (withDriverLayout == null) {
        break missingId;
      }

      id = R.id.view_item_rent_car_without_driver;
      LinearLayout withoutDriverLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (withoutDriverLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout; each child cast
      // above does the same for a mismatched view type.
      return new ServiceFilterDialogBinding((LinearLayout) rootView, cancelButton, selectButton,
          allServicesIcon, bookingOrdersIcon, companyCarIcon, rentalCarIcon, allServicesText,
          bookingOrdersText, companyCarText, rentWithDriverText, rentWithoutDriverText,
          allServicesLayout, bookingOrdersLayout, companyCarLayout, withDriverLayout,
          withoutDriverLayout);
    }
    // getResourceName gives the full name of the id, so the message names, for example,
    // view_item_company_car rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
