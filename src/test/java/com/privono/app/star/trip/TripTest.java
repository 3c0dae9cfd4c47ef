/*
 * Books rides from the booking map of HomeTestBase and plays each later stage through OrdersApi on
 * the test server: driver assigned, trip started, trip finished, rating sent, plus two message
 * pushes. Each helper builds on the one before (book, assigned, onTrip, finished), so a test
 * starts at the stage it needs with the earlier screens run through in order. Screens come up
 * through show, which keeps the one in front in the static field front and pauses, stops and
 * destroys it as the system would; leave stops the last one after each test.
 */
package com.privono.app.star.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.privono.app.star.R;
import com.privono.app.star.activity.CompleteActivity;
import com.privono.app.star.activity.DriverInfoActivity;
import com.privono.app.star.activity.DrivingActivity;
import com.privono.app.star.activity.FindingDriverActivity;
import com.privono.app.star.activity.HomeActivity;
import com.privono.app.star.activity.RatingActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.home.HomeTestBase;
import com.privono.app.star.model.Message;
import com.privono.app.star.model.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import app.ride.TextFormatter;
import io.realm.Realm;
import stubs.server.OrdersApi;
import stubs.server.ServerState;

/**
 * A ride booked from the booking map, with the server stand-in acting as the driver; its
 * pushes reach the app's messaging service in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class TripTest extends HomeTestBase {
    /**
     * Driver name and plate the server reports for every assigned ride; tests compare screen text
     * against them.
     */
    static final String DRIVER = "Nguyen Van An", PLATE = "30A-123.45";

    /** The screen in front. */
    private static ActivityController<? extends Activity> front;

    /** The user leaves the screen in front. */
    @After
    public void leave() {
        // front is static and outlives the test, so the last screen is paused and stopped here and
        // the field cleared, or the next test's show would pause a screen left from this one.
        if (front != null) {
            front.pause().stop();
            front = null;
        }
    }

    /**
     * Opens the screen as the system does when the one in front starts it: that one is paused, the
     * new one shown, then the old one stopped, and destroyed if it has finished.
     */
    static <T extends Activity> T show(Intent intent) {
        ActivityController<? extends Activity> last = front;
        front = null;
        if (last != null) {
            // Pausing the old screen before the new one is created and stopping it only after
            // matches how the system hands over between screens.
            last.pause();
        }
        ActivityController<T> screen = controller(intent);
        if (last != null) {
            last.stop();
            // Only a screen that has called finish is destroyed; others stay stopped.
            if (last.get().isFinishing()) {
                last.destroy();
            }
        }
        front = screen;
        return screen.get();
    }

    static long orderNo(ServerState.Member member) {
        // The first order on the member's server record is the ride booked by book, and its number
        // is what the later OrdersApi calls need.
        return member.orders.get(0).get("orderNo").getAsLong();
    }

    static FindingDriverActivity book(ServerState.Member member) {
        // The home screen becomes front so that show pauses and stops it when the finding-driver
        // screen opens.
        ActivityController<HomeActivity> home = openBooking(member);
        front = home;
        dropOffAtTheAirport(home.get());
        tap(home.get().findViewById(R.id.btn_booking));
        return show(nextActivity(FindingDriverActivity.class));
    }

    static DriverInfoActivity assigned(ServerState.Member member) {
        book(member);
        // The driver starts at these coordinates; driverAssigned later moves it to 21.04, 105.86.
        OrdersApi.assignDriver(server, member, orderNo(member), DRIVER, "84901112233", PLATE, 21.03, 105.85);
        DriverInfoActivity info = show(nextActivity(DriverInfoActivity.class));
        // Waits until the driver screen has loaded the driver's name, so callers find it filled
        // in.
        waitFor(() -> DRIVER.equals(text(info, R.id.text_driver_name)));
        return info;
    }

    /** The finding-driver screen, finished on the driver's taking the ride, is destroyed by now (see show). */
    static DrivingActivity onTrip(ServerState.Member member) {
        assigned(member);
        OrdersApi.startTrip(server, member, orderNo(member));
        return show(nextActivity(DrivingActivity.class));
    }

    static CompleteActivity finished(ServerState.Member member, int additionalFee) {
        onTrip(member);
        // The extra fee goes to the server with the finish, and the receipt shows it apart from
        // the fare.
        OrdersApi.finishTrip(server, member, orderNo(member), additionalFee);
        return show(nextActivity(CompleteActivity.class));
    }

    /** Cancelling on the finding-driver screen cancels the order on the server and goes to the start page. */
    @Test
    public void cancelWhileFindingADriver() {
        ServerState.Member member = member("84900000701", false);
        FindingDriverActivity finding = book(member);
        tap(finding.findViewById(R.id.btn_cancel_order));
        tap(dialog().findViewById(R.id.button_confirm));
        // Confirming in the dialog must start the start page; only then is the order's state on
        // the server checked.
        nextActivity(StartPageActivity.class);
        assertEquals(10157, member.orders.get(0).get("state").getAsInt());
    }

    /** The driver taking the ride moves the app to the driver screen, with the driver and the car, whose marker follows the live feed. */
    @Test
    public void driverAssigned() {
        ServerState.Member member = member("84900000702", false);
        DriverInfoActivity info = assigned(member);
        assertEquals(PLATE, text(info, R.id.text_rcert_no_plate));
        assertTrue(onScreen(info.findViewById(R.id.text_rcert_no_plate)));
        // driverMarker is a private field, read through reflection once the screen has placed the
        // marker.
        waitFor(() -> ReflectionHelpers.getField(info, "driverMarker") != null);
        Marker car = ReflectionHelpers.getField(info, "driverMarker");
        // Each round sends the car to 21.04, 105.86 and lets a second pass; the wait ends when the
        // marker stands there to within 1e-9 degrees, so a feed that starts late still passes.
        waitFor(() -> {
            OrdersApi.moveDriver(server, member, orderNo(member), 21.04, 105.86);
            shadowMainLooper().idleFor(Duration.ofSeconds(1));
            return Math.abs(car.getPosition().latitude - 21.04) < 1e-9 && Math.abs(car.getPosition().longitude - 105.86) < 1e-9;
        });
    }

    /**
     * Starting the trip opens the trip screen with the driver, the drop-off and the time to it, also
     * when the finding-driver screen before it has been destroyed.
     */
    @Test
    public void tripStart() {
        // onTrip has already destroyed the finding-driver screen when the trip screen comes up.
        DrivingActivity driving = onTrip(member("84900000704", false));
        waitFor(() -> DRIVER.equals(text(driving, R.id.text_driver_name)));
        assertTrue(onScreen(driving.findViewById(R.id.text_driver_name)));
        assertEquals(AIRPORT, text(driving, R.id.text_end_name_address));
        // Only the unit at the end is checked, so any number of minutes passes.
        waitFor(() -> text(driving, R.id.text_estimate_time).endsWith(driving.getString(R.string.text_minutes)));
    }

    /** Finishing the trip shows the receipt: the extra fee the driver added and the total. */
    @Test
    public void finishShowsTheReceipt() {
        ServerState.Member member = member("84900000705", false);
        CompleteActivity receipt = finished(member, 20000);
        // The fare is whatever payAmount the server stored; the total must be it plus the 20000
        // extra, formatted as the app formats prices.
        double fare = member.orders.get(0).get("payAmount").getAsDouble();
        waitFor(() -> text(receipt, R.id.text_total_price).equals(TextFormatter.formatPrice(receipt, fare + 20000)));
        assertEquals(TextFormatter.formatPrice(receipt, 20000.0), text(receipt, R.id.text_additional_fee));
    }

    /** The rating is sent, the ride closes on the phone and the start page opens. */
    @Test
    public void ratingClosesTheRide() {
        ServerState.Member member = member("84900000706", false);
        tap(finished(member, 0).findViewById(R.id.btn_submit));
        // The queue of started intents is emptied after this, so the check for the start page
        // below passes only on one started by sending the rating.
        RatingActivity rating = show(nextActivity(RatingActivity.class));
        // Screens left behind by the ride opened the start page already.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        // The good rating must reach the server as 4.0, as the check on the order below shows.
        tap(rating.findViewById(R.id.tv_rating_good));
        tap(rating.findViewById(R.id.btn_send_feedback));
        nextActivity(StartPageActivity.class);
        assertEquals(4.0, member.orders.get(0).get("rating").getAsDouble(), 0);
        Realm realm = Realm.getDefaultInstance();
        // No order in Realm is left active once the ride is rated.
        assertNull(realm.where(Order.class).equalTo("isActive", true).findFirst());
        realm.close();
    }

    /** A message push is kept with the member's messages and shown as a notification. */
    @Test
    public void messagePush() {
        // The member is signed in first, since the message is kept with the member's messages.
        signIn(member("84900000707", false));
        // Type 0 is a message push; its msg field is what ends up stored as the message text.
        FirebaseMessagingService.deliver(app(), Map.of("title", "Notice", "priority", "20031",
                "body", "{\"type\":0,\"msg\":\"Fares drop on Sunday.\",\"data\":{}}"));
        // Runs what the push handling posted to the main looper before the checks.
        shadowMainLooper().idle();
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Fares drop on Sunday.", realm.where(Message.class).findFirst().getPushMsg());
        realm.close();
        assertEquals(1, shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /** A push of a type the app does not know is dropped without a notification. */
    @Test
    public void unknownPushTypeIsDropped() {
        // No one is signed in here; type 99 must bring no notification, though its data carries an
        // order number and state.
        FirebaseMessagingService.deliver(app(), Map.of("title", "?", "priority", "20030",
                "body", "{\"type\":99,\"msg\":\"?\",\"data\":{\"orderNo\":1,\"state\":10157}}"));
        shadowMainLooper().idle();
        assertTrue(shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
