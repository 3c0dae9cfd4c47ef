/*
 * Shows a booked ride while the assigned driver heads to the pickup point: it loads the driver's
 * profile and position, draws the route from driver to pickup on a Google map, and lets the rider
 * call, message or cancel. onCreate binds the views and calls initOrder, which takes the current
 * order, or else the pending one, from DriverInfoViewModel and closes the screen unless that order
 * is in the DriverComing state. Once a country code is known, either stored or found by
 * reverse-geocoding the device's last location, loadDriverInfo fetches the driver, places a car
 * marker and subscribes to a STOMP topic whose messages move the marker and redraw the route.
 * Realm change listeners on the order switch to DrivingActivity or StartPageActivity when the
 * order object changes. A Firestore listener counts unread chat messages, and a main-thread
 * Runnable keeps two overlay info windows pinned above their map points.
 */
package com.privono.app.star.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WaypointAdapter;
import app.ride.CarServiceType;
import app.ride.CarTypeCode;
import app.ride.DispatchStatus;
import app.ride.InterprovincialType;
import app.ride.PaymentMethod;
import app.ride.PaymentType;
import app.ride.PreferenceStore;
import app.ride.TextFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.maps.android.PolyUtil;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.TravelMode;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.privono.app.star.R;
import com.privono.app.star.activity.viewmodel.DriverInfoViewModel;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.connection.NaverResponse;
import com.privono.app.star.model.LatLngModel;
import com.privono.app.star.model.Messaging;
import com.privono.app.star.model.MessagingDefault;
import com.privono.app.star.model.Order;
import com.privono.app.star.ui.CircleImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import location.LocationPoint;

import io.reactivex.disposables.CompositeDisposable;

import tracking.LocationTracker;

import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Passes itself to getMapAsync in setupMap, so map stays null until onMapReady runs; createMarker
 * and the start branch of InfoWindowPositioner check for that.
 */
public class DriverInfoActivity extends BaseActivity implements OnMapReadyCallback {
    @BindView(R.id.img_location)
    ImageView mImageLocation;
    @BindView(R.id.layout_info_driver)
    LinearLayout mLayoutInfoDriver;
    @BindView(R.id.text_driver_name)
    TextView mTextViewDriverName;
    @BindView(R.id.text_brand_name)
    TextView mTextViewBrandName;
    @BindView(R.id.text_rcert_no_plate)
    TextView mTextViewRcertNoPlate;
    @BindView(R.id.text_rating)
    TextView mTextViewRating;
    @BindView(R.id.img_driver)
    CircleImageView mImageDriver;
    @BindView(R.id.text_start)
    TextView mTextStart;
    @BindView(R.id.text_end)
    TextView mTextEnd;
    @BindView(R.id.layout_info)
    LinearLayout mLayoutInfo;
    @BindView(R.id.text_coupon_price)
    TextView mTextCouponPrice;
    @BindView(R.id.text_price_system)
    TextView mTextViewPriceSystem;
    @BindView(R.id.text_pay_type)
    TextView mTextPayType;
    @BindView(R.id.text_trip_type)
    TextView mTextTripType;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingLayout;
    @BindView(R.id.text_car_type)
    TextView mTextCarType;
    @BindView(R.id.text_estimate_time)
    TextView mTextEstimateTime;
    @BindView(R.id.recycleview_waypoints)
    RecyclerView mRecyclerViewWaypoint;
    @BindView(R.id.view_vias)
    View mViewVias;
    @BindView(R.id.textview_waypoints)
    TextView mTextWayPoints;
    @BindView(R.id.text_count_message)
    TextView mTextCountMessage;
    @BindView(R.id.view_rental_car)
    View mViewRentalCar;
    @BindView(R.id.text_package_duration)
    TextView mTextPackageDuration;
    @BindView(R.id.text_package_distance)
    TextView mTextPackageDistance;
    @BindView(R.id.text_start_name_address)
    TextView mTextStartNameAddress;
    @BindView(R.id.text_start_address)
    TextView mTextStartAddress;
    @BindView(R.id.text_end_name_address)
    TextView mTextEndNameAddress;
    @BindView(R.id.text_end_address)
    TextView mTextEndAddress;
    @BindView(R.id.view_estimate_time)
    View mViewEstimateTime;
    @BindView(R.id.info_window_start)
    LinearLayout infoWindowStart;
    @BindView(R.id.info_window_end)
    LinearLayout infoWindowEnd;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Last slide offset reported by the panel listener, where 0 is collapsed and larger values are
     * further open; read when the panel changes state to decide whether to snap it shut.
     */
    private float panelOffset = 0.0F;
    /**
     * Rating and rating count from the last successful driver-info response, kept so the popup can
     * show them again; both stay 0 when either payload field is JSON null.
     */
    private float rating = 0.0F;
    private int ratingCount = 0;
    /**
     * Requested with request code 100 in callDriver; onRequestPermissionsResult matches on that
     * same code.
     */
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CALL_PHONE};

    /**
     * Set only in onMapReady; every map call before that point depends on map-ready ordering.
     */
    private GoogleMap map;
    private Marker startMarker;
    /**
     * Car marker that LocationTracker moves; it is null while the map is not ready, and onMapReady
     * then creates it at startLatLng.
     */
    private Marker driverMarker;
    /**
     * Created by the first drawn route and then updated in place with setPoints, so one route line
     * is reused; removed from the map when a route request fails.
     */
    private Polyline routePolyline;
    /**
     * Map point under the start info window, set by showStartInfoWindow to the driver's position
     * rather than the pickup point.
     */
    private LatLng startLatLng;
    private Order order;
    private WaypointAdapter waypointAdapter;
    /**
     * Map point under the end info window, set by showEndInfoWindow to the pickup point held as
     * the view model's current location.
     */
    private LatLng endLatLng;
    /**
     * Holds the STOMP topic and lifecycle subscriptions; disposeSubscriptions replaces it before
     * each subscribe, and onDisconnected and onDestroy dispose it.
     */
    private CompositeDisposable subscriptions;
    /**
     * Recomputed from scratch on every non-empty chat snapshot; the popup copies it into its own
     * badge when it opens.
     */
    private int unreadCount;
    private DriverInfoViewModel viewModel;
    /**
     * The Realm orders that received change listeners in observeTripChanges, kept so onDestroy can
     * remove those listeners.
     */
    private Order observedCurrentOrder;
    private Order observedPendingOrder;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private String countryCode;
    private String driverName;
    private String brand;
    private String modelCode;
    private String plateNumber;
    private LocationTracker locationTracker;
    /**
     * Sizes measured by LayoutSizeListener after each layout pass; the half widths center a window
     * horizontally over its map point.
     */
    private int startWindowHalfWidth;
    private int startWindowHeight;
    private int endWindowHalfWidth;
    private int endWindowHeight;
    /**
     * Main-looper handler that drives the InfoWindowPositioner loop; onDestroy removes the pending
     * callback and nulls it.
     */
    private Handler handler;
    private Runnable positionUpdater;
    /**
     * The windows' own LayoutParams objects, cast to RelativeLayout.LayoutParams, so both windows
     * must sit in a RelativeLayout; the positioner changes their margins and sets them back.
     */
    private RelativeLayout.LayoutParams startWindowParams;
    private RelativeLayout.LayoutParams endWindowParams;
    /**
     * Multiplies an order's payPoint into a money amount; it falls back to 0.0 when nothing is
     * stored, which makes the point value 0.
     */
    private double exchangeRate;
    private BottomSheetDialog driverPopup;
    private String profileImageUrl;
    /**
     * True until the first route is drawn, so the camera is fitted to the route once and later
     * driver updates redraw the line without moving the view.
     */
    private boolean cameraFitPending = true;
    /**
     * Empty until handleDriverInfo builds it from the driver number; onConnected reuses it to
     * subscribe again after a disconnection.
     */
    private String locationTopic = "";
    // chat
    private String chatTopic;
    /**
     * Firestore instance used by subscribeMessages to listen to the order's chat collection at
     * chatTopic.
     */
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Set by onDisconnected and cleared by onConnected, so a resubscribe happens only after a real
     * disconnection.
     */
    private boolean reconnectPending = false;
    /**
     * Parses each STOMP location payload into a LatLngModel in handleLocationMessage.
     */
    private final Gson gson = new GsonBuilder().create();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initOrder, because initOrder writes to the bound views
        // straight away.
        super.onCreate(savedInstanceState);
        setupTransparentStatusBar();
        setContentView(R.layout.activity_driver_info);
        ButterKnife.bind(this);
        initOrder();
    }

    /**
     * Undoes what initOrder set up: the layout listeners, the 16 ms repost loop, the socket
     * subscriptions and the Realm change listeners, and then disconnects the socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        infoWindowStart.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        infoWindowEnd.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (handler != null) {
            handler.removeCallbacks(positionUpdater);
            handler = null;
        }
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        // Listeners are removed only from orders that are still valid Realm objects, because a
        // deleted object or one from a closed Realm cannot be touched.
        if (observedCurrentOrder != null && observedCurrentOrder.isValid()) {
            observedCurrentOrder.removeAllChangeListeners();
        }
        if (observedPendingOrder != null && observedPendingOrder.isValid()) {
            observedPendingOrder.removeAllChangeListeners();
        }
        viewModel.disconnectSocket();
    }

    /**
     * Picks the order to show and, when it qualifies, runs every setup step in order; the current
     * order wins over the pending one.
     */
    private void initOrder() {
        viewModel = new ViewModelProvider(this).get(DriverInfoViewModel.class);
        order = viewModel.getCurrentOrder();

        if (order == null) {
            order = viewModel.getPendingOrder();
        }

        // Only an order in the DriverComing state belongs on this screen; with no order, or any
        // other state, the activity finishes before any view setup.
        if (order == null || order.getState() != DispatchStatus.DriverComing.getCode()) {
            finish();
        } else {
            // Chat path built from the order number; for order number 123 it reads
            // "/chat-production/123/content/".
            chatTopic = "/chat-production/" + order.getOrderNo() + "/content/";

            exchangeRate = PreferenceStore.getInstance(this).getDouble("exchangeRatePoint", 0.0);
            // setupWaypointList must run before bindOrderInfo, which hands the vias to the
            // adapter, and setupInfoWindows must run before the positioner starts, because it
            // captures the LayoutParams the positioner writes.
            setupWaypointList();
            setupInfoWindows();
            setupMap();
            bindOrderInfo();
            observeTripChanges();
            // Posting once starts a loop, since InfoWindowPositioner posts itself again every 16
            // ms.
            handler = new Handler(Looper.getMainLooper());
            positionUpdater = new InfoWindowPositioner();
            handler.post(positionUpdater);
            mSlidingLayout.setAnchorPoint(0.34f);
            mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    // If the panel leaves the anchored or expanded state while its last offset is
                    // below 0.2, it is forced to collapsed; a drag released at 0.15 ends fully
                    // closed.
                    if (panelOffset < 0.2) {
                        if (previousState == SlidingUpPanelLayout.PanelState.ANCHORED || previousState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }
                }

                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    panelOffset = slideOffset;
                }
            });
            // Without a stored country code, requestCurrentLocation finds it by reverse-geocoding
            // and then calls loadDriverInfo. Without location permission that path returns early,
            // and driver info is not requested from here.
            countryCode = PreferenceStore.getInstance(this).getString("CountryCode");
            if (countryCode == null || countryCode.equals("")) {
                requestCurrentLocation();
            } else {
                loadDriverInfo();
            }
        }
    }

    /**
     * One listener object serves both windows, and each layout pass refreshes all four size
     * fields.
     */
    private void setupInfoWindows() {
        layoutListener = new LayoutSizeListener();
        infoWindowStart.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        startWindowParams = (RelativeLayout.LayoutParams) infoWindowStart.getLayoutParams();
        infoWindowEnd.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        endWindowParams = (RelativeLayout.LayoutParams) infoWindowEnd.getLayoutParams();
    }

    /**
     * Fills the panel from the order: addresses, waypoints, prices, payment, trip type, car type
     * and the product-specific end section.
     */
    private void bindOrderInfo() {
        TextFormatter.setOrderStartAddress(order, mTextStartNameAddress);
        mTextStartAddress.setText(order.getStartAddr());
        // The waypoint section is shown only when the order has at least one via; the count goes
        // into the label through setWaypointText.
        if (order.getVias() != null && order.getVias().size() > 0) {
            ArrayList viaList = new ArrayList<>(order.getVias());
            waypointAdapter.setWaypoints(viaList);
            mViewVias.setVisibility(View.VISIBLE);
            setWaypointText(this, mTextWayPoints, String.valueOf(order.getVias().size()));
        } else {
            mViewVias.setVisibility(View.GONE);
        }

        // The point discount is payPoint times exchangeRate, so it stays 0 when either is 0.
        double couponValue = 0;
        if (order.getPayPoint() > 0) {
            couponValue = order.getPayPoint() * exchangeRate;
        }

        double discountValue = 0;
        if (order.getDiscountAmount() > 0) {
            discountValue = order.getDiscountAmount();
        }
        // The combined discount shown never exceeds the suggested fare: 50 points at a rate of 100
        // give 5000, plus a 2000 discount makes 7000, and a fare of 6000 shows 6000.
        double totalDiscount = couponValue + discountValue;
        if (totalDiscount > 0) {
            if (totalDiscount <= order.getSuggestedFare()) {
                mTextCouponPrice.setText(TextFormatter.formatPriceLine(this, totalDiscount));
            } else {
                mTextCouponPrice.setText(TextFormatter.formatPriceLine(this, order.getSuggestedFare()));
            }
        } else {
            mTextCouponPrice.setText(TextFormatter.formatPrice(this, 0.0));
        }

        mTextViewPriceSystem.setText(TextFormatter.formatPrice(this, order.getSuggestedFare()));
        // An unknown pay type code leaves the label empty.
        String payText = "";
        if (order.getPayType() == PaymentMethod.CASH.getCode()) {
            payText = getResources().getString(R.string.text_cash);
        } else if (order.getPayType() == PaymentMethod.CARD_IPAY.getCode()) {
            payText = getResources().getString(R.string.text_card);
        } else if (order.getPayType() == PaymentMethod.CORP_PAYMENT.getCode()) {
            payText = getResources().getString(R.string.text_corp_payment);
        }
        mTextPayType.setText(payText);
        if (order.getCustomerType() == PaymentType.CORP.getCode()) {
            mTextTripType.setText(getResources().getText(R.string.text_business));
        } else {
            mTextTripType.setText(getResources().getText(R.string.text_personal));
        }

        // A car type outside the lookup, or one other than the two seat codes, leaves the car type
        // text as the layout set it.
        CarTypeCode carType = CarTypeCode.getLookup().get(order.getCarType());
        if (carType != null) {
            switch (carType) {
                case CAR_TYPE_SEAT4:
                    mTextCarType.setText(getResources().getString(R.string.text_4_seat));
                    break;
                case CAR_TYPE_SEAT7:
                    mTextCarType.setText(getResources().getString(R.string.text_7_seat));
                    break;
            }
        }

        // Car sharing shows the end address and travel estimate. A rental shows the package hours
        // and kilometres and replaces the end address with an inside or outside label.
        CarServiceType productType = CarServiceType.getLookup().get(order.getProductType());
        if (productType != null) {
            switch (productType) {
                case CAR_SHARING:
                    mViewRentalCar.setVisibility(View.GONE);
                    mViewEstimateTime.setVisibility(View.VISIBLE);
                    TextFormatter.setOrderEndAddress(order, mTextEndNameAddress);
                    mTextEndAddress.setText(order.getEndAddr());
                    mTextEndAddress.setVisibility(View.VISIBLE);
                    break;
                case RENTAL_CAR:
                    mViewRentalCar.setVisibility(View.VISIBLE);
                    mViewEstimateTime.setVisibility(View.GONE);
                    if (order.getRentalPackage() != null) {
                        mTextPackageDuration.setText(order.getRentalPackage().getDuration() + getResources().getString(R.string.text_hour));
                        mTextPackageDistance.setText(order.getRentalPackage().getDistance() + getResources().getString(R.string.text_km));
                    }
                    // The interprovincial code is compared without regard to case; any value other
                    // than INSIDE's code shows the outside label.
                    if (order.getInterprovincial().equalsIgnoreCase(InterprovincialType.INSIDE.getCode())) {
                        mTextEndNameAddress.setText(getResources().getString(R.string.text_inside));
                    } else {
                        mTextEndNameAddress.setText(getResources().getString(R.string.text_outside));
                    }
                    mTextEndAddress.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Either order, or both, may get a listener; the popup LiveData is observed with the
     * activity's lifecycle, so it stops delivering once the activity is destroyed.
     */
    private void observeTripChanges() {
        if (viewModel.getCurrentOrder() != null) {
            observedCurrentOrder = viewModel.getCurrentOrder();
            observedCurrentOrder.addChangeListener(this::onCurrentOrderChanged);
        }
        if (viewModel.getPendingOrder() != null) {
            observedPendingOrder = viewModel.getPendingOrder();
            observedPendingOrder.addChangeListener(this::onPendingOrderChanged);
        }
        viewModel.getShowDriverPopup().observe(this, this::showDriverPopup);
    }

    private void setupMap() {
        // The map loads asynchronously, and onMapReady later places the pickup marker.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_driver_info);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        // The pickup point is both the view model's current location, where the pickup marker
        // goes, and the route's end; the driver's position becomes the route start once it is
        // loaded.
        LatLng start = new LatLng(order.getStartLat(), order.getStartLon());
        viewModel.setCurrentLocation(start);
        com.google.maps.model.LatLng latLng = new com.google.maps.model.LatLng(order.getStartLat(), order.getStartLon());
        viewModel.setEndLatLng(latLng);
    }
	
	/**
	 * Replaces any earlier subscriptions first, so repeated calls never stack two listeners on the
	 * topic; topic errors are dropped and lifecycle events are only logged.
	 */
	private void subscribeLocation(String topic) {
        disposeSubscriptions();
        viewModel.connectSocket();

        Disposable topicSubscription = viewModel.getWebSocket().topic(topic)
            .subscribe(this::handleLocationMessage, DriverInfoActivity::ignoreError);
        subscriptions.add(topicSubscription);

        Disposable lifecycleSubscription = viewModel.getWebSocket().lifecycle()
            .subscribe(DriverInfoActivity::logStompEvent);
        subscriptions.add(lifecycleSubscription);
    }
	
	private void loadDriverInfo() {
        // The request's LiveData is tied to this activity's lifecycle, so the response is handled
        // only while the activity is alive.
        viewModel.requestAssignedState(order.getOrderNo()).observe(this, this::handleDriverInfo);
    }

    private void postDriverLocation(LatLng driverLocation) {
        // Runs the update on the UI thread, where map markers and polylines must be changed.
        runOnUiThread(() -> updateDriverLocation(driverLocation));
    }

    private void updateDriverLocation(LatLng driverLocation) {
        // Socket positions are ignored until handleDriverInfo has created the tracker.
        if (driverLocation == null || locationTracker == null) {
            return;
        }
        // Each new position redraws the route, moves the start info window to the car and feeds
        // the tracker that animates the marker.
        drawRoute(driverLocation);
        showStartInfoWindow(driverLocation);
        recordLocation(driverLocation);
    }
	
	/**
	 * On success it stores the driver details, draws the car and the route, and subscribes to that
	 * driver's location topic; on failure it shows the server's title and message.
	 */
	private void handleDriverInfo(NResponse response) {
        if (response.isSuccess()) {
            // The payload's "driverNo" value, defaulting to 0, keys the location topic: 42 gives
            // "/topic/loc-42".
            int stateIndex = response.getPayloadIntValue("driverNo", 0);
            viewModel.setStateIndex(stateIndex);
            driverName = response.getPayloadStringValue("name");
            mTextViewDriverName.setText(driverName);
            // The payload's "phoneNo" value is stored through setOrderAddress, and dialDriver
            // later reads it back to build the dial URI.
            viewModel.setOrderAddress(response.getPayloadStringValue("phoneNo"));
            profileImageUrl = response.getPayloadStringValue("profileImageUrl");
            // The profile photo bypasses both Glide caches, so each load fetches it again; the
            // default profile drawable shows while loading and on error.
            if (profileImageUrl != null) {
                Glide.with(this)
                    .load(profileImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                    .error(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                    .into(mImageDriver);
            }
            // Each vehicle field is read only when it is not JSON null. The brand line is set only
            // when modelCode is present, and it joins brand, a space character and modelCode.
            if (response.getPayload().has("vehicleInfo") && !response.getPayload().get("vehicleInfo").isJsonNull()) {
                if (!response.getPayload().getAsJsonObject("vehicleInfo").get("rcertNoPlate").isJsonNull()) {
                    plateNumber = response.getPayload().getAsJsonObject("vehicleInfo").get("rcertNoPlate").getAsString();
                    mTextViewRcertNoPlate.setText(plateNumber);
                }
                if (!response.getPayload().getAsJsonObject("vehicleInfo").get("brand").isJsonNull()) {
                    brand = response.getPayload().getAsJsonObject("vehicleInfo").get("brand").getAsString();
                }
                if (!response.getPayload().getAsJsonObject("vehicleInfo").get("modelCode").isJsonNull()) {
                    modelCode = response.getPayload().getAsJsonObject("vehicleInfo").get("modelCode").getAsString();
                    mTextViewBrandName.setText(brand + getResources().getString(R.string.character_space) + modelCode);
                }
            }
            // Both rating fields must be non-null before either is shown; the label reads like
            // "4.5 (12) ".
            if (!response.getPayload().get("rating").isJsonNull() && !response.getPayload().get("ratingTurns").isJsonNull()) {
                rating = response.getPayloadFloatValue("rating", 0.0f);
                ratingCount = response.getPayloadIntValue("ratingTurns", 0);
                mTextViewRating.setText(rating + " (" + ratingCount + ") ");
            }
            // A missing lat or lon defaults to 0.0, and the same point is sent to the view model
            // twice: once as a map LatLng and once as the route start.
            LatLng driverLocation = new LatLng(response.getPayloadDoubleValue("lat", 0.0), response.getPayloadDoubleValue("lon", 0.0));
            viewModel.setDriverLocation(driverLocation);
            com.google.maps.model.LatLng latLng = new com.google.maps.model.LatLng(response.getPayloadDoubleValue("lat", 0.0), response.getPayloadDoubleValue("lon", 0.0));
            viewModel.setStartLatLng(latLng);
            showStartInfoWindow(driverLocation);
            // Any old car marker is removed before a new one is made. If the map is not ready,
            // createMarker returns null and onMapReady creates the car marker later at
            // startLatLng.
            removeMarker(driverMarker);
            driverMarker = createMarker(driverLocation, BitmapDescriptorFactory.fromResource(R.drawable.ic_car4_blue));
            locationTracker = new LocationTracker(driverMarker, new LocationPoint(driverLocation.latitude, driverLocation.longitude, System.currentTimeMillis()));
            drawRoute(driverLocation);
            locationTopic = "/topic/loc-" + stateIndex;
            // Live location subscription happens only above KITKAT; on older versions the car
            // stays at the first reported position.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                subscribeLocation(locationTopic);
            }
        } else {
            showMessageDialog(response.getTitle(), response.getMessage());
        }
    }
	
	
	@OnClick(R.id.btn_call_driver)
    void callDriverClick(View v) {
        // Each click handler calls preventDoubleClick before acting, to guard against repeated
        // taps.
        preventDoubleClick(v);
        callDriver();
    }

    @OnClick(R.id.button_cancel_order)
    void cancelClick(View v) {
        preventDoubleClick(v);
        showCancelDialog();
    }

    @OnClick(R.id.img_location)
    void imageLocationClick(View v) {
        preventDoubleClick(v);
        requestCurrentLocation();
    }

    @OnClick(R.id.img_messaging)
    void messagingClick(View v) {
        preventDoubleClick(v);
        openMessaging();
    }

    /**
     * Builds a Yes/No bottom sheet: No only dismisses, and Yes calls cancelOrder, which sends the
     * cancel request.
     */
    private void showCancelDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(DriverInfoActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottom_dialog_title, null);
        Button cancelButton = sheetView.findViewById(R.id.button_cancel);
        Button confirmButton = sheetView.findViewById(R.id.button_confirm);
        TextView titleText = sheetView.findViewById(R.id.text_title_dialog);
        TextView messageText = sheetView.findViewById(R.id.text_msg_dialog);
        cancelButton.setText(String.valueOf(getResources().getString(R.string.button_no)));
        confirmButton.setText(String.valueOf(getResources().getString(R.string.button_yes)));
        titleText.setText(getResources().getString(R.string.button_cancel_order));
        messageText.setText(getResources().getString(R.string.msg_dialog_cancel));
        cancelButton.setOnClickListener(v -> DriverInfoActivity.dismissDialog(dialog, v));
        confirmButton.setOnClickListener(v -> cancelOrder(dialog, v));
        dialog.setContentView(sheetView);
        dialog.show();
    }
	
	/**
	 * Opens the dialer prefilled with "tel:+" and the stored number; nothing happens while no
	 * number has been stored.
	 */
	private void dialDriver() {
        if (viewModel.getOrderAddress() != null) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + viewModel.getOrderAddress())));
        }
    }
	
	/**
	 * On Android M and later the call waits for the CALL_PHONE grant, and
	 * onRequestPermissionsResult dials once it is granted.
	 */
	private void callDriver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.CALL_PHONE)) {
            requestPermissions(CALL_PERMISSIONS, 100);
        } else {
            dialDriver();
        }
    }

    private void openMessaging() {
        startActivity(new Intent(this, MessagingActivity.class));
    }

    /**
     * Acts only after onDisconnected has set reconnectPending: it closes the old socket and
     * subscribes again to the saved location topic.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        if (reconnectPending) {
            reconnectPending = false;
            viewModel.disconnectSocket();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                subscribeLocation(locationTopic);
            }
        }
    }

    /**
     * Draws the driver-to-pickup route. When the stored country code is "VN", the route comes from
     * the Directions request through RxJava; otherwise it comes from getNaverDirections through
     * LiveData.
     */
    private void drawRoute(LatLng driverLocation) {
        LatLngModel start = new LatLngModel(driverLocation);
         if (countryCode.equals("VN")) {
            viewModel.getDirections(start.getLatlngGMS(), viewModel.getEndLatLng(), TravelMode.DRIVING)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new DisposableSingleObserver<DirectionsResult>() {
                     @Override
                     public void onSuccess(DirectionsResult result) {
                         //Draw directions polyline
                         DirectionsRoute[] routes = result.routes;
                         // Only the first route is drawn. Its first leg's seconds are
                         // integer-divided into minutes, so 754 seconds shows as 12.
                         if (routes.length > 0) {
                             drawDirectionsRoute(routes[0], driverLocation);
                             String travelTime = result.routes[0].legs[0].duration.inSeconds / 60 + "";
                             mTextStart.setText(getResources().getString(R.string.text_time_to_destination, travelTime));
                             mTextEstimateTime.setText(travelTime + getResources().getString(R.string.character_space) + getResources().getString(R.string.text_minutes));
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         // On failure the route line is removed and the camera frames just the
                         // pickup and driver points, padded by 10% of the screen width (108 px on
                         // a 1080 px wide display).
                         if (routePolyline != null) {
                             routePolyline.remove();
                         }
                         LatLngBounds.Builder builder = new LatLngBounds.Builder();
                         builder.include(viewModel.getCurrentLocation());
                         builder.include(driverLocation);

                         LatLngBounds bounds = builder.build();
                         DisplayMetrics mDisplay = getResources().getDisplayMetrics();
                         CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, mDisplay.widthPixels, mDisplay.heightPixels, (int) (mDisplay.widthPixels * 0.1));
                         map.moveCamera(cu);
                         map.animateCamera(cu);
                     }
                 });
        } else {
            viewModel.getNaverDirections(start.getLatlngGMS(), viewModel.getEndLatLng()).observe(this, response -> drawNaverRoute(driverLocation, response));
        }
    }

    private void cancelOrder(BottomSheetDialog dialog, View v) {
        // The dialog closes at once, and handleCancelResponse acts when the server answers.
        viewModel.requestCancelOrder(order.getOrderNo()).observe(this, response -> handleCancelResponse(response));
        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100, the call permission, is handled; a denial shows an explanation
        // dialog with an OK button.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialDriver();
            } else {
                new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.text_notification))
                    .setMessage(getResources().getString(R.string.error_grant_permission_call_phone))
                    .setPositiveButton(getResources().getString(R.string.button_ok), DriverInfoActivity::onPermissionDialogOk).show();
            }
        }
    }

    private void drawDirectionsRoute(DirectionsRoute route, LatLng driverLocation) {
        // Decodes the route's encoded overview polyline into map points and reuses the existing
        // line when there is one.
        List<LatLng> path = PolyUtil.decode(route.overviewPolyline.getEncodedPath());
        if (routePolyline != null) {
            routePolyline.setPoints(path);
        } else {
            routePolyline = map.addPolyline(new PolylineOptions()
                .addAll(path)
                .color(ContextCompat.getColor(this, R.color.colorRouteDark))
                .width(getResources().getDimension(R.dimen._5sdp)));
        }
        // On the first draw only, the camera fits the pickup point when known, the driver and
        // every route point, with 10% of the screen width as padding.
        if (cameraFitPending) {
            cameraFitPending = false;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (viewModel.getCurrentLocation() != null) {
                builder.include(viewModel.getCurrentLocation());
            }

            builder.include(driverLocation);

            for (LatLng mapLatLng : path) {
                builder.include(mapLatLng);
            }

            LatLngBounds bounds = builder.build();
            DisplayMetrics mDisplay = getResources().getDisplayMetrics();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, mDisplay.widthPixels, mDisplay.heightPixels, (int) (mDisplay.widthPixels * 0.1));
            map.moveCamera(cu);
            map.animateCamera(cu);
        }
    }

    /**
     * Reads the first "trafast" route. Each path entry is a two-element array with longitude at
     * index 0 and latitude at index 1, so [106.7, 10.8] becomes LatLng(10.8, 106.7).
     */
    private void drawNaverRoute(LatLng driverLocation, NaverResponse response) {
        if (response.isSuccess()) {
            JsonArray array1 = response.getPayload().getAsJsonArray("trafast").get(0).getAsJsonObject().get("path").getAsJsonArray();
            List<LatLng> list = new ArrayList<>();
            if (array1 != null && array1.size() > 0) {
                for (int i = 0; i < array1.size(); i++)
                    list.add(new LatLng(array1.get(i).getAsJsonArray().get(1).getAsDouble(), array1.get(i).getAsJsonArray().get(0).getAsDouble()));
            }
            drawRouteLine(list, driverLocation);
            // The summary duration is integer-divided by 60000 to give the minutes shown, so
            // 754000 becomes 12.
            int duration = response.getPayload().getAsJsonArray("trafast").get(0).getAsJsonObject().get("summary").getAsJsonObject().get("duration").getAsInt() / 60000;
            mTextStart.setText(getResources().getString(R.string.text_time_to_destination, String.valueOf(duration)));
            mTextEstimateTime.setText(duration + getResources().getString(R.string.character_space) + getResources().getString(R.string.text_minutes));
        } else {
            // A failed response falls back the same way as a failed Directions request: no line,
            // and the camera frames the pickup and driver points.
            if (routePolyline != null) {
                routePolyline.remove();
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(viewModel.getCurrentLocation());
            builder.include(driverLocation);
            LatLngBounds bounds = builder.build();
            DisplayMetrics mDisplay = getResources().getDisplayMetrics();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, mDisplay.widthPixels, mDisplay.heightPixels, (int) (mDisplay.widthPixels * 0.1));
            map.moveCamera(cu);
            map.animateCamera(cu);
        }
    }

    /**
     * Same update-or-create and one-time camera fit as drawDirectionsRoute, for an already built
     * list of points.
     */
    private void drawRouteLine(List<LatLng> list, LatLng driverLocation) {
        if (routePolyline != null) {
            routePolyline.setPoints(list);
        } else {
            routePolyline = map.addPolyline(new PolylineOptions()
                    .addAll(list)
                    .color(ContextCompat.getColor(this, R.color.colorRouteDark))
                    .width(getResources().getDimension(R.dimen._5sdp)));
        }
        if (cameraFitPending) {
            cameraFitPending = false;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (viewModel.getCurrentLocation() != null) {
                builder.include(viewModel.getCurrentLocation());
            }

            builder.include(driverLocation);

            for (LatLng mapLatLng : list) {
                builder.include(mapLatLng);
            }

            LatLngBounds bounds = builder.build();
            DisplayMetrics mDisplay = getResources().getDisplayMetrics();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, mDisplay.widthPixels, mDisplay.heightPixels, (int) (mDisplay.widthPixels * 0.1));
            map.moveCamera(cu);
            map.animateCamera(cu);
        }
    }

    private void handleCancelResponse(NResponse response) {
        // On success the returned "point" string is stored and the order is marked inactive and
        // Canceled in a Realm write transaction, checking the current order first and then the
        // pending one. Any FindingDriverActivity is closed, and the start page opens.
        if (response.isSuccess()) {
            viewModel.setCancelOrderByDriver(false);
            Toast.makeText(this, "Cancel success!", Toast.LENGTH_SHORT).show();
            String pointObj = response.getPayloadStringValue("point");
            PreferenceStore.getInstance(this).putString("pointObj", pointObj);
            if (viewModel.getCurrentOrder() != null) {
                Order current = viewModel.getCurrentOrder();
                // Realm objects can only be changed inside a transaction on their own Realm, hence
                // the begin and commit around the setters.
                current.getRealm().beginTransaction();
                current.setActive(false);
                current.setState(DispatchStatus.Canceled.getCode());
                current.getRealm().commitTransaction();
                finish();
            } else if (viewModel.getPendingOrder() != null) {
                Order pending = viewModel.getPendingOrder();
                pending.getRealm().beginTransaction();
                pending.setActive(false);
                pending.setState(DispatchStatus.Canceled.getCode());
                pending.getRealm().commitTransaction();
                finish();
            }
            if (FindingDriverActivity.instance != null) {
                FindingDriverActivity.instance.finish();
            }
            startActivity(new Intent(DriverInfoActivity.this, StartPageActivity.class));
            finish();
        } else {
            showMessageDialog(response.getTitle(), response.getMessage());
        }
    }

    private static void dismissDialog(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Driven by the view model's popup LiveData; it does nothing for false, or until driver info
     * has loaded and driverName is set.
     */
    private void showDriverPopup(Boolean show) {
        if (!show || driverName == null) {
            return;
        }

        // Any popup already showing is dismissed, so at most one is visible at a time.
        if (driverPopup != null) {
            driverPopup.dismiss();
        }
        driverPopup = new BottomSheetDialog(DriverInfoActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.popup_driver_info, null);
        Button close = sheetView.findViewById(R.id.btn_close_popup);
        CircleImageView imgDriver = sheetView.findViewById(R.id.img_driver_popup);
        TextView txtDrivername = sheetView.findViewById(R.id.text_driver_name_popup);
        TextView txtBrandName = sheetView.findViewById(R.id.text_brand_name);
        TextView txtPlateNumber = sheetView.findViewById(R.id.text_rcert_no_plate);

        ImageView btnCall = sheetView.findViewById(R.id.btn_call_driver);
        ImageView btnMessage = sheetView.findViewById(R.id.img_chat);

        TextView txtRating = sheetView.findViewById(R.id.text_rating);

        // This badge belongs to the popup's own layout; the local variable shadows the activity
        // field with the same name.
        TextView mTextCountMessage = sheetView.findViewById(R.id.text_count_message);

        btnCall.setOnClickListener(this::onCallClick);
        close.setOnClickListener(this::onPopupCloseClick);
        btnMessage.setOnClickListener(this::onChatClick);

        if (unreadCount != 0) {
            mTextCountMessage.setVisibility(View.VISIBLE);
            mTextCountMessage.setText(unreadCount + "");
        } else {
            mTextCountMessage.setVisibility(View.GONE);
        }

        txtDrivername.setText(driverName);
        txtPlateNumber.setText(plateNumber);
        txtBrandName.setText(brand + getResources().getString(R.string.character_space) + modelCode);
        if (profileImageUrl != null) {
            Glide.with(this)
                    .load(profileImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                    .error(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                    .into(imgDriver);
        }

        // Shows the rating fields as last loaded, or 0.0 (0) when the response had no rating.
        txtRating.setText(rating + " (" + ratingCount + ") ");

        driverPopup.setContentView(sheetView);
        driverPopup.show();
    }

    private void onChatClick(View view) {
        openMessaging();
    }

    private void onCallClick(View view) {
        callDriver();
    }

    private static void onPermissionDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onPopupCloseClick(View view) {
        driverPopup.dismiss();
    }

    /**
     * Replaces the pickup marker and shows the end info window over the pickup point with the
     * text_im_here string.
     */
    private void createStartMarker() {
        if (startMarker != null) {
            startMarker.remove();
        }
        startMarker = createMarker(viewModel.getCurrentLocation(), BitmapDescriptorFactory.fromResource(R.drawable.ic_from_address));
        showEndInfoWindow(viewModel.getCurrentLocation());
        mTextEnd.setText(getResources().getString(R.string.text_im_here));
    }

    /**
     * Runs on any change to the current order: OnTheTrip opens DrivingActivity and every other
     * state opens the start page, and this screen closes either way.
     */
    private void onCurrentOrderChanged(RealmModel model) {
        if (viewModel.getCurrentOrder().getState() == DispatchStatus.OnTheTrip.getCode()) {
            startActivity(new Intent(this, DrivingActivity.class));
        } else {
            startActivity(new Intent(this, StartPageActivity.class));
        }
        finish();
    }

    /**
     * Same routing as onCurrentOrderChanged, applied to the pending order.
     */
    private void onPendingOrderChanged(RealmModel model) {
        if (viewModel.getPendingOrder().getState() == DispatchStatus.OnTheTrip.getCode()) {
            startActivity(new Intent(this, DrivingActivity.class));
        } else {
            startActivity(new Intent(this, StartPageActivity.class));
        }
        finish();
    }

    private void handleLocationMessage(StompMessage message) throws Exception {
        // Each STOMP payload is JSON parsed into a LatLngModel, whose map position goes to
        // postDriverLocation.
        LatLngModel latLngModel = gson.fromJson(message.getPayload(), LatLngModel.class);
        postDriverLocation(latLngModel.getLatlng());
    }

    /**
     * Logs the opened, error and closed events, and skips any other event type.
     */
    private static void logStompEvent(LifecycleEvent event) throws Exception {
        switch (event.getType()) {
            case OPENED:
                Log.d("TAG", "Stomp connection opened");
                break;
            case ERROR:
                Log.e("TAG", "Error", event.getException());
                break;
            case CLOSED:
                Log.d("TAG", "Stomp connection closed");
                break;
        }
    }

    /**
     * Passing an error consumer stops topic errors from reaching RxJava's global error handler;
     * the error is then dropped.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    @Override
    public void onDisconnected() {
        // Marks that onConnected must subscribe again, and stops the current subscriptions.
        super.onDisconnected();
        reconnectPending = true;
        if (subscriptions != null) {
            subscriptions.dispose();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        configureMap(googleMap);
        createStartMarker();
        if (driverMarker == null && locationTracker != null && startLatLng != null) {
            driverMarker = createMarker(startLatLng, BitmapDescriptorFactory.fromResource(R.drawable.ic_car4_blue));
            locationTracker = new LocationTracker(driverMarker, new LocationPoint(startLatLng.latitude, startLatLng.longitude, System.currentTimeMillis()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Registers a back callback that opens the cancel dialog, and then leaves the menu item to
        // the default handling.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showCancelDialog();
            }
        });
        return super.onOptionsItemSelected(item);
    }

    private void requestCurrentLocation() {
        // Without fine location permission, checked through the base activity, nothing is
        // requested.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The last known location may be null, and onLocationReceived then does nothing.
        fusedLocationClient.getLastLocation()
            .addOnSuccessListener(DriverInfoActivity.this::onLocationReceived)
            .addOnFailureListener(Throwable::printStackTrace);
    }

    private void onLocationReceived(Location location) {
        if (location == null) {
            return;
        }
        LatLng startLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // Centers the map on the device at zoom 18, then reverse-geocodes that point to learn the
        // country.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(startLocation, 18);
        map.moveCamera(cameraUpdate);
        viewModel.getAddresses(startLocation)
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableSingleObserver<List<Address>>() {
                @Override
                public void onSuccess(List<Address> addresses) {
                    // The first address's country code is saved for later launches and driver info
                    // is loaded; an empty address list leaves both undone.
                    if (addresses.size() > 0) {
                        countryCode = addresses.get(0).getCountryCode();
                        PreferenceStore.getInstance(getApplication()).putString("CountryCode", countryCode);
                        loadDriverInfo();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    handleRequestError();
                }
            });
    }

    /**
     * The device's country could not be looked up, so the driver's route can't be asked for.
     */
    private void handleRequestError() {
        showMessageDialog(getResources().getString(R.string.text_notification), getResources().getString(R.string.error_unknown));
    }

    /**
     * Called from onStart; the listener is scoped to this activity, so Firestore detaches it on
     * stop and the next start attaches it again.
     */
    private void subscribeMessages() {
        firestore
            .collection(chatTopic)
            .addSnapshotListener(DriverInfoActivity.this, this::onMessagesSnapshot);
    }

    /**
     * Counts messages with from equal to 1 that are not yet seen. For three documents where two
     * are unseen from 1, the badge shows 2.
     */
    private void onMessagesSnapshot(QuerySnapshot querySnapshot, FirebaseFirestoreException e) {
        if (querySnapshot != null && !querySnapshot.isEmpty()) {
            unreadCount = 0;
            for (DocumentSnapshot doc : querySnapshot.getDocuments()) {
                Object messageTypeObj = doc.get("messageType");
                // A document without a messageType field throws here, because requireNonNull
                // rejects the null.
                String messageType = Objects.requireNonNull(messageTypeObj).toString();
                // "template" documents map to MessagingDefault and every other type maps to
                // Messaging; a document that fails to convert is skipped after its stack trace is
                // printed.
                if (messageType.equals("template")) {
                    try {
                        MessagingDefault tmsg = doc.toObject(MessagingDefault.class);
                        if (tmsg != null) {
                            if (tmsg.getFrom() == 1 && !tmsg.isSeen()) {
                                unreadCount++;
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    try {
                        Messaging msg = doc.toObject(Messaging.class);
                        if (msg != null) {
                            if (msg.getFrom() == 1 && !msg.isSeen()) {
                                unreadCount++;
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // An empty or null snapshot never reaches this point, so the badge then keeps its
            // previous state.
            if (unreadCount != 0) {
                mTextCountMessage.setVisibility(View.VISIBLE);
                mTextCountMessage.setText(unreadCount + "");
            } else {
                mTextCountMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscribeMessages();
    }

    private void configureMap(GoogleMap map) {
        map.setBuildingsEnabled(true);
        map.setIndoorEnabled(true);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
    }

    /**
     * The positioner only moves windows that are visible, so making the window visible and setting
     * its point enables its tracking.
     */
    private void showEndInfoWindow(LatLng point) {
        endLatLng = point;
        infoWindowEnd.setVisibility(View.VISIBLE);
    }

    private void showStartInfoWindow(LatLng point) {
        startLatLng = point;
        infoWindowStart.setVisibility(View.VISIBLE);
    }

    private void setupWaypointList() {
        // Must run before bindOrderInfo, which hands the order's vias to this adapter.
        mRecyclerViewWaypoint.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewWaypoint.setItemAnimator(new DefaultItemAnimator());
        waypointAdapter = new WaypointAdapter(this);
        mRecyclerViewWaypoint.setAdapter(waypointAdapter);
    }

    /**
     * Joins the text_waypoint string, the count and the character_accolade_2 string into one
     * label.
     */
    private void setWaypointText(Context c, TextView target, String number) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String wayString = c.getResources().getString(R.string.text_waypoint);
        SpannableString ssb = new SpannableString(wayString);
        builder.append(ssb);
        SpannableString countString = new SpannableString(number);
        builder.append(countString);
        String positionString = c.getResources().getString(R.string.character_accolade_2);
        SpannableString ssd = new SpannableString(positionString);
        builder.append(ssd);
        target.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it afterwards, so a fresh one is
     * made before every subscribe.
     */
    private void disposeSubscriptions() {
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        subscriptions = new CompositeDisposable();
    }

    private void recordLocation(LatLng latLng) {
        // Feeds each new driver position to the tracker, which was bound to driverMarker in
        // handleDriverInfo or onMapReady.
        locationTracker.updateLocation(new LocationPoint(latLng.latitude, latLng.longitude, 1000));
    }

    private void removeMarker(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * Returns null when there is no position or the map is not ready yet. Markers are centered on
     * their point and drawn with zIndex 100.
     */
    private Marker createMarker(LatLng position, BitmapDescriptor bitmapDescriptor) {
        if (position != null && map != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(position);
            markerOptions.icon(bitmapDescriptor);
            markerOptions.zIndex(100);
            markerOptions.anchor(0.5f, 0.5f);
            return map.addMarker(markerOptions);
        }
        return null;
    }

    /**
     * Stores the current window sizes after every global layout, so the positioner always centers
     * each window with its latest measured size.
     */
    private class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            startWindowHalfWidth = infoWindowStart.getWidth() / 2;
            startWindowHeight = infoWindowStart.getHeight();
            endWindowHalfWidth = infoWindowEnd.getWidth() / 2;
            endWindowHeight = infoWindowEnd.getHeight();
        }
    }

    /**
     * Keeps both overlay windows above their map points as the camera moves. The last-position
     * fields start at Integer.MIN_VALUE, so the first run always lays out the windows.
     */
    private class InfoWindowPositioner implements Runnable {
        private int lastX = Integer.MIN_VALUE;
        private int lastY = Integer.MIN_VALUE;
        private int lastEndX = Integer.MIN_VALUE;
        private int lastEndY = Integer.MIN_VALUE;

        @Override
        public void run() {
            // Reposting first keeps the loop running even when there is nothing to move; it stops
            // only when onDestroy removes the callback.
            handler.postDelayed(this, 16);
            if (startLatLng != null && map != null && infoWindowStart.getVisibility() == View.VISIBLE) {
                Point screenPos = map.getProjection().toScreenLocation(startLatLng);
                // Layout is redone only when the screen point changes. A point at (540, 900) with
                // a 200 by 80 window gives leftMargin 440 and topMargin 900 − 80 − 62 = 758.
                if (lastX != screenPos.x || lastY != screenPos.y) {
                    startWindowParams.leftMargin = screenPos.x - startWindowHalfWidth;
                    startWindowParams.topMargin = screenPos.y - startWindowHeight - 62;
                    infoWindowStart.setLayoutParams(startWindowParams);
                    lastX = screenPos.x;
                    lastY = screenPos.y;
                }
            }
            // The end window is updated only after showEndInfoWindow has made it visible.
            if (endLatLng != null && infoWindowEnd.getVisibility() == View.VISIBLE) {
                Point screenPos = map.getProjection().toScreenLocation(endLatLng);
                if (lastEndX != screenPos.x || lastEndY != screenPos.y) {
                    endWindowParams.leftMargin = screenPos.x - endWindowHalfWidth;
                    endWindowParams.topMargin = screenPos.y - endWindowHeight - 62;
                    infoWindowEnd.setLayoutParams(endWindowParams);
                    lastEndX = screenPos.x;
                    lastEndY = screenPos.y;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }
}
