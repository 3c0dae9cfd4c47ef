package com.privono.app.star.places;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.SearchActivity;

/** Drives the place search screen as a user does: types, waits for the stand-in's places, taps one. */
abstract class PlacesTestBase extends AppTestBase {

    /** Types the text into the search screen opened by the intent, taps the first place found and returns the screen's result. */
    static Intent searchAndPick(Intent searchIntent, String text) {
        SearchActivity search = open(searchIntent);
        type(search, text);
        RecyclerView results = search.findViewById(R.id.rv_saved);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        tapRow(results, 0);
        return resultOf(search);
    }

    /** The screen starts watching the text from an io thread, so the user types a moment after it opens. */
    static void type(SearchActivity search, String text) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ((EditText) search.findViewById(R.id.editSearch)).setText(text);
    }

    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Intent resultOf(Activity activity) {
        if (!activity.isFinishing() || shadowOf(activity).getResultCode() != Activity.RESULT_OK) {
            throw new AssertionError(activity.getClass().getSimpleName() + " gave no result");
        }
        return shadowOf(activity).getResultIntent();
    }

    /** Hands the result of the screen the parent opened back to the parent, as the system does. */
    static void deliver(Activity parent, Intent opened, Intent result) {
        shadowOf(parent).receiveResult(opened, Activity.RESULT_OK, result);
    }
}
