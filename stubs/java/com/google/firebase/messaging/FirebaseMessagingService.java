// Stand-in for com.google.firebase.messaging.FirebaseMessagingService of Firebase Cloud Messaging, a
// push service that Maven Central does not serve. Written for this project: the service a push message
// is delivered to. There is no Firebase server here: a push is an intent with the action
// com.google.firebase.MESSAGING_EVENT whose extras are the message data, started at the service (e.g.
// Robolectric's buildService(MessagingService::class.java, intent).create().startCommand(0, 1));
// onStartCommand turns it into a RemoteMessage and calls onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
