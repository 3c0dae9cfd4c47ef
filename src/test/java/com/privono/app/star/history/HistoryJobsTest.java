package com.privono.app.star.history;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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

import app.ride.TripType;
import stubs.server.HistoryApi;
import stubs.server.ServerState;

/** Issue 9: the history tab and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest extends HistoryTestBase {
    static final int ASSIGNING_DRIVER = 10158;

    /** Scheduled and past orders come from the server; the filter keeps the company-car ride, and a tap opens its detail. */
    @Test
    public void historyTabWithFilter() {
        ServerState.Member member = member("84912000001", true);
        booking(member, inDays(1), ASSIGNING_DRIVER, "Y");
        JsonObject ride = HistoryApi.companyCarOrder(server, member, inDays(2), HistoryApi.WORK_TRIP);
        booking(member, inDays(-1), HistoryApi.FINISHED, "N");
        StartPageActivity start = open(signIn(member));
        historyTab(start);
        RecyclerView schedule = start.findViewById(R.id.recyclerView_schedule);
        RecyclerView past = start.findViewById(R.id.recyclerView_order);
        waitFor(() -> schedule.getAdapter().getItemCount() == 2 && past.getAdapter().getItemCount() == 1);
        start.findViewById(R.id.view_order_past).performClick();
        assertEquals(View.VISIBLE, past.getVisibility());

        start.findViewById(R.id.view_order_schedule).performClick();
        start.findViewById(R.id.view_filter).performClick();
        Dialog filter = dialog();
        filter.findViewById(R.id.view_item_company_car).performClick();
        filter.findViewById(R.id.button_select).performClick();
        assertEquals(1, schedule.getAdapter().getItemCount());
        View row = row(schedule, 0);
        assertEquals(start.getString(R.string.history_company_car), text(row, R.id.tv_service));
        row.performClick();
        Intent detail = nextActivity();
        assertEquals(OrderHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ride.get("orderNo").getAsLong(), new Gson().fromJson(detail.getStringExtra("orderData"), OrderHistory.class).getOrderNo());
    }

    /** A scheduled booking is cancelled from its detail and leaves the list; the company-car ride takes a not-go for this trip. */
    @Test
    public void orderDetailCancelAndNotGo() {
        ServerState.Member member = member("84912000002", true);
        JsonObject scheduled = booking(member, inDays(1), ASSIGNING_DRIVER, "Y");
        JsonObject ride = HistoryApi.companyCarOrder(server, member, inDays(1).plusHours(3), HistoryApi.WORK_TRIP);
        ActivityController<StartPageActivity> controller = controller(signIn(member));
        historyTab(controller.get());
        RecyclerView schedule = controller.get().findViewById(R.id.recyclerView_schedule);
        waitFor(() -> schedule.getAdapter().getItemCount() == 2);

        row(schedule, 0).performClick();
        OrderHistoryDetailActivity detail = open(nextActivity());
        Button action = detail.findViewById(R.id.btn_cancel);
        waitFor(action::isEnabled);
        action.performClick();
        dialog().findViewById(R.id.button_confirm).performClick();
        waitFor(detail::isFinishing);
        assertEquals(HistoryApi.CANCELED, scheduled.get("state").getAsInt());
        controller.pause().resume();
        waitFor(() -> schedule.getAdapter().getItemCount() == 1);

        row(schedule, 0).performClick();
        detail = open(nextActivity());
        Button notGo = detail.findViewById(R.id.btn_cancel);
        assertEquals(detail.getString(R.string.button_not_go), notGo.getText().toString());
        waitFor(notGo::isEnabled);
        notGo.performClick();
        dialog().findViewById(R.id.button_confirm).performClick();
        Intent done = nextActivity();
        assertEquals(NotGoRequestSuccessfulActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(TripType.ONLY_TRIP.getCode(), done.getIntExtra("type_not_go_company_car", 0));
        assertEquals(HistoryApi.DO_NOT_GO, ride.get("passengerState").getAsInt());
    }
}
