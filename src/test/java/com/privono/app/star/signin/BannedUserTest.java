package com.privono.app.star.signin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.privono.app.star.R;
import com.privono.app.star.activity.BanUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannedUserTest extends SignInTestBase {

    /** A number the server has suspended signs in and lands on the ban notice with its reason. */
    @Test
    public void bannedNumberSeesNotice() {
        server.state.addBanned("84912345678");
        grant(launch());
        enterPhone(open(nextActivity()), "0912345678");
        smsArrives();
        open(nextActivity());

        BanUserActivity ban = open(nextActivity());
        assertEquals("Notice", ((TextView) ban.findViewById(R.id.text_title)).getText().toString());
        assertEquals("This account has been suspended. Please contact the call centre.",
                ((TextView) ban.findViewById(R.id.text_message)).getText().toString());
    }
}
