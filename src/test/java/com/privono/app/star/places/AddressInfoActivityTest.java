package com.privono.app.star.places;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privono.app.star.R;
import com.privono.app.star.activity.AddressInfoActivity;
import com.privono.app.star.model.NLocation;
import com.privono.app.star.model.PointLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressInfoActivityTest extends PlacesTestBase {

    @Test
    public void stopAddedThroughTheSearchIsReturnedByDone() {
        Gson gson = new Gson();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AddressInfoActivity.class)
                .putExtra("requestCode", 7)
                .putExtra("startAddress", gson.toJson(new PointLocation("405 Hangang-daero", "Seoul Station", 37.5547, 126.9707)))
                .putExtra("endAddress", gson.toJson(new PointLocation("396 Gangnam-daero", "Gangnam Station", 37.4979, 127.0276)))
                .putExtra("wayPoint", "[]");
        AddressInfoActivity info = open(intent);
        assertEquals("Seoul Station", ((TextView) info.findViewById(R.id.text_start_address)).getText().toString());

        info.findViewById(R.id.layout_add_stop).performClick();
        Intent opened = nextActivity();
        assertEquals(7, opened.getIntExtra("requestCode", 0));
        deliver(info, opened, searchAndPick(opened, "coex"));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.recyclerView_waypoint)).getAdapter().getItemCount());

        info.findViewById(R.id.btn_done).performClick();
        Intent result = resultOf(info);
        List<NLocation> stops = gson.fromJson(result.getStringExtra("wayPoint"), new TypeToken<List<NLocation>>() {}.getType());
        assertEquals(1, stops.size());
        assertEquals("COEX", stops.get(0).getName());
        assertEquals(37.5126, stops.get(0).getLat(), 1e-9);
        assertEquals("Seoul Station", gson.fromJson(result.getStringExtra("startAddress"), PointLocation.class).getName());
        assertEquals("Gangnam Station", gson.fromJson(result.getStringExtra("endAddress"), PointLocation.class).getName());
    }
}
