/*
 * Walks the sign-in screens under Robolectric against the test server from AppTestBase: the
 * permission screen and server config, the phone-entry rules, the SMS code, the terms,
 * registration, the forced update and the ban notice. Each step takes the intent the last screen
 * started from nextActivity and opens it, so a test moves through the screens in the order the app
 * starts them. smsArrives only has an effect after enterPhone has opened the code screen.
 * olderAppIsAskedToUpdate sets back the minimum version it raises on server.state.
 */
package com.privono.app.star.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.AuthenticationActivity;
import com.privono.app.star.activity.BanUserActivity;
import com.privono.app.star.activity.LoginActivity;
import com.privono.app.star.activity.NewInfoActivity;
import com.privono.app.star.activity.NewUserActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ride.PreferenceStore;
import app.star.repository.AccountRepository;
import io.realm.Realm;
import stubs.server.ServerState;

/**
 * Each test starts from its own launch or from an intent it builds, with the extras the earlier
 * screen would have passed.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    /** Types the number at login and goes on to the code screen. */
    static AuthenticationActivity enterPhone(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Next is enabled only once the number passes the length check, 9 characters or more as
        // phoneEntryRules shows; waiting instead of asserting lets a check that runs later on the
        // looper finish first.
        Button next = login.findViewById(R.id.btnNext);
        waitFor(next::isEnabled);
        tap(next);
        // The code screen is the activity that tapping Next started; it is opened and returned so
        // the caller can type a code or wait for the SMS.
        return open(nextActivity());
    }

    /** Time passes until the SMS with the code has reached the phone. */
    static void smsArrives() {
        // Robolectric's paused main looper moves its clock on by two seconds and runs every task
        // due in that time, with no real waiting; anything the app posts for later than that stays
        // unrun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The launcher shows the permission screen; once granted, the config is saved and login opens. */
    @Test
    public void permissionThenConfigThenLogin() {
        // Before any permission is granted the launcher shows its permission layout instead of
        // going on.
        WelcomeActivity welcome = launch();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.layout_permission).getVisibility());

        // Granting is what lets the launcher go on to login, and both preference checks below rely
        // on the config having been saved by then.
        grantPermissions(welcome);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        PreferenceStore prefs = PreferenceStore.getInstance(app());
        assertEquals(60, prefs.getInt("PREF_PHONE_AUTH_TIME"));
        // The privacy page is built on server.baseUrl(), so this matches only if the stored value
        // came from the test server's config.
        assertEquals(server.baseUrl() + "/pages/privacy", prefs.getString("PREF_SERVER_PAGE_PRIVACY"));
    }

    /**
     * Login shows the message it was sent back with; Next is enabled from 9 characters only; the
     * picked country code replaces the leading 0 of the number handed to the code screen.
     */
    @Test
    public void phoneEntryRules() {
        // The message is handed over as the notificationMessage extra and must come out unchanged
        // as the latest toast.
        LoginActivity login = open(new Intent(app(), LoginActivity.class).putExtra("notificationMessage", "Session ended"));
        assertEquals("Session ended", ShadowToast.getTextOfLatestToast());
        EditText phone = login.findViewById(R.id.et_phone);
        Button next = login.findViewById(R.id.btnNext);
        assertFalse(next.isEnabled());
        // "010123456" has 9 characters and enables Next; "01012345" below has 8 and disables it
        // again, which pins the threshold at exactly 9.
        phone.setText("010123456");
        waitFor(next::isEnabled);
        phone.setText("01012345");
        waitFor(() -> !next.isEnabled());

        // The first tap on the country field opens the list and the second closes it, so the field
        // toggles the list; the third tap reopens it for the pick.
        tap(login.findViewById(R.id.et_country));
        RecyclerView countries = login.findViewById(R.id.recyclerView_country);
        tap(login.findViewById(R.id.et_country));
        assertEquals(View.GONE, countries.getVisibility());
        tap(login.findViewById(R.id.et_country));
        // Row 1 of the list must be the +82 entry; picking it writes the code into the field and
        // hides the list again.
        tap(row(countries, 1));
        assertEquals("+82", ((TextView) login.findViewById(R.id.et_country)).getText().toString());
        assertEquals(View.GONE, countries.getVisibility());

        // With +82 picked, "0101234567" is handed on as "82101234567": the leading 0 is dropped
        // and 82 put in front, with no plus sign.
        phone.setText("0101234567");
        waitFor(next::isEnabled);
        tap(next);
        Intent code = nextActivity();
        assertEquals(AuthenticationActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("82101234567", code.getStringExtra("phoneNo"));
    }

    /**
     * A mistyped code is refused with the app's message; the SMS code then signs in, the member is
     * saved, and the splash screen sends the unknown number to the terms.
     */
    @Test
    public void wrongCodeRefusedThenSmsCodeSignsIn() {
        grantPermissions(launch());
        // No country is picked here, so the number takes the default code, which the assertions
        // below show as 84: "0912345678" becomes "84912345678".
        AuthenticationActivity auth = enterPhone(open(nextActivity()), "0912345678");
        // Confirm stays off until a code has been typed.
        assertFalse(auth.findViewById(R.id.btn_confirm).isEnabled());
        ((EditText) auth.findViewById(R.id.text_verify)).setText("000000");
        TextView error = auth.findViewById(R.id.text_input_error);
        // A wrong six-digit code is refused without any tap on Confirm; the wait covers a check
        // whose answer comes later.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(auth.getString(R.string.text_verify_error), error.getText().toString());

        // After the wrong code, the SMS alone completes sign-in with no further tap, and the app
        // goes to the splash screen.
        smsArrives();
        Intent welcome = nextActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The member is stored in Realm's default instance with the full international number.
        assertEquals("84912345678", AccountRepository.getInstance(app()).getSavedMember(Realm.getDefaultInstance()).getPhoneNumber());

        // Opening the splash screen is what decides where a signed-in number goes; one the server
        // does not know yet is sent to the terms, carrying the number as txtMMSI.
        open(welcome);
        Intent terms = nextActivity();
        assertEquals(NewUserActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("84912345678", terms.getStringExtra("txtMMSI"));
    }

    /** The terms open one page at a time; agreeing enables Next, which goes to registration. */
    @Test
    public void termsAgreementLeadsToRegistration() {
        // Opened directly with the extra the splash screen would pass, so this test needs no
        // sign-in first.
        NewUserActivity terms = open(new Intent(app(), NewUserActivity.class).putExtra("txtMMSI", "84912345678"));
        Button next = terms.findViewById(R.id.btn_next);
        assertFalse(next.isEnabled());
        // Tapping the policy row shows that page with its title; closing it brings the terms list
        // back.
        tap(terms.findViewById(R.id.layout_term_policy));
        TextView title = terms.findViewById(R.id.text_title);
        assertTrue(onScreen(title));
        assertEquals(terms.getString(R.string.text_agree_info), title.getText().toString());
        tap(terms.findViewById(R.id.img_close));
        assertEquals(View.VISIBLE, terms.findViewById(R.id.layout_term).getVisibility());

        // Ticking the box is enough to enable Next, and the number is passed on unchanged to
        // registration.
        tap(terms.findViewById(R.id.img_check));
        tap(next);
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
        // Registration is opened directly, so the two permissions the launcher would have had
        // granted are granted here.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        NewInfoActivity info = open(new Intent(app(), NewInfoActivity.class).putExtra("txtMMSI", "84911112222"));
        EditText email = info.findViewById(R.id.et_email);
        Button confirm = info.findViewById(R.id.btn_confirm);
        ((EditText) info.findViewById(R.id.et_name)).setText("Minh");
        // A full address enables Confirm, "minh@" disables it again and a full one enables it once
        // more, so the email is checked on each change.
        email.setText("minh@example.com");
        waitFor(confirm::isEnabled);
        email.setText("minh@");
        waitFor(() -> !confirm.isEnabled());
        email.setText("minh@example.com");
        waitFor(confirm::isEnabled);
        tap(confirm);

        Intent welcome = nextActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The join is read back from the server's own record of the member, not from the app.
        ServerState.Member member = server.state.member("84911112222");
        assertEquals("Minh", member.name);
        assertEquals("minh@example.com", member.email);

        // On the splash screen the registered member is logged in: the start page opens and an
        // access token is stored.
        open(welcome);
        assertEquals(StartPageActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertNotNull(PreferenceStore.getInstance(app()).getString("PREF_ACCESS_TOKEN"));
        // The push token reaches the server after the start page has opened, so it is awaited on
        // the server's member record.
        waitFor(() -> member.pushToken != null);

        // A fresh launch with the stored login skips permissions and login and goes straight to
        // the start page.
        launch();
        assertEquals(StartPageActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** An app older than the server's minimum version gets the update sheet, whose Yes opens the install page. */
    @Test
    public void olderAppIsAskedToUpdate() {
        // "99.0" is above the app's version; the finally below sets it back to null so the forced
        // update does not reach later launches.
        server.state.minAppVersion = "99.0";
        try {
            grantPermissions(launch());
            // The sheet is a dialog shown only after the version check, so the test waits for it
            // instead of asserting at once.
            waitFor(() -> dialog() != null && dialog().isShowing());
            View sheet = dialog().getWindow().getDecorView();
            assertEquals(app().getString(R.string.title_new_version), text(sheet, R.id.text_title_dialog));
            // Yes starts a plain ACTION_VIEW intent for the install page under server.baseUrl().
            tap(sheet.findViewById(R.id.button_confirm));
            Intent install = nextActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(server.baseUrl() + "/pages/install", install.getDataString());
            // Until the sheet is answered the app goes nowhere else.
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            server.state.minAppVersion = null;
        }
    }

    /** A number the server has suspended signs in and lands on the ban notice with its reason. */
    @Test
    public void bannedNumberSeesNotice() {
        // The number is suspended on the server before sign-in, yet phone entry and the SMS code
        // still go through; the notice comes from the splash screen.
        server.state.addBanned("84913345678");
        grantPermissions(launch());
        enterPhone(open(nextActivity()), "0913345678");
        smsArrives();
        // This opens the splash screen the code screen started; it is that screen which starts the
        // ban notice.
        open(nextActivity());

        BanUserActivity ban = open(nextActivity());
        assertEquals("Notice", ((TextView) ban.findViewById(R.id.text_title)).getText().toString());
        assertEquals("This account has been suspended. Please contact the call centre.",
                ((TextView) ban.findViewById(R.id.text_message)).getText().toString());
    }
}
