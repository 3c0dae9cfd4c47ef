package com.privono.app.star.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.privono.app.star.R;
import com.privono.app.star.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends PlacesTestBase {

    /** As the booking map opens the search for the drop-off. */
    private static Intent dropOffSearch() {
        return new Intent(ApplicationProvider.getApplicationContext(), SearchActivity.class).putExtra("requestCode", 2);
    }

    @Test
    public void typedTextFindsThePlaceWhichIsReturnedAndKeptInTheHistory() {
        Intent result = searchAndPick(dropOffSearch(), "coex");

        assertEquals("COEX", result.getStringExtra("name"));
        assertEquals("COEX, 513 Yeongdong-daero, Gangnam-gu, Seoul", result.getStringExtra("address"));
        assertEquals(37.5126, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(127.0590, result.getDoubleExtra("long", 0), 1e-9);

        SearchActivity next = open(dropOffSearch());
        RecyclerView history = next.findViewById(R.id.rv_search);
        assertEquals(1, history.getAdapter().getItemCount());
        tapRow(history, 0);
        assertEquals("COEX", ((TextView) history.getChildAt(0).findViewById(R.id.textName)).getText().toString());
        assertEquals(37.5126, resultOf(next).getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void emptyTextClearsTheResults() throws InterruptedException {
        SearchActivity search = open(dropOffSearch());
        EditText edit = search.findViewById(R.id.editSearch);
        RecyclerView results = search.findViewById(R.id.rv_saved);
        type(search, "airport");
        waitFor(() -> results.getAdapter().getItemCount() == 4);

        edit.setText("");
        RecyclerView history = search.findViewById(R.id.rv_search);
        waitFor(() -> history.getVisibility() == View.VISIBLE);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.getAdapter().getItemCount());
        assertFalse(search.isFinishing());
    }
}
