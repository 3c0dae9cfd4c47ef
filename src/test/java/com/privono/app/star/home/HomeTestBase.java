package com.privono.app.star.home;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import androidx.lifecycle.ViewModelProvider;

import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.HomeActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.viewmodel.HomeViewModel;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

import stubs.server.ServerState;

/**
 * A member who signed in before starts the app in Hanoi and opens the booking map from the main
 * tab's booking tile.
 */
@Config(shadows = HomeTestBase.DeviceGeocoder.class)
public abstract class HomeTestBase extends AppTestBase {
    protected static final double HERE_LAT = 21.0245, HERE_LON = 105.8412;
    protected static final String AIRPORT = "Noi Bai International Airport";
    protected static final double AIRPORT_LAT = 21.2187, AIRPORT_LON = 105.8042;
    /** The country the device's geocoder names: "VN" routes through Google, others through Naver. */
    static String country = "VN";
    /** Whether the device's geocoder finds an address at all (it finds none offline or at remote points). */
    static boolean addressFound = true;

    /**
     * The device's geocoder. MapWebRepository makes a new Geocoder for every lookup, so Robolectric's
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
            return addressFound ? List.of(address) : List.of();
        }
    }

    /** Signs the member in from the start and opens the booking map from the main tab once it has placed the pickup. */
    protected static ActivityController<HomeActivity> openBooking(ServerState.Member member) {
        locateAt(HERE_LAT, HERE_LON);
        ActivityController<StartPageActivity> start = controller(signIn(member));
        tap(start.get().findViewById(R.id.view_booking_car));
        // As the system does, the start page is paused, the booking map shown, and the start page stopped.
        start.pause();
        ActivityController<HomeActivity> home = controller(nextActivity(HomeActivity.class));
        start.stop();
        waitFor(() -> viewModel(home.get()).getPickupLocation() != null);
        return home;
    }

    protected static HomeViewModel viewModel(HomeActivity home) {
        return new ViewModelProvider(home).get(HomeViewModel.class);
    }

    /** Taps the drop-off field and answers for the search screen it opens, as that screen answers the airport picked. */
    protected static void dropOffAtTheAirport(HomeActivity home) {
        tap(home.findViewById(R.id.layout_drop_off_address));
        answer(home, nextActivity(), new Intent().putExtra("address", AIRPORT + ", Hanoi").putExtra("name", AIRPORT)
                .putExtra("lat", AIRPORT_LAT).putExtra("long", AIRPORT_LON));
        waitFor(() -> viewModel(home).getOrderPrice() != null);
    }
}
