/*
 * Sends broadcasts straight to the daily receivers and checks what they store, the notification
 * they post, and where tapping it leads. send() broadcasts with a title and message, idles the
 * main looper so the receiver runs, and returns the notification that was not there before. tap()
 * follows the notification's content intent into the splash screen and advances the clock by the
 * splash delay to collect the activity the splash starts. Stores are read back through fresh
 * DailyWordStore, QuizWordStore and WordPreferences objects on the same application context. The
 * receivers themselves write those stores.
 */
package com.quanelio.learnchinese.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.GlobalClass;
import com.quanelio.learnchinese.dailynotifications.AlarmReceiver;
import com.quanelio.learnchinese.model.Item;
import com.quanelio.learnchinese.prefs.QuizWordStore;
import com.quanelio.learnchinese.prefs.WordPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The daily alarms: each receiver stores its word and posts a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DailyReceiversTest {

    /**
     * The application context, shared with the receivers, so the stores read here see what the
     * receivers wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The flag is static, so a value set in one test would carry into the next. Clearing it after
     * each test keeps the outcome independent of test order.
     */
    @After
    public void resetFlag() {
        GlobalClass.isWordOfTheDay = false;
    }

    private Notification send(Class<?> receiver) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Snapshot taken before the broadcast so the new notification can be told apart.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        context.sendBroadcast(new Intent(context, receiver)
                .putExtra("title", "Learn Chinese").putExtra("message", "Daily Notification"));
        shadowOf(getMainLooper()).idle();
        // the manager lists by id, not by time: the new one is the one not there before
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // What is left is only what this broadcast posted. If nothing new was posted, the get
        // below fails with an index error.
        posted.removeAll(before);
        return posted.get(posted.size() - 1);
    }

    /** Taps the notification: the splash opens, and after its delay starts the target screen. */
    private Intent tap(Notification notification) {
        // The PendingIntent's saved intent is what a tap would launch, and it must target the
        // splash screen, not the word screen directly.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivityAfterNotification.class.getName(), tapped.getComponent().getClassName());
        SplashActivityAfterNotification splash =
                Robolectric.buildActivity(SplashActivityAfterNotification.class, tapped).setup().get();
        // Advances the main looper's clock by exactly the splash delay, so the splash's delayed
        // start runs and can be collected.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashActivityAfterNotification.splashDelay));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void wordReceiverStoresTheDailyWordAndItsNotificationOpensTheWord() {
        Notification notification = send(WordOfTheDayReciever.class);

        // The word receiver fills the daily slot and mirrors the word into WordPreferences along
        // with the 1989 version marker, which the quiz screen's test calls the marker of a saved
        // word.
        DailyWordStore daily = new DailyWordStore(context);
        WordPreferences saved = new WordPreferences(context);
        assertNotNull(daily.getDailyWord());
        assertNotNull(daily.getDailyWordMeaning());
        assertEquals(daily.getDailyWord(), saved.getWord());
        assertEquals(1989, saved.getVersion());
        assertEquals("Daily Notification", shadowOf(notification).getContentText());

        Intent opened = tap(notification);
        assertEquals(WordsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the word through the "Word" extra. It shows the daily meaning in
        // tvFrenchword and sets the static toolbarTitle to "Word Of The Day".
        assertEquals(daily.getDailyWord(), opened.getStringExtra("Word"));
        WordsDetailActivity detail = Robolectric.buildActivity(WordsDetailActivity.class, opened).setup().get();
        assertEquals(daily.getDailyWordMeaning(), ((TextView) detail.findViewById(R.id.tvFrenchword)).getText().toString());
        assertEquals("Word Of The Day", WordsDetailActivity.toolbarTitle.getText().toString());
    }

    @Test
    public void quizReceiverStoresTheQuizWordAndItsNotificationOpensTheQuiz() {
        Notification notification = send(QuizOfTheDayReciever.class);

        QuizWordStore quiz = new QuizWordStore(context);
        assertNotNull(quiz.getWord());
        // The quiz receiver mirrors the quiz word's meaning into WordPreferences as well.
        assertEquals(quiz.getMeaning(), new WordPreferences(context).getMeaning());

        Intent opened = tap(notification);
        assertEquals(QuizOfTheDayActivity.class.getName(), opened.getComponent().getClassName());
        QuizOfTheDayActivity screen = Robolectric.buildActivity(QuizOfTheDayActivity.class, opened).setup().get();
        // The question text embeds the stored quiz word in quotes with leading and trailing
        // spaces.
        assertEquals(" Do you know the Meaning of word \"" + quiz.getWord() + "\" ?",
                ((TextView) screen.findViewById(R.id.question_textview)).getText().toString());
    }

    /** The 22:00 reminder opens the saved word of the day. */
    @Test
    public void reminderOpensTheSavedWordOfTheDay() {
        // This first broadcast fills the daily slot and WordPreferences, which the reminder reads
        // later.
        send(WordOfTheDayReciever.class);
        GlobalClass.isWordOfTheDay = false;   // as once that word's screen was seen
        WordPreferences saved = new WordPreferences(context);

        // AlarmReceiver posts the fixed reminder text rather than the message extra sent with the
        // broadcast.
        Notification notification = send(AlarmReceiver.class);
        assertEquals(context.getString(R.string.noticationtext), shadowOf(notification).getContentText());
        Intent opened = tap(notification);
        assertEquals(WordsDetailActivity.class.getName(), opened.getComponent().getClassName());
        WordsDetailActivity detail = Robolectric.buildActivity(WordsDetailActivity.class, opened).setup().get();
        // The detail screen shows the saved meaning in tvFrenchword and the saved word in
        // tvenglishmeaning.
        assertEquals(saved.getMeaning(), ((TextView) detail.findViewById(R.id.tvFrenchword)).getText().toString());
        assertEquals(saved.getWord(), ((TextView) detail.findViewById(R.id.tvenglishmeaning)).getText().toString());
        assertEquals("Word Of The Day", WordsDetailActivity.toolbarTitle.getText().toString());
    }

    /** Only the first word fills the daily slot; later words go to the quiz slot. */
    @Test
    public void laterWordsGoToTheQuizSlot() {
        send(WordOfTheDayReciever.class);
        String first = new DailyWordStore(context).getDailyWord();
        // A second word broadcast with the daily slot already filled.
        send(WordOfTheDayReciever.class);

        QuizWordStore quiz = new QuizWordStore(context);
        // The daily word keeps its first value, and the new word lands in the quiz slot and in
        // WordPreferences.
        assertEquals(first, new DailyWordStore(context).getDailyWord());
        assertNotNull(quiz.getWord());
        assertEquals(quiz.getWord(), new WordPreferences(context).getWord());
    }

    /** With a quiz word already stored, the quiz alarm swaps it with the daily word (migrateTo). */
    @Test
    public void quizReceiverSwapsTheStoredWords() {
        // Seeds the daily slot with id 171 and three wrong choices, and the quiz slot with id 172,
        // favourite 1 and choices "a", "b", "c".
        Item word = new Item();
        word.setPosition(171);
        word.setName("uno");
        word.setDescription("one");
        new DailyWordStore(context).saveWordAndChoices(word,
                new ArrayList<>(Arrays.asList("due", "tre", "quattro")));
        new QuizWordStore(context).save(172, "cinque", "five", 1, "a", "b", "c");

        Notification notification = send(QuizOfTheDayReciever.class);

        QuizWordStore quiz = new QuizWordStore(context);
        DailyWordStore daily = new DailyWordStore(context);
        // After the quiz alarm the two slots have traded contents. The quiz slot holds 171 "uno"
        // with the daily slot's wrong choices in their order, and the daily slot holds 172
        // "cinque" with favourite 1.
        assertEquals(Arrays.asList(171, "uno", "one", "due", "tre", "quattro"), Arrays.asList(quiz.getId(),
                quiz.getWord(), quiz.getMeaning(), quiz.getWrongMeaning1(), quiz.getWrongMeaning2(), quiz.getWrongMeaning3()));
        assertEquals(Arrays.asList(172, "cinque", "five", 1, "a", "c"), Arrays.asList(daily.getDailyWordId(),
                daily.getDailyWord(), daily.getDailyWordMeaning(), daily.getDailyWordFavourite(),
                daily.getWrongMeaning1(), daily.getWrongMeaning3()));
        // Both WordPreferences and the notification's "Word" extra follow the word that is now in
        // the quiz slot.
        assertEquals("uno", new WordPreferences(context).getWord());
        assertEquals("uno", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("Word"));
    }

    @Test
    public void bootRegistersBothDailyAlarms() {
        // The boot broadcast is implicit, so it reaches whichever receiver the manifest registers
        // for it.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        HashSet<String> targets = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Every alarm must repeat once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // There are exactly two alarms, one per daily receiver, with no duplicates.
        // AlarmStateStore records "running" once they are set.
        assertEquals(2, alarms.size());
        assertEquals(new HashSet<>(Arrays.asList(WordOfTheDayReciever.class.getName(),
                QuizOfTheDayReciever.class.getName())), targets);
        assertEquals("running", new AlarmStateStore(context).getAlarmState());
    }
}
