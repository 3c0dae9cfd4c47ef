package com.privono.app.star.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.privono.app.star.R;
import com.privono.app.star.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;

import stubs.server.StarServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest extends ShellTestBase {

    /** With the server unreachable the first screen shows the connection error; once the network is back it loads again and goes on. */
    @Test
    public void screenReloadsWhenTheNetworkIsBack() throws IOException {
        int port = server.port();
        server.stop();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("NoConnection Error", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_title_dialog)).getText().toString());

        server = StarServer.start(port);
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(ShadowNetwork.newInstance(1)));
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
