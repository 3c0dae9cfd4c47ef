package com.privono.app.star.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.AuthenticationActivity;
import com.privono.app.star.activity.LoginActivity;
import com.privono.app.star.activity.WelcomeActivity;

import java.time.Duration;

/** The steps a user takes to reach the sign-in screens. */
abstract class SignInTestBase extends AppTestBase {

    static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Starts the app from the launcher. */
    static WelcomeActivity launch() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Allows what the permission screen asks for. */
    static void grant(WelcomeActivity welcome) {
        welcome.findViewById(R.id.btn_confirm_permission).performClick();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        shadowOf(app()).getNextStartedActivity(); // the system's permission dialog
        shadowOf(app()).grantPermissions(asked);
        welcome.onRequestPermissionsResult(100, asked, new int[asked.length]);
    }

    /** Types the number at login and goes on to the code screen. */
    static AuthenticationActivity enterPhone(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        Button next = login.findViewById(R.id.btnNext);
        waitFor(next::isEnabled);
        next.performClick();
        return open(nextActivity());
    }

    /** Time passes until the SMS with the code has reached the phone. */
    static void smsArrives() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
