/*
 * Tests the On/Off dialog behind the bell on the main screen. It reads the alarm manager's
 * scheduled alarms and picks out the one whose pending intent targets AlarmReceiver. The main
 * screen schedules that alarm at launch. Choosing Off must remove it, and choosing On must bring
 * it back repeating once a day.
 */
package com.quanelio.learnchinese.dailynotifications;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bell's On/Off dialog schedules or cancels the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first alarm aimed at AlarmReceiver, or null when none is scheduled; a cancel is
     * therefore seen as null.
     */
    private ScheduledAlarm reminder() {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Opens the dialog, picks a list item (0 is On, 1 is Off), confirms it with the positive
     * button and idles so the scheduling work runs.
     */
    private void choose(MainActivity main, int item) {
        main.findViewById(R.id.imgNotification).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The item's position is also passed as its id, like a simple list adapter would give.
        dialog.getListView().performItemClick(null, item, item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bellOffCancelsAndOnSchedulesTheReminder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Just opening the main screen has already scheduled the reminder.
        assertNotNull(reminder());

        choose(main, 1);
        assertNull(reminder());

        choose(main, 0);
        assertEquals(AlarmManager.INTERVAL_DAY, reminder().getIntervalMs());
    }
}
