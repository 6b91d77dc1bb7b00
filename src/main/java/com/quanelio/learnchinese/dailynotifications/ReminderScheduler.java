/*
 * Schedules and cancels a repeating daily alarm that wakes the device and broadcasts to
 * AlarmReceiver. scheduleDaily picks the next 10 PM and passes it to scheduleAlarm. cancelDaily
 * rebuilds a matching pending intent to remove the alarm.
 */
package com.quanelio.learnchinese.dailynotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ReminderScheduler {
    private Context context;
    /**
     * Schedule and cancel must use this same code with the AlarmReceiver intent, because pending
     * intents are matched on those and not on extras.
     */
    static int requestCode = 1212;

    public ReminderScheduler(Context context) {
        this.context = context;
    }

    private void scheduleAlarm(Context context, Calendar calendar) {
        AlarmManager alarmManager;
        PendingIntent alarmIntent;
        //BroadcastReceiver
        Intent receiverIntent = new Intent(context, AlarmReceiver.class);
        receiverIntent.putExtra("ID", String.valueOf(requestCode));
        // FLAG_UPDATE_CURRENT reuses the existing pending intent, so calling scheduleDaily again
        // replaces the alarm rather than adding a second one.
        alarmIntent = PendingIntent.getBroadcast(context, requestCode, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Schedule alarm
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    public void cancelDaily() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("ID", String.valueOf(requestCode));
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        sender.cancel();
    }

    public void scheduleDaily() {
        Calendar calendar = Calendar.getInstance();
        // HOUR is the 12-hour field; with AM_PM set to PM below, the target is 22:00 today.
        calendar.set(Calendar.HOUR,10);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.PM);

        // Check we aren't setting it in the past which would trigger it to fire instantly
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            // Example: called at 23:15, today's 22:00 has passed, so one day is added and the
            // first alarm fires tomorrow at 22:00.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }
        scheduleAlarm(context, calendar);
    }

}
