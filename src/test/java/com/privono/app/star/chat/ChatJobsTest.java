/*
 * Each test builds its own ride through driverScreen, with a fresh phone number and order number,
 * so tests that share the class's server state never meet. The chat is driven through its views,
 * and its effects are checked in three places: the rows on screen, the Firestore documents under
 * the order's chat path, and the chat pushes the server records. documents and row wait for their
 * data rather than assuming it is already there.
 */
package com.privono.app.star.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.privono.app.star.AppTestBase;
import com.privono.app.star.R;
import com.privono.app.star.activity.DriverInfoActivity;
import com.privono.app.star.activity.MessagingActivity;
import com.privono.app.star.model.Messaging;
import com.privono.app.star.model.Order;
import com.privono.app.star.ui.cropper.CropImage;
import com.privono.app.star.ui.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import io.realm.Realm;
import stubs.server.OrdersApi;
import stubs.server.Reply;
import stubs.server.ServerState;

/**
 * A member whose booked ride a driver has taken starts the app; the start page resumes the ride on
 * the driver screen, whose chat button opens the chat. The driver's messages are written through
 * the same Firestore stand-in; the driver's steps come from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends AppTestBase {
    /**
     * The header must show DRIVER as given and the phone with a leading +.
     */
    static final String DRIVER = "Nguyen Van An", DRIVER_PHONE = "84901112233";

    /**
     * Set by driverScreen and read by chatPath and the later OrdersApi calls; JUnit makes a new
     * instance for each test, so these never carry over.
     */
    private ServerState.Member member;
    private long orderNo;

    /** The member's ride, taken by a driver as the app starts, which resumes it on the driver screen. */
    private DriverInfoActivity driverScreen(String phone) {
        member = member(phone, false);
        // Taken from the shared server state, so each test's order number differs.
        orderNo = server.state.nextOrderNo();
        // The ride the server lists for the member; with an empty vias array the route has only
        // its start and end points, and both fares are 150000.
        member.orders.add(Reply.obj("orderNo", orderNo, "productType", 10123, "carType", 10131, "state", 10153, "reserveState", "N",
                "startAddr", "Hoan Kiem Lake", "startName", "Hoan Kiem", "startLat", 21.0285, "startLon", 105.8542,
                "endAddr", "Noi Bai Airport", "endName", "Airport", "endLat", 21.2187, "endLon", 105.8042, "vias", new JsonArray(),
                "payType", 10191, "suggestedFare", 150000, "payAmount", 150000, "customerType", 10111));
        // The device sits at the ride's start coordinates.
        locateAt(21.0285, 105.8542);
        Intent start = signIn(member);
        // The driver is assigned after sign-in but before the start page opens, so the start page
        // finds the ride taken and moves on to the driver screen.
        OrdersApi.assignDriver(server, member, orderNo, DRIVER, DRIVER_PHONE, "30A-123.45", 21.03, 105.85);
        open(start);
        // Screens started before the driver screen are consumed and skipped.
        return open(nextActivity(DriverInfoActivity.class));
    }

    private static MessagingActivity chat(DriverInfoActivity info) {
        tap(info.findViewById(R.id.img_messaging));
        return open(nextActivity(MessagingActivity.class));
    }

    private MessagingActivity openChat(String phone) {
        return chat(driverScreen(phone));
    }

    private String chatPath() {
        // Order 42 gives /chat-production/42/content/; a document's path adds its id after this.
        return "/chat-production/" + orderNo + "/content/";
    }

    /** The chat's documents, as a listener on the chat screen receives them. */
    private static List<DocumentSnapshot> documents(MessagingActivity chat, String path) {
        // Keeps only the first snapshot and ignores later ones; the one-element array lets the
        // lambda set the flag.
        List<DocumentSnapshot> documents = new ArrayList<>();
        boolean[] delivered = {false};
        // Passing the chat activity scopes the listener to it, so Firestore removes the listener
        // when the activity stops.
        FirebaseFirestore.getInstance().collection(path).addSnapshotListener(chat, (values, error) -> {
            if (!delivered[0]) documents.addAll(values.getDocuments());
            delivered[0] = true;
        });
        waitFor(() -> delivered[0]);
        return documents;
    }

    /** The chat row at the position, once it is there. */
    private static View row(MessagingActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.recyclerView_message);
        // Waits until the adapter holds more than position items, then lays the list out through
        // AppTestBase.row.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        return row(list, position);
    }

    /** Blank text keeps the send icon hidden; text shows it, and sending posts a PLAIN message and tells the driver. */
    @Test
    public void sendText() {
        MessagingActivity chat = openChat("84900000801");
        EditText input = chat.findViewById(R.id.edit_text_message);
        View send = chat.findViewById(R.id.img_send_message);
        // Whitespace alone counts as blank text.
        input.setText("   ");
        typingPause();
        assertEquals(View.GONE, send.getVisibility());
        input.setText("I'm coming down");
        typingPause();
        assertEquals(View.VISIBLE, send.getVisibility());
        tap(send);
        // The sent text shows as row 0, and the input is emptied.
        assertEquals("I'm coming down", text(row(chat, 0), R.id.text_message_content));
        assertEquals("", input.getText().toString());
        DocumentSnapshot sent = documents(chat, chatPath()).get(0);
        assertEquals("plain", sent.get("messageType"));
        // The member's messages carry from 0, while the driver's reply below uses 1.
        assertEquals(0L, sent.get("from"));
        // The server's chatPushes records the order once the app has asked for the driver to be
        // told.
        waitFor(() -> server.state.chatPushes.contains(orderNo));
    }

    /** The template panel lists the server's templates; a tap sends one as a TEMPLATE message shown in the device language. */
    @Test
    public void sendTemplate() {
        MessagingActivity chat = openChat("84900000802");
        RecyclerView templates = chat.findViewById(R.id.recyclerView_default_message);
        // The template icon opens the panel, and the server's three templates fill it
        // asynchronously.
        tap(chat.findViewById(R.id.img_default_message));
        assertEquals(View.VISIBLE, templates.getVisibility());
        waitFor(() -> templates.getAdapter().getItemCount() == 3);
        View first = row(templates, 0);
        assertEquals("I'm at the pickup point.", text(first, R.id.text_content_message));
        tap(first);
        // Choosing a template closes the panel.
        assertEquals(View.GONE, templates.getVisibility());
        assertEquals("I'm at the pickup point.", text(row(chat, 0), R.id.text_message_content));
        DocumentSnapshot sent = documents(chat, chatPath()).get(0);
        assertEquals("template", sent.get("messageType"));
        // The stored content keeps each language, here the Vietnamese text, while the row shows
        // the English one.
        assertEquals("Tôi đang ở điểm đón.", ((Map<?, ?>) sent.get("content")).get("vi"));
        waitFor(() -> server.state.chatPushes.contains(orderNo));
    }

    /** The driver's reply counts on the driver screen's unread badge, shows in the chat and is marked seen, which clears the badge. */
    @Test
    public void driverReplySeen() {
        DriverInfoActivity info = driverScreen("84900000803");
        Messaging reply = new Messaging();
        long timestamp = System.currentTimeMillis();
        // The id field and the document name below both use the timestamp.
        reply.setId(String.valueOf(timestamp));
        reply.setTimestamp(timestamp);
        reply.setContent("I'm at the gate");
        // from 1 marks the driver's side.
        reply.setFrom(1);
        reply.setMessageType("plain");
        reply.setOrderId(orderNo);
        FirebaseFirestore.getInstance().document(chatPath() + timestamp).set(reply);
        TextView badge = info.findViewById(R.id.text_count_message);
        // getText returns a CharSequence, hence contentEquals; the badge counts this single unread
        // reply.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));

        MessagingActivity chat = chat(info);
        assertEquals("I'm at the gate", text(row(chat, 0), R.id.text_message_content));
        // Opening the chat marks the reply as seen in Firestore, and the driver screen's badge
        // then hides.
        assertEquals(true, documents(chat, chatPath()).get(0).get("seen"));
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    /** A photo picked and cropped is uploaded to the chat's storage and sent as an IMAGE message with its download url. */
    @Test
    public void sendPhoto() throws Exception {
        MessagingActivity chat = openChat("84900000804");
        // Granted up front, so tapping the camera icon goes straight to the picker without a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(chat.findViewById(R.id.img_camera));
        Intent pick = nextActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app().getCacheDir(), "photo.png");
        // A blank 64 by 48 px PNG in the cache directory serves as the picked photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The picker's result carries the file URI, delivered as the system would.
        answer(chat, pick, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextActivity(CropImageActivity.class);
        CropImageActivity cropper = open(crop);
        // The cropper's root view under android.R.id.content; the OK button is found from here by
        // child index, so a change to that layout breaks this step.
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        tap(((ViewGroup) screen.getChildAt(1)).getChildAt(1)); // OK
        Intent cropped = resultOf(cropper);
        // The crop result goes back to the chat, which uploads the cropped file.
        answer(chat, crop, cropped);

        // Row 0 shows an image view for the sent photo.
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.img_content).getVisibility());
        DocumentSnapshot sent = documents(chat, chatPath()).get(0);
        assertEquals("image", sent.get("messageType"));
        String url = (String) sent.get("content");
        // For order 42 the url must start with the server base plus /chat-production/42/, which is
        // the chat path without content.
        assertTrue(url, url.startsWith(server.baseUrl() + chatPath().replace("/content/", "/")));
        try (InputStream in = new URL(url).openStream()) {
            // The downloaded bytes must equal the cropped file on disk, not the original photo.
            assertArrayEquals(Files.readAllBytes(new File(CropImage.getActivityResult(cropped).getUri().getPath()).toPath()), in.readAllBytes());
        }
    }

    /** The header names the driver and dials them; the chat closes when the driver cancels the ride. */
    @Test
    public void headerAndCloseOnCancel() {
        MessagingActivity chat = openChat("84900000805");
        waitFor(() -> DRIVER.equals(text(chat, R.id.text_driver_name)));
        // The driver's phone number shows with a leading +.
        assertEquals("+" + DRIVER_PHONE, text(chat, R.id.text_driver_phone_no));
        tap(chat.findViewById(R.id.img_call_driver));
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call icon opens the dialer with the number filled in rather than placing a call.
        assertEquals("tel:+" + DRIVER_PHONE, dial.getDataString());
        // A cancellation by the driver, sent from the server, closes the chat.
        OrdersApi.cancelByDriver(server, member, orderNo);
        waitFor(chat::isFinishing);
    }

    /** The chat stays open when the trip starts and closes when it finishes. */
    @Test
    public void closeOnFinish() {
        MessagingActivity chat = openChat("84900000806");
        OrdersApi.startTrip(server, member, orderNo);
        // Waits until the stored order shows state 10155, so the app has handled the trip start
        // before the chat is checked; each round reads a fresh default Realm.
        waitFor(() -> Realm.getDefaultInstance().where(Order.class).equalTo("orderNo", orderNo).findFirst().getState() == 10155);
        assertFalse(chat.isFinishing());
        // Finishing the trip closes the chat.
        OrdersApi.finishTrip(server, member, orderNo, 0);
        waitFor(chat::isFinishing);
    }
}
