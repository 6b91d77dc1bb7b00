/*
 * Robolectric tests that drive the app from launch. The launcher intent leads to the splash, whose
 * own thread starts the main screen. Home tiles, drawer rows and back presses are then clicked,
 * and the started intents, shown fragments, dialogs and headings are read back from shadows. Each
 * test builds fresh activities, and only the application context is shared. Most clicks are
 * followed by idling the main looper, because fragment transactions and work posted there run only
 * then. The push test feeds the messaging service hand-built intents and reads the notification
 * stored under id 1000.
 */
package com.quanelio.learnchinese.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.Service.MyFirebaseInstanceIdService;
import com.quanelio.learnchinese.SpeakAndTranslate.SpeakAndTranslateActivity;
import com.quanelio.learnchinese.TextTranslation.TextTranslatorActivity;
import com.quanelio.learnchinese.fragments.AboutUsFragment;
import com.quanelio.learnchinese.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: splash -> main screen with its drawer, home tiles and rate dialog; the push message. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application Robolectric creates for each test; it gives the package manager, system
     * services and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the whole start-up lifecycle, so layouts, adapters and click listeners exist
     * before anything is clicked.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only used on explicit intents; the share chooser names no component, so its test reads the
     * action instead.
     */
    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Passes the adapter's own item id so the listener gets the same id as a real tap, then idles
     * the looper so fragment swaps and dialogs settle before the caller asserts.
     */
    private static void drawer(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.drawerlistview);
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void launcherSplashOpensMainWithTheFourHomeTiles() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), className(launch));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Right after setup nothing has started yet, because the splash delays its hand-off.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // join gives a 2 s margin over the wait and returns even if the thread still runs, so a
        // slow splash fails at the next assertion, not here.
        splash.splashThread.join(6000);   // the splash waits 4 s on its own thread
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), className(next));
        assertTrue(splash.isFinishing());

        // The main screen is built from the exact intent the splash sent, so extras it carried
        // reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // isShown needs the view and every ancestor visible inside a window, which is why the
        // activity is made visible.
        for (int tile : new int[]{R.id.learningGuide, R.id.speakTranslate, R.id.textTranslation, R.id.history}) {
            assertTrue(main.findViewById(tile).isShown());
        }
        assertEquals("Learn Italian", ((TextView) main.findViewById(R.id.tv_main_heading)).getText().toString());
        // Seven drawer rows; the other tests use rows 2 to 6.
        assertEquals(7, ((ListView) main.findViewById(R.id.drawerlistview)).getAdapter().getCount());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity main = main();
        // screens and tiles are parallel arrays: tile i must start screen i.
        Class<?>[] screens = {SpeakAndTranslateActivity.class, TextTranslatorActivity.class, HistoryActivity.class};
        int[] tiles = {R.id.speakTranslate, R.id.textTranslation, R.id.history};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            assertEquals(screens[i].getName(), className(shadowOf(main).getNextStartedActivity()));
        }

        // This tile swaps a fragment into content_frame and starts no activity, so the looper must
        // be idled before the frame is read.
        main.findViewById(R.id.learningGuide).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity main = main();
        // Row 2 starts the quiz, 5 shares, 6 opens the rate dialog and 4 shows About Us; 4 comes
        // last so the heading check sees it.
        drawer(main, 2);
        assertEquals(QuizOfTheDayActivity.class.getName(), className(shadowOf(main).getNextStartedActivity()));

        drawer(main, 5);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is carried inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));

        drawer(main, 6);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so the About Us step runs with no dialog over the screen.
        ShadowDialog.getLatestDialog().dismiss();

        drawer(main, 4);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutUsFragment);
        assertEquals("About Us", ((TextView) main.findViewById(R.id.tv_main_heading)).getText().toString());
    }

    @Test
    public void backOnHomeAsksForARatingAndNoCloses() {
        MainActivity main = main();
        drawer(main, 4);
        // May be null if no dialog was made yet; the later equality then proves no new dialog
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();   // About Us is on the back stack: back returns home, no dialog
        shadowOf(getMainLooper()).idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutUsFragment);

        // On the home fragment, back shows the rate dialog instead of closing at once.
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.no).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationSplashOpensTheTranslatorAndStaysOnAnUnknownType() {
        Intent tapped = new Intent(context, SplashActivityAfterNotification.class).putExtra(GlobalClass.EXTRA_TYPE, "translator");
        SplashActivityAfterNotification splash =
                Robolectric.buildActivity(SplashActivityAfterNotification.class, tapped).setup().get();
        // idleFor moves the paused main-looper clock on by exactly splashDelay, running work
        // queued for up to that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashActivityAfterNotification.splashDelay));
        assertEquals(TranslatorActivity.class.getName(), className(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());

        // The same intent is reused with its type overwritten, so only the type differs between
        // the two runs.
        tapped.putExtra(GlobalClass.EXTRA_TYPE, "other");
        splash = Robolectric.buildActivity(SplashActivityAfterNotification.class, tapped).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashActivityAfterNotification.splashDelay));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void pushMessagePostsANotificationWithItsBody() {
        Bundle message = new Bundle();
        // The body is put under the raw key the messaging library reads a notification body from.
        message.putString("gcm.n.body", "New lesson today");
        // startCommand hands the intent to the service as the system would, with start id 1.
        Robolectric.buildService(MyFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message)).create().startCommand(0, 1);

        // Both messages are read from id 1000, so the second notification replaces the first.
        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1000);
        assertEquals("New lesson today", shadowOf(posted).getContentText());
        assertEquals(context.getString(R.string.app_name), shadowOf(posted).getContentTitle());
        assertEquals(SplashActivity.class.getName(), className(shadowOf(posted.contentIntent).getSavedIntent()));

        Bundle dataOnly = new Bundle();   // a data payload and no notification part
        dataOnly.putString("lesson", "5");
        Robolectric.buildService(MyFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(dataOnly)).create().startCommand(0, 2);
        posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        // With no notification part the text is null, yet the title is still the app name.
        assertNull(shadowOf(posted).getContentText());
        assertEquals(context.getString(R.string.app_name), shadowOf(posted).getContentTitle());
    }
}
