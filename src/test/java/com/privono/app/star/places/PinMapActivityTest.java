package com.privono.app.star.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.privono.app.star.R;
import com.privono.app.star.activity.PinMapActivity;
import com.privono.app.star.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PinMapActivityTest.DeviceGeocoder.class)
public class PinMapActivityTest extends PlacesTestBase {

    /** The device's geocoder: names the street and writes the point into the address line. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
            Address address = new Address(Locale.US);
            address.setFeatureName("12");
            address.setThoroughfare("Main St");
            address.setAddressLine(0, String.format(Locale.US, "12 Main St (%.4f, %.4f)", lat, lng));
            return List.of(address);
        }
    }

    @Test
    public void selectReturnsTheCameraCentreWithItsAddressThroughTheSearch() {
        SearchActivity search = open(new Intent(ApplicationProvider.getApplicationContext(), SearchActivity.class)
                .putExtra("requestCode", 2));
        search.findViewById(R.id.pin_map).performClick();
        Intent opened = nextActivity();
        PinMapActivity pin = open(opened);
        TextView address = pin.findViewById(R.id.text_address);

        SupportMapFragment fragment = (SupportMapFragment) pin.getSupportFragmentManager().findFragmentById(R.id.pinMap);
        fragment.getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.5, 127.03), 18f)));
        waitFor(() -> "12 Main St (37.5000, 127.0300)".equals(address.getText().toString()));
        assertTrue(pin.findViewById(R.id.btnSelected).isEnabled());
        pin.findViewById(R.id.btnSelected).performClick();

        Intent picked = resultOf(pin);
        assertEquals(37.5, picked.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(127.03, picked.getDoubleExtra("long", 0), 1e-9);
        assertEquals("12 Main St", picked.getStringExtra("name"));
        deliver(search, opened, picked);
        Intent result = resultOf(search);
        assertEquals("12 Main St (37.5000, 127.0300)", result.getStringExtra("address"));
        assertEquals(37.5, result.getDoubleExtra("lat", 0), 1e-9);
    }
}
