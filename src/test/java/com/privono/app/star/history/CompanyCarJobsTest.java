package com.privono.app.star.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.privono.app.star.R;
import com.privono.app.star.activity.OrderHistoryDetailActivity;
import com.privono.app.star.activity.RatingActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.company_car.DriverDrivingCompanyCarActivity;
import com.privono.app.star.activity.company_car.DriverStartedCompanyCarActivity;
import com.privono.app.star.activity.company_car.NotGoRequestSuccessfulActivity;
import com.privono.app.star.model.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import app.ride.PreferenceStore;
import app.ride.TripType;
import io.realm.Realm;
import stubs.server.HistoryApi;
import stubs.server.ServerState;

/** The company-car jobs. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCarJobsTest extends HistoryTestBase {
    static final int DRIVER_COMING = 10154, ON_THE_TRIP = 10155, IN_COMING = 10371, ARRIVED = 10372;

    /** Confirms the yes/no sheet the button opens. */
    static void confirm(Activity screen, int button) {
        tap(screen.findViewById(button));
        tap(dialog().findViewById(R.id.button_confirm));
    }

    /** The member signs in and the driver sets off for the ride; returns the driver's screen the app opens. */
    static ActivityController<DriverStartedCompanyCarActivity> driverSetsOff(ServerState.Member member, JsonObject ride) {
        open(signIn(member));
        HistoryApi.drive(server, ride, DRIVER_COMING, IN_COMING, 0);
        return controller(nextActivity(DriverStartedCompanyCarActivity.class));
    }

    /** Opens the first of the rides the history tab lists, once all of them show, and taps Not Go there when it is enabled. */
    static void notGoOnTheFirstRide(StartPageActivity start, int rides) {
        historyTab(start);
        RecyclerView schedule = start.findViewById(R.id.recyclerView_schedule);
        waitFor(() -> schedule.getAdapter().getItemCount() == rides);
        tap(row(schedule, 0));
        Button notGo = ((OrderHistoryDetailActivity) open(nextActivity())).findViewById(R.id.btn_cancel);
        waitFor(notGo::isEnabled);
        tap(notGo);
    }

    /** No ride under way: the tile opens the history preset to company cars; with one under way it opens the driver's screen. */
    @Test
    public void entryFromTheMainTab() {
        ServerState.Member member = member("84913000001", true);
        JsonObject ride = HistoryApi.companyCarOrder(server, member, inDays(0).plusHours(1), HistoryApi.WORK_TRIP);
        booking(member, inDays(1), HistoryJobsTest.ASSIGNING_DRIVER, "Y");
        // The start pages' order lists, and the reservations the history page lists.
        AtomicInteger orderLists = handled("/r/orders/list");
        AtomicInteger reservations = handled("/r/orders/reservation/list");
        StartPageActivity start = open(signIn(member));
        tap(start.findViewById(R.id.view_company_car));
        Intent history = nextActivity();
        assertTrue(history.getBooleanExtra("data", false));
        assertTrue(PreferenceStore.getInstance(app()).getBoolean("PREF_FILTER_COMPANY_CAR"));
        StartPageActivity historyPage = open(history);
        assertEquals(historyPage.getString(R.string.history_company_car), text(historyPage, R.id.tv_service_type));
        waitFor(() -> reservations.get() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) historyPage.findViewById(R.id.recyclerView_schedule)).getAdapter().getItemCount());

        // Both start pages have their order list before the driver sets off.
        waitFor(() -> orderLists.get() == 2);
        HistoryApi.drive(server, ride, DRIVER_COMING, IN_COMING, 0);
        DriverStartedCompanyCarActivity onTheWay = open(nextActivity(DriverStartedCompanyCarActivity.class));
        onTheWay.onBackPressed();
        StartPageActivity back = open(nextActivity(StartPageActivity.class));
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // Screens the earlier start pages opened are left behind.
        }
        tap(back.findViewById(R.id.view_company_car));
        assertEquals(DriverStartedCompanyCarActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** The driver on the way: driver and car, the stops on the map, the live position; reaching the first stop opens the on-board screen. */
    @Test
    public void driverOnTheWay() {
        ServerState.Member member = member("84913000002", true);
        JsonObject ride = HistoryApi.companyCarOrder(server, member, inDays(0).plusMinutes(20), HistoryApi.WORK_TRIP);
        DriverStartedCompanyCarActivity screen = driverSetsOff(member, ride).get();
        waitFor(() -> "Tran Van Binh".equals(text(screen, R.id.text_name_driver)));
        assertEquals("51B-123.45", text(screen, R.id.text_cert_no_plate_driver));
        assertEquals(screen.getString(R.string.text_title_driver_driving_waypoints_1), text(screen, R.id.tv_status_order_company_car));
        waitFor(() -> ReflectionHelpers.getField(screen, "routeMarker") != null && ReflectionHelpers.getField(screen, "driverCarMarker") != null);
        Marker end = ReflectionHelpers.getField(screen, "routeMarker");
        assertEquals(ride.get("endLat").getAsDouble(), end.getPosition().latitude, 1e-9);
        Marker car = ReflectionHelpers.getField(screen, "driverCarMarker");
        waitFor(() -> {
            server.maps.publishLocation(7, 10.7760, 106.6990);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return Math.abs(car.getPosition().latitude - 10.7760) < 1e-9;
        });

        HistoryApi.drive(server, ride, DRIVER_COMING, ARRIVED, 0);
        nextActivity(DriverDrivingCompanyCarActivity.class);
    }

    /** Not going, confirmed on the driver's screen: once the server agrees the ride is off on this phone too, and the start page opens. */
    @Test
    public void notGoWhileTheDriverIsOnTheWay() {
        ServerState.Member member = member("84913000005", true);
        JsonObject ride = HistoryApi.companyCarOrder(server, member, inDays(0).plusMinutes(20), HistoryApi.WORK_TRIP);
        ActivityController<DriverStartedCompanyCarActivity> screen = driverSetsOff(member, ride);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // Screens the start page opened are left behind.
        }
        confirm(screen.get(), R.id.button_not_go);
        if (screen.get().isFinishing()) {
            // As the system does, a screen that finishes is paused, stopped and destroyed.
            screen.pause().stop().destroy();
        }
        nextActivity(StartPageActivity.class);
        assertEquals(HistoryApi.DO_NOT_GO, ride.get("passengerState").getAsInt());
        assertFalse(Realm.getDefaultInstance().where(Order.class).equalTo("orderNo", ride.get("orderNo").getAsLong()).findFirst().isActive());
    }

    /** On board: got in, then got off, which ends the ride and opens the rating. */
    @Test
    public void onBoard() {
        ServerState.Member member = member("84913000003", true);
        JsonObject ride = HistoryApi.companyCarOrder(server, member, inDays(0).plusMinutes(5), HistoryApi.RETURN_TRIP);
        HistoryApi.drive(server, ride, ON_THE_TRIP, ARRIVED, 0);
        open(signIn(member));
        DriverDrivingCompanyCarActivity screen = open(nextActivity(DriverDrivingCompanyCarActivity.class));
        waitFor(() -> screen.getString(R.string.text_title_driver_arrived_company).equals(text(screen, R.id.tv_status_order_company_car)));
        confirm(screen, R.id.button_got_in_car);
        waitFor(() -> screen.findViewById(R.id.view_button_get_out).getVisibility() == View.VISIBLE);
        assertEquals(HistoryApi.IN_THE_CAR, ride.get("workState").getAsInt());

        confirm(screen, R.id.button_get_out);
        nextActivity(RatingActivity.class);
        assertEquals(HistoryApi.FINISHED, ride.get("state").getAsInt());
    }

    /** The days to pick from show in the rider's zone: a ride at 20:00 UTC falls on the next day in Vietnam. */
    @Test
    public void notGoDaysInTheRidersZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        try {
            ServerState.Member member = member("84913000006", true);
            LocalDateTime late = inDays(1).withHour(20);
            HistoryApi.companyCarOrder(server, member, late, HistoryApi.WORK_TRIP);
            notGoOnTheFirstRide(open(signIn(member)), 1);
            tap(dialog().findViewById(R.id.view_custom_order));
            GridView days = dialog().findViewById(R.id.grid_view_date);
            waitFor(() -> days.getAdapter() != null);
            assertEquals(late.plusHours(7).format(DateTimeFormatter.ofPattern("dd/MM")),
                    ((TextView) days.getAdapter().getView(0, null, days)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Not going this week covers the member's rides of the next seven days, and the confirmation says so. */
    @Test
    public void notGoConfirmation() {
        ServerState.Member member = member("84913000004", true);
        JsonObject first = HistoryApi.companyCarOrder(server, member, inDays(1), HistoryApi.WORK_TRIP);
        JsonObject second = HistoryApi.companyCarOrder(server, member, inDays(2), HistoryApi.RETURN_TRIP);
        JsonObject later = HistoryApi.companyCarOrder(server, member, inDays(20), HistoryApi.WORK_TRIP);
        notGoOnTheFirstRide(open(signIn(member)), 3);
        Dialog sheet = dialog();
        tap(sheet.findViewById(R.id.view_weekly_order));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(sheet.findViewById(R.id.button_confirm));

        Intent done = nextActivity();
        assertEquals(TripType.WEEK_TRIP.getCode(), done.getIntExtra("type_not_go_company_car", 0));
        assertEquals(HistoryApi.DO_NOT_GO, first.get("passengerState").getAsInt());
        assertEquals(HistoryApi.DO_NOT_GO, second.get("passengerState").getAsInt());
        assertEquals(HistoryApi.GO, later.get("passengerState").getAsInt());
        NotGoRequestSuccessfulActivity confirmation = open(done);
        assertEquals(confirmation.getText(R.string.text_content_not_go_company_car_week_trip).toString(),
                ((TextView) confirmation.findViewById(R.id.tv_content_request)).getText().toString());
    }
}
