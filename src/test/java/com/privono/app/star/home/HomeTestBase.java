package com.privono.app.star.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.HomeActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.WelcomeActivity;
import com.privono.app.star.activity.viewmodel.HomeViewModel;
import com.privono.app.star.model.Member;
import com.privono.app.star.model.Order;
import com.privono.app.star.model.UserAddress;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

import app.star.repository.AccountViewModel;
import io.realm.Realm;
import stubs.server.ServerState;

/**
 * A member who signed in before starts the app; the start screen signs them in again and the
 * booking map opens as the main tab's booking tile opens it, with the device in Hanoi.
 */
@Config(shadows = HomeTestBase.DeviceGeocoder.class)
abstract class HomeTestBase extends AppTestBase {
    static final double HERE_LAT = 21.0245, HERE_LON = 105.8412;
    /** The country the device's geocoder names: "VN" routes through Google, others through Naver. */
    static String country = "VN";

    /**
     * The device's geocoder. MapRepository2 makes a new Geocoder for every lookup, so Robolectric's
     * per-instance ShadowGeocoder.setFromLocation can't reach it; this shadow answers every one.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
            Address address = new Address(Locale.US);
            address.setCountryCode(country);
            address.setAddressLine(0, "12 Tran Hung Dao, Hoan Kiem, Hanoi");
            address.setLatitude(lat);
            address.setLongitude(lng);
            return List.of(address);
        }
    }

    static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    static ServerState.Member member(String phone, boolean corp) {
        ServerState.Member member = server.state.addMember(phone);
        member.referrerNo = 1;
        member.corp = corp;
        return member;
    }

    /** Signs the member in from the start and opens the booking map once it has placed the pickup. */
    static HomeActivity openBooking(ServerState.Member member) {
        Realm realm = Realm.getDefaultInstance();
        // The phone's store outlives a test here; start each member from an empty one.
        realm.executeTransaction(r -> {
            r.delete(Member.class);
            r.delete(UserAddress.class);
            r.delete(Order.class);
        });
        Member saved = new Member();
        saved.setPhoneNumber(member.phone);
        AccountViewModel.getInstance(app()).saveMember(realm, saved);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HERE_LAT);
        here.setLongitude(HERE_LON);
        here.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        WelcomeActivity welcome = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        welcome.findViewById(R.id.btn_confirm_permission).performClick();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        shadowOf(app()).grantPermissions(asked);
        welcome.onRequestPermissionsResult(100, asked, new int[asked.length]);
        Intent next = nextActivity();
        // The system's permission screen was opened first.
        while (next.getComponent() == null) {
            next = nextActivity();
        }
        assertEquals(StartPageActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = open(new Intent(app(), HomeActivity.class));
        waitFor(() -> viewModel(home).getPickupLocation() != null);
        return home;
    }

    static HomeViewModel viewModel(HomeActivity home) {
        return new ViewModelProvider(home).get(HomeViewModel.class);
    }

    static GoogleMap map(HomeActivity home) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Taps the drop-off field and answers for the search screen it opens, as that screen answers a picked place. */
    static void dropOffAt(HomeActivity home, String name, double lat, double lon) {
        home.findViewById(R.id.layout_drop_off_address).performClick();
        answer(home, new Intent().putExtra("address", name + ", Hanoi").putExtra("name", name).putExtra("lat", lat).putExtra("long", lon));
        waitFor(() -> viewModel(home).getOrderPrice() != null);
    }

    /** Hands a result to the screen the activity opened last, as the system does. */
    static void answer(Activity parent, Intent result) {
        shadowOf(parent).receiveResult(nextActivity(), Activity.RESULT_OK, result);
    }
}
