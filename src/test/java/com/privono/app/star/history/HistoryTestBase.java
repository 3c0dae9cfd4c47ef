package com.privono.app.star.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.WelcomeActivity;
import com.privono.app.star.model.Member;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import app.star.repository.AccountViewModel;
import io.realm.Realm;
import stubs.server.HistoryApi;
import stubs.server.Reply;
import stubs.server.ServerState;

/** A member who signed in before starts the app and reaches the start page. */
abstract class HistoryTestBase extends AppTestBase {

    static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    static ServerState.Member member(String phone, boolean corp) {
        ServerState.Member member = server.state.addMember(phone);
        member.name = "Lan";
        member.referrerNo = 1;
        member.corp = corp;
        return member;
    }

    /** Starts the app as the member; returns the start page it opens, running. */
    static ActivityController<StartPageActivity> signIn(ServerState.Member member) {
        Member saved = new Member();
        saved.setPhoneNumber(member.phone);
        AccountViewModel.getInstance(app()).saveMember(Realm.getDefaultInstance(), saved);
        WelcomeActivity welcome = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        welcome.findViewById(R.id.btn_confirm_permission).performClick();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        shadowOf(app()).getNextStartedActivity(); // the system's permission dialog
        shadowOf(app()).grantPermissions(asked);
        welcome.onRequestPermissionsResult(100, asked, new int[asked.length]);
        Intent start = nextActivity();
        assertEquals(StartPageActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(StartPageActivity.class, start).setup();
    }

    /** A ride booked through the booking map: scheduled ("Y") or one that has ended. */
    static JsonObject booking(ServerState.Member member, LocalDateTime startDate, int state, String reserveState) {
        JsonObject order = Reply.obj("orderNo", server.state.nextOrderNo(), "productType", 10123, "state", state,
                "reserveState", reserveState, "startDate", startDate.format(HistoryApi.DATE),
                "startAddr", "Ben Thanh Market", "startName", "Ben Thanh", "endAddr", "Tan Son Nhat Airport", "endName", "Airport",
                "payType", 10191, "payAmount", 150000, "suggestedFare", 150000, "customerType", 10111);
        member.orders.add(order);
        return order;
    }

    static LocalDateTime inDays(int days) {
        return LocalDateTime.now(ZoneOffset.UTC).plusDays(days).withNano(0);
    }

    static void historyTab(StartPageActivity start) {
        ((BottomNavigationView) start.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_history);
        waitFor(() -> start.findViewById(R.id.recyclerView_schedule) != null);
    }

    /** Lays the list out and returns the row at the position, as it shows on screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
