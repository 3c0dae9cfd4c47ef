package com.privono.app.star.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privono.app.star.R;
import com.privono.app.star.activity.DriverInfoActivity;
import com.privono.app.star.activity.EventDetailActivity;
import com.privono.app.star.activity.HomeActivity;
import com.privono.app.star.activity.NotificationDetailActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.UserPointActivity;
import com.privono.app.star.activity.rental_car.RentTypeActivity;
import com.privono.app.star.activity.startPage.history.HistoryFragment;
import com.privono.app.star.activity.startPage.main.MainFragment;
import com.privono.app.star.activity.startPage.notifications.NotificationsFragment;
import com.privono.app.star.activity.startPage.profile.ProfileFragment;
import com.privono.app.star.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ride.NotificationType;
import app.ride.PreferenceStore;
import app.star.repository.MessageRepository;
import app.star.repository.OrderRepository;
import io.realm.Realm;
import stubs.server.MoneyApi;
import stubs.server.Reply;
import stubs.server.ServerState;
import stubs.server.ShellApi;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest extends ShellTestBase {

    /** The main tab shows the member's points, the public coupons and the valid type-2 events; an event opens its page. */
    @Test
    public void mainTabShowsPointsCouponsAndEvents() {
        ServerState.Member member = member("01011112222");
        member.point = 1500;
        member.coupons.add(MoneyApi.voucher(server, "MINE1000", ShellApi.VALUE, 1000, 0, List.of(-1), 30).deepCopy());
        ShellApi.event(server, "Drivers wanted", 1, "/pages/promotion");
        StartPageActivity start = open(startApp(member));

        TextView point = start.findViewById(R.id.text_point);
        waitFor(() -> point.getText().toString().startsWith("1,500"));
        RecyclerView coupons = start.findViewById(R.id.recyclerView_promotion);
        waitFor(() -> coupons.getAdapter().getItemCount() == 1);
        RecyclerView events = start.findViewById(R.id.recyclerView_event);
        waitFor(() -> events.getAdapter().getItemCount() == 1);

        row(events, 0).performClick();
        EventDetailActivity page = open(nextActivity());
        assertEquals("Ride more, earn more", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertEquals(server.baseUrl() + "/pages/promotion", shadowOf((WebView) page.findViewById(R.id.web_event)).getLastLoadedUrl());
    }

    /** The four tabs open through the bottom navigation. */
    @Test
    public void eachTabOpens() {
        StartPageActivity start = open(startApp(member("01022223333")));
        BottomNavigationView nav = start.findViewById(R.id.nav_view);
        assertTrue(shownTab(start) instanceof MainFragment);
        nav.setSelectedItemId(R.id.navigation_history);
        waitFor(() -> shownTab(start) instanceof HistoryFragment);
        nav.setSelectedItemId(R.id.navigation_notifications);
        waitFor(() -> shownTab(start) instanceof NotificationsFragment);
        nav.setSelectedItemId(R.id.navigation_dashboard);
        waitFor(() -> shownTab(start) instanceof ProfileFragment);
    }

    /** The tiles open booking, rent with a driver and points; the company car tile, with no ride of it, opens the history tab. */
    @Test
    public void tilesOpenTheirScreens() {
        ServerState.Member member = member("01066667777");
        member.corp = true;
        StartPageActivity start = open(startApp(member));
        start.findViewById(R.id.view_booking_car).performClick();
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        start.findViewById(R.id.view_rent_with_driver).performClick();
        assertEquals(RentTypeActivity.class.getName(), nextActivity().getComponent().getClassName());
        start.findViewById(R.id.text_point).performClick();
        assertEquals(UserPointActivity.class.getName(), nextActivity().getComponent().getClassName());
        start.findViewById(R.id.view_company_car).performClick();
        Intent history = nextActivity();
        assertEquals(StartPageActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getBooleanExtra("data", false));
        assertTrue(PreferenceStore.getInstance(app()).getBoolean("PREF_FILTER_COMPANY_CAR"));
    }

    /** A ride whose driver is on the way, listed by /r/orders/list, is stored as active and its screen opens. */
    @Test
    public void activeTripResumes() {
        ServerState.Member member = member("01033334444");
        long orderNo = server.state.nextOrderNo();
        member.orders.add(Reply.obj("orderNo", orderNo, "productType", 10123, "state", 10154, "reserveState", "N",
                "startAddr", "Ben Thanh Market", "endAddr", "Tan Son Nhat Airport", "payType", 10191));
        open(startApp(member));
        assertEquals(DriverInfoActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(orderNo, OrderRepository.getInstance(app()).getActiveOrder(Realm.getDefaultInstance()).getOrderNo());
    }

    /** A stored push message counts on the badge, shows in the notifications tab and opens its detail, which marks it read. */
    @Test
    public void storedMessageOpensItsDetail() {
        ServerState.Member member = member("01044445555");
        Intent startIntent = startApp(member);
        Message message = new Message();
        message.setPushId("push-1");
        message.setMember(member.phone);
        message.setPushTitle("Fares change");
        message.setPushMsg("New fares apply from Monday.");
        message.setPushTime("2024-05-01, 10:30");
        message.setPushStatus(1);
        message.setPriority(NotificationType.IMPORTANT.getCode());
        Realm realm = Realm.getDefaultInstance();
        MessageRepository.getInstance(app()).saveMessage(realm, message);

        StartPageActivity start = open(startIntent.putExtra("notification", true));
        assertEquals("1", ((TextView) start.findViewById(R.id.text_badge_noti)).getText().toString());
        assertTrue(shownTab(start) instanceof NotificationsFragment);
        RecyclerView all = start.findViewById(R.id.recyclerview_noti);
        RecyclerView important = start.findViewById(R.id.recyclerview_noti_important);
        waitFor(() -> all.getAdapter().getItemCount() == 1 && important.getAdapter().getItemCount() == 1);

        row(all, 0).performClick();
        Intent detailIntent = nextActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NotificationDetailActivity detail = open(detailIntent);
        assertEquals("Fares change", ((TextView) detail.findViewById(R.id.text_title_full)).getText().toString());
        assertEquals("New fares apply from Monday.", ((TextView) detail.findViewById(R.id.text_message)).getText().toString());
        Message read = MessageRepository.getInstance(app()).findMessage(realm, "push-1");
        assertEquals(2, read.getPushStatus());
        assertEquals(NotificationType.NORMAL.getCode(), read.getPriority());
    }

    private static Fragment shownTab(StartPageActivity start) {
        NavHostFragment host = (NavHostFragment) start.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
