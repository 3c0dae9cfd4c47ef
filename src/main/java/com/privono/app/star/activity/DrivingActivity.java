package com.privono.app.star.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.TravelMode;
import com.privono.app.star.R;
import com.privono.app.star.activity.viewmodel.DriverInfoViewModel;
import com.privono.app.star.connection.NResponse;
import com.privono.app.star.model.LatLngModel;
import com.privono.app.star.model.Messaging;
import com.privono.app.star.model.MessagingDefault;
import com.privono.app.star.model.Order;
import com.privono.app.star.ui.CircleImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;

import location.LocationPoint;

import tracking.LocationTracker;

import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * The trip under way: the driver, the order's addresses, price and stops, and the car's live
 * position with the route and time to the drop-off. It uses the driver screen's layout without its
 * cancel button. Finished opens the receipt, any other state than OnTheTrip the start page.
 */
public class DrivingActivity extends BaseActivity implements OnMapReadyCallback {
    @BindView(R.id.text_driver_name)
    TextView mTextViewDriverName;
    @BindView(R.id.img_driver)
    CircleImageView mImageDriver;
    @BindView(R.id.layout_info)
    LinearLayout mLayoutInfo;
    @BindView(R.id.layout_info_driver)
    LinearLayout mLayoutInfoDriver;
    @BindView(R.id.text_start_address)
    TextView mTextStartAddress;
    @BindView(R.id.text_end_address)
    TextView mTextEndAddress;
    @BindView(R.id.text_start_name_address)
    TextView mTextStartNameAddress;
    @BindView(R.id.text_end_name_address)
    TextView mTextEndNameAddress;
    @BindView(R.id.text_price_system)
    TextView mTextViewPriceSystem;
    @BindView(R.id.info_window_start)
    LinearLayout infoWindowStart;
    @BindView(R.id.info_window_end)
    LinearLayout infoWindowEnd;
    @BindView(R.id.text_start)
    TextView mTextStart;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingLayout;
    @BindView(R.id.text_rcert_no_plate)
    TextView mTextViewRcertNoPlate;
    @BindView(R.id.text_brand_name)
    TextView mTextViewBrandName;
    @BindView(R.id.text_coupon_price)
    TextView mTextCouponPrice;
    @BindView(R.id.text_rating)
    TextView mTextViewRating;
    @BindView(R.id.text_count_message)
    TextView mTextCountMessage;
    @BindView(R.id.recycleview_waypoints)
    RecyclerView mRecyclerViewWaypoint;
    @BindView(R.id.text_trip_type)
    TextView mTextTripType;
    @BindView(R.id.text_pay_type)
    TextView mTextPayType;
    @BindView(R.id.text_estimate_time)
    TextView mTextEstimateTime;
    @BindView(R.id.view_vias)
    View mViewVias;
    @BindView(R.id.textview_waypoints)
    TextView mTextWayPoints;
    @BindView(R.id.view_estimate_time)
    View mViewEstimateTime;
    @BindView(R.id.view_rental_car)
    View mViewRentalCar;
    @BindView(R.id.text_package_distance)
    TextView mTextPackageDistance;
    @BindView(R.id.text_package_duration)
    TextView mTextPackageDuration;
    @BindView(R.id.text_car_type)
    TextView mTextCarType;

    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CALL_PHONE};

    private final Gson gson = new Gson();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private DriverInfoViewModel viewModel;
    private Order order;
    private GoogleMap map;
    private Marker driverMarker;
    private Polyline routePolyline;
    private LocationTracker locationTracker;
    private CompositeDisposable subscriptions;
    private String countryCode;
    /**
     * The car's last known position, under the info window with the time to the drop-off.
     */
    private LatLng driverLatLng;
    private boolean cameraFitPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTransparentStatusBar();
        setContentView(R.layout.activity_driver_info);
        ButterKnife.bind(this);
        findViewById(R.id.button_cancel_order).setVisibility(View.GONE);
        initOrder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (order != null) {
            firestore.collection("/chat-production/" + order.getOrderNo() + "/content/")
                    .addSnapshotListener(this, this::onMessagesSnapshot);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        if (order != null && order.isValid()) {
            order.removeAllChangeListeners();
        }
        viewModel.disconnectSocket();
    }

    private void initOrder() {
        viewModel = new ViewModelProvider(this).get(DriverInfoViewModel.class);
        order = viewModel.getCurrentOrder() != null ? viewModel.getCurrentOrder() : viewModel.getPendingOrder();
        if (order == null || order.getState() != DispatchStatus.OnTheTrip.getCode()) {
            order = null;
            finish();
            return;
        }
        countryCode = PreferenceStore.getInstance(this).getString("CountryCode");
        viewModel.setEndLatLng(new com.google.maps.model.LatLng(order.getEndLat(), order.getEndLon()));
        infoWindowEnd.setVisibility(View.GONE);
        infoWindowStart.setVisibility(View.GONE);
        mSlidingLayout.setAnchorPoint(0.34f);
        bindOrderInfo();
        order.addChangeListener(this::onOrderChanged);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_driver_info)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnCameraMoveListener(this::placeInfoWindow);
        if (order.getProductType() != CarServiceType.RENTAL_CAR.getCode()) {
            map.addMarker(new MarkerOptions().position(new LatLng(order.getEndLat(), order.getEndLon()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_to_address)));
        }
        viewModel.requestAssignedState(order.getOrderNo()).observe(this, this::handleDriverInfo);
    }

    private void bindOrderInfo() {
        TextFormatter.setOrderStartAddress(order, mTextStartNameAddress);
        mTextStartAddress.setText(order.getStartAddr());
        mRecyclerViewWaypoint.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewWaypoint.setItemAnimator(new DefaultItemAnimator());
        WaypointAdapter waypointAdapter = new WaypointAdapter(this);
        mRecyclerViewWaypoint.setAdapter(waypointAdapter);
        if (order.getVias() != null && order.getVias().size() > 0) {
            waypointAdapter.setWaypoints(new ArrayList<>(order.getVias()));
            mViewVias.setVisibility(View.VISIBLE);
            mTextWayPoints.setText(new SpannableStringBuilder(getString(R.string.text_waypoint))
                    .append(String.valueOf(order.getVias().size())).append(getString(R.string.character_accolade_2)));
        } else {
            mViewVias.setVisibility(View.GONE);
        }

        // Points at the stored rate plus the order discount, never more than the suggested fare.
        double discount = Math.max(order.getPayPoint(), 0) * PreferenceStore.getInstance(this).getDouble("exchangeRatePoint", 0.0)
                + Math.max(order.getDiscountAmount(), 0);
        mTextCouponPrice.setText(discount > 0 ? TextFormatter.formatPriceLine(this, Math.min(discount, order.getSuggestedFare()))
                : TextFormatter.formatPrice(this, 0.0));
        mTextViewPriceSystem.setText(TextFormatter.formatPrice(this, order.getSuggestedFare()));

        String payText = "";
        if (order.getPayType() == PaymentMethod.CASH.getCode()) {
            payText = getString(R.string.text_cash);
        } else if (order.getPayType() == PaymentMethod.CARD_IPAY.getCode()) {
            payText = getString(R.string.text_card);
        } else if (order.getPayType() == PaymentMethod.CORP_PAYMENT.getCode()) {
            payText = getString(R.string.text_corp_payment);
        }
        mTextPayType.setText(payText);
        mTextTripType.setText(order.getCustomerType() == PaymentType.CORP.getCode() ? R.string.text_business : R.string.text_personal);

        CarTypeCode carType = CarTypeCode.getLookup().get(order.getCarType());
        if (carType == CarTypeCode.CAR_TYPE_SEAT4) {
            mTextCarType.setText(R.string.text_4_seat);
        } else if (carType == CarTypeCode.CAR_TYPE_SEAT7) {
            mTextCarType.setText(R.string.text_7_seat);
        }

        if (order.getProductType() == CarServiceType.RENTAL_CAR.getCode()) {
            mViewRentalCar.setVisibility(View.VISIBLE);
            mViewEstimateTime.setVisibility(View.GONE);
            if (order.getRentalPackage() != null) {
                mTextPackageDuration.setText(order.getRentalPackage().getDuration() + getString(R.string.text_hour));
                mTextPackageDistance.setText(order.getRentalPackage().getDistance() + getString(R.string.text_km));
            }
            mTextEndNameAddress.setText(InterprovincialType.INSIDE.getCode().equalsIgnoreCase(order.getInterprovincial())
                    ? R.string.text_inside : R.string.text_outside);
            mTextEndAddress.setVisibility(View.GONE);
        } else {
            mViewRentalCar.setVisibility(View.GONE);
            mViewEstimateTime.setVisibility(View.VISIBLE);
            TextFormatter.setOrderEndAddress(order, mTextEndNameAddress);
            mTextEndAddress.setText(order.getEndAddr());
        }
    }

    /**
     * Driver, vehicle, rating and position; the car's marker then follows "/topic/loc-{driverNo}".
     */
    private void handleDriverInfo(NResponse response) {
        if (!response.isSuccess()) {
            showMessageDialog(response.getTitle(), response.getMessage());
            return;
        }
        JsonObject payload = response.getPayload();
        int driverNo = response.getPayloadIntValue("driverNo", 0);
        viewModel.setStateIndex(driverNo);
        viewModel.setOrderAddress(response.getPayloadStringValue("phoneNo"));
        mTextViewDriverName.setText(response.getPayloadStringValue("name"));
        String profileImageUrl = response.getPayloadStringValue("profileImageUrl");
        if (profileImageUrl != null) {
            Glide.with(this)
                    .load(profileImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                    .error(ContextCompat.getDrawable(this, R.drawable.ic_profile))
                    .into(mImageDriver);
        }
        if (payload.has("vehicleInfo") && payload.get("vehicleInfo").isJsonObject()) {
            JsonObject vehicle = payload.getAsJsonObject("vehicleInfo");
            if (!vehicle.get("rcertNoPlate").isJsonNull()) {
                mTextViewRcertNoPlate.setText(vehicle.get("rcertNoPlate").getAsString());
            }
            if (!vehicle.get("brand").isJsonNull() && !vehicle.get("modelCode").isJsonNull()) {
                mTextViewBrandName.setText(vehicle.get("brand").getAsString() + getString(R.string.character_space)
                        + vehicle.get("modelCode").getAsString());
            }
        }
        if (!payload.get("rating").isJsonNull() && !payload.get("ratingTurns").isJsonNull()) {
            mTextViewRating.setText(response.getPayloadFloatValue("rating", 0.0f) + " (" + response.getPayloadIntValue("ratingTurns", 0) + ") ");
        }
        LatLng driverLocation = new LatLng(response.getPayloadDoubleValue("lat", 0.0), response.getPayloadDoubleValue("lon", 0.0));
        if (driverMarker != null) {
            driverMarker.remove();
        }
        driverMarker = map.addMarker(new MarkerOptions().position(driverLocation).zIndex(100).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car4_blue)));
        locationTracker = new LocationTracker(driverMarker, new LocationPoint(driverLocation.latitude, driverLocation.longitude, System.currentTimeMillis()));
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        subscriptions = new CompositeDisposable();
        viewModel.connectSocket();
        subscriptions.add(viewModel.getWebSocket().topic("/topic/loc-" + driverNo)
                .subscribe(this::handleLocationMessage, Throwable::printStackTrace));
        showDriverAt(driverLocation);
    }

    private void handleLocationMessage(StompMessage message) {
        LatLng location = gson.fromJson(message.getPayload(), LatLngModel.class).getLatlng();
        runOnUiThread(() -> {
            locationTracker.updateLocation(new LocationPoint(location.latitude, location.longitude, 1000));
            showDriverAt(location);
        });
    }

    /**
     * Moves the info window to the car and asks for the route from it to the drop-off: Google
     * directions in Vietnam ("VN"), Naver elsewhere. Rentals have no drop-off to route to.
     */
    private void showDriverAt(LatLng location) {
        driverLatLng = location;
        placeInfoWindow();
        if (order.getProductType() == CarServiceType.RENTAL_CAR.getCode()) {
            return;
        }
        com.google.maps.model.LatLng origin = new LatLngModel(location).getLatlngGMS();
        if ("VN".equals(countryCode)) {
            subscriptions.add(viewModel.getDirections(origin, viewModel.getEndLatLng(), TravelMode.DRIVING)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.routes.length > 0) {
                            DirectionsRoute route = result.routes[0];
                            showRoute(PolyUtil.decode(route.overviewPolyline.getEncodedPath()), route.legs[0].duration.inSeconds / 60);
                        }
                    }, Throwable::printStackTrace));
        } else {
            viewModel.getNaverDirections(origin, viewModel.getEndLatLng()).observe(this, response -> {
                if (response.isSuccess()) {
                    JsonObject route = response.getPayload().getAsJsonArray("trafast").get(0).getAsJsonObject();
                    List<LatLng> path = new ArrayList<>();
                    for (JsonElement lonLat : route.getAsJsonArray("path")) {
                        path.add(new LatLng(lonLat.getAsJsonArray().get(1).getAsDouble(), lonLat.getAsJsonArray().get(0).getAsDouble()));
                    }
                    showRoute(path, route.getAsJsonObject("summary").get("duration").getAsLong() / 60000);
                }
            });
        }
    }

    /**
     * Replaces the route line and the time to the drop-off; the camera fits the route only the
     * first time, so later updates keep the user's pan and zoom.
     */
    private void showRoute(List<LatLng> path, long minutes) {
        if (routePolyline != null) {
            routePolyline.setPoints(path);
        } else {
            routePolyline = map.addPolyline(new PolylineOptions().addAll(path)
                    .color(ContextCompat.getColor(this, R.color.colorRouteDark))
                    .width(getResources().getDimension(R.dimen._5sdp)));
        }
        mTextStart.setText(getString(R.string.text_time_to_destination, String.valueOf(minutes)));
        mTextEstimateTime.setText(minutes + getString(R.string.character_space) + getString(R.string.text_minutes));
        if (cameraFitPending && !path.isEmpty()) {
            cameraFitPending = false;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : path) {
                builder.include(point);
            }
            DisplayMetrics display = getResources().getDisplayMetrics();
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), display.widthPixels, display.heightPixels, (int) (display.widthPixels * 0.1));
            map.moveCamera(update);
        }
    }

    /**
     * Centres the info window 62 px above the car's point on screen.
     */
    private void placeInfoWindow() {
        if (map == null || driverLatLng == null) {
            return;
        }
        Point screen = map.getProjection().toScreenLocation(driverLatLng);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoWindowStart.getLayoutParams();
        params.leftMargin = screen.x - infoWindowStart.getWidth() / 2;
        params.topMargin = screen.y - infoWindowStart.getHeight() - 62;
        infoWindowStart.setLayoutParams(params);
        infoWindowStart.setVisibility(View.VISIBLE);
    }

    private void onOrderChanged(RealmModel model) {
        if (order.getState() == DispatchStatus.OnTheTrip.getCode()) {
            return;
        }
        Class<?> next = order.getState() == DispatchStatus.Finished.getCode() ? CompleteActivity.class : StartPageActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }

    /**
     * Counts the driver's unseen messages for the badge; an empty snapshot leaves it as it was.
     */
    private void onMessagesSnapshot(QuerySnapshot snapshot, FirebaseFirestoreException e) {
        if (snapshot == null || snapshot.isEmpty()) {
            return;
        }
        int unread = 0;
        for (DocumentSnapshot doc : snapshot.getDocuments()) {
            if ("template".equals(String.valueOf(doc.get("messageType")))) {
                MessagingDefault message = doc.toObject(MessagingDefault.class);
                unread += message != null && message.getFrom() == 1 && !message.isSeen() ? 1 : 0;
            } else {
                Messaging message = doc.toObject(Messaging.class);
                unread += message != null && message.getFrom() == 1 && !message.isSeen() ? 1 : 0;
            }
        }
        mTextCountMessage.setVisibility(unread != 0 ? View.VISIBLE : View.GONE);
        mTextCountMessage.setText(String.valueOf(unread));
    }

    @OnClick(R.id.img_location)
    void imageLocationClick() {
        if (driverMarker != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(driverMarker.getPosition(), 16));
        }
    }

    @OnClick(R.id.btn_call_driver)
    void callDriverClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.CALL_PHONE)) {
            requestPermissions(CALL_PERMISSIONS, 100);
        } else {
            dialDriver();
        }
    }

    @OnClick(R.id.img_messaging)
    void messagingClick() {
        startActivity(new Intent(this, MessagingActivity.class));
    }

    /**
     * The stored number is kept without "+", which the dial url adds.
     */
    private void dialDriver() {
        if (viewModel.getOrderAddress() != null) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + viewModel.getOrderAddress())));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialDriver();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.text_notification)
                        .setMessage(R.string.error_grant_permission_call_phone)
                        .setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss()).show();
            }
        }
    }
}
