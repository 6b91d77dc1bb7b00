package com.quanelio.learnchinese.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Learning guide: each lesson screen, opened from the home list, shows its rows and reads them aloud. */
@RunWith(RobolectricTestRunner.class)
public class LessonScreensTest {
    /**
     * The controller is kept so that checkReading can pause and resume the main screen for the
     * Alphabets list.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void openLearningGuide() {
        // the play flags are static and outlive a screen
        CategoryFragment.playing = false;
        SubCategoriesActivity.isPlaying = false;
        ReflectionHelpers.setStaticField(Conversationsubcategories.class, "isPlayAll", false);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        main.findViewById(R.id.learningGuide).performClick();
        // Runs posted work so the learning guide's list is in place before the tests click it.
        shadowOf(getMainLooper()).idle();
    }

    private void click(Activity screen, int list, int row) {
        ListView listView = screen.findViewById(list);
        listView.performItemClick(null, row, 0);
        // Idles after each click so the list or screen it brings up is in place before the next
        // step.
        shadowOf(getMainLooper()).idle();
    }

    /** A home row, then a topic row of the list it shows, to the screen that topic starts. */
    private <T extends Activity> ActivityController<T> open(int homeRow, int topicRow, Class<T> screen) {
        click(main, R.id.indexlistview, homeRow);
        click(main, R.id.alphabetslistview, topicRow);
        // Robolectric does not launch the next screen, so it is built from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Whether the row, drawn afresh, shows the colour of the row being read. */
    private boolean lit(ListView list, int row) {
        // Drawn with no view to reuse, so the colour comes from the adapter's current state and
        // not from a recycled row.
        View view = list.getAdapter().getView(row, null, list);
        // Category rows hold their background in listrows and conversation rows in innerlayout;
        // whichever is present is checked.
        View back = view.findViewById(view.findViewById(R.id.listrows) != null ? R.id.listrows : R.id.innerlayout);
        // Any solid colour other than white counts as lit. A background that is not a
        // ColorDrawable counts as not lit.
        return back.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) back.getBackground()).getColor() != Color.WHITE;
    }

    /**
     * Returns the Italian column of a category in database order. With skipTitleRow the first row
     * is dropped, because topic screens do not list it. The cursor is closed before the database.
     */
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
        // More than 3 rows are needed so that rows 1 and 2 exist and play still has rows after row
        // 1 to read.
        assertTrue(expected.size() > 3);
        assertEquals(expected.size(), list.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected.get(i), ((TextView) row.findViewById(textId)).getText().toString());
        }
    }

    /**
     * The shown rows are the database rows; with no Italian voice play shows `error`; with one, a tap
     * speaks the row once its engine is ready (an engine it replaces is shut down) and unlights it
     * when done, play reads the rows after it in order, play after the end reads the list again, a
     * second press pauses; left while a row is read, the screen shows no lit row and play reads.
     */
    private void checkReading(ActivityController<? extends Activity> controller, int textId, List<String> expected) {
        Activity screen = controller.get();
        ListView list = screen.findViewById(R.id.alphabetslistview);
        assertShows(screen, textId, expected);
        View play = screen.findViewById(R.id.ivplaycategories);
        // This is the engine made when the screen opened. onInit is fired by hand to mark it
        // ready.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        play.performClick();
        // With no Italian voice yet, play only shows the error toast.
        assertEquals(screen.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // Italian is made available and onInit fired again so the screen picks the voice up.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
        click(screen, R.id.alphabetslistview, 1);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        tts = shadowOf(engine);
        // Whether a tap makes a new engine differs between screens. Either way, the old engine is
        // shut down exactly when it is replaced.
        assertEquals(engine != before, shadowOf(before).isShutdown());   // a replaced engine is shut down
        if (engine != before) assertNull(tts.getLastSpokenText());      // a new one speaks once ready
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);   // a tap may start a new engine
        shadowOf(getMainLooper()).idle();
        // Row 1 is spoken only after onInit and the looper have run. Once it is done the row is no
        // longer lit.
        assertEquals(expected.get(1), tts.getLastSpokenText());
        assertFalse(lit(list, 1));

        play.performClick();
        // While reading, the button shows pause. When reading ends it shows play again.
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(play.getBackground()).getCreatedFromResId());
        shadowOf(getMainLooper()).idle();
        // After a tap on row 1, play reads from row 2 to the end. With 5 rows, the tap said row 1
        // and play said rows 2 to 4, so the list is rows 1 to 4.
        assertEquals(expected.subList(1, expected.size()), tts.getSpokenTextList());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(play.getBackground()).getCreatedFromResId());

        play.performClick();
        shadowOf(getMainLooper()).idle();
        List<String> spoken = tts.getSpokenTextList();
        // Play after the end starts again at row 0. With 5 rows, 4 were spoken before, so the tail
        // from index 4 is the whole new reading.
        assertEquals(expected, spoken.subList(expected.size() - 1, spoken.size()));
        // Play then pause: the engine is stopped and the icon is back to play.
        play.performClick();
        play.performClick();
        assertTrue(tts.isStopped());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(play.getBackground()).getCreatedFromResId());

        list.performItemClick(null, 2, 0);   // a row read, play pressed, the screen left and shown again
        play.performClick();
        // After leaving and returning, no row may stay lit. The screen may have made a new engine,
        // so the latest one is taken and readied.
        controller.pause().resume().postResume();
        assertFalse(lit(list, 2));
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        int read = tts.getSpokenTextList().size();
        play.performClick();
        // Play must speak at least one more line on the returned screen.
        assertTrue(tts.getSpokenTextList().size() > read);
    }

    @Test
    public void alphabetsNumbersAndOrdinalNumbersReadTheirRows() {
        String[] titles = {"Alphabets", "Numbers", "Ordinal Numbers"};
        // Row 1 runs last so that the pause and resume in checkReading come after the other two
        // lists are done. Rows 3 and 2 go back to the home list instead.
        for (int row = 3; row >= 1; row--) {
            click(main, R.id.indexlistview, row);
            TextView title = main.findViewById(R.id.tvtoplayout);
            // The header shows the categoriesFrench entry at the same index as the home row.
            assertEquals(main.getResources().getStringArray(R.array.categoriesFrench)[row], title.getText().toString());
            if (row == 1) {
                checkReading(mainScreen, R.id.tvfrench, database(titles[0], false));
            } else {
                // Home rows 1 to 3 map to titles[row - 1], and these lists keep the category's
                // first row.
                assertShows(main, R.id.tvfrench, database(titles[row - 1], false));
                ListView list = main.findViewById(R.id.alphabetslistview);
                list.performItemClick(null, 0, 0);   // the first row, before any play: it alone is lit
                assertTrue(lit(list, 0));
                assertFalse(lit(list, 2));
                TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
                main.findViewById(R.id.backwhite).performClick();   // back to the home list
                shadowOf(getMainLooper()).idle();
                // Going back to the home list shuts down that list's engine.
                assertTrue(shadowOf(engine).isShutdown());
            }
        }
    }

    @Test
    public void vocabularyTopicReadsItsRows() {
        // Home row 4, topic 1 opens Months. Topic screens drop the category's first row.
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
        ActivityController<Conversationsubcategories> screen = open(7, 3, Conversationsubcategories.class);
        checkReading(screen, R.id.frenchdilog, database("Asking for Directions", true));

        // scrolled row by row in a short list, each shown line keeps its side: even right, odd left
        ListView list = screen.get().findViewById(R.id.alphabetslistview);
        // Each first position is tried, so windows starting on both even and odd rows are checked.
        // In a 150 px list only a few rows fit, so row views are reused as it scrolls and the side
        // rule must be reset each time.
        for (int first = 0; first < list.getCount(); first++) {
            list.setSelection(first);
            // Measured and laid out by hand because no window draws the list, and getChildCount
            // stays 0 without it.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 150);
            for (int i = 0; i < list.getChildCount(); i++) {
                View inner = list.getChildAt(i).findViewById(R.id.innerlayout);
                int right = ((RelativeLayout.LayoutParams) inner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // A nonzero ALIGN_PARENT_RIGHT rule means right-aligned, and it must be set
                // exactly for even positions.
                assertEquals((list.getFirstVisiblePosition() + i) % 2 == 0, right != 0);
            }
        }
    }
}
