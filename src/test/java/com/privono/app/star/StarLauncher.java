/*
 * Walks through the app's first screens in one Robolectric run. The server listens on the port
 * from the star.port property, or 8089. Each screen is opened through AppTestBase and dumped, and
 * it is granted permissions if its permission button shows. The next started intent then becomes
 * the next screen. The walk stops after five screens, or when no screen starts within 5 s, and the
 * server is then stopped.
 */
package com.privono.app.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.StarServer;

/**
 * The start command's host part (README): runs the server stand-in, points the app at it, starts
 * the manifest's launcher activity, answers the permission request as the user would, and follows
 * the screens the app opens, printing each one's visible texts and saving a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarLauncher {

    @Test
    public void start() throws IOException {
        // Integer.getInteger gives 8089 when the property is unset or is not a number.
        StarServer server = StarServer.start(Integer.getInteger("star.port", 8089));
        // Set before the first screen opens, as AppTestBase does for the tests.
        System.setProperty("star.server", server.baseUrl());
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // screen numbers the output and the file names from 1; a null intent ends the walk early.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Activity activity = AppTestBase.open(intent);
            show(activity, screen);
            View confirm = activity.findViewById(R.id.btn_confirm_permission);
            // Only a button that exists and is visible counts; otherwise the screen is left to
            // move on by itself.
            if (confirm != null && confirm.getVisibility() == View.VISIBLE) {
                String[] asked = AppTestBase.grantPermissions(activity);
                System.out.println("(permission granted: " + String.join(", ", asked) + ")");
            }
            // Takes the first intent started since the last check, so when a screen starts
            // several, the walk follows only the earliest.
            intent = waitForNextScreen(app);
        }
        server.stop();
    }

    private static Intent waitForNextScreen(Application app) {
        long end = System.currentTimeMillis() + 5000;
        // Checks every 20 ms for 5 s and runs the main looper each time; an interrupt ends the
        // walk by returning null.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        // Lays the window out at exactly 1080 by 1920 px before drawing; the class's NATIVE
        // graphics mode is what makes draw paint real pixels into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, a first screen of WelcomeActivity is saved as
        // target/screens/1-WelcomeActivity.png, relative to the working directory.
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file.getAbsolutePath() + ")");
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their non-empty texts print; the output
        // follows depth-first order with no nesting shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
