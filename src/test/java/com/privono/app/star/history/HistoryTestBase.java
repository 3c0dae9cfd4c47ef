/*
 * Shared groundwork for the history tests: booking adds a ride to a member's order list on the
 * stub server, inDays gives start times relative to now in UTC, historyTab switches a start page
 * to history and waits for its list, and handled counts the app's finished requests to a path so
 * tests can wait for a refetch. Tests seed with these before or after sign-in and read the same
 * JsonObjects back to see what the app changed.
 */
package com.privono.app.star.history;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.connection.VolleyHelper;

import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.HistoryApi;
import stubs.server.Reply;
import stubs.server.ServerState;

/** A member's orders as the server keeps them, and the history tab they show in. */
abstract class HistoryTestBase extends AppTestBase {

    /** A ride booked through the booking map: scheduled ("Y") or one that has ended. */
    static JsonObject booking(ServerState.Member member, LocalDateTime startDate, int state, String reserveState) {
        // orderNo comes from the server state's counter so each booking gets its own number; the
        // other fields are fixed, apart from state and reserveState, which decide whether the ride
        // lists as scheduled or past.
        JsonObject order = Reply.obj("orderNo", server.state.nextOrderNo(), "productType", 10123, "state", state,
                "reserveState", reserveState, "startDate", startDate.format(HistoryApi.DATE),
                "startAddr", "Ben Thanh Market", "startName", "Ben Thanh", "endAddr", "Tan Son Nhat Airport", "endName", "Airport",
                "payType", 10191, "payAmount", 150000, "suggestedFare", 150000, "customerType", 10111);
        // The object added to the member is the one returned, so a test's later edits, such as
        // adding stops, show in the server's replies.
        member.orders.add(order);
        return order;
    }

    /** Counts the replies to the path that the app has handled from now on. */
    static AtomicInteger handled(String path) {
        // The listener is attached to the app's Volley queue, reached by reflection, and counts
        // finished requests whose URL ends with the path, so only requests finished after this
        // call are counted.
        AtomicInteger count = new AtomicInteger();
        RequestQueue queue = ReflectionHelpers.getField(VolleyHelper.getInstance(app()), "requestQueue");
        queue.addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith(path)) {
                count.incrementAndGet();
            }
        });
        return count;
    }

    /**
     * Now in UTC plus the given days with nanoseconds cleared; inDays(-1) is this moment yesterday
     * and inDays(0).plusHours(1) an hour ahead.
     */
    static LocalDateTime inDays(int days) {
        return LocalDateTime.now(ZoneOffset.UTC).plusDays(days).withNano(0);
    }

    /**
     * The tab's views are added asynchronously, so callers may only look up the schedule list
     * after this returns.
     */
    static void historyTab(StartPageActivity start) {
        ((BottomNavigationView) start.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_history);
        waitFor(() -> start.findViewById(R.id.recyclerView_schedule) != null);
    }
}
