/*
 * Exercises the history tab and the order detail against the stub server: each test seeds bookings
 * with HistoryTestBase.booking or company-car rides with HistoryApi, signs in, switches to the
 * history tab with historyTab, and waits on adapter counts before tapping rows. Filtering, the
 * Past tab, cancelling and not-go are checked both on screen and in the server-side JsonObjects
 * the app changes. Tests that need the page to refetch hold an ActivityController and call
 * pause().resume() on it.
 */
package com.privono.app.star.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privono.app.star.R;
import com.privono.app.star.activity.OrderHistoryDetailActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.company_car.NotGoRequestSuccessfulActivity;
import com.privono.app.star.model.OrderHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import app.ride.TripType;
import stubs.server.HistoryApi;
import stubs.server.OrdersApi;
import stubs.server.Reply;
import stubs.server.ServerState;

/** The history tab and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest extends HistoryTestBase {
    /**
     * ASSIGNING_DRIVER paired with reserveState "Y" seeds a scheduled booking and FINDING_DRIVER
     * with "N" seeds one that went on to end; CompanyCarJobsTest reuses ASSIGNING_DRIVER.
     */
    static final int ASSIGNING_DRIVER = 10158, FINDING_DRIVER = 10153;

    /** Scheduled orders come from the server; the filter keeps the company-car ride, and a tap opens its detail. */
    @Test
    public void historyTabWithFilter() {
        ServerState.Member member = member("84912000001", true);
        // One ordinary booking and one company-car ride give two schedule rows, so a count of 1
        // after filtering shows the filter removed the booking.
        booking(member, inDays(1), ASSIGNING_DRIVER, "Y");
        JsonObject ride = HistoryApi.companyCarOrder(server, member, inDays(2), HistoryApi.WORK_TRIP);
        StartPageActivity start = open(signIn(member));
        historyTab(start);
        RecyclerView schedule = start.findViewById(R.id.recyclerView_schedule);
        waitFor(() -> schedule.getAdapter().getItemCount() == 2);

        tap(start.findViewById(R.id.view_filter));
        Dialog filter = dialog();
        tap(filter.findViewById(R.id.view_item_company_car));
        tap(filter.findViewById(R.id.button_select));
        // The filter applies synchronously on select, so no wait is needed before counting.
        assertEquals(1, schedule.getAdapter().getItemCount());
        View row = row(schedule, 0);
        assertEquals(start.getString(R.string.history_company_car), text(row, R.id.tv_service));
        tap(row);
        Intent detail = nextActivity();
        assertEquals(OrderHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the order as JSON in orderData; parsing it back as OrderHistory and
        // comparing orderNo shows the tapped row was the company-car ride.
        assertEquals(ride.get("orderNo").getAsLong(), new Gson().fromJson(detail.getStringExtra("orderData"), OrderHistory.class).getOrderNo());
    }

    /** Past lists the rides that ended, the one the driver cancelled too; a finished ride's detail shows its car. */
    @Test
    public void pastRidesAndTheCarOfAFinishedOne() {
        ServerState.Member member = member("84912000003", false);
        // A booking two days back is cancelled by the driver so that Past holds one cancelled ride
        // next to the finished one.
        long cancelled = booking(member, inDays(-2), FINDING_DRIVER, "N").get("orderNo").getAsLong();
        OrdersApi.cancelByDriver(server, member, cancelled);
        JsonObject finishedOrder = booking(member, inDays(-1), FINDING_DRIVER, "N");
        // The stop list is added straight onto the server's order object, so the app sees it in
        // the detail and the detail's stop list has exactly one entry.
        JsonArray stops = new JsonArray();
        stops.add(Reply.obj("addr", "Opera House", "name", "Opera", "lat", 10.7766, "lon", 106.7031));
        finishedOrder.add("vias", stops);
        long finished = finishedOrder.get("orderNo").getAsLong();
        // Assign, start, then finish: the order goes through each step so the finished ride
        // carries the driver's car plate.
        OrdersApi.assignDriver(server, member, finished, "Nguyen Van An", "84901112233", "51A-678.90", 10.77, 106.70);
        OrdersApi.startTrip(server, member, finished);
        OrdersApi.finishTrip(server, member, finished, 0);
        // A controller is kept instead of an opened activity so the page can be paused and resumed
        // later.
        ActivityController<StartPageActivity> controller = controller(signIn(member));
        StartPageActivity start = controller.get();
        historyTab(start);
        RecyclerView past = start.findViewById(R.id.recyclerView_order);
        waitFor(() -> past.getAdapter().getItemCount() == 2);
        tap(start.findViewById(R.id.view_order_past));
        // With two past rides, row 1 is the cancelled one and row 0 the finished one.
        View cancelledRow = row(past, 1);
        assertTrue(cancelledRow.isShown());
        assertEquals(start.getString(R.string.text_canceled), text(cancelledRow, R.id.text_state));
        // Back on the page, Past stays the tab shown.
        AtomicInteger pastLists = handled("/r/c/history");
        controller.pause().resume();
        waitFor(() -> pastLists.get() == 1);
        // Idling after the reply runs the list update, so the row tapped next is from the
        // refreshed Past list.
        ShadowLooper.idleMainLooper();
        tap(row(past, 0));

        OrderHistoryDetailActivity detail = open(nextActivity(OrderHistoryDetailActivity.class));
        assertEquals("51A-678.90", text(detail, R.id.text_license_plate));
        assertTrue(onScreen(detail.findViewById(R.id.text_license_plate)));
        RecyclerView stopList = detail.findViewById(R.id.layout_way_points_history).findViewById(R.id.recyclerview_waypoints);
        assertTrue(stopList.isShown());
        assertEquals(1, stopList.getAdapter().getItemCount());
    }

    /** A scheduled booking is cancelled from its detail and leaves the list; the company-car ride takes a not-go for this trip. */
    @Test
    public void orderDetailCancelAndNotGo() {
        ServerState.Member member = member("84912000002", true);
        // Both items are tomorrow, the company-car ride three hours after the booking, so row 0 is
        // the booking that is cancelled first.
        JsonObject scheduled = booking(member, inDays(1), ASSIGNING_DRIVER, "Y");
        JsonObject ride = HistoryApi.companyCarOrder(server, member, inDays(1).plusHours(3), HistoryApi.WORK_TRIP);
        ActivityController<StartPageActivity> controller = controller(signIn(member));
        historyTab(controller.get());
        RecyclerView schedule = controller.get().findViewById(R.id.recyclerView_schedule);
        waitFor(() -> schedule.getAdapter().getItemCount() == 2);

        tap(row(schedule, 0));
        OrderHistoryDetailActivity detail = open(nextActivity());
        Button action = detail.findViewById(R.id.btn_cancel);
        waitFor(action::isEnabled);
        tap(action);
        tap(dialog().findViewById(R.id.button_confirm));
        // The detail closes itself once the cancel succeeds; the server's order then reads
        // CANCELED.
        waitFor(detail::isFinishing);
        assertEquals(HistoryApi.CANCELED, scheduled.get("state").getAsInt());
        // Pausing and resuming the page makes it reload the schedule, which drops the cancelled
        // booking and leaves only the company-car ride.
        controller.pause().resume();
        waitFor(() -> schedule.getAdapter().getItemCount() == 1);

        tap(row(schedule, 0));
        detail = open(nextActivity());
        Button notGo = detail.findViewById(R.id.btn_cancel);
        // For the company-car ride the same button is labelled not-go instead of cancel.
        assertEquals(detail.getString(R.string.button_not_go), notGo.getText().toString());
        waitFor(notGo::isEnabled);
        tap(notGo);
        tap(dialog().findViewById(R.id.button_confirm));
        Intent done = nextActivity();
        assertEquals(NotGoRequestSuccessfulActivity.class.getName(), done.getComponent().getClassName());
        // No weekly option was picked in the sheet, so the not-go covers this trip only:
        // ONLY_TRIP.
        assertEquals(TripType.ONLY_TRIP.getCode(), done.getIntExtra("type_not_go_company_car", 0));
        assertEquals(HistoryApi.DO_NOT_GO, ride.get("passengerState").getAsInt());
    }
}
