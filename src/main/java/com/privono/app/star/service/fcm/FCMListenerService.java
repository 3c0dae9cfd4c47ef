/*
 * Handles Firebase Cloud Messaging data pushes: the "body" field is parsed as JSON into an
 * NPushBody, and the push then either silently updates a locally stored order or shows a
 * notification that opens an activity. onMessageReceived picks the path by whether the message
 * text is empty; showNotification builds the notification, may store the push as a Message in
 * Realm, and may call updateOrderState. The fields priority, drivingDate and completeDate are set
 * in onMessageReceived and read later by savePushMessage and updateOrderState, so they must be
 * filled before those calls. onNewToken subscribes to a topic and saves the token in preferences.
 */
package com.privono.app.star.service.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.privono.app.star.R;
import com.privono.app.star.activity.MessagingActivity;
import com.privono.app.star.activity.StartPageActivity;
import com.privono.app.star.connection.vo.NPushBody;
import com.privono.app.star.model.Message;
import com.privono.app.star.model.Order;

import com.google.gson.Gson;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.star.repository.AccountRepository;
import app.star.repository.MessageRepository;
import app.star.repository.OrderRepository;

import app.ride.PreferenceStore;
import app.ride.DispatchStatus;

public class FCMListenerService extends FirebaseMessagingService {

    /**
     * Generated once per service instance, not per push, so every Message saved by this instance
     * and every "dataMessage" extra carry the same id.
     */
    private final String pushId = UUID.randomUUID().toString();

    /**
     * Both dates are overwritten only when a push carries them, so a push without them keeps the
     * values from an earlier push.
     */
    private String drivingDate = "";
    private String completeDate = "";
    private String priority;

    private NotificationChannel notificationChannel;

    /**
     * Opens the default Realm, takes the saved member's phone number as the owner, and saves the
     * push as a Message with type 0 and status 1, then sets the alert flag on OrderRepository.
     */
    private void savePushMessage(String msg, String pushTime, long pushMili, String pushTitle) {

        Realm mRealm = Realm.getDefaultInstance();

        AccountRepository memberViewModel = AccountRepository.getInstance(getApplication());
        String memberId = memberViewModel.getSavedMember(mRealm).getPhoneNumber();

        Message message = new Message();
        message.setPushId(pushId);
        message.setPushType(0);
        message.setPushStatus(1);
        message.setPushMsg(msg);
        message.setPushTime(pushTime);
        message.setPushMili(pushMili);
        message.setPushTitle(pushTitle);
        message.setPriority(priority);
        message.setMember(memberId);

        MessageRepository messageRepository = MessageRepository.getInstance(getApplication());
        messageRepository.saveMessage(mRealm, message);

        OrderRepository orderViewModel = OrderRepository.getInstance(getApplication());
        orderViewModel.setAlert(true);

        // The Realm opened at the start must be closed, and only after every repository call that
        // used it.
        mRealm.close();
    }

    private void showNotification(String title, NPushBody nPushBody, String rcvTime, long pushMis) {

        // A null orderNo or a state of 0 skips the order update at the end; type 0 sets state to
        // 99999 but leaves orderNo null, so it still skips the update.
        int state = 0;
        Long orderNo = null;

        // Vibrates at once for 500 ms, then pauses 100 ms.
        long[] vibratePatten = {0, 500, 100};

        Intent intent = new Intent();
        intent.setClass(this, StartPageActivity.class);

        // Any type not listed keeps StartPageActivity with no extra data. Types 1 and 14 cast to
        // Double because Gson turns untyped JSON numbers into Double, so an orderNo of 1234
        // arrives as 1234.0 and becomes 1234L.
        switch (nPushBody.getType()) {
            case 0:
                savePushMessage(nPushBody.getMsg(), rcvTime, pushMis, title);
                intent.setClass(this, StartPageActivity.class);
                intent.putExtra("dataMessage", pushId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                state = 99999;

                break;
            case 1:
                orderNo = ((Double) nPushBody.getData().get("orderNo")).longValue();
                state = ((Double) nPushBody.getData().get("state")).intValue();

                break;
            case 11:
                intent.setClass(this, StartPageActivity.class);
                intent.putExtra("data", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                break;
            case 15:
                intent.setClass(this, MessagingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                break;
            case 14:
                orderNo = ((Double) nPushBody.getData().get("orderNo")).longValue();
                state = ((Double) nPushBody.getData().get("state")).intValue();

                break;
        }

        // Added for every type after the switch, on top of the flags set per case.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("message", nPushBody.getMsg());
        intent.putExtra("rcvtime", rcvTime);

        // With request code 0, FLAG_UPDATE_CURRENT replaces the extras of an existing matching
        // PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT
                | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap mLargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        String body = nPushBody.getMsg();

        // Used as the channel id by both the builder and the NotificationChannel created below.
        String SENDER_ID = "fcm_default_channel";
        NotificationCompat.Builder builder;
        // API 26 and later require a channel id; the older path uses the constructor without one
        // and sets no vibrate or light defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, SENDER_ID)
                    .setSmallIcon(R.drawable.icon_star_noti)
                    .setLargeIcon(mLargeIcon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setContentIntent(contentIntent);
        } else {
            builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon_star_noti)
                    .setLargeIcon(mLargeIcon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
            ;
        }

        // On API 26 and later the channel's own vibration setting governs instead of this pattern.
        builder.setVibrate(vibratePatten);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // A channel's settings only take effect when it is first created; later calls with the
            // same id do not change them.
            notificationChannel = new NotificationChannel(SENDER_ID, getApplicationContext().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(true);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // The fixed id 1212 makes each new notification replace the previous one.
        if (notificationManager != null)
            notificationManager.notify(1212, builder.build());

        // The order is updated only after the notification is posted, and only for types 1 and 14
        // with a nonzero state.
        if (orderNo != null && state != 0) {
            updateOrderState(nPushBody.getType(), orderNo, state);
        }

    }

    /**
     * A known order is changed inside a transaction on its own Realm; for an unknown order, only
     * the driver-coming state fetches it. Either way the dialog flag may be raised.
     */
    private void updateOrderState(int pushType, long orderNo, int state) {

        Realm mRealm = Realm.getDefaultInstance();

        OrderRepository orderViewModel = OrderRepository.getInstance(getApplication());
        Order localOrder = orderViewModel.getOrder(mRealm, orderNo);

        if (localOrder != null) {

            localOrder.getRealm().beginTransaction();
            localOrder.setState(state);

            // Canceled marks the order inactive and sets the success flag; Finished copies the
            // stored dates and leaves the active flag as it was; any other state marks it active.
            if (state == DispatchStatus.Canceled.getCode()) { // 디스패치 취소
                localOrder.setActive(false);

                orderViewModel.setSuccess(true);

            } else if (state == DispatchStatus.Finished.getCode()) {   // 완료 처리
                // These values were stored by onMessageReceived before this call.
                localOrder.setDrivingDate(drivingDate);
                localOrder.setCompleteDate(completeDate);

            } else
                localOrder.setActive(true);

            localOrder.getRealm().commitTransaction();
            mRealm.close();

            // Raised after the commit, so the dialog sees the new state.
            orderViewModel.setDialog(true);

        } else {

            // Any other state for an order not stored locally is ignored.
            if (state == DispatchStatus.DriverComing.getCode()) { // 기사 배정 안내

                orderViewModel.fetchOrderInfo(orderNo);

                orderViewModel.setDialog(true);
            }

            // The Realm is closed on both branches.
            mRealm.close();

        }

    }

    /**
     * Every exception, including a push with no data, is caught and printed, so a bad push is
     * dropped without crashing the service.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getData().size() > 0) {

                Gson mapper = new Gson();

                // When "psd" is present, title, priority and body are not read and nPushBody stays
                // null.
                String psd = remoteMessage.getData().get("psd");

                String title = "";
                String rcvTime = "";
                long pushMili = 0;
                Long orderNo = null;
                NPushBody nPushBody = null;

                int state = 0;  // 배차 상태

                if (psd == null) {
                    title = remoteMessage.getData().get("title");
                    priority = remoteMessage.getData().get("priority");
                    nPushBody = mapper.fromJson(remoteMessage.getData().get("body"), NPushBody.class);

                    long now = System.currentTimeMillis();
                    Date mReDate = new Date(now);
                    // 시간을 나타냇 포맷을 정한다 ( yyyy/MM/dd 같은 형태로 변형 가능 )
                    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
                    // rcvTime 변수에 값을 저장한다.
                    rcvTime = mFormat.format(mReDate);

                    // Subtracting from Long.MAX_VALUE makes newer pushes smaller: now=1000 gives
                    // MAX-1000 and now=2000 gives MAX-2000, so an ascending sort lists the newest
                    // first.
                    pushMili = Long.MAX_VALUE - now;
                }

                // An empty message means a silent data push: the order is updated and no
                // notification is shown.
                if (nPushBody != null && nPushBody.getMsg().isEmpty()) {

                    if (nPushBody.getType() == 1 || nPushBody.getType() == 14) {
                        orderNo = ((Double) nPushBody.getData().get("orderNo")).longValue();
                        state = ((Double) nPushBody.getData().get("state")).intValue();

                        // A date only overwrites the stored field when present; otherwise the
                        // earlier value stays.
                        if (nPushBody.getData().get("drivingDate") != null)
                            drivingDate = nPushBody.getData().get("drivingDate").toString();

                        if (nPushBody.getData().get("completeDate") != null)
                            completeDate = nPushBody.getData().get("completeDate").toString();
                    }

                    if (orderNo != null && state != 0) {
                        updateOrderState(nPushBody.getType(), orderNo, state);
                    }
                } else {

                    // The dates are stored before showNotification because it may call
                    // updateOrderState, which reads them.
                    if (nPushBody.getData().get("drivingDate") != null)
                        drivingDate = nPushBody.getData().get("drivingDate").toString();

                    if (nPushBody.getData().get("completeDate") != null)
                        completeDate = nPushBody.getData().get("completeDate").toString();

                    // Only these types produce a notification; any other type is dropped.
                    switch (nPushBody.getType()) {
                        case 0:
                        case 15:
                        case 1:
                        case 14:
                        case 11:
                            showNotification(title, nPushBody, rcvTime, pushMili);

                            break;
                        default:
                            break;
                    }

                }

            } else throw new Exception("Remote Message should contain data");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String pToken) {

        // Runs on every token refresh, so the topic subscription is renewed each time.
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + "star");

        // The token is stored under "PREF_DEVICE_TOKEN" for later reads.
        PreferenceStore.getInstance(getApplication()).putString("PREF_DEVICE_TOKEN", pToken);

    }

}
