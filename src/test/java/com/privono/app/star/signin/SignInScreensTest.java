package com.privono.app.star.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privono.app.star.R;
import com.privono.app.star.activity.AuthenticationActivity;
import com.privono.app.star.activity.LoginActivity;
import com.privono.app.star.activity.NewInfoActivity;
import com.privono.app.star.activity.NewUserActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ride.PreferenceStore;
import stubs.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest extends SignInTestBase {

    /**
     * Login shows the message it was sent back with; Next is enabled from 9 characters only; the
     * picked country code replaces the leading 0 of the number handed to the code screen.
     */
    @Test
    public void phoneEntryRules() {
        LoginActivity login = open(new Intent(app(), LoginActivity.class).putExtra("notificationMessage", "Session ended"));
        assertEquals("Session ended", ShadowToast.getTextOfLatestToast());
        EditText phone = login.findViewById(R.id.et_phone);
        Button next = login.findViewById(R.id.btnNext);
        assertFalse(next.isEnabled());
        phone.setText("010123456");
        waitFor(next::isEnabled);
        phone.setText("01012345");
        waitFor(() -> !next.isEnabled());

        login.findViewById(R.id.et_country).performClick();
        RecyclerView countries = login.findViewById(R.id.recyclerView_country);
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 1000);
        countries.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("+82", ((TextView) login.findViewById(R.id.et_country)).getText().toString());
        assertEquals(View.GONE, countries.getVisibility());

        phone.setText("0101234567");
        waitFor(next::isEnabled);
        next.performClick();
        Intent code = nextActivity();
        assertEquals(AuthenticationActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("82101234567", code.getStringExtra("phoneNo"));
    }

    /** The terms open one page at a time; agreeing enables Next, which goes to registration. */
    @Test
    public void termsAgreementLeadsToRegistration() {
        NewUserActivity terms = open(new Intent(app(), NewUserActivity.class).putExtra("txtMMSI", "84912345678"));
        Button next = terms.findViewById(R.id.btn_next);
        assertFalse(next.isEnabled());
        terms.findViewById(R.id.layout_term_policy).performClick();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.layout_web).getVisibility());
        assertEquals(terms.getString(R.string.text_agree_info), ((TextView) terms.findViewById(R.id.text_title)).getText().toString());
        terms.findViewById(R.id.img_close).performClick();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.layout_term).getVisibility());

        terms.findViewById(R.id.img_check).performClick();
        next.performClick();
        Intent info = nextActivity();
        assertEquals(NewInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("84912345678", info.getStringExtra("txtMMSI"));
    }

    /**
     * Registration needs a name and a valid email, joins on the server, and the splash screen then
     * logs the member in, opens the start page and sends the push token, and on the next start goes
     * straight to the start page.
     */
    @Test
    public void registrationJoinsAndLogsIn() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        NewInfoActivity info = open(new Intent(app(), NewInfoActivity.class).putExtra("txtMMSI", "84911112222"));
        EditText email = info.findViewById(R.id.et_email);
        Button confirm = info.findViewById(R.id.btn_confirm);
        ((EditText) info.findViewById(R.id.et_name)).setText("Minh");
        email.setText("minh@example.com");
        waitFor(confirm::isEnabled);
        email.setText("minh@");
        waitFor(() -> !confirm.isEnabled());
        email.setText("minh@example.com");
        waitFor(confirm::isEnabled);
        confirm.performClick();

        Intent welcome = nextActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        ServerState.Member member = server.state.member("84911112222");
        assertEquals("Minh", member.name);
        assertEquals("minh@example.com", member.email);

        open(welcome);
        assertEquals(StartPageActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertNotNull(PreferenceStore.getInstance(app()).getString("PREF_ACCESS_TOKEN"));
        waitFor(() -> member.pushToken != null);

        launch();
        assertEquals(StartPageActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
