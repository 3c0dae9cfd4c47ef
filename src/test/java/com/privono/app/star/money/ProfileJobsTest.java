/*
 * Robolectric tests of the account screens: the profile tab, avatar upload through the cropper,
 * logout, email change, the settings and terms pages, switching language with a restart, and the
 * help centre's dial button. Each test signs in a member on the server and then checks the UI, the
 * server's record, and what the phone keeps in PreferenceStore and in the saved member in Realm.
 * The language test lets the app's process-exit call run by installing a SecurityManager that
 * turns System.exit into an exception. Afterwards it restores the previous manager and the default
 * locale.
 */
package com.privono.app.star.money;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.CardManageActivity;
import com.privono.app.star.activity.HelpCenterActivity;
import com.privono.app.star.activity.LanguageActivity;
import com.privono.app.star.activity.LoginActivity;
import com.privono.app.star.activity.SettingActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.TermsActivity;
import com.privono.app.star.activity.UpdateEmailActivity;
import com.privono.app.star.activity.UserInfoActivity;
import com.privono.app.star.activity.WelcomeActivity;
import com.privono.app.star.app.LanguageManager;
import com.privono.app.star.model.Member;
import com.privono.app.star.ui.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Locale;

import app.ride.PreferenceStore;
import app.star.repository.AccountRepository;
import io.realm.Realm;
import stubs.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppTestBase {

    /** The profile tab shows the member and their points; its rows open the cards and the terms. */
    @Test
    public void profileTab() {
        ServerState.Member member = member("84922000001", false);
        member.changePoint(1200, 1, "Saving");
        StartPageActivity start = open(signIn(member));
        tap(start.findViewById(R.id.navigation_dashboard));
        // The tab's views are inflated only after the tab switch, so the test waits for them
        // before taking their root.
        waitFor(() -> start.findViewById(R.id.layout_user_info) != null);
        // Later lookups start from the root view, so ids anywhere in the tab are found.
        View tab = start.findViewById(R.id.layout_user_info).getRootView();
        assertEquals("Minh", text(tab, R.id.text_name));
        assertEquals("minh@example.com", text(tab, R.id.text_email));
        assertEquals("+84922000001", text(tab, R.id.text_phone_no));
        // The point text uses a thousands separator: the 1200 points given by changePoint show as
        // 1,200.
        waitFor(() -> text(tab, R.id.text_point).startsWith("1,200"));

        tap(tab.findViewById(R.id.layout_card_manage));
        assertEquals(CardManageActivity.class.getName(), nextActivity().getComponent().getClassName());
        tap(tab.findViewById(R.id.layout_terms));
        assertEquals(TermsActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** A picked and cropped photo is uploaded and becomes the avatar the server serves back. */
    @Test
    public void avatarUpload() throws IOException {
        ServerState.Member member = member("84922000002", false);
        signIn(member);
        UserInfoActivity account = open(new Intent(app(), UserInfoActivity.class));
        tap(account.findViewById(R.id.image_customer));
        // The avatar tap asks for three permissions; the helper grants them and returns what was
        // asked.
        assertEquals(3, allowAskedPermissions(account).length);
        // The intent that opened the cropper is kept, so the crop result can be answered to it
        // later.
        Intent cropRequest = nextActivity();
        CropImageActivity crop = open(cropRequest);
        File photo = new File(app().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 64x64 PNG written to app storage serves as the photo the picker returns.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper's own picker request is answered with the file's Uri, as a gallery app
        // would.
        answer(crop, nextActivity(), new Intent().setData(Uri.fromFile(photo)));
        // The crop buttons are found by position, not by id: the content root's first child, then
        // its second child, then the second button inside. Any change to the cropper layout breaks
        // this lookup.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        tap(buttons.getChildAt(1));
        // The crop result is handed back to the account screen against its original request, which
        // starts the upload.
        answer(account, cropRequest, resultOf(crop));

        // Done when the server holds an avatar URL and the phone stores the same URL under
        // "avatar".
        waitFor(() -> member.avatar != null && member.avatar.equals(PreferenceStore.getInstance(app()).getString("avatar")));
        File cropped = new File(shadowOf(crop).getResultIntent().<Uri>getParcelableExtra("crop_result_uri").getPath());
        // The server serves the uploaded bytes back, so they must equal the cropped file byte for
        // byte.
        try (var in = new URL(member.avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    /** Logout ends the session on the server and the phone; the next start asks for sign-in. */
    @Test
    public void logout() {
        signIn(member("84922000003", false));
        UserInfoActivity account = open(new Intent(app(), UserInfoActivity.class));
        tap(account.findViewById(R.id.btn_logout));
        tap(dialog().findViewById(R.id.button_confirm));
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Logout has to clear both the saved member in Realm and the stored access token.
        assertNull(AccountRepository.getInstance(app()).getSavedMember(Realm.getDefaultInstance()));
        assertNull(PreferenceStore.getInstance(app()).getString("PREF_ACCESS_TOKEN"));

        // A fresh launch with no session goes straight back to the login screen.
        launch();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** From the account's email row: an empty or invalid address is refused, a new one is saved on the server and the phone. */
    @Test
    public void changeEmail() {
        ServerState.Member member = member("84922000004", false);
        signIn(member);
        UserInfoActivity account = open(new Intent(app(), UserInfoActivity.class));
        tap(account.findViewById(R.id.text_email));
        // A dialog comes first, and confirming it opens the email screen.
        tap(dialog().findViewById(R.id.button_confirm));
        UpdateEmailActivity update = open(nextActivity());
        assertEquals("minh@example.com", text(update, R.id.tv_email_old));
        View confirm = update.findViewById(R.id.btn_confirm);
        EditText email = update.findViewById(R.id.edt_new_email);

        // Confirm is enabled while the field is empty, so the tap reaches the empty check, which
        // answers with a toast. An address that ends at "@" then disables the button.
        assertTrue(confirm.isEnabled());
        tap(confirm);
        assertEquals("Please input email!", ShadowToast.getTextOfLatestToast());
        email.setText("minh@");
        typingPause();
        assertFalse(confirm.isEnabled());
        email.setText("minh.nguyen@example.com");
        typingPause();
        assertTrue(confirm.isEnabled());
        tap(confirm);
        // Waits both for the dialog to show and for the server record to hold the new address.
        waitFor(() -> dialog() != null && dialog().isShowing() && "minh.nguyen@example.com".equals(member.email));
        assertEquals(update.getString(R.string.text_email_updated), text(dialog().getWindow().getDecorView(), R.id.text_msg_dialog));
        // The copy of the member saved in Realm on the phone must carry the new address too.
        Member saved = AccountRepository.getInstance(app()).getSavedMember(Realm.getDefaultInstance());
        assertEquals("minh.nguyen@example.com", saved.getEmail());
    }

    /** Settings show a term page from the server and lead to the language screen. */
    @Test
    public void settingsAndTerms() {
        signIn(member("84922000005", false));
        SettingActivity settings = open(new Intent(app(), SettingActivity.class));
        tap(settings.findViewById(R.id.layout_term_service));
        // The term page opens inside the settings screen's web layout, not in a new activity.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_web).getVisibility());
        assertEquals(server.baseUrl() + "/pages/agreement", shadowOf((WebView) settings.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Back leaves the page before the language row is tapped.
        settings.onBackPressed();
        tap(settings.findViewById(R.id.layout_language));
        assertEquals(LanguageActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** Vietnamese is kept and the app starts again from the welcome screen in it. */
    @Test
    public void language() {
        signIn(member("84922000006", false));
        LanguageActivity language = open(new Intent(app(), LanguageActivity.class));
        tap(language.findViewById(R.id.layout_vietnamese));
        // The current manager is kept so it can be put back afterwards.
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so only checkExit behaves differently from having no
            // manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the app's System.exit into an exception that unwinds out of tap, so the
                // JVM running the tests keeps going.
                throw new SecurityException("exit " + status);
            }
        });
        boolean exited = false;
        try {
            tap(dialog().findViewById(R.id.button_confirm));
        } catch (SecurityException e) {
            exited = true;
        } finally {
            // Restored in finally, so later tests run without this manager even if the tap fails
            // in some other way.
            System.setSecurityManager(system);
        }
        try {
            assertTrue(exited);
            Intent restart = nextActivity();
            assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
            // The restart has to clear the task, so the welcome screen starts a fresh stack.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertEquals("vi", PreferenceStore.getInstance(app()).getString("PREF_LANGUAGE"));
            new LanguageManager().applySavedLocale(app()); // what the new process does first (ApplicationController.onCreate)
            WelcomeActivity welcome = open(restart);
            assertEquals("vi", welcome.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The button text comes from the Vietnamese resources, which shows that the locale
            // reached them.
            assertEquals("Cho phép", text(welcome, R.id.btn_confirm_permission));
        } finally {
            // Reset in finally so a Vietnamese default locale cannot carry over into later tests.
            Locale.setDefault(Locale.US);
        }
    }

    /** The help centre's call button dials the call centre. */
    @Test
    public void helpCentreCalls() {
        signIn(member("84922000007", false));
        HelpCenterActivity help = open(new Intent(app(), HelpCenterActivity.class));
        View call = help.findViewById(R.id.img_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        tap(call);
        Intent dial = nextActivity();
        // ACTION_DIAL only fills in the number in the dialer; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0215880000", dial.getDataString());
    }

    /** The terms viewer shows the page of the term tapped. */
    @Test
    public void termsViewer() {
        signIn(member("84922000008", false));
        TermsActivity terms = open(new Intent(app(), TermsActivity.class));
        tap(terms.findViewById(R.id.btn_view_info));
        assertEquals(View.VISIBLE, terms.findViewById(R.id.layout_web).getVisibility());
        // The info button opens the privacy page inside the terms screen's web layout.
        assertEquals(server.baseUrl() + "/pages/privacy", shadowOf((WebView) terms.findViewById(R.id.web_agree)).getLastLoadedUrl());
    }
}
