package com.privono.app.star.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.privono.app.star.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest extends ShellTestBase {

    /** The start page starts the service; its location fixes go out as ACTION_CHANGE, which the main tab receives. */
    @Test
    public void fixesReachTheMainTab() {
        open(startApp(member("01077778888")));
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(10.7769);
        fix.setLongitude(106.7009);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        Intent sent = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "LocationService.ACTION_CHANGE".equals(i.getAction())).findFirst().orElseThrow();
        assertEquals(10.7769, sent.<Location>getParcelableExtra("location").getLatitude(), 1e-9);
        assertTrue(shadowOf(app()).getReceiversForIntent(sent).stream()
                .anyMatch(receiver -> receiver.getClass().getName().contains("MainFragment")));
    }
}
