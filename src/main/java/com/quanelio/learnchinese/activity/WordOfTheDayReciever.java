/*
 * On each broadcast, picks a random word and its choices from RandomWordProvider and stores them:
 * into DailyWordStore when no daily word exists yet, otherwise into QuizWordStore, each then saved
 * through WordPreferences. When the NotificationSettings choice is 1, the stored word, meaning,
 * favourite state and three wrong meanings are copied into an intent for
 * SplashActivityAfterNotification. When the SettingsPrefs checked position is also 0, a
 * notification that opens that intent is posted with the title and message taken from the
 * broadcast's extras.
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
import com.quanelio.learnchinese.model.Item;
import com.quanelio.learnchinese.prefs.NotificationSettings;
import com.quanelio.learnchinese.prefs.WordPreferences;
import com.quanelio.learnchinese.prefs.QuizWordStore;

import java.util.ArrayList;
import java.util.Date;

public class WordOfTheDayReciever extends BroadcastReceiver {

    /**
     * Created anew in each onReceive and read only by sendNotification.
     */
    SettingsPrefs settings;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The static flag makes WordsDetailActivity hide the favourite icon and show the "Word Of
        // The Day" title; that screen resets it once read.
        GlobalClass.isWordOfTheDay =true;
        settings =new SettingsPrefs(context);
        String title = intent.getStringExtra("title");
        String message =  intent.getStringExtra("message");

        sendNotification(title, message, context);
    }

    private void sendNotification(String title, String messageBody, Context context) {

        // A word and its choices are fetched on every broadcast and always saved into one of the
        // two stores below.
        RandomWordProvider provider = new RandomWordProvider(context);
        Item randomWord = provider.fetchRandomWord();
        ArrayList<String> wordChoices = provider.fetchWordChoices();

        DailyWordStore dailyWordStore = new DailyWordStore(context);
        QuizWordStore quizWordStore = new QuizWordStore(context);
        WordPreferences wordPreferences = new WordPreferences(context);
        NotificationSettings notificationSettings = new NotificationSettings(context);

        Intent intent = new Intent(context, SplashActivityAfterNotification.class);
        // "position" 1 and the notification extra pair travel with the intent whichever branch
        // runs.
        intent.putExtra("position", 1);
        intent.putExtra(GlobalClass.notificationExtraKey, GlobalClass.notificationExtraValue);
        // Only when both word and meaning are null is this treated as the first daily word; if
        // either is present, the new word goes to the quiz store.
        if (dailyWordStore.getDailyWord()== null && dailyWordStore.getDailyWordMeaning()== null){
            dailyWordStore.saveWordAndChoices(randomWord, wordChoices);
            wordPreferences.saveDailyWord(dailyWordStore);

            // Extras and the notification are produced only for choice 1; any other value stores
            // the word without notifying.
            if(notificationSettings.getChoice()==1){
                intent.putExtra("INTENT_ID", 1989);

                intent.putExtra("index", dailyWordStore.getDailyWordId());
                intent.putExtra("Word", dailyWordStore.getDailyWord());
                intent.putExtra("Meaning", dailyWordStore.getDailyWordMeaning());
                intent.putExtra("is_favourite", dailyWordStore.getDailyWordFavourite());
                intent.putExtra("WrongMeaning1", dailyWordStore.getWrongMeaning1());
                intent.putExtra("WrongMeaning2", dailyWordStore.getWrongMeaning2());
                intent.putExtra("WrongMeaning3", dailyWordStore.getWrongMeaning3());

                 // NEW_TASK is required when starting an activity from a receiver's context;
                 // CLEAR_TASK also removes the activities already in that task.
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                long when = new Date().getTime();
                // The action carries the current millisecond time, so each intent differs under
                // Intent.filterEquals even though request code 0 is shared; FLAG_CANCEL_CURRENT
                // replaces any PendingIntent that still matches.
                intent.setAction("com.mobiletin.dictionary" + when);


                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    // The notification is posted only when the checked position is 0.
                    if(settings.getCheckedItemPosition()==0){

                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // Default notification sound, a vibration pattern of 1000 ms wait then
                        // 1000 ms buzz, and a green light 3000 ms on and 3000 ms off.
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(title)
                                .setContentText(messageBody)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setVibrate(new long[] {1000, 1000})
                                .setLights(Color.GREEN, 3000, 3000);

                        // The id is the millisecond time cast to int, keeping its low 32 bits;
                        // different times give different ids, so notifications stack rather than
                        // replace each other.
                        notificationManager.notify((int) when, notificationBuilder.build());
                    }


            }
        }
        else {
            // Quiz-store counterpart of the daily branch, sending the same extras read from
            // QuizWordStore's getters.
            quizWordStore.saveWordAndChoices(randomWord, wordChoices);
            wordPreferences.saveQuizWord(quizWordStore);

                if(notificationSettings.getChoice()==1){
                    intent.putExtra("INTENT_ID", 1989);

                    intent.putExtra("index", quizWordStore.getId());
                    intent.putExtra("Word", quizWordStore.getWord());
                    intent.putExtra("Meaning", quizWordStore.getMeaning());
                    intent.putExtra("is_favourite", quizWordStore.getFavourite());
                    intent.putExtra("WrongMeaning1", quizWordStore.getWrongMeaning1());
                    intent.putExtra("WrongMeaning2", quizWordStore.getWrongMeaning2());
                    intent.putExtra("WrongMeaning3", quizWordStore.getWrongMeaning3());

                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    long when = new Date().getTime();
                    intent.setAction("com.mobiletin.dictionary" + when);


                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    if(settings.getCheckedItemPosition()==0){

                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(title)
                                .setContentText(messageBody)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setVibrate(new long[] {1000, 1000})
                                .setLights(Color.GREEN, 3000, 3000);

                        notificationManager.notify((int) when, notificationBuilder.build());
                    }

            }

        }
    }
}
