/*
 * Tests the word detail screen from two entry points. Drawer row 3 opens it as Word of the Day,
 * and its fields are compared with the database row at the index WordPreferences holds. The audio
 * button is checked through the Text-to-Speech shadow once Italian is made available and the
 * engine reports ready. A screen built by open, as a dictionary word, shows the favourite icon.
 * Its state comes from the database at build time, so a clear is proved by building a second
 * screen and reading its icon.
 */
package com.quanelio.learnchinese.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.prefs.WordPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Word of the Day from the drawer, its voice, and the detail screen's favourite toggle. */
@RunWith(RobolectricTestRunner.class)
public class WordsDetailActivityTest {

    /**
     * The application context used to open DatabaseHelper and WordPreferences the same way the app
     * does.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView's current text as a plain String.
     */
    private static String text(WordsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerWordOfTheDayShowsAWordAndItsMeaningFromTheDatabase() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.drawerlistview);
        // Row 3 of the drawer is Word of the Day.
        drawer.performItemClick(null, 3, drawer.getItemIdAtPosition(3));

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WordsDetailActivity.class.getName(), opened.getComponent().getClassName());
        WordsDetailActivity detail = Robolectric.buildActivity(WordsDetailActivity.class, opened).setup().get();

        // The expected row follows whatever index the preferences hold, so the test does not
        // depend on a fixed word.
        Cursor row = new DatabaseHelper(context).getWordById(new WordPreferences(context).getIndex());
        assertTrue(row.moveToFirst());
        // the detail screen shows the meaning in its large field and the word below it
        assertEquals(row.getString(row.getColumnIndex("Italian")), text(detail, R.id.tvFrenchword));
        assertEquals(row.getString(row.getColumnIndex("Translitration_Urdu")), text(detail, R.id.tvenglishmeaning));
        // toolbarTitle is a static field, read straight from the class.
        assertEquals("Word Of The Day", WordsDetailActivity.toolbarTitle.getText().toString());
        // As Word of the Day the favourite icon is hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.favicon).getVisibility());

        // The shadow treats every language as unavailable until it is added, so Italian is added
        // before the engine is told it started.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        detail.findViewById(R.id.audio_imgeng).performClick();
        // The audio button speaks the Italian column, the same text shown in the large field.
        assertEquals(row.getString(row.getColumnIndex("Italian")),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // a dictionary word opened afterwards is no word of the day, and shows its favourite
        Cursor entry = new DatabaseHelper(context).getEnglishSuggestions("");
        assertTrue(entry.moveToFirst());
        WordsDetailActivity word = open(entry.getInt(entry.getColumnIndex("Id")),
                entry.getString(entry.getColumnIndex("Word")), entry.getString(entry.getColumnIndex("Meaning")));
        assertEquals(View.VISIBLE, word.findViewById(R.id.favicon).getVisibility());
    }

    /**
     * Builds the screen as a word list would. The favourite status is read from the database for
     * this word and meaning and passed as is_favourite, so each new screen shows the saved state.
     */
    private WordsDetailActivity open(int id, String word, String meaning) {
        Cursor status = new DatabaseHelper(context).getFavouriteStatus(word, meaning);
        assertTrue(status.moveToFirst());
        Intent intent = new Intent(context, WordsDetailActivity.class).putExtra("Word", word)
                .putExtra("Meaning", meaning).putExtra("index", id).putExtra("is_favourite", status.getInt(0));
        return Robolectric.buildActivity(WordsDetailActivity.class, intent).setup().get();
    }

    /**
     * The resource the icon's drawable was made from, which tells favblack from favwhite.
     */
    private static int icon(WordsDetailActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.favicon)).getDrawable()).getCreatedFromResId();
    }

    /** Setting a favourite is covered by KeyboardActivityTest; here a favourite is cleared. */
    @Test
    public void favouriteClearedIsSavedAndReadBack() {
        DatabaseHelper database = new DatabaseHelper(context);
        Cursor row = database.getEnglishSuggestions("");
        assertTrue(row.moveToFirst());
        int id = row.getInt(row.getColumnIndex("Id"));
        String word = row.getString(row.getColumnIndex("Word"));
        String meaning = row.getString(row.getColumnIndex("Meaning"));
        // The favourite is set on first, so the test starts from a known state whatever earlier
        // runs stored.
        database.setFavoriteState(id, 1);

        WordsDetailActivity detail = open(id, word, meaning);
        // favblack marks a favourite.
        assertEquals(R.drawable.favblack, icon(detail));
        detail.findViewById(R.id.favicon).performClick();
        assertEquals(" Removed from Favorites", ShadowToast.getTextOfLatestToast());

        // A fresh screen reads the status back from the database, so favwhite proves the clear was
        // stored and not only drawn.
        assertEquals(R.drawable.favwhite, icon(open(id, word, meaning)));
    }
}
