/*
 * Runs the booking map's jobs under Robolectric against the stubbed server, most tests starting
 * from HomeTestBase.openBooking, which signs a fresh member in at HERE_LAT/HERE_LON, opens
 * HomeActivity from the start page and waits for the pickup. Most screens the map starts are not
 * opened; answer hands HomeActivity the result Intent such a screen would return. Checks read the
 * views, the HomeViewModel fetched through viewModel, and the server's per-member orders and
 * addresses. The static geocoder switches country and addressFound are restored in finally blocks,
 * so later tests see the defaults.
 */
package com.privono.app.star.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privono.app.star.R;
import com.privono.app.star.activity.AddressInfoActivity;
import com.privono.app.star.activity.FindingDriverActivity;
import com.privono.app.star.activity.HomeActivity;
import com.privono.app.star.activity.PromotionActivity;
import com.privono.app.star.activity.SearchActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.model.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import app.ride.PreferenceStore;
import stubs.server.Reply;
import stubs.server.ServerState;

/** The booking map's jobs. */
@RunWith(RobolectricTestRunner.class)
public class BookingMapTest extends HomeTestBase {
    /**
     * getMapAsync delivers the map through a callback, so a one-element array carries it out of
     * the lambda (which can capture only effectively final locals), and the wait holds until the
     * callback has run.
     */
    static GoogleMap map(HomeActivity home) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The map centres on the device; the pickup takes the geocoded street and the country is kept. */
    @Test
    public void locatesTheDeviceAndNamesThePickup() {
        HomeActivity home = openBooking(member("84900000001", false)).get();
        LatLng target = map(home).getCameraPosition().target;
        assertEquals(HERE_LAT, target.latitude, 1e-6);
        assertEquals(HERE_LON, target.longitude, 1e-6);
        // The shadow geocoder's address line is "12 Tran Hung Dao, Hoan Kiem, Hanoi", and the
        // pickup label expected is only its part before the first comma.
        assertEquals("12 Tran Hung Dao", text(home, R.id.lb_pick_up));
        // The country code stored here is the one the shadow geocoder reports, "VN" unless a test
        // changes country.
        assertEquals("VN", PreferenceStore.getInstance(app()).getString("CountryCode"));
    }

    /** Where the geocoder finds no address the map still centres on the device and its loading dialog closes. */
    @Test
    public void locatesTheDeviceWhereNoAddressIsFound() {
        // addressFound is static and shared by every test, so the finally block restores it even
        // when an assertion fails.
        addressFound = false;
        try {
            // openBooking is not used because it waits for a pickup that never arrives when no
            // address is found; the same sign-in and tile tap are done by hand.
            locateAt(HERE_LAT, HERE_LON);
            tap(open(signIn(member("84900000020", false))).findViewById(R.id.view_booking_car));
            HomeActivity home = open(nextActivity(HomeActivity.class));
            waitFor(() -> map(home).getCameraPosition().target.latitude == HERE_LAT);
            waitFor(() -> !dialog().isShowing());
            // With no address the pickup stays null, while the camera still moves to the device
            // position checked above.
            assertNull(viewModel(home).getPickupLocation());
        } finally {
            addressFound = true;
        }
    }

    /** Home with no saved home asks first; the place picked then is the drop-off and is saved on the server and the phone. */
    @Test
    public void homeShortcutIsSavedAndBecomesTheDropOff() {
        ServerState.Member member = member("84900000002", false);
        HomeActivity home = openBooking(member).get();
        tap(home.findViewById(R.id.text_home));
        assertEquals(home.getString(R.string.text_title_home), text(dialog().getWindow().getDecorView(), R.id.text_title_dialog));
        tap(dialog().findViewById(R.id.button_confirm));

        Intent search = nextActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Request code 4 is the one this home-shortcut flow is expected to start the search screen
        // with.
        assertEquals(4, search.getIntExtra("requestCode", 0));
        answer(home, search, new Intent().putExtra("address", AIRPORT + ", Hanoi")
                .putExtra("name", AIRPORT).putExtra("lat", AIRPORT_LAT).putExtra("long", AIRPORT_LON));
        // Both the server copy, keyed by address type 10171, and the view model's single saved
        // address are waited for, since each lands after the search result is handled.
        waitFor(() -> member.addresses.containsKey(10171) && viewModel(home).getAddresses().size() == 1);
        assertEquals(AIRPORT, member.addresses.get(10171).get("name").getAsString());
        assertEquals(AIRPORT, text(home, R.id.lb_drop_off));
    }

    /** A stop added in the route editor is kept and the fare is quoted again through it. */
    @Test
    public void stopFromTheRouteEditor() {
        HomeActivity home = openBooking(member("84900000013", false)).get();
        dropOffAtTheAirport(home);
        // The wait below compares by reference, so it ends when a new price object replaces this
        // straight-route quote, not when the amount changes.
        Object direct = viewModel(home).getOrderPrice();
        tap(home.findViewById(R.id.info_window_end));
        Intent editor = nextActivity();
        assertEquals(AddressInfoActivity.class.getName(), editor.getComponent().getClassName());
        // Start and end are echoed from the editor's own extras, so only the via point is new;
        // wayPoint is a JSON array string of stops with lat, lon, name and addr.
        answer(home, editor, new Intent()
                .putExtra("startAddress", editor.getStringExtra("startAddress")).putExtra("endAddress", editor.getStringExtra("endAddress"))
                .putExtra("wayPoint", "[{\"lat\":21.0287,\"lon\":105.8524,\"name\":\"Hoan Kiem Lake\",\"addr\":\"Hang Trong, Hanoi\"}]"));
        waitFor(() -> viewModel(home).getOrderPrice() != direct);
        assertEquals("Hoan Kiem Lake", viewModel(home).getViaLocations().get(0).getName());
        // 195000 is the straight-route fare that bookNow asserts, so a route through the lake stop
        // must quote more.
        assertTrue(viewModel(home).getOrderPrice().getSystemPrice() > 195000);
    }

    /** With both ends set the route's travel time shows (Google directions in Vietnam), with the ends' info windows. */
    @Test
    public void routeTimeThroughGoogleInVietnam() {
        HomeActivity home = openBooking(member("84900000003", false)).get();
        dropOffAtTheAirport(home);
        waitFor(() -> text(home, R.id.text_time).length() > 0);
        // The same "43 min" is expected in routeTimeThroughNaverElsewhere, so both directions
        // paths must end in this text.
        assertEquals("43 min", text(home, R.id.text_time));
        assertEquals(View.VISIBLE, home.findViewById(R.id.info_window_start).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.info_window_end).getVisibility());
    }

    /** Outside Vietnam the route comes from the Naver directions service. */
    @Test
    public void routeTimeThroughNaverElsewhere() {
        // The shadow geocoder reports whatever country holds, so "KR" sends the route through the
        // non-Google path; finally puts back "VN".
        country = "KR";
        try {
            HomeActivity home = openBooking(member("84900000004", false)).get();
            dropOffAtTheAirport(home);
            waitFor(() -> text(home, R.id.text_time).length() > 0);
            assertEquals("43 min", text(home, R.id.text_time));
        } finally {
            country = "VN";
        }
    }

    /** A saved home gives the trip at start; its fare is quoted per car type and the 7-seat car can be chosen. */
    @Test
    public void fareQuoteAndCarType() {
        ServerState.Member member = member("84900000005", false);
        // The home address is seeded under type 10171 before sign-in, the key the home shortcut
        // saves under, so the trip starts with a drop-off and a quote without dropOffAtTheAirport.
        member.addresses.put(10171, Reply.obj("name", AIRPORT, "addr", AIRPORT + ", Hanoi", "lat", AIRPORT_LAT,
                "lon", AIRPORT_LON, "type", 10171));
        HomeActivity home = openBooking(member).get();
        TextView price = home.findViewById(R.id.text_price);
        waitFor(() -> price.length() > 0);
        assertEquals("195,000 KRW", price.getText().toString());

        tap(home.findViewById(R.id.layout_info));
        tap(home.findViewById(R.id.layout_option));
        View chooser = dialog().getWindow().getDecorView();
        // The chooser shows the 7-seat quote of 244,000 beside the 195,000 4-seat one; applying it
        // copies that figure to the main price line.
        assertEquals("244,000 KRW", text(chooser, R.id.text_price_7_seats));
        tap(chooser.findViewById(R.id.layout_7_seats));
        tap(chooser.findViewById(R.id.button_apply));
        assertEquals("244,000 KRW", price.getText().toString());
        assertEquals(home.getString(R.string.text_7_seats), text(home, R.id.text_car_type));
        // 10132 is the car-type code the view model is expected to hold once 7 seats are applied.
        assertEquals(10132, viewModel(home).getCarTypeSeat());
    }

    /** A corporate member switches the trip to business, which bills the company; in the payment sheet the rider can switch back to cash. */
    @Test
    public void paymentSheetSwitchesToCash() {
        HomeActivity home = openBooking(member("84900000006", true)).get();
        dropOffAtTheAirport(home);
        chooseBusinessTrip(home);
        assertEquals(home.getString(R.string.text_business), text(home, R.id.text_trip_mode));
        assertEquals(home.getString(R.string.text_corp_payment), text(home, R.id.text_choose_payment));
        // Business mode is expected to set service type 10112 and corporate payment 10196;
        // switching to cash below turns the payment into 10191.
        assertEquals(10112, viewModel(home).getServiceType());
        assertEquals(10196, viewModel(home).getPaymentType());
        tap(home.findViewById(R.id.text_choose_payment));
        View payment = dialog().getWindow().getDecorView();
        assertTrue(payment.findViewById(R.id.layout_choose_corp).isSelected());
        tap(payment.findViewById(R.id.layout_choose_cash));
        tap(payment.findViewById(R.id.button_select));
        assertEquals(home.getString(R.string.text_cash), text(home, R.id.text_choose_payment));
        assertEquals(10191, viewModel(home).getPaymentType());
    }

    /**
     * Waits for both the business service type and a price, so callers can assert on the business
     * quote at once.
     */
    static void chooseBusinessTrip(HomeActivity home) {
        tap(home.findViewById(R.id.text_trip_mode));
        View modes = dialog().getWindow().getDecorView();
        tap(modes.findViewById(R.id.layout_business));
        tap(modes.findViewById(R.id.button_apply));
        waitFor(() -> viewModel(home).getServiceType() == 10112 && viewModel(home).getOrderPrice() != null);
    }

    /**
     * A coupon from the wallet, applied on the promotion screen, is taken off the fare, announced
     * for 5 seconds, and booked with the order.
     */
    @Test
    public void walletCouponIsTakenOffAndBooked() {
        ServerState.Member member = member("84900000008", false);
        HomeActivity home = openBooking(member).get();
        dropOffAtTheAirport(home);
        tap(home.findViewById(R.id.layout_coupon));
        Intent opened = nextActivity();
        PromotionActivity promotion = open(opened);
        RecyclerView wallet = promotion.findViewById(R.id.recyclerView_coupon);
        waitFor(() -> wallet.getAdapter() != null && wallet.getAdapter().getItemCount() > 0);
        // Applying the wallet's first coupon sets the promotion screen's result, which resultOf
        // reads and answer passes back to the map.
        tap(row(wallet, 0).findViewById(R.id.btn_apply));
        answer(home, opened, resultOf(promotion));
        TextView couponLine = home.findViewById(R.id.text_coupon);
        waitFor(() -> couponLine.getText().toString().equals("3,000 KRW"));
        // The expected fare is 195000 - 3000 = 192000.
        assertEquals(195000 - 3000, viewModel(home).getEstimatedFare(), 0.001);
        assertEquals(View.VISIBLE, home.findViewById(R.id.info_coupon).getVisibility());
        assertEquals(home.getString(R.string.text_coupon_valid), text(home, R.id.text_coupon_message));
        // Six seconds is one past the five the banner is announced for, so its hide timer has run
        // by the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, home.findViewById(R.id.info_coupon).getVisibility());

        tap(home.findViewById(R.id.btn_booking));
        waitFor(() -> !member.orders.isEmpty());
        // The wallet's first row is expected to be the server's first public coupon, so its
        // promoNo must travel with the order.
        assertEquals(server.state.publicCoupons.get(0).get("promoNo"), member.orders.get(0).get("promoNo"));
    }

    /** Points picked on the promotion screen replace the coupon and are taken off at the point rate. */
    @Test
    public void pointsReplaceTheCoupon() {
        HomeActivity home = openBooking(member("84900000014", false)).get();
        dropOffAtTheAirport(home);
        tap(home.findViewById(R.id.layout_coupon));
        // The coupon is built from JSON and delivered as promotionData without opening the
        // promotion screen; its promoValue of 5000 is what the coupon line then shows.
        Coupon coupon = new Gson().fromJson("{\"promoNo\":7,\"promoCode\":\"RIDE5\",\"promoValue\":5000,\"type\":10421,"
                + "\"productType\":[10123],\"payType\":[-1],\"reserveState\":\"All\"}", Coupon.class);
        answer(home, nextActivity(), new Intent().putExtra("promotionData", coupon));
        TextView couponLine = home.findViewById(R.id.text_coupon);
        waitFor(() -> couponLine.getText().toString().equals("5,000 KRW"));
        // A tapped view takes taps again a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(home.findViewById(R.id.layout_coupon));
        // The points result replaces the 5,000 coupon, so the line drops to 3,000 and the fare
        // becomes 195000 - 3000 = 192000.
        answer(home, nextActivity(), new Intent().putExtra("pointData", 3000));
        waitFor(() -> couponLine.getText().toString().equals("3,000 KRW"));
        assertEquals(195000 - 3000, viewModel(home).getEstimatedFare(), 0.001);
    }

    /** A ride for tomorrow is sent as scheduled, stored so on the server, summed up, and the rider goes on to the start page. */
    @Test
    public void scheduledRide() {
        ServerState.Member member = member("84900000009", false);
        HomeActivity home = openBooking(member).get();
        dropOffAtTheAirport(home);
        tap(home.findViewById(R.id.btn_request_schedule));
        View schedule = dialog().getWindow().getDecorView();
        tap(schedule.findViewById(R.id.button_tomorrow));
        tap(schedule.findViewById(R.id.button_book_schedule));
        assertEquals("Y", viewModel(home).getPaymentMethod());
        // Tomorrow is now plus 86,400,000 ms (24 hours) in the device's locale; the button is
        // expected to read that date, a line break, then a two-digit hours:minutes time.
        String tomorrow = new SimpleDateFormat("MM/dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 86_400_000L));
        assertTrue(text(home, R.id.btn_request_schedule).matches(tomorrow + "\n\\d\\d:\\d\\d"));

        tap(home.findViewById(R.id.btn_booking));
        waitFor(() -> !member.orders.isEmpty());
        JsonObject order = member.orders.get(0);
        // A scheduled order is expected in state 10158, where booking now in bookNow gives 10153.
        assertEquals(10158, order.get("state").getAsInt());
        assertEquals(viewModel(home).getStartDate(), order.get("startDate").getAsString());
        // Both the dialog and its button are waited for because the summary appears only after the
        // order has reached the server.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.btn_got_it) != null);
        tap(dialog().findViewById(R.id.btn_got_it));
        Intent start = nextActivity();
        assertEquals(StartPageActivity.class.getName(), start.getComponent().getClassName());
        // The start page is expected to be opened with the boolean extra "data" set to true.
        assertTrue(start.getBooleanExtra("data", false));
    }

    /** Booking now stores the order on the server as finding a driver and opens the finding-driver screen. */
    @Test
    public void bookNow() {
        ServerState.Member member = member("84900000010", false);
        HomeActivity home = openBooking(member).get();
        dropOffAtTheAirport(home);
        tap(home.findViewById(R.id.btn_booking));
        // There is no wait before reading the server's orders, so the order must already be stored
        // when the finding-driver screen is started, or get(0) fails.
        assertEquals(FindingDriverActivity.class.getName(), nextActivity().getComponent().getClassName());
        JsonObject order = member.orders.get(0);
        assertEquals(10153, order.get("state").getAsInt());
        assertEquals(AIRPORT, order.get("endName").getAsString());
        assertEquals(195000, order.get("systemPrice").getAsInt());
    }

    /** Booking with no drop-off asks for the home address instead of sending anything. */
    @Test
    public void bookingWithoutDestinationAsks() {
        ServerState.Member member = member("84900000011", false);
        HomeActivity home = openBooking(member).get();
        tap(home.findViewById(R.id.btn_booking));
        assertEquals(home.getString(R.string.text_title_home), text(dialog().getWindow().getDecorView(), R.id.text_title_dialog));
        // An empty order list proves the tap sent nothing and only opened the home prompt.
        assertTrue(member.orders.isEmpty());
    }

    /** The call-centre button opens the dialer with the centre's number from the start-up settings. */
    @Test
    public void callCentre() {
        HomeActivity home = openBooking(member("84900000012", false)).get();
        tap(home.findViewById(R.id.layout_call_center));
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number is expected as a tel: URI carrying the call centre's number from the
        // start-up settings.
        assertEquals("tel:0215880000", dial.getDataString());
    }
}
