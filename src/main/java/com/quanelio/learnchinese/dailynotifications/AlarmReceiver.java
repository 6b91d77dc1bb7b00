/*
 * Builds and posts the daily reminder notification when the scheduled broadcast arrives. Tapping
 * it opens SplashActivityAfterNotification with the saved word of the day from WordPreferences
 * passed as extras. GlobalClass.isWordOfTheDay is set at delivery time, so the app can tell it was
 * entered this way.
 */
package com.quanelio.learnchinese.dailynotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.activity.SplashActivityAfterNotification;
import com.quanelio.learnchinese.prefs.WordPreferences;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    String notificationText;
    @Override
    public void onReceive(Context context, Intent intent) {
        notificationText = context.getResources().getString(R.string.noticationtext);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("Learn Chinese");
        builder.setContentText(notificationText);
        builder.setAutoCancel(true);
        Random rand = new Random();
        Intent notificationIntent = new Intent(context, SplashActivityAfterNotification.class);
        // Marks the launch as coming from the notification, using the shared GlobalClass key and
        // value.
        notificationIntent.putExtra(GlobalClass.notificationExtraKey, GlobalClass.notificationExtraValue);
        notificationIntent.putExtra("position",100);
        // The tap opens the saved word of the day, as the drawer's Word of the Day does.
        WordPreferences saved = new WordPreferences(context);
        notificationIntent.putExtra("Word", saved.getWord());
        notificationIntent.putExtra("Meaning", saved.getMeaning());
        notificationIntent.putExtra("index", saved.getIndex());
        notificationIntent.putExtra("is_favourite", saved.getIsFavourite());
        // This is set when the notification is posted, not when it is tapped, so the flag is
        // already true before the user acts.
        GlobalClass.isWordOfTheDay = true;
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 4 with FLAG_CANCEL_CURRENT drops any earlier pending intent for this
        // activity, so a tap always carries the extras read just now.
        PendingIntent pi = PendingIntent.getActivity(context, 4, notificationIntent
                , PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pi);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 2 makes each day's notification replace a previous one that is still
        // showing, instead of stacking.
        manager.notify(2, builder.build());
    }
}
