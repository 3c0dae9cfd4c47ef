/*
 * Robolectric tests of the money screens: coupon entry and selection on the promotion screen,
 * spending points, the coupon hub, point history paging, and card registration and management.
 * Each test builds a ServerState.Member, signs it in, and opens a screen directly or through the
 * app's own navigation. It then checks both the UI and the member record on the server, which the
 * app changes through its calls. Asynchronous loads are awaited by polling adapters, dialogs and
 * member fields with waitFor. submitCardForm plays the user's part on the server-hosted card page.
 */
package com.privono.app.star.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.CardManageActivity;
import com.privono.app.star.activity.CouponEventActivity;
import com.privono.app.star.activity.HomeActivity;
import com.privono.app.star.activity.PaymentActivity;
import com.privono.app.star.activity.PromotionActivity;
import com.privono.app.star.activity.PromotionDetailActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.activity.UserPointActivity;
import com.privono.app.star.model.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.ride.PreferenceStore;
import stubs.server.MoneyApi;
import stubs.server.Reply;
import stubs.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends AppTestBase {

    /** The coupon and points screen as the booking map opens it (HomeActivity.openPromotionPage). */
    static PromotionActivity openPromotion() {
        // Written before open() so the preference is present when the screen is created.
        PreferenceStore.getInstance(app()).putInt("typePromotion", 10123);
        // pointData goes in here as a double, while pointsForBooking reads the result's pointData
        // back as an int.
        return open(new Intent(app(), PromotionActivity.class).putExtra("state", 0).putExtra("requestCode", 10).putExtra("pointData", 12.5));
    }

    /** An unknown code gets the app's "does not exist" text; a known one lands in the list and is handed to the booking. */
    @Test
    public void couponCodeForBooking() {
        signIn(member("84911000001", false));
        PromotionActivity promotion = openPromotion();
        EditText code = promotion.findViewById(R.id.edt_enter_promotion_code);
        View add = promotion.findViewById(R.id.btn_add_promotion);
        // With the code field empty the add button starts disabled; typingPause lets the text
        // watcher react before the tap.
        assertFalse(add.isEnabled());
        code.setText("NOSUCH1");
        typingPause();
        tap(add);
        TextView error = promotion.findViewById(R.id.tv_error_promotion);
        // The rejection comes back from the server asynchronously, so the test polls for the error
        // view instead of asserting right after the tap.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(promotion.getString(R.string.error_not_exists_voucher), error.getText().toString());

        code.setText("STAR5000");
        typingPause();
        assertTrue(add.isEnabled());
        tap(add);
        RecyclerView list = promotion.findViewById(R.id.recyclerView_coupon);
        // The count is the one redeemed coupon plus every public coupon, so the wait ends only
        // once the new coupon is in the list; row 0 must be it, as the promo code check below
        // confirms.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + server.state.publicCoupons.size());
        tap(row(list, 0).findViewById(R.id.btn_apply));
        assertEquals(Activity.RESULT_OK, shadowOf(promotion).getResultCode());
        Coupon coupon = shadowOf(promotion).getResultIntent().getParcelableExtra("promotionData");
        assertEquals("STAR5000", coupon.getPromoCode());
    }

    /** Points go to the booking only in steps of 50 and within the balance. */
    @Test
    public void pointsForBooking() {
        ServerState.Member member = member("84911000002", false);
        // Gives the member a balance of 500 before sign-in, so the screen loads it from the
        // server.
        member.changePoint(500, 1, "Saving");
        signIn(member);
        PromotionActivity promotion = openPromotion();
        TextView balance = promotion.findViewById(R.id.text_total_point);
        waitFor(() -> balance.getText().toString().startsWith("500"));
        tap(promotion.findViewById(R.id.text_using_point));
        View tab = promotion.findViewById(R.id.layout_point);
        EditText points = tab.findViewById(R.id.edit_point);
        TextView error = tab.findViewById(R.id.text_input_point_error);
        View apply = tab.findViewById(R.id.btn_apply);

        // Validation runs on each setText without a typingPause. 600 exceeds the balance of 500;
        // 120 is within the balance but not a multiple of 50; 150 passes both checks and enables
        // apply.
        points.setText("600");
        assertEquals(promotion.getString(R.string.text_point_not_enough), error.getText().toString());
        assertFalse(apply.isEnabled());
        points.setText("120");
        assertEquals(promotion.getString(R.string.text_invalid_points), error.getText().toString());
        assertFalse(apply.isEnabled());
        points.setText("150");
        assertTrue(apply.isEnabled());
        tap(apply);
        assertEquals(Activity.RESULT_OK, shadowOf(promotion).getResultCode());
        // The points spent come back as an int extra under pointData.
        assertEquals(150, shadowOf(promotion).getResultIntent().getIntExtra("pointData", 0));
    }

    /** From the hub the detail of a coupon for every service sends it to the booking map (requestCode 2). */
    @Test
    public void couponDetailToBooking() {
        signIn(member("84911000003", false));
        CouponEventActivity hub = open(new Intent(app(), CouponEventActivity.class));
        RecyclerView list = hub.findViewById(R.id.recyclerView_coupon);
        // The adapter can still be null on the first polls, hence the null check. This member has
        // redeemed nothing, so the hub lists exactly the public coupons.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == server.state.publicCoupons.size());
        tap(row(list, 0));
        PromotionDetailActivity detail = open(nextActivity());
        // Row 0 is expected to be the public coupon WELCOME3000 from the server state.
        assertEquals("WELCOME3000", text(detail, R.id.promo_code_text));

        tap(detail.findViewById(R.id.btn_apply));
        Intent booking = nextActivity();
        assertEquals(HomeActivity.class.getName(), booking.getComponent().getClassName());
        // HomeActivity is started with requestCode 2, and the chosen Coupon is under
        // promotionData.
        assertEquals(2, booking.getIntExtra("requestCode", 0));
        assertEquals("WELCOME3000", booking.<Coupon>getParcelableExtra("promotionData").getPromoCode());
    }

    /** A rental coupon opened from the booking's list is refused with the not-applicable sheet. */
    @Test
    public void rentalCouponIsNotForBooking() {
        ServerState.Member member = member("84911000004", false);
        // The only service code in this voucher's list is 10124, which differs from the 10123 that
        // openPromotion stores as typePromotion.
        member.coupons.add(MoneyApi.voucher(server, "RENT3000", 10421, 3000, 0, List.of(10124), List.of(MoneyApi.ALL), 30).deepCopy());
        signIn(member);
        PromotionActivity promotion = openPromotion();
        RecyclerView list = promotion.findViewById(R.id.recyclerView_coupon);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + server.state.publicCoupons.size());
        // Tapping the row itself, rather than its apply button, opens the detail screen.
        tap(row(list, 0));
        PromotionDetailActivity detail = open(nextActivity());
        tap(detail.findViewById(R.id.btn_apply));
        assertEquals(detail.getString(R.string.error_not_apply_booking_service), text(dialog().getWindow().getDecorView(), R.id.text_msg_dialog));
        // The refusal leaves the detail screen open, so nothing is sent back to the booking.
        assertFalse(detail.isFinishing());
    }

    /** In the hub a point code is credited; the sheet leads to the point history. */
    @Test
    public void hubPointCodeToHistory() {
        ServerState.Member member = member("84911000005", false);
        signIn(member);
        CouponEventActivity hub = open(new Intent(app(), CouponEventActivity.class));
        assertFalse(hub.findViewById(R.id.btn_add_promotion).isEnabled());
        ((EditText) hub.findViewById(R.id.edt_enter_promotion_code)).setText("POINT500");
        typingPause();
        tap(hub.findViewById(R.id.btn_add_promotion));
        // The confirmation sheet appears only after the server has answered the redemption.
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.text_msg_dialog).contains("POINT500"));
        // Reads the server's own balance, so this checks that the credit was applied there, not
        // only shown.
        assertEquals(500, member.point);
        tap(dialog().findViewById(R.id.button_confirm));
        assertEquals(UserPointActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** From the main tab, the history lists earned points ten at a time, more at the end of the list, and the spent ones on their tab. */
    @Test
    public void pointHistoryPages() {
        ServerState.Member member = member("84911000006", false);
        // Twelve earnings of 100 and one deduction of 150 give 12 earned entries and 1 spent
        // entry, more than one page of ten.
        for (int i = 0; i < 12; i++) {
            member.changePoint(100, 1, "Saving");
        }
        member.changePoint(-150, -1, "Deduction");
        StartPageActivity start = open(signIn(member));
        tap(start.findViewById(R.id.text_point));
        UserPointActivity history = open(nextActivity(UserPointActivity.class));
        RecyclerView list = history.findViewById(R.id.recyclerView_user_point);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Reaching row 9, the last of the first page, and then flinging down brings the list to
        // its end, where the next page is requested; that page adds the remaining 2 entries for
        // 12.
        row(list, 9);
        list.fling(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        tap(history.findViewById(R.id.text_spent_points));
        // The spent tab reloads the list with the single deduction.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(row(list, 0), R.id.text_point).contains("-150"));
    }

    /** Register a card: the page the server hands out stores it; where it ends, the app confirms it and the list reloads. */
    @Test
    public void cardRegistrationPage() throws IOException {
        ServerState.Member member = member("84911000007", false);
        signIn(member);
        CardManageActivity cards = open(new Intent(app(), CardManageActivity.class));
        tap(cards.findViewById(R.id.button_register_card));
        PaymentActivity payment = open(nextActivity());
        WebView page = payment.findViewById(R.id.web_card);
        // The loaded URL carries the form token after form=, and submitCardForm reuses it.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl() + "/card/register"));

        // The redirect target is handed to the page's WebViewClient as if the WebView were
        // navigating there; the client confirms the card with a toast and finishes the payment
        // screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, submitCardForm(url, "4111 1111 1111 1111", "Visa"));
        assertEquals("add card success!", ShadowToast.getTextOfLatestToast());
        waitFor(payment::isFinishing);
        RecyclerView list = cards.findViewById(R.id.recyclerView_card_manage);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list shows the first eight digits, while the server keeps the first and last four
        // with the rest masked: 4111 1111 1111 1111 is stored as 4111********1111.
        assertEquals("41111111", text(row(list, 0), R.id.text_card_number));
        assertEquals("4111********1111", member.cards.get(0).get("cardNo").getAsString());
    }

    /** Tapping a card makes it the primary one; in remove mode a card is removed. */
    @Test
    public void manageCards() {
        ServerState.Member member = member("84911000008", false);
        // Card 1 starts as primary and card 2 does not.
        member.cards.add(Reply.obj("cardId", 1, "cardNo", "4111********1111", "name", "Visa", "isPrimary", true));
        member.cards.add(Reply.obj("cardId", 2, "cardNo", "5500********0004", "name", "Master", "isPrimary", false));
        signIn(member);
        CardManageActivity cards = open(new Intent(app(), CardManageActivity.class));
        RecyclerView list = cards.findViewById(R.id.recyclerView_card_manage);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Tapping row 1 (card 2) makes it primary on the server; once that shows in the member
        // record, card 1 must have lost the flag.
        tap(row(list, 1));
        waitFor(() -> member.cards.get(1).get("isPrimary").getAsBoolean());
        assertFalse(member.cards.get(0).get("isPrimary").getAsBoolean());

        // Remove mode shows a remove icon on each row; removing row 0 drops card 1 and leaves card
        // 2.
        tap(cards.findViewById(R.id.text_remove_card));
        View remove = row(list, 0).findViewById(R.id.img_remove_card);
        assertEquals(View.VISIBLE, remove.getVisibility());
        tap(remove);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, member.cards.size());
        assertEquals(2, member.cards.get(0).get("cardId").getAsInt());
    }

    /** What the user does on the card page: fill in the form and send it; returns where the page goes then. */
    static String submitCardForm(String url, String cardNo, String name) throws IOException {
        // Everything after the first "form=" is taken as the token, so form must be the last
        // parameter in the URL.
        String form = url.substring(url.indexOf("form=") + 5);
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/card/register").openConnection();
        // Redirects are not followed, so the Location header (the page's next URL) can be returned
        // instead of fetched.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // With doOutput set, HttpURLConnection sends a POST. Spaces in the card number become
            // "+", the form encoding of a space; the token and the name are sent as they are.
            out.write(("form=" + form + "&cardNo=" + cardNo.replace(' ', '+') + "&name=" + name).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the header sends the request and waits for the reply; the result is null if the
        // reply has no Location.
        return post.getHeaderField("Location");
    }
}
