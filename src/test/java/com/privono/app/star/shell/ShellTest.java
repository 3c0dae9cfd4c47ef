/*
 * Checks the start page shell against the stub server: the main tab's points, coupons and events,
 * tab switching, resuming an active ride, stored and pushed notifications, the location service's
 * broadcasts, a refused token and recovery once the network returns. Tests seed the member's
 * server-side data or the default Realm store before opening the start page, because the page
 * reads them as it opens. shownTab reports which tab fragment the navigation host is showing.
 */
package com.privono.app.star.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.DriverInfoActivity;
import com.privono.app.star.activity.EventDetailActivity;
import com.privono.app.star.activity.LoginActivity;
import com.privono.app.star.activity.NotificationDetailActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.startPage.history.HistoryFragment;
import com.privono.app.star.activity.startPage.main.MainFragment;
import com.privono.app.star.activity.startPage.notifications.NotificationsFragment;
import com.privono.app.star.activity.startPage.profile.ProfileFragment;
import com.privono.app.star.model.MapRespone;
import com.privono.app.star.model.Message;
import com.privono.app.star.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.ride.NotificationType;
import app.star.repository.AddressRepository;
import app.star.repository.MapRepository;
import app.star.repository.MessageRepository;
import app.star.repository.OrderRepository;
import io.realm.Realm;
import stubs.server.MoneyApi;
import stubs.server.Reply;
import stubs.server.ServerState;
import stubs.server.ShellApi;
import stubs.server.StarServer;

/** Issues 4 and 15: the start page, its tabs and the services behind them. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppTestBase {

    /** The main tab shows the member's points, the public coupons and the valid type-2 events; an event opens its page. */
    @Test
    public void mainTabShowsPointsCouponsAndEvents() {
        ServerState.Member member = member("01011112222", false);
        member.point = 1500;
        // The coupon is a deep copy of the voucher, so the member's list holds its own JSON
        // object, separate from the one the voucher call returned.
        member.coupons.add(MoneyApi.voucher(server, "MINE1000", ShellApi.VALUE, 1000, 0, List.of(MoneyApi.ALL), List.of(MoneyApi.ALL), 30).deepCopy());
        ShellApi.event(server, "Drivers wanted", 1, "/pages/promotion");
        StartPageActivity start = open(signIn(member));

        TextView point = start.findViewById(R.id.text_point);
        // Points are shown with digit grouping, 1500 as 1,500, hence the prefix check rather than
        // an exact match.
        waitFor(() -> point.getText().toString().startsWith("1,500"));
        RecyclerView coupons = start.findViewById(R.id.recyclerView_promotion);
        waitFor(() -> coupons.getAdapter().getItemCount() == 1);
        RecyclerView events = start.findViewById(R.id.recyclerView_event);
        waitFor(() -> events.getAdapter().getItemCount() == 1);

        tap(row(events, 0));
        EventDetailActivity page = open(nextActivity());
        assertEquals("Ride more, earn more", text(page, R.id.text_title));
        // The event page loads the event's path relative to the stub server's base URL.
        assertEquals(server.baseUrl() + "/pages/promotion", shadowOf((WebView) page.findViewById(R.id.web_event)).getLastLoadedUrl());
    }

    /** The four tabs open through the bottom navigation. */
    @Test
    public void eachTabOpens() {
        StartPageActivity start = open(signIn(member("01022223333", false)));
        BottomNavigationView nav = start.findViewById(R.id.nav_view);
        // The main tab is shown at once. The other tabs are waited for because their fragments
        // appear only after the selection is handled.
        assertTrue(shownTab(start) instanceof MainFragment);
        nav.setSelectedItemId(R.id.navigation_history);
        waitFor(() -> shownTab(start) instanceof HistoryFragment);
        nav.setSelectedItemId(R.id.navigation_notifications);
        waitFor(() -> shownTab(start) instanceof NotificationsFragment);
        nav.setSelectedItemId(R.id.navigation_dashboard);
        waitFor(() -> shownTab(start) instanceof ProfileFragment);
    }

    /** A ride whose driver is on the way, listed by /r/orders/list, is stored as active and its screen opens. */
    @Test
    public void activeTripResumes() {
        ServerState.Member member = member("01033334444", false);
        long orderNo = server.state.nextOrderNo();
        // Seeded before sign-in so the order list the start page fetches includes this ride.
        member.orders.add(Reply.obj("orderNo", orderNo, "productType", 10123, "state", 10154, "reserveState", "N",
                "startAddr", "Ben Thanh Market", "endAddr", "Tan Son Nhat Airport", "payType", 10191));
        open(signIn(member));
        // Opening the start page alone, with no tap, starts the driver screen for this order.
        assertEquals(DriverInfoActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The order is also stored in the default Realm as the active order.
        assertEquals(orderNo, OrderRepository.getInstance(app()).getActiveOrder(Realm.getDefaultInstance()).getOrderNo());
    }

    /** A stored push message counts on the badge, shows in the notifications tab and opens its detail, which marks it read. */
    @Test
    public void storedMessageOpensItsDetail() {
        ServerState.Member member = member("01044445555", false);
        Intent startIntent = signIn(member);
        Message message = new Message();
        message.setPushId("push-1");
        message.setMember(member.phone);
        message.setPushTitle("Fares change");
        message.setPushMsg("New fares apply from Monday.");
        message.setPushTime("2024-05-01, 10:30");
        message.setPushStatus(1);
        message.setPriority(NotificationType.IMPORTANT.getCode());
        Realm realm = Realm.getDefaultInstance();
        // Saved before the start page opens so the badge and lists read it when they are created.
        // The status of 1 is what changes to 2 once the message is read.
        MessageRepository.getInstance(app()).saveMessage(realm, message);

        // The notification extra opens the notifications tab directly instead of the main tab.
        StartPageActivity start = open(startIntent.putExtra("notification", true));
        assertEquals("1", text(start, R.id.text_badge_noti));
        assertTrue(shownTab(start) instanceof NotificationsFragment);
        RecyclerView all = start.findViewById(R.id.recyclerview_noti);
        RecyclerView important = start.findViewById(R.id.recyclerview_noti_important);
        // Important priority puts the message in both the full list and the important list.
        waitFor(() -> all.getAdapter().getItemCount() == 1 && important.getAdapter().getItemCount() == 1);

        tap(row(all, 0));
        Intent detailIntent = nextActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NotificationDetailActivity detail = open(detailIntent);
        assertEquals("Fares change", text(detail, R.id.text_title_full));
        assertEquals("New fares apply from Monday.", text(detail, R.id.text_message));
        Message read = MessageRepository.getInstance(app()).findMessage(realm, "push-1");
        // Reading moves the status from 1 to 2 and lowers the priority from important to normal.
        assertEquals(2, read.getPushStatus());
        assertEquals(NotificationType.NORMAL.getCode(), read.getPriority());
    }

    /** Pushed notices are listed newest first. */
    @Test
    public void newestNoticeFirst() throws InterruptedException {
        Intent startIntent = signIn(member("01044446666", false));
        for (String title : List.of("Fares change", "New cars")) {
            // The notice's text travels inside the body as a JSON string with type 0 and msg,
            // while title and priority are separate data keys.
            FirebaseMessagingService.deliver(app(), Map.of("title", title, "priority", "20031",
                    "body", "{\"type\":0,\"msg\":\"" + title + " from Monday.\",\"data\":{}}"));
            // The pause keeps the two deliveries from sharing a millisecond, so the newest-first
            // order has a later notice to put on top.
            Thread.sleep(5);
        }
        StartPageActivity start = open(startIntent.putExtra("notification", true));
        RecyclerView all = start.findViewById(R.id.recyclerview_noti);
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        // The second delivery, New cars, is on top.
        assertEquals("New cars", text(row(all, 0), R.id.text_title));
    }

    /** The start page starts the service; its location fixes go out as ACTION_CHANGE, which the main tab receives. */
    @Test
    public void locationFixesReachTheMainTab() {
        open(signIn(member("01077778888", false)));
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and started by hand
        // from the recorded intent.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(10.7769);
        fix.setLongitude(106.7009);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
        // Runs the queued main-thread work so the fix reaches the service's listener and its
        // broadcast goes out.
        ShadowLooper.idleMainLooper();

        Intent sent = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "LocationService.ACTION_CHANGE".equals(i.getAction())).findFirst().orElseThrow();
        assertEquals(10.7769, sent.<Location>getParcelableExtra("location").getLatitude(), 1e-9);
        // The receiver is matched by a class-name substring, so a receiver class nested in
        // MainFragment also counts.
        assertTrue(shadowOf(app()).getReceiversForIntent(sent).stream()
                .anyMatch(receiver -> receiver.getClass().getName().contains("MainFragment")));
    }

    /** The server refuses the token (401): the start page sends the user to login with the message, and stored places are gone. */
    @Test
    public void refusedTokenSendsToLoginAndClearsStoredPlaces() {
        ServerState.Member member = member("01055556666", false);
        // The saved address on the server is copied into Realm at sign-in, as the count of 1 below
        // confirms.
        member.addresses.put(10171, Reply.obj("name", "Home", "addr", "12 Le Loi", "lat", 10.77, "lon", 106.70, "type", 10171));
        Intent startIntent = signIn(member);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, AddressRepository.getInstance(app()).getAddresses(realm).size());
        MapRespone searched = new MapRespone();
        searched.setId("place-1");
        searched.setName("Ben Thanh Market");
        // A searched place is saved locally, so the test can check that both kinds of stored place
        // are cleared.
        MapRepository.getInstance(app()).saveMap(realm, searched);

        // Revoking after sign-in leaves the start intent holding a token the server now refuses
        // with 401.
        server.state.revokeTokens();
        open(startIntent);
        Intent login = nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(app().getString(R.string.error_phone_number_exception), login.getStringExtra("notificationMessage"));
        // Addresses are cleared only after the redirect, so the test waits for them. The searched
        // places are gone by then.
        waitFor(() -> AddressRepository.getInstance(app()).getAddresses(realm).isEmpty());
        assertEquals(0, MapRepository.getInstance(app()).getMaps(realm).size());
    }

    /** With the server unreachable the first screen shows the connection error; once the network is back it loads again and goes on. */
    @Test
    public void screenReloadsWhenTheNetworkIsBack() throws IOException {
        // The port is kept so that the restarted server listens where the app already points.
        int port = server.port();
        server.stop();
        grantPermissions(launch());
        waitFor(() -> dialog() != null);
        assertEquals("NoConnection Error", text(dialog().getWindow().getDecorView(), R.id.text_title_dialog));

        server = StarServer.start(port);
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        // Every registered network callback is told a network is available, which makes the screen
        // load again. With no member signed in, it goes on to login.
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(ShadowNetwork.newInstance(1)));
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /**
     * The visible tab is the primary navigation fragment in the navigation host's child fragment
     * manager.
     */
    private static Fragment shownTab(StartPageActivity start) {
        NavHostFragment host = (NavHostFragment) start.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
