/*
 * Shared steps for the rental tests: reaching the rent-type screen from the start page, filling a
 * place field through its search screen, and choosing a wheel-picker row with a simulated tap.
 * Each step acts through the AppTestBase helpers and leaves the screen ready for the next step.
 */
package com.privono.app.star.rental;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.aigestudio.wheelpicker.WheelPicker;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.rental_car.RentTypeActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A member who signed in before starts the app, reaches the start page and rents a car with a driver. */
abstract class RentalTestBase extends AppTestBase {

    /** The main tab's "rent with a driver" tile. */
    static RentTypeActivity rentType(StartPageActivity start) {
        tap(start.findViewById(R.id.view_rent_with_driver));
        return open(nextActivity());
    }

    /** Taps the field, finds the place by name on the search screen it opens and hands the pick back. */
    static void pickPlace(Activity parent, int field, String name) {
        tap(parent.findViewById(field));
        Intent opened = nextActivity();
        // The search result is handed back to the parent as the answer to the intent the field
        // opened, so the field takes the picked place.
        answer(parent, opened, searchAndPick(opened, name));
    }

    /** Taps the wheel's row at the position, then lets the wheel come to rest on it. */
    static void pickWheel(WheelPicker wheel, int position) {
        // The wheel's rows are 2.2 times its 18sp text.
        int rowHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                wheel.getResources().getDisplayMetrics()) * 2.2f);
        // Rows sit one rowHeight apart above and below the centred selection. At one pixel per sp,
        // rowHeight is round(39.6) = 40, so moving from position 0 to 3 taps 120 px below the
        // centre.
        float y = wheel.getHeight() / 2f + (position - wheel.getSelectedItemPosition()) * rowHeight;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Down and up at the same point and time make a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // Forty 16 ms steps give the wheel's scroller 640 ms of main-looper time. computeScroll is
        // called each step to move the wheel to the tapped row.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            wheel.computeScroll();
        }
    }
}
