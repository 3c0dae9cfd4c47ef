/*
 * Binds the fragment_main layout, exposing eighteen child views of a RelativeLayout root: images,
 * text views, nested layouts, two RecyclerViews and one view of the app's own CircleImageView
 * type. The inflate overloads build the tree and pass it to bind; bind resolves each id in a fixed
 * order and either builds the binding through the private constructor with every view present or
 * throws naming the first id it could not find. Because the fields are final and set once, a
 * binding reflects the views found at bind time.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;
import com.privono.app.star.ui.CircleImageView;

public final class FragmentMainBinding {
  /**
   * Private and reachable only through getRoot; bind casts the view it receives to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCompanyCar;

  /**
   * Typed as the app's CircleImageView, so the view with id img_customer must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final CircleImageView imgCustomer;

  @NonNull
  public final ImageView imgRent;

  @NonNull
  public final ImageView imgRentWithoutDriver;

  @NonNull
  public final ImageView imgTaxi;

  @NonNull
  public final TextView labelPoint;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutPoint;

  @NonNull
  public final LinearLayout layoutService;

  /**
   * Both RecyclerView fields are only found here; their adapters and layout managers are not set
   * by this class.
   */
  @NonNull
  public final RecyclerView recyclerViewEvent;

  @NonNull
  public final RecyclerView recyclerViewPromotion;

  @NonNull
  public final TextView textCompanyCar;

  @NonNull
  public final TextView textHome;

  @NonNull
  public final TextView textPoint;

  @NonNull
  public final RelativeLayout viewBookingCar;

  @NonNull
  public final RelativeLayout viewCompanyCar;

  @NonNull
  public final RelativeLayout viewRentWithDriver;

  @NonNull
  public final RelativeLayout viewRentWithoutDriver;

  /**
   * Called only from bind, once all eighteen lookups have produced non-null views.
   */
  private FragmentMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgCompanyCar,
      @NonNull CircleImageView imgCustomer, @NonNull ImageView imgRent,
      @NonNull ImageView imgRentWithoutDriver, @NonNull ImageView imgTaxi,
      @NonNull TextView labelPoint, @NonNull RelativeLayout layoutContent,
      @NonNull RelativeLayout layoutPoint, @NonNull LinearLayout layoutService,
      @NonNull RecyclerView recyclerViewEvent, @NonNull RecyclerView recyclerViewPromotion,
      @NonNull TextView textCompanyCar, @NonNull TextView textHome, @NonNull TextView textPoint,
      @NonNull RelativeLayout viewBookingCar, @NonNull RelativeLayout viewCompanyCar,
      @NonNull RelativeLayout viewRentWithDriver, @NonNull RelativeLayout viewRentWithoutDriver) {
    this.rootView = rootView;
    this.imgCompanyCar = imgCompanyCar;
    this.imgCustomer = imgCustomer;
    this.imgRent = imgRent;
    this.imgRentWithoutDriver = imgRentWithoutDriver;
    this.imgTaxi = imgTaxi;
    this.labelPoint = labelPoint;
    this.layoutContent = layoutContent;
    this.layoutPoint = layoutPoint;
    this.layoutService = layoutService;
    this.recyclerViewEvent = recyclerViewEvent;
    this.recyclerViewPromotion = recyclerViewPromotion;
    this.textCompanyCar = textCompanyCar;
    this.textHome = textHome;
    this.textPoint = textPoint;
    this.viewBookingCar = viewBookingCar;
    this.viewCompanyCar = viewCompanyCar;
    this.viewRentWithDriver = viewRentWithDriver;
    this.viewRentWithoutDriver = viewRentWithoutDriver;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root receives no layout parameters from one and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, whatever attachToParent says; parent, when non-null, only
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // Attaching needs a non-null parent; passing true with null makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this fixed order, so it decides which id is reported when several views are
      // absent.
      id = R.id.img_company_car;
      ImageView imgCompanyCar = ViewBindings.findChildViewById(rootView, id);
      if (imgCompanyCar == null) {
        break missingId;
      }

      id = R.id.img_customer;
      // The assignment casts to CircleImageView, so a plain ImageView with this id throws
      // ClassCastException instead of counting as missing.
      CircleImageView imgCustomer = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomer == null) {
        break missingId;
      }

      id = R.id.img_rent;
      ImageView imgRent = ViewBindings.findChildViewById(rootView, id);
      if (imgRent == null) {
        break missingId;
      }

      id = R.id.img_rent_without_driver;
      ImageView imgRentWithoutDriver = ViewBindings.findChildViewById(rootView, id);
      if (imgRentWithoutDriver == null) {
        break missingId;
      }

      id = R.id.img_taxi;
      ImageView imgTaxi = ViewBindings.findChildViewById(rootView, id);
      if (imgTaxi == null) {
        break missingId;
      }

      id = R.id.label_point;
      TextView labelPoint = ViewBindings.findChildViewById(rootView, id);
      if (labelPoint == null) {
        break missingId;
      }

      id = R.id.layout_content;
      // layout_content and layout_point must be RelativeLayout and layout_service LinearLayout;
      // the declared type of each local decides the cast.
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_point;
      RelativeLayout layoutPoint = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoint == null) {
        break missingId;
      }

      id = R.id.layout_service;
      LinearLayout layoutService = ViewBindings.findChildViewById(rootView, id);
      if (layoutService == null) {
        break missingId;
      }

      id = R.id.recyclerView_event;
      // findChildViewById returns null when no view below rootView carries this id, which sends
      // control to the throw.
      RecyclerView recyclerViewEvent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEvent == null) {
        break missingId;
      }

      id = R.id.recyclerView_promotion;
      RecyclerView recyclerViewPromotion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPromotion == null) {
        break missingId;
      }

      id = R.id.textCompanyCar;
      TextView textCompanyCar = ViewBindings.findChildViewById(rootView, id);
      if (textCompanyCar == null) {
        break missingId;
      }

      id = R.id.textHome;
      TextView textHome = ViewBindings.findChildViewById(rootView, id);
      if (textHome == null) {
        break missingId;
      }

      id = R.id.text_point;
      TextView textPoint = ViewBindings.findChildViewById(rootView, id);
      if (textPoint == null) {
        break missingId;
      }

      id = R.id.view_booking_car;
      RelativeLayout viewBookingCar = ViewBindings.findChildViewById(rootView, id);
      if (viewBookingCar == null) {
        break missingId;
      }

      id = R.id.view_company_car;
      RelativeLayout viewCompanyCar = ViewBindings.findChildViewById(rootView, id);
      if (viewCompanyCar == null) {
        break missingId;
      }

      id = R.id.view_rent_with_driver;
      RelativeLayout viewRentWithDriver = ViewBindings.findChildViewById(rootView, id);
      if (viewRentWithDriver == null) {
        break missingId;
      }

      id = R.id.view_rent_without_driver;
      RelativeLayout viewRentWithoutDriver = ViewBindings.findChildViewById(rootView, id);
      // The final lookup; a null here still reaches the throw with view_rent_without_driver's id.
      if (viewRentWithoutDriver == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; if the layout's top-level view is not a
      // RelativeLayout this cast throws ClassCastException.
      return new FragmentMainBinding((RelativeLayout) rootView, imgCompanyCar, imgCustomer, imgRent,
          imgRentWithoutDriver, imgTaxi, labelPoint, layoutContent, layoutPoint, layoutService,
          recyclerViewEvent, recyclerViewPromotion, textCompanyCar, textHome, textPoint,
          viewBookingCar, viewCompanyCar, viewRentWithDriver, viewRentWithoutDriver);
    }
    // getResourceName yields the full package:type/entry form, such as
    // com.privono.app.star:id/img_taxi, which is easier to trace in a crash log than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the layout lacks img_rent and view_company_car, img_company_car and img_customer
    // are found, the img_rent lookup returns null, id keeps that id, and only img_rent is named;
    // view_company_car is never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
