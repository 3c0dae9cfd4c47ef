// Stand-in for Firebase Cloud Messaging (stubs/): the push service can't be reached here, so a push
// is handed to the app in-process. deliver(context, data) does what FCM does for a data message:
// it finds the app's service registered for com.google.firebase.MESSAGING_EVENT (through
// PackageManager), creates and attaches it, and calls onMessageReceived on the main thread;
// newToken(context) hands it the device token the same way. The server stand-in's pushes reach it
// through ServerState.pushSink, which a test or the start command points here.
package com.google.firebase.messaging;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Map;
import java.util.function.Consumer;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void deliver(Context context, Map<String, String> data) {
        run(context, service -> service.onMessageReceived(new RemoteMessage(data)));
    }

    public static void newToken(Context context) {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        run(context, service -> service.onNewToken(token));
    }

    /** Runs the call on a new instance of each registered service, between onCreate and onDestroy. */
    private static void run(Context context, Consumer<FirebaseMessagingService> call) {
        Application app = (Application) context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
                FirebaseMessagingService service;
                try {
                    service = (FirebaseMessagingService) app.getClassLoader().loadClass(info.serviceInfo.name).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                service.attach(app, null, info.serviceInfo.name, null, app, null);
                service.onCreate();
                // Called on the main thread here, unlike FCM, which calls onMessageReceived and
                // onNewToken on a background thread.
                call.accept(service);
                service.onDestroy();
            }
        });
    }
}
