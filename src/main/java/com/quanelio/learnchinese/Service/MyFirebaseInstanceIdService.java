/*
 * Turns each incoming cloud message into one system notification that opens the splash screen, and
 * logs each new registration token. onMessageReceived prepares the launch intent, makes sure the
 * notification channel exists on Android 8.0 and later, then builds and posts the notification
 * under a fixed ID, so a newer message replaces the one still shown instead of adding a second
 * one.
 */
package com.quanelio.learnchinese.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.activity.SplashActivity;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // The token is only printed and logged here; nothing in this class stores it or sends it
        // anywhere.
        super.onNewToken(token);
        System.out.println("newtoken// " + token);
        Log.e("newToken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task, closing any
        // of the app's activities that are already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 1 with FLAG_CANCEL_CURRENT makes each message cancel the pending intent
        // made for the previous one and issue a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Map<String, String> notificationDataMap = remoteMessage.getData();
        JSONObject data = new JSONObject(notificationDataMap);


        final int SDK_INT = Build.VERSION.SDK_INT;
        String CHANNEL_ID = getString(R.string.notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Values are milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
        long[] pattern = new long[]{0, 1000, 500, 1000};
        // Channels exist only from API 26; creating one again on every message is allowed, and a
        // channel that already exists keeps the importance and vibration it was first given.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.app_name);
            String description = "";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setVibrationPattern(pattern);
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setAutoCancel(true);
        builder.setContentTitle(getString(R.string.app_name));
        // A data-only message has no notification part; its notification shows the title alone.
        builder.setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        final int N_ID = 1000;
        notificationManager.notify(N_ID, builder.build());
    }
}
