package com.quanelio.learnchinese.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.activity.Conversationsubcategories;
import com.quanelio.learnchinese.activity.MainActivity;
import com.quanelio.learnchinese.activity.SubCategoriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Learning guide: each lesson screen, opened from the home list, shows its rows and reads them aloud. */
@RunWith(RobolectricTestRunner.class)
public class LessonScreensTest {
    private MainActivity main;

    @Before
    public void openLearningGuide() {
        // the play flags are static and outlive a screen
        CategoryFragment.playing = false;
        SubCategoriesActivity.isPlaying = false;
        ReflectionHelpers.setStaticField(Conversationsubcategories.class, "isPlayAll", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.learningGuide).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void click(Activity screen, int list, int row) {
        ListView listView = screen.findViewById(list);
        listView.performItemClick(null, row, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** A home row, then a topic row of the list it shows, to the screen that topic starts. */
    private <T extends Activity> T open(int homeRow, int topicRow, Class<T> screen) {
        click(main, R.id.indexlistview, homeRow);
        click(main, R.id.alphabetslistview, topicRow);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private List<String> database(String category, boolean skipTitleRow) {
        DatabaseHelper db = new DatabaseHelper(main);
        db.openDatabase();
        List<String> rows = new ArrayList<>();
        Cursor c = db.getWordsByCategory(category);
        while (c.moveToNext()) rows.add(c.getString(c.getColumnIndex("Italian")));
        c.close();
        db.closeDatabase();
        return skipTitleRow ? rows.subList(1, rows.size()) : rows;
    }

    private void assertShows(Activity screen, int textId, List<String> expected) {
        ListView list = screen.findViewById(R.id.alphabetslistview);
        assertTrue(expected.size() > 3);
        assertEquals(expected.size(), list.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected.get(i), ((TextView) row.findViewById(textId)).getText().toString());
        }
    }

    /**
     * The shown rows are the database rows; with no Italian voice play shows `error`; with one, a tap
     * speaks the row, play reads the rows after it in order, play after the end reads the list
     * again, and a second press pauses.
     */
    private void checkReading(Activity screen, int textId, List<String> expected) {
        assertShows(screen, textId, expected);
        View play = screen.findViewById(R.id.ivplaycategories);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        play.performClick();
        assertEquals(screen.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(screen, R.id.alphabetslistview, 1);
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(expected.get(1), tts.getLastSpokenText());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);   // a tap may start a new engine

        play.performClick();
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(play.getBackground()).getCreatedFromResId());
        shadowOf(getMainLooper()).idle();
        assertEquals(expected.subList(1, expected.size()), tts.getSpokenTextList());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(play.getBackground()).getCreatedFromResId());

        play.performClick();
        shadowOf(getMainLooper()).idle();
        List<String> spoken = tts.getSpokenTextList();
        assertEquals(expected, spoken.subList(expected.size() - 1, spoken.size()));
        play.performClick();
        play.performClick();
        assertTrue(tts.isStopped());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void alphabetsNumbersAndOrdinalNumbersReadTheirRows() {
        String[] titles = {"Alphabets", "Numbers", "Ordinal Numbers"};
        for (int row = 3; row >= 1; row--) {
            click(main, R.id.indexlistview, row);
            TextView title = main.findViewById(R.id.tvtoplayout);
            assertEquals(main.getResources().getStringArray(R.array.categoriesFrench)[row], title.getText().toString());
            if (row == 1) {
                checkReading(main, R.id.tvfrench, database(titles[0], false));
            } else {
                assertShows(main, R.id.tvfrench, database(titles[row - 1], false));
                main.findViewById(R.id.backwhite).performClick();   // back to the home list
                shadowOf(getMainLooper()).idle();
            }
        }
    }

    @Test
    public void vocabularyTopicReadsItsRows() {
        checkReading(open(4, 1, SubCategoriesActivity.class), R.id.tvfrench, database("Months", true));
    }

    @Test
    public void phrasesTopicReadsItsRows() {
        checkReading(open(5, 2, SubCategoriesActivity.class), R.id.tvfrench, database("Future", true));
    }

    @Test
    public void grammarTopicReadsItsRows() {
        checkReading(open(6, 0, SubCategoriesActivity.class), R.id.tvfrench, database("Personal Pronouns", true));
    }

    @Test
    public void conversationTopicReadsItsLines() {
        checkReading(open(7, 3, Conversationsubcategories.class), R.id.frenchdilog,
                database("Asking for Directions", true));
    }
}
