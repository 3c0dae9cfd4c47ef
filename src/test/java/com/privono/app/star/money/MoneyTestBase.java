package com.privono.app.star.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.WelcomeActivity;
import com.privono.app.star.model.Member;

import org.robolectric.shadows.ShadowDialog;

import app.star.repository.AccountViewModel;
import io.realm.Realm;
import stubs.server.ServerState;

/** A member who signed in before starts the app; the start screen signs them in again. */
abstract class MoneyTestBase extends AppTestBase {

    static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Starts the app as the member and returns the start page it opens. */
    static Intent signIn(ServerState.Member member) {
        member.referrerNo = 1;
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
        return start;
    }

    static ServerState.Member member(String phone) {
        ServerState.Member member = server.state.addMember(phone);
        member.name = "Minh";
        member.email = "minh@example.com";
        return member;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static BottomSheetDialog sheet() {
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    /** The user stops typing long enough for the debounced text watchers (300 ms) to run. */
    static void typingPause() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lays the list out and returns the row at the position, as it shows on screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
