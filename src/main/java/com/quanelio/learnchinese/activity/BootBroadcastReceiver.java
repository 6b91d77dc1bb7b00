/*
 * After the device boots, schedules two daily repeating notifications, a word at 07:00 and a quiz
 * at 19:00, then records in AlarmStateStore that the alarms are set. Each alarm is a broadcast
 * PendingIntent to its own receiver, carrying a title and a message.
 */
package com.quanelio.learnchinese.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if the intent action is boot completed
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Initialize the alarm manager and set the alarms
            Intent i = new Intent(context, WordOfTheDayReciever.class);
            i.putExtra("message", "Daily Word Notification");
            i.putExtra("title", "Learn Chinese");
            // Request codes 0 and 1 keep the two PendingIntents separate, and FLAG_UPDATE_CURRENT
            // replaces the extras of any existing one with the same code.
            PendingIntent wordPendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent quizIntent = new Intent(context, QuizOfTheDayReciever.class);
            quizIntent.putExtra("message", "Daily Quiz Notification");
            quizIntent.putExtra("title", "Learn Chinese");
            PendingIntent quizPendingIntent = PendingIntent.getBroadcast(context, 1, quizIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar wordCalendar = Calendar.getInstance();
            Calendar quizCalendar = Calendar.getInstance();

            // Sets today's date at 07:00. If that time has already passed, AlarmManager fires the
            // alarm at once and then repeats it every day.
            wordCalendar.set(Calendar.HOUR_OF_DAY, 7);
            wordCalendar.set(Calendar.MINUTE, 0);
            wordCalendar.set(Calendar.SECOND, 0);

            quizCalendar.set(Calendar.HOUR_OF_DAY, 19);
            quizCalendar.set(Calendar.MINUTE, 0);
            quizCalendar.set(Calendar.SECOND, 0);

            // Both alarms repeat once a day from their first trigger time.
            long interval = AlarmManager.INTERVAL_DAY;

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    wordCalendar.getTimeInMillis(),
                    interval,
                    wordPendingIntent);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    quizCalendar.getTimeInMillis(),
                    interval,
                    quizPendingIntent);
            // Recorded only after both alarms are scheduled.
            AlarmStateStore store = new AlarmStateStore(context);
            store.markAlarmRunning();

        }
    }
}
