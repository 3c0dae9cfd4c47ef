package com.privono.app.star.rental;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.aigestudio.wheelpicker.WheelPicker;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.SearchActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.WelcomeActivity;
import com.privono.app.star.activity.rental_car.RentTypeActivity;
import com.privono.app.star.model.Member;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.star.repository.AccountViewModel;
import io.realm.Realm;
import stubs.server.ServerState;

/** A member who signed in before starts the app, reaches the start page and rents a car with a driver. */
abstract class RentalTestBase extends AppTestBase {

    static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    static ServerState.Member member(String phone) {
        ServerState.Member member = server.state.addMember(phone);
        member.referrerNo = 1;
        return member;
    }

    /** Starts the app as the member and returns the start page it opens. */
    static StartPageActivity signIn(ServerState.Member member) {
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
        return open(start);
    }

    /** The main tab's "rent with a driver" tile. */
    static RentTypeActivity rentType(StartPageActivity start) {
        start.findViewById(R.id.view_rent_with_driver).performClick();
        return open(nextActivity());
    }

    static View dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the field, finds the place by name on the search screen it opens and hands the pick back. */
    static void pickPlace(Activity parent, int field, String name) {
        parent.findViewById(field).performClick();
        Intent opened = nextActivity();
        SearchActivity search = open(opened);
        try {
            // The screen watches the text from an io thread, so the user types a moment after it opens.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ((EditText) search.findViewById(R.id.editSearch)).setText(name);
        RecyclerView results = search.findViewById(R.id.rv_saved);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        row(results, 0).performClick();
        shadowOf(parent).receiveResult(opened, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Lays the list out and returns the row at the position, as it shows on screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the wheel's row at the position, then lets the wheel come to rest on it. */
    static void pickWheel(WheelPicker wheel, int position) {
        // The wheel's rows are 2.2 times its 18sp text.
        int rowHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                wheel.getResources().getDisplayMetrics()) * 2.2f);
        float y = wheel.getHeight() / 2f + (position - wheel.getSelectedItemPosition()) * rowHeight;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            wheel.computeScroll();
        }
    }
}
