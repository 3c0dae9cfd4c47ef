package com.privono.app.star.shell;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.privono.app.star.R;
import com.privono.app.star.activity.LoginActivity;
import com.privono.app.star.model.MapRespone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.star.repository.AddressViewModel;
import app.star.repository.MapRepository;
import io.realm.Realm;
import stubs.server.Reply;
import stubs.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest extends ShellTestBase {

    /** The server refuses the token (401): the start page sends the user to login with the message, and stored places are gone. */
    @Test
    public void refusedTokenSendsToLoginAndClearsStoredPlaces() {
        ServerState.Member member = member("01055556666");
        member.addresses.put(10171, Reply.obj("name", "Home", "addr", "12 Le Loi", "lat", 10.77, "lon", 106.70, "type", 10171));
        Intent startIntent = startApp(member);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, AddressViewModel.getInstance(app()).getAddresses(realm).size());
        MapRespone searched = new MapRespone();
        searched.setId("place-1");
        searched.setName("Ben Thanh Market");
        MapRepository.getInstance(app()).saveMap(realm, searched);

        server.state.revokeTokens();
        open(startIntent);
        Intent login = nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(app().getString(R.string.error_phone_number_exception), login.getStringExtra("notificationMessage"));
        waitFor(() -> AddressViewModel.getInstance(app()).getAddresses(realm).isEmpty());
        assertEquals(0, MapRepository.getInstance(app()).getMaps(realm).size());
    }
}
