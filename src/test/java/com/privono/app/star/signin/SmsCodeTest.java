package com.privono.app.star.signin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privono.app.star.R;
import com.privono.app.star.activity.AuthenticationActivity;
import com.privono.app.star.activity.NewUserActivity;
import com.privono.app.star.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.star.repository.AccountViewModel;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest extends SignInTestBase {

    /**
     * A mistyped code is refused with the app's message; the SMS code then signs in, the member is
     * saved, and the splash screen sends the unknown number to the terms.
     */
    @Test
    public void wrongCodeRefusedThenSmsCodeSignsIn() {
        grant(launch());
        AuthenticationActivity auth = enterPhone(open(nextActivity()), "0912345678");
        ((EditText) auth.findViewById(R.id.text_verify)).setText("000000");
        TextView error = auth.findViewById(R.id.text_input_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(auth.getString(R.string.text_verify_error), error.getText().toString());

        smsArrives();
        Intent welcome = nextActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("84912345678", AccountViewModel.getInstance(app()).getSavedMember(Realm.getDefaultInstance()).getPhoneNumber());

        open(welcome);
        Intent terms = nextActivity();
        assertEquals(NewUserActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("84912345678", terms.getStringExtra("txtMMSI"));
    }
}
