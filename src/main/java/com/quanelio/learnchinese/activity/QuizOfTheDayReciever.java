/*
 * On each broadcast, fixes the quiz word and may post a notification that opens
 * SplashActivityAfterNotification with the quiz data as extras. If QuizWordStore holds neither a
 * word nor a meaning, it is filled from RandomWordProvider; otherwise DailyWordStore.migrateTo is
 * called with it. In both cases the result is copied into WordPreferences, which
 * QuizOfTheDayActivity reads when it is opened without extras. The notification is posted only
 * when NotificationSettings.getChoice is 1 and SettingsPrefs.getCheckedItemPosition is 0;
 * otherwise the method returns after saving the word.
 */
package com.quanelio.learnchinese.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.SettingsPrefs;
import com.quanelio.learnchinese.prefs.NotificationSettings;
import com.quanelio.learnchinese.prefs.QuizWordStore;
import com.quanelio.learnchinese.prefs.WordPreferences;

import java.util.Date;

public class QuizOfTheDayReciever extends BroadcastReceiver {
    SettingsPrefs settings;

    @Override
    public void onReceive(Context context, Intent intent) {


        // A new SettingsPrefs is built on each broadcast; showNotification reads it to decide
        // whether to post.
        settings = new SettingsPrefs(context);

        // Title and message come from the broadcast's extras and go straight into the notification
        // text.
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        showNotification(title, message, context);
    }

    private void showNotification(String title, String text, Context context) {

        DailyWordStore dailyWordStore = new DailyWordStore(context);
        QuizWordStore quizWordStore = new QuizWordStore(context);
        WordPreferences wordPreferences = new WordPreferences(context);
        NotificationSettings notificationSettings = new NotificationSettings(context);

        Intent intent;
        // TYPE_QUIZ makes the splash route to QuizOfTheDayActivity, and position 1 makes that
        // screen's back press open MainActivity.
        intent = new Intent(context, SplashActivityAfterNotification.class);
        intent.putExtra(GlobalClass.EXTRA_TYPE, GlobalClass.TYPE_QUIZ);
        intent.putExtra("position", 1);

        // Both values must be null to take this branch; if only one is missing, the else branch
        // runs instead.
        if (quizWordStore.getWord() == null && quizWordStore.getMeaning() == null) {

            RandomWordProvider randomWordProvider = new RandomWordProvider(context);

            // The store is filled before it is copied into WordPreferences, so the saved word
            // matches the one the notification carries.
            quizWordStore.saveWordAndChoices(randomWordProvider.fetchRandomWord(), randomWordProvider.fetchWordChoices());
            wordPreferences.saveQuizWord(quizWordStore);
            // Returning here still leaves the new word saved, so opening the quiz later shows it
            // even though no notification appeared.
            if (notificationSettings.getChoice() != 1) {
                return;
            }

            intent.putExtra("Word", quizWordStore.getWord());
            intent.putExtra("Meaning", quizWordStore.getMeaning());
            intent.putExtra("is_favourite", quizWordStore.getFavourite());
            intent.putExtra("WrongMeaning1", quizWordStore.getWrongMeaning1());
            intent.putExtra("WrongMeaning2", quizWordStore.getWrongMeaning2());
            intent.putExtra("WrongMeaning3", quizWordStore.getWrongMeaning3());
            // Starts the splash in a fresh task that replaces any existing one, which is required
            // when launching an activity from outside an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The same timestamp makes the action unique, so intents from different broadcasts are
            // never treated as equal and collapsed into one PendingIntent under request code 0.
            // The timestamp also serves as the notification id.
            long when = new Date().getTime();
            intent.setAction("com.mobiletin.dictionary" + when);


            // A one-shot PendingIntent can be sent only once; the else branch uses
            // FLAG_CANCEL_CURRENT instead.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            if (settings.getCheckedItemPosition() != 0) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setContentIntent(pendingIntent);
            builder.setSound(RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // The first value is the delay before vibrating and the second is the vibration
            // length, so the device waits 1000 ms and then vibrates for 1000 ms.
            long[] pattern = {1000, 1000};
            builder.setVibrate(pattern);
            // Blinks a green light, 3000 ms on and 3000 ms off.
            builder.setLights(Color.GREEN, 3000, 3000);
            builder.setAutoCancel(true);
            // Casting the millisecond time to int keeps its low 32 bits, so each broadcast
            // normally gets a new id and adds a notification instead of replacing the previous
            // one.
            notificationManager.notify((int) when, builder.build());

        } else {
            // Runs when the quiz store already holds a word or a meaning; from here the steps
            // follow the first branch.
            dailyWordStore.migrateTo(quizWordStore, dailyWordStore);
            wordPreferences.saveQuizWord(quizWordStore);

            if (notificationSettings.getChoice() != 1) {
                return;
            }
            intent.putExtra("Word", quizWordStore.getWord());
            intent.putExtra("Meaning", quizWordStore.getMeaning());
            intent.putExtra("is_favourite", quizWordStore.getFavourite());
            intent.putExtra("WrongMeaning1", quizWordStore.getWrongMeaning1());
            intent.putExtra("WrongMeaning2", quizWordStore.getWrongMeaning2());
            intent.putExtra("WrongMeaning3", quizWordStore.getWrongMeaning3());
            long when = new Date().getTime();
            intent.setAction("com.mobiletin.dictionary" + when);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (settings.getCheckedItemPosition() != 0) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setSmallIcon(R.mipmap.ic_launcher);

            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setContentIntent(pendingIntent);
            builder.setSound(RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            long[] pattern = {1000, 1000};
            builder.setVibrate(pattern);
            builder.setLights(Color.GREEN, 3000, 3000);
            builder.setAutoCancel(true);
            notificationManager.notify((int) when, builder.build());

        }
    }


}
