/*
 * Robolectric tests of place handling: text search and its history, choosing a point on the map,
 * the route editor's stops, and favourite addresses. A Geocoder shadow answers every reverse
 * lookup with a street name and an address line that embeds the queried point to four decimals, so
 * tests can tell which point was looked up. Screens are chained the way the app chains them: the
 * caller's request intent is caught with nextActivity, the called screen is driven, and its
 * resultOf is fed back with answer.
 */
package com.privono.app.star.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.AddressInfoActivity;
import com.privono.app.star.activity.FavoriteAddressActivity;
import com.privono.app.star.activity.PinMapActivity;
import com.privono.app.star.activity.SearchActivity;
import com.privono.app.star.model.NLocation;
import com.privono.app.star.model.PointLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;

import app.ride.AddressType;
import stubs.server.ServerState;

/** Place search, pick on map, route and stops editor, favourite addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesTest.DeviceGeocoder.class)
public class PlacesTest extends AppTestBase {

    /** The device's geocoder: names the street and writes the point into the address line. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Feature name and street give the short name "12 Main St", while the address line carries
         * the point: 37.5, 127.03 becomes "12 Main St (37.5000, 127.0300)".
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
            Address address = new Address(Locale.US);
            address.setFeatureName("12");
            address.setThoroughfare("Main St");
            address.setAddressLine(0, String.format(Locale.US, "12 Main St (%.4f, %.4f)", lat, lng));
            return List.of(address);
        }
    }

    /** As the booking map opens the search for the drop-off. */
    private static Intent dropOffSearch() {
        return new Intent(app(), SearchActivity.class).putExtra("requestCode", 2);
    }

    /** Typed text finds the place, which is returned and kept in the history for the next search. */
    @Test
    public void typedTextFindsThePlaceWhichIsReturnedAndKeptInTheHistory() {
        Intent result = searchAndPick(dropOffSearch(), "coex");

        // The server's place for the query comes back in the name, address, lat and long extras.
        assertEquals("COEX", result.getStringExtra("name"));
        assertEquals("COEX, 513 Yeongdong-daero, Gangnam-gu, Seoul", result.getStringExtra("address"));
        assertEquals(37.5126, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(127.0590, result.getDoubleExtra("long", 0), 1e-9);

        // A new search screen shows the earlier pick as its only history row, and tapping that row
        // returns the same place.
        SearchActivity next = open(dropOffSearch());
        RecyclerView history = next.findViewById(R.id.rv_search);
        assertEquals(1, history.getAdapter().getItemCount());
        View first = row(history, 0);
        assertEquals("COEX", text(first, R.id.textName));
        tap(first);
        assertEquals(37.5126, resultOf(next).getDoubleExtra("lat", 0), 1e-9);
    }

    /** Emptying the text clears the places found and shows the history again. */
    @Test
    public void emptyTextClearsTheResults() throws InterruptedException {
        SearchActivity search = search(dropOffSearch(), "airport");
        RecyclerView results = search.findViewById(R.id.rv_saved);
        // Waiting for the four results of this query first makes sure the later count of zero
        // comes from a real clear.
        waitFor(() -> results.getAdapter().getItemCount() == 4);

        ((EditText) search.findViewById(R.id.editSearch)).setText("");
        RecyclerView history = search.findViewById(R.id.rv_search);
        waitFor(() -> history.getVisibility() == View.VISIBLE);
        // A second of real time, then running the main looper's pending tasks, gives any late
        // search reply the chance to arrive before the list is checked empty.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.getAdapter().getItemCount());
        assertFalse(search.isFinishing());
    }

    /** Select returns the camera centre with its address, which the search hands on. */
    @Test
    public void selectReturnsTheCameraCentreWithItsAddressThroughTheSearch() {
        SearchActivity search = open(dropOffSearch());
        tap(search.findViewById(R.id.pin_map));
        Intent opened = nextActivity();
        PinMapActivity pin = open(opened);
        TextView address = pin.findViewById(R.id.text_address);

        SupportMapFragment fragment = (SupportMapFragment) pin.getSupportFragmentManager().findFragmentById(R.id.pinMap);
        // Moving the camera starts a reverse lookup of the new centre; the address line confirms
        // that the point looked up was 37.5, 127.03.
        fragment.getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.5, 127.03), 18f)));
        waitFor(() -> "12 Main St (37.5000, 127.0300)".equals(address.getText().toString()));
        assertTrue(pin.findViewById(R.id.btnSelected).isEnabled());
        tap(pin.findViewById(R.id.btnSelected));

        Intent picked = resultOf(pin);
        assertEquals(37.5, picked.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(127.03, picked.getDoubleExtra("long", 0), 1e-9);
        // The pin screen names the place from feature name and street, without the coordinates.
        assertEquals("12 Main St", picked.getStringExtra("name"));
        // The pin result is answered to the search against the intent that opened the pin screen,
        // and the search passes the full address line on in its own result.
        answer(search, opened, picked);
        Intent result = resultOf(search);
        assertEquals("12 Main St (37.5000, 127.0300)", result.getStringExtra("address"));
        assertEquals(37.5, result.getDoubleExtra("lat", 0), 1e-9);
    }

    /** A stop added through the search is kept by the route editor and returned by Done with both ends. */
    @Test
    public void stopAddedThroughTheSearchIsReturnedByDone() {
        Gson gson = new Gson();
        // The route editor gets both ends as PointLocation JSON and an empty stop list "[]".
        AddressInfoActivity info = open(new Intent(app(), AddressInfoActivity.class)
                .putExtra("requestCode", 7)
                .putExtra("startAddress", gson.toJson(new PointLocation("405 Hangang-daero", "Seoul Station", 37.5547, 126.9707)))
                .putExtra("endAddress", gson.toJson(new PointLocation("396 Gangnam-daero", "Gangnam Station", 37.4979, 127.0276)))
                .putExtra("wayPoint", "[]"));
        assertEquals("Seoul Station", text(info, R.id.text_start_address));

        tap(info.findViewById(R.id.layout_add_stop));
        Intent opened = nextActivity();
        // The stop search is opened with the editor's own requestCode 7.
        assertEquals(7, opened.getIntExtra("requestCode", 0));
        answer(info, opened, searchAndPick(opened, "coex"));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.recyclerView_waypoint)).getAdapter().getItemCount());

        tap(info.findViewById(R.id.btn_done));
        Intent result = resultOf(info);
        // Stops come back as JSON for a List of NLocation; the TypeToken keeps the generic list
        // type for Gson.
        List<NLocation> stops = gson.fromJson(result.getStringExtra("wayPoint"), new TypeToken<List<NLocation>>() {}.getType());
        assertEquals(1, stops.size());
        assertEquals("COEX", stops.get(0).getName());
        assertEquals(37.5126, stops.get(0).getLat(), 1e-9);
        // Both ends are returned unchanged alongside the added stop.
        assertEquals("Seoul Station", gson.fromJson(result.getStringExtra("startAddress"), PointLocation.class).getName());
        assertEquals("Gangnam Station", gson.fromJson(result.getStringExtra("endAddress"), PointLocation.class).getName());
    }

    /** A home set through the search is saved on the server and the phone, shown next time, and becomes the search's home shortcut. */
    @Test
    public void homeSetThroughTheSearchIsSavedAndBecomesTheHomeShortcut() {
        ServerState.Member member = member("01012345678", false);
        signIn(member);
        // The code of AddressType.HOME is the key of the member's home entry on the server.
        int home = AddressType.HOME.getCode();

        FavoriteAddressActivity favorites = open(new Intent(app(), FavoriteAddressActivity.class));
        tap(favorites.findViewById(R.id.layout_home_address));
        Intent opened = nextActivity();
        // The home row opens the search with requestCode 4.
        assertEquals(4, opened.getIntExtra("requestCode", 0));
        answer(favorites, opened, searchAndPick(opened, "seoul station"));
        assertEquals("Seoul Station", text(favorites, R.id.textHome));
        // The server save runs asynchronously, so the test waits for the home entry before reading
        // its addr.
        waitFor(() -> member.addresses.containsKey(home));
        assertEquals("Seoul Station, 405 Hangang-daero, Yongsan-gu, Seoul", member.addresses.get(home).get("addr").getAsString());

        // A newly opened favourites screen shows the saved home.
        assertEquals("Seoul Station", text(open(new Intent(app(), FavoriteAddressActivity.class)), R.id.textHome));
        SearchActivity search = open(dropOffSearch());
        assertEquals("Seoul Station", text(search, R.id.tv_home));
        tap(search.findViewById(R.id.item_home));
        Intent result = resultOf(search);
        // The home shortcut returns typeAddress set to the home code, together with the home's
        // point.
        assertEquals(home, result.getIntExtra("typeAddress", 0));
        assertEquals(37.5547, result.getDoubleExtra("lat", 0), 1e-9);
    }
}
