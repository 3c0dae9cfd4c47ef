package com.privono.app.star.signin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.privono.app.star.R;
import com.privono.app.star.activity.LoginActivity;
import com.privono.app.star.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ride.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends SignInTestBase {

    /** The launcher shows the permission screen; once granted, the config is saved and login opens. */
    @Test
    public void permissionThenConfigThenLogin() {
        WelcomeActivity welcome = launch();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.layout_permission).getVisibility());

        grant(welcome);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        PreferenceStore prefs = PreferenceStore.getInstance(app());
        assertEquals(60, prefs.getInt("PREF_PHONE_AUTH_TIME"));
        assertEquals(server.baseUrl() + "/pages/privacy", prefs.getString("PREF_SERVER_PAGE_PRIVACY"));
    }
}
