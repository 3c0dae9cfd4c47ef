package com.privono.app.star.places;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.privono.app.star.R;
import com.privono.app.star.activity.FavoriteAddressActivity;
import com.privono.app.star.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ride.AddressType;
import app.ride.PreferenceStore;
import stubs.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAddressActivityTest extends PlacesTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeSetThroughTheSearchIsSavedAndBecomesTheHomeShortcut() {
        Context app = ApplicationProvider.getApplicationContext();
        ServerState.Member member = server.state.addMember("01012345678");
        PreferenceStore.getInstance(app).putString("PREF_ACCESS_TOKEN", server.state.newToken(member.phone));
        int home = AddressType.HOME.getCode();

        FavoriteAddressActivity favorites = open(new Intent(app, FavoriteAddressActivity.class));
        favorites.findViewById(R.id.layout_home_address).performClick();
        Intent opened = nextActivity();
        assertEquals(4, opened.getIntExtra("requestCode", 0));
        deliver(favorites, opened, searchAndPick(opened, "seoul station"));
        assertEquals("Seoul Station", text(favorites, R.id.textHome));
        waitFor(() -> member.addresses.containsKey(home));
        assertEquals("Seoul Station, 405 Hangang-daero, Yongsan-gu, Seoul", member.addresses.get(home).get("addr").getAsString());

        assertEquals("Seoul Station", text(open(new Intent(app, FavoriteAddressActivity.class)), R.id.textHome));
        SearchActivity search = open(new Intent(app, SearchActivity.class).putExtra("requestCode", 2));
        assertEquals("Seoul Station", text(search, R.id.tv_home));
        search.findViewById(R.id.item_home).performClick();
        Intent result = resultOf(search);
        assertEquals(home, result.getIntExtra("typeAddress", 0));
        assertEquals(37.5547, result.getDoubleExtra("lat", 0), 1e-9);
    }
}
