/*
 * Exercises the dictionary screen: the letter lists, the word lists they load, search through the
 * system keyboard and the on-screen keyboard, and the favourite flag carried through the detail
 * screen. setUp() forces the taught-language mode, starts the activity and waits until both word
 * lists hold words, since they load on worker threads. waitFor() alternates short sleeps with main
 * looper idling, so results posted back to the main thread are delivered. Tapping a letter
 * installs a new adapter on the word list, and tapLetter() uses that swap as its signal that the
 * new letter's words are shown.
 */
package com.quanelio.learnchinese.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The dictionary, started by an intent as nothing in the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so the favourite test can pause, stop, restart and resume the same
     * activity around the detail screen.
     */
    private ActivityController<KeyboardActivity> controller;
    private KeyboardActivity activity;

    @Before
    public void setUp() throws Exception {
        // the chosen language is static and outlives an activity: start each test in the
        // taught-language mode a first run has
        KeyboardActivity.isFrench = true;
        controller = Robolectric.buildActivity(KeyboardActivity.class, new Intent(context, KeyboardActivity.class)).setup();
        activity = controller.get();
        // both word lists are loaded for the first letter on worker threads
        waitFor(() -> count(R.id.listviewfrenchdetail) > 0 && count(R.id.listviewenglishdetail) > 0);
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds. The final assert turns a timeout into a test
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private int count(int listId) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        // A list with no adapter yet counts as empty, so waitFor can poll before the first load
        // lands.
        return adapter == null ? 0 : adapter.getCount();
    }

    private String row(int listId, int position) {
        return (String) ((ListView) activity.findViewById(listId)).getAdapter().getItem(position);
    }

    private void tap(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // performItemClick with a null view still calls the list's item click listener with the
        // position and its id.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /** Taps a letter and waits until its word list replaces the one shown. */
    private void tapLetter(int letterListId, final int detailListId, int position) throws InterruptedException {
        // Captures the current adapter so the wait below compares by identity and ends only when a
        // different adapter is set.
        final ListAdapter shown = ((ListView) activity.findViewById(detailListId)).getAdapter();
        tap(letterListId, position);
        waitFor(() -> ((ListView) activity.findViewById(detailListId)).getAdapter() != shown);
    }

    private AutoCompleteTextView openSearch() {
        activity.findViewById(R.id.searchimage).performClick();
        return activity.findViewById(R.id.edtSearch_eng);
    }

    /** Presses the keys of chinesekeyboard that carry each character of the text, then the key with the given code. */
    private void typeOnScreen(String text, int lastCode) {
        KeyboardView keyboardView = activity.findViewById(R.id.keyboardviewmain);
        // The listener getter on KeyboardView is not public, so it is called by reflection. Keys
        // are then fed straight to the listener without touching the view.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboardView, "getOnKeyboardActionListener");
        for (char c : text.toCharArray()) {
            keys.onKey(codeOf(keyboardView, c), null);
        }
        keys.onKey(lastCode, null);
    }

    /**
     * Checks that some key's first code equals the character and returns the character itself; for
     * example, 'a' gives 97 if a key carries 97. Text containing a character that no key carries
     * fails here with the character named.
     */
    private static int codeOf(KeyboardView keyboardView, int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return code;
            }
        }
        throw new AssertionError("no key for '" + (char) code + "'");
    }

    private static void assertOpensDetail(Intent opened, int fieldId, String shownWord) {
        assertNotNull(opened);
        assertEquals(WordsDetailActivity.class.getName(), opened.getComponent().getClassName());
        WordsDetailActivity detail = Robolectric.buildActivity(WordsDetailActivity.class, opened).setup().get();
        assertEquals(shownWord, ((TextView) detail.findViewById(fieldId)).getText().toString());
    }

    @Test
    public void tappingALetterShowsItsWordsInEitherLanguage() throws Exception {
        // Each word row, uppercased, must start with the tapped letter's string from the same
        // array the letter list shows.
        String[] italian = context.getResources().getStringArray(R.array.chinesealphabets);
        tapLetter(R.id.listviewfrench, R.id.listviewfrenchdetail, 2);
        // The chosen letter is kept in a static field on the activity.
        assertEquals(2, KeyboardActivity.frenchSelectedPosition);
        for (int i = 0; i < count(R.id.listviewfrenchdetail); i++) {
            assertTrue(row(R.id.listviewfrenchdetail, i).toUpperCase().startsWith(italian[2]));
        }

        // the choice button switches to the English lists
        activity.findViewById(R.id.choiceimage).performClick();
        // The English lists appear once the choice button is pressed.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.englishlistslayout).getVisibility());
        String[] english = context.getResources().getStringArray(R.array.ENG_ALPA);
        tapLetter(R.id.listviewenglish, R.id.listviewenglishdetail, 1);
        assertTrue(count(R.id.listviewenglishdetail) > 0);
        for (int i = 0; i < count(R.id.listviewenglishdetail); i++) {
            assertTrue(row(R.id.listviewenglishdetail, i).toUpperCase().startsWith(english[1]));
        }
    }

    @Test
    public void lettersTappedQuicklyShowTheChosenLetterOnceAndLaterTapsOpenWords() throws Exception {
        // Three letters are tapped without waiting, so several loads can be running at once.
        final ListAdapter shown = ((ListView) activity.findViewById(R.id.listviewfrenchdetail)).getAdapter();
        tap(R.id.listviewfrench, 1);
        tap(R.id.listviewfrench, 2);
        tap(R.id.listviewfrench, 3);
        // a word tapped while the letter loads opens nothing
        tap(R.id.listviewfrenchdetail, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the first swap, the extra sleep and idle let loads from the earlier taps land too.
        // The check below then sees the final state.
        waitFor(() -> ((ListView) activity.findViewById(R.id.listviewfrenchdetail)).getAdapter() != shown);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // the list holds the rows of the letter shown as chosen, each once
        int letter = KeyboardActivity.frenchSelectedPosition;
        String[] italian = context.getResources().getStringArray(R.array.chinesealphabets);
        DatabaseHelper database = new DatabaseHelper(context);
        Cursor rows = database.getFrenchWords(letter);
        // The database's row count for that letter must equal the list size, so rows added twice
        // by overlapping loads would fail the count.
        int words = rows.getCount();
        rows.close();
        database.close();
        assertEquals(words, count(R.id.listviewfrenchdetail));
        for (int i = 0; i < count(R.id.listviewfrenchdetail); i++) {
            assertTrue(row(R.id.listviewfrenchdetail, i).toUpperCase().startsWith(italian[letter]));
        }
        // a word tapped once the load is over opens
        tap(R.id.listviewfrenchdetail, 0);
        // The detail screen shows the tapped row's word in its tvFrenchword field.
        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), R.id.tvFrenchword, row(R.id.listviewfrenchdetail, 0));
    }

    @Test
    public void englishSearchTypedOnTheSystemKeyboardOpensTheWord() {
        // Switches to English so the search looks up English words.
        activity.findViewById(R.id.choiceimage).performClick();
        String word = row(R.id.listviewenglishdetail, 0);
        AutoCompleteTextView search = openSearch();
        search.requestFocus();
        // suggestions come after the first letter
        search.setText(word.substring(0, 1));
        // One letter already gives the autocomplete adapter at least one suggestion.
        assertTrue(search.getAdapter().getCount() > 0);
        search.setText(word);
        // The IME search action runs the lookup that opens the detail screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), R.id.tvenglishmeaning, word);
    }

    @Test
    public void italianSearchTypedOnTheOnScreenKeysOpensTheWord() {
        // Lowercased because the on-screen keys are matched on exact character codes.
        String word = row(R.id.listviewfrenchdetail, 0).toLowerCase();
        AutoCompleteTextView search = openSearch();
        search.performClick();
        // Clicking the search field shows the on-screen keyboard.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.keyboardviewmain).getVisibility());

        // the search key looks the typed word up
        typeOnScreen(word, -10);
        // The typed keys go into the search field in order.
        assertEquals(word, search.getText().toString());
        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), R.id.tvFrenchword, row(R.id.listviewfrenchdetail, 0));

        // the done key hands it to the activity, which looks it up too
        search.setText("");
        typeOnScreen(word, -4);
        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), R.id.tvFrenchword, row(R.id.listviewfrenchdetail, 0));
    }

    @Test
    public void misspeltOrEmptySearchOpensNothing() {
        // Appending "zz" to a listed word gives text the dictionary does not match, in both
        // languages.
        String italian = row(R.id.listviewfrenchdetail, 0).toLowerCase() + "zz";
        String english = row(R.id.listviewenglishdetail, 0) + "zz";
        AutoCompleteTextView search = openSearch();
        search.performClick();
        typeOnScreen(italian, -10);
        assertEquals("Word not found", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.choiceimage).performClick();
        search.setText(english);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Word not found", ShadowToast.getTextOfLatestToast());
        // Clears the last toast so the next assertion can only see a toast raised by this second
        // search action.
        ShadowToast.reset();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(context.getString(R.string.please_enter_a_word), ShadowToast.getTextOfLatestToast());
        // None of the failed or empty searches started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favouriteSetOnTheDetailScreenIsShownWhenTheWordIsOpenedAgain() {
        tap(R.id.listviewfrenchdetail, 0);
        Intent first = shadowOf(activity).getNextStartedActivity();
        // The first open of the word carries is_favourite 0.
        assertEquals(0, first.getIntExtra("is_favourite", -1));
        // Stopping the list screen and later restarting it mimics going to the detail screen and
        // back. On the way back the list screen has to pick up the changed flag.
        controller.pause().stop();
        ActivityController<WordsDetailActivity> detail = Robolectric.buildActivity(WordsDetailActivity.class, first).setup();
        detail.get().findViewById(R.id.favicon).performClick();
        detail.pause().stop().destroy();
        controller.restart().resume();

        tap(R.id.listviewfrenchdetail, 0);
        Intent again = shadowOf(activity).getNextStartedActivity();
        // After the favicon tap the same row opens with a positive is_favourite.
        assertTrue(again.getIntExtra("is_favourite", 0) > 0);
        WordsDetailActivity reopened = Robolectric.buildActivity(WordsDetailActivity.class, again).setup().get();
        ImageView icon = reopened.findViewById(R.id.favicon);
        // The detail screen shows the filled favourite icon, checked by the resource the drawable
        // was created from.
        assertEquals(R.drawable.favblack, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
