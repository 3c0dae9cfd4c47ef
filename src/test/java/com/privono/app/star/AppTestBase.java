/*
 * Base class for the Robolectric tests. A class-wide StarServer is started before each test class
 * and stopped after it, and the Realm store is emptied before each test. The static helpers then
 * drive the app as a user would: launch, grant permissions, sign in, follow the next started
 * screen, tap, read texts and rows, and wait. Every wait keeps running the main looper, so
 * callbacks posted from other threads run before a condition is checked again.
 */
package com.privono.app.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.privono.app.star.activity.SearchActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.WelcomeActivity;
import com.privono.app.star.model.MapRespone;
import com.privono.app.star.model.Member;
import com.privono.app.star.model.Message;
import com.privono.app.star.model.Order;
import com.privono.app.star.model.UserAddress;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.star.repository.AccountRepository;
import io.realm.Realm;
import io.realm.RealmModel;
import stubs.server.ServerState;
import stubs.server.StarServer;

/**
 * Runs the server stand-in for a test class, points the app's server setting at it and its pushes
 * at the app, and holds the steps a user takes in every area. Replies reach the main looper from
 * Volley's threads, so tests wait for them.
 */
public abstract class AppTestBase {
    /**
     * Shared by every test in the class, from startServer to stopServer.
     */
    protected static StarServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StarServer.start(0);
        System.setProperty("star.server", server.baseUrl());
        // pushSink is static, so each test class replaces the sink when its server starts; pushes
        // are delivered to the messaging service with the test application as context.
        ServerState.pushSink = data -> FirebaseMessagingService.deliver(app(), data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test starts on a phone with nothing stored (the store outlives a test). */
    @Before
    public void clearStore() {
        // Works on the default Realm, the same one that signIn and the tests read.
        Realm realm = Realm.getDefaultInstance();
        // Only the listed classes are emptied; any other stored class keeps its objects from
        // earlier tests.
        List.<Class<? extends RealmModel>>of(Member.class, Order.class, UserAddress.class, Message.class, MapRespone.class).forEach(realm::delete);
        realm.close();
    }

    protected static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** A member the server knows, with the referrer members get when they join. */
    protected static ServerState.Member member(String phone, boolean corp) {
        // addMember registers the phone in the server's state. The fixed name, email and referrer
        // number 1 make such members differ only in phone and corp.
        ServerState.Member member = server.state.addMember(phone);
        member.name = "Minh";
        member.email = "minh@example.com";
        member.referrerNo = 1;
        member.corp = corp;
        return member;
    }

    /** The device's last known position. */
    protected static void locateAt(double lat, double lon) {
        // The fix is set on the shadow LocationManager's GPS provider and stamped with the current
        // time.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Starts the app from the launcher. */
    protected static WelcomeActivity launch() {
        // Opens the manifest's launcher intent through open, which brings the screen to the
        // resumed state.
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Allows what the permission screen asks for; returns the permissions asked. */
    protected static String[] grantPermissions(Activity welcome) {
        // tap fails the test if the permission button is hidden or disabled.
        tap(welcome.findViewById(R.id.btn_confirm_permission));
        return allowAskedPermissions(welcome);
    }

    /** Allows what the screen has just asked for (request code 100), as the system's dialog would; returns the permissions asked. */
    protected static String[] allowAskedPermissions(Activity screen) {
        // If the screen asked for nothing, this is null and the test fails with a
        // NullPointerException.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Consumes the intent Robolectric records for the dialog, so nextActivity never returns
        // it.
        shadowOf(app()).getNextStartedActivity(); // the system's permission dialog
        // Granting in the shadow application makes later permission checks pass.
        shadowOf(app()).grantPermissions(asked);
        // new int[n] is all zeros, which is PERMISSION_GRANTED, so two asked permissions give {0,
        // 0}; the screen acts on this only if it asked with code 100.
        screen.onRequestPermissionsResult(100, asked, new int[asked.length]);
        return asked;
    }

    /** The member, who signed in on this phone before, starts the app; returns the start page it opens. */
    protected static Intent signIn(ServerState.Member member) {
        // A stored Member that holds only the phone number represents the earlier sign-in on this
        // phone.
        Member saved = new Member();
        saved.setPhoneNumber(member.phone);
        AccountRepository.getInstance(app()).saveMember(Realm.getDefaultInstance(), saved);
        grantPermissions(launch());
        // Screens started before the start page are consumed and skipped; the start page's intent
        // is returned without being opened.
        return nextActivity(StartPageActivity.class);
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Checks first and then polls every 10 ms for up to 10 s, so a condition that is already
        // true returns at once.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the callbacks other threads have posted to the main looper before the next
            // check.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user stops typing long enough for the debounced text watchers (300 ms) to run. */
    protected static void typingPause() {
        // 500 ms is longer than the 300 ms debounce, and waitFor keeps the looper running
        // meanwhile, so the delayed callbacks fire.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The intent of the next screen the app opens. */
    protected static Intent nextActivity() {
        // peek leaves the intent queued and the get below removes it, so each started screen is
        // returned exactly once.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next screen of this kind the app opens, passing over others. */
    protected static Intent nextActivity(Class<? extends Activity> screen) {
        Intent intent = nextActivity();
        // Intents without a component, such as ACTION_DIAL, are dropped along with other screens;
        // if the wanted screen never starts, waitFor fails after 10 s.
        while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            intent = nextActivity();
        }
        return intent;
    }

    /** Creates, starts and resumes the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            // setup runs create, start, postCreate and resume and makes the screen visible. The
            // class comes from the intent's component, so an implicit intent fails with a
            // NullPointerException.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the intent names, as the system would. */
    protected static <T extends Activity> T open(Intent intent) {
        // The controller is dropped, so the screen stays resumed; nothing here drives a later
        // pause or destroy.
        return AppTestBase.<T>controller(intent).get();
    }

    /** The result the screen finished with. */
    protected static Intent resultOf(Activity activity) {
        // Both finish() and RESULT_OK are required: a screen that set OK but is still open fails.
        if (!activity.isFinishing() || shadowOf(activity).getResultCode() != Activity.RESULT_OK) {
            throw new AssertionError(activity.getClass().getSimpleName() + " gave no result");
        }
        return shadowOf(activity).getResultIntent();
    }

    /** Hands the result of the screen the parent opened with the intent back to the parent, as the system does. */
    protected static void answer(Activity parent, Intent opened, Intent result) {
        // The shadow looks up the request code by matching opened against the intents the parent
        // started, so opened must be that same intent.
        shadowOf(parent).receiveResult(opened, Activity.RESULT_OK, result);
    }

    /** Lays the list out and returns the row at the position, as it shows on screen. */
    protected static View row(RecyclerView list, int position) {
        // One exact 1080 by 4000 px pass binds as many rows as fit; a position beyond that has no
        // holder, and the line below then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        // Searches the whole window, including the decor.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Whether the user sees the view: shown, and in the window once scrolled to. */
    protected static boolean onScreen(View view) {
        // Idling first applies any pending layout, so the width and height are current.
        ShadowLooper.idleMainLooper();
        Rect area = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Asks ancestors such as scroll views to bring the view into sight; getGlobalVisibleRect
        // is false if the view is still wholly clipped.
        view.requestRectangleOnScreen(area, true);
        return view.isShown() && view.getGlobalVisibleRect(area);
    }

    /** Taps the view as the user would: only where it is shown and enabled. */
    protected static void tap(View view) {
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(view + " is not shown or not enabled");
        }
        // performClick calls the click listener directly, without touch events.
        view.performClick();
    }

    /** The dialog or sheet shown last. */
    protected static Dialog dialog() {
        ShadowLooper.idleMainLooper();
        // Null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the place search, types the text and waits for the places found. */
    protected static SearchActivity search(Intent intent, String text) {
        SearchActivity search = open(intent);
        try {
            // The screen starts watching the text a moment after it opens.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ((EditText) search.findViewById(R.id.editSearch)).setText(text);
        RecyclerView results = search.findViewById(R.id.rv_saved);
        // Typing only after the wait above lets the screen's watcher see the change; this then
        // waits up to 10 s for at least one place, so a search with no matches fails the test.
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        return search;
    }

    /** Searches the text on the search screen the intent opens, taps the first place and returns the screen's result. */
    protected static Intent searchAndPick(Intent intent, String text) {
        SearchActivity search = search(intent, text);
        // Row 0 is tapped after the list is laid out; resultOf then requires the screen to finish
        // with OK.
        tap(row(search.findViewById(R.id.rv_saved), 0));
        return resultOf(search);
    }
}
