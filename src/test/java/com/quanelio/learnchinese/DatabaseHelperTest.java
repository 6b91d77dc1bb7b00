/*
 * Robolectric gives each test a fresh application, so the database file starts absent and the
 * first query or createDatabase builds it from the asset; the helper is closed after every test.
 * The tests cover both build paths and the rebuild driven by the version saved in SettingsPrefs.
 * They also check the lesson and dictionary queries against known rows, that search values are
 * bound as parameters, and that every alphabet letter lists words whose characters all appear as
 * keys on the keyboard.
 */
package com.quanelio.learnchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;

import com.learnitalianlanguageoffline.speakitalian.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The bundled database: built from the asset SQL, rebuilt on an older version, and its queries. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper helper = new DatabaseHelper(context);

    @After
    public void closeHelper() {
        helper.close();
    }

    /**
     * Closes the cursor after counting so that no test leaves cursors open.
     */
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /**
     * Reads column 0 of the first matching row; the test fails when the word and meaning match no
     * row.
     */
    private int favourite(String word, String meaning) {
        Cursor cursor = helper.getFavouriteStatus(word, meaning);
        assertTrue(cursor.moveToFirst());
        return cursor.getInt(0);
    }

    @Test
    public void firstRunBuildsTheDatabaseFromTheAsset() throws Exception {
        assertFalse(context.getDatabasePath("learnitalian.db").exists());
        helper.createDatabase();
        assertTrue(context.getDatabasePath("learnitalian.db").exists());
        assertEquals(DatabaseHelper.DATABASE_VERSION, new SettingsPrefs(context).getDbVersion());

        // a subcategory starts with its title row, which the list screens skip
        Cursor days = helper.getWordsByCategory("Days");
        assertTrue(days.moveToFirst());
        assertEquals("Giorni", days.getString(days.getColumnIndex("Italian")));
        assertTrue(days.moveToNext());
        assertEquals("lunedì", days.getString(days.getColumnIndex("Italian")));
        assertEquals("Peer", days.getString(days.getColumnIndex("Translitration_Urdu")));
        // RandomWordProvider draws any id from 170 to 395
        for (int id = 170; id <= 395; id++) {
            // The id in the message shows which row is missing.
            assertEquals("id " + id, 1, count(helper.getWordById(id)));
        }
        // UNION ALL keeps one row per id, in the order the ids are given.
        assertEquals(3, count(helper.getWordsByIds(170, 300, 395)));
    }

    @Test
    public void aQueryBeforeCreateDatabaseAlsoBuildsIt() {
        // KeyboardActivity and the receivers can run before MainActivity prepared the database
        assertEquals(1, count(helper.getQuizSettings()));
        // No file exists, so getWritableDatabase runs onCreate, which also saves the version.
        assertEquals(DatabaseHelper.DATABASE_VERSION, new SettingsPrefs(context).getDbVersion());
    }

    @Test
    public void checkDatabaseVersionRebuildsOnlyWhenTheSavedVersionIsOlder() throws Exception {
        helper.createDatabase();
        // Row 12 is the cat/gatto row that favourite reads, so a rebuild shows as the flag going
        // back to 0.
        helper.setFavoriteState(12, 1);
        // The saved version equals DATABASE_VERSION here, so nothing is rebuilt.
        helper.checkDatabaseVersion();
        assertEquals("current version keeps the data", 1, favourite("cat", "gatto"));

        // One below the current version is enough: buildDatabase deletes the file and runs the
        // script again.
        new SettingsPrefs(context).setDbVersion(DatabaseHelper.DATABASE_VERSION - 1);
        helper.checkDatabaseVersion();
        assertEquals("older version rebuilds from the asset", 0, favourite("cat", "gatto"));
        assertEquals(DatabaseHelper.DATABASE_VERSION, new SettingsPrefs(context).getDbVersion());
    }

    @Test
    public void categoryWithoutRowsGivesAnEmptyCursor() {
        helper.openDatabase();
        assertEquals(0, count(helper.getWordsByCategory("No such category")));
        assertEquals(0, count(helper.getConversations("No such conversation")));
        helper.closeDatabase();
    }

    @Test
    public void favouriteStateIsSavedAndReadBack() {
        // Any integer is stored, not only 0 and 1.
        helper.setFavoriteState(12, 2);
        assertEquals(2, favourite("cat", "gatto"));
        helper.setFavoriteState(12, 0);
        assertEquals(0, favourite("cat", "gatto"));
    }

    @Test
    public void searchesMatchValuesAsParametersNotAsSql() {
        // COLLATE NOCASE lets "Cat" match the stored "cat".
        assertEquals(1, count(helper.getEnglishMeaning("Cat")));
        assertEquals(1, count(helper.getFrenchMeaning("città")));
        assertEquals(1, count(helper.findWord("gatto")));
        assertEquals(1, count(helper.findWord("cat")));
        // Bound as a parameter, the quoted text is compared as a literal value and matches no row.
        assertEquals(0, count(helper.findWord("x' OR '1'='1")));
        assertEquals(0, count(helper.getEnglishMeaning("cat' --")));
        // The pattern becomes "'%", which matches no meaning.
        assertEquals(0, count(helper.getFrenchSuggestions("'")));
        Cursor q = helper.getFrenchSuggestions("q");
        assertTrue(q.moveToFirst());
        assertEquals("quaderno", q.getString(q.getColumnIndex("Meaning")));
    }

    @Test
    public void everyAlphabetLetterListsWordsAndTheKeyboardTypesEveryMeaning() {
        int english = context.getResources().getStringArray(R.array.ENG_ALPA).length;
        for (int i = 0; i < english; i++) {
            assertTrue("English letter " + i, count(helper.getEnglishWords(i)) > 0);
        }
        Set<Integer> keys = new HashSet<>();
        // Collects the first code of each key, the code the keyboard sends when that key is
        // pressed.
        for (Keyboard.Key key : new Keyboard(context, R.xml.chinesekeyboard).getKeys()) {
            keys.add(key.codes[0]);
        }
        assertTrue(keys.contains(-10) && keys.contains(-4) && keys.contains(-5));
        int italian = context.getResources().getStringArray(R.array.chinesealphabets).length;
        for (int i = 0; i < italian; i++) {
            Cursor words = helper.getFrenchWords(i);
            assertTrue("Italian letter " + i, words.moveToFirst());
            do {
                // Lowercased, so every character must match a lowercase key code.
                String meaning = words.getString(words.getColumnIndex("Meaning")).toLowerCase();
                for (char c : meaning.toCharArray()) {
                    assertTrue(meaning + " needs key " + c, keys.contains((int) c));
                }
            } while (words.moveToNext());
        }
    }
}
