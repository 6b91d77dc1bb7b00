/*
 * Drives the text translation screen under Robolectric against the local translation server that
 * TranslationServerRule starts for each test and points GoogleTranslator at. Each test opens a
 * fresh activity with open(), types into the input field and clicks translate through translate().
 * That helper pumps the main looper until an output or a toast appears, because the request runs
 * in the background. Expected results are the input prefixed with mark(), the language-pair tag
 * built from the activity's static source and target languages. The tests cover the Room history,
 * speech, the list of rows with edit and delete-all, escaping of special characters, and a stopped
 * server.
 */
package com.quanelio.learnchinese.TextTranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.SpeakAndTranslate.FavoritesDatabase;
import com.quanelio.learnchinese.SpeakAndTranslate.HistoryEntry;
import com.quanelio.learnchinese.TranslationServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextTranslatorActivityTest {
    /**
     * Gives each test its own server. Its after() also closes and drops the Room singleton, so
     * history saved here does not reach the next test.
     */
    @Rule
    public TranslationServerRule server = new TranslationServerRule();

    private TextTranslatorActivity open() {
        return Robolectric.buildActivity(TextTranslatorActivity.class).setup().get();
    }

    /**
     * Returns whatever the output field holds when the wait ends. That is "" when the request
     * failed and only a toast appeared. The wait is already satisfied if the field still holds an
     * earlier translation, so a second call in the same test can return before its own result;
     * callers that need it wait on something else.
     */
    private String translate(TextTranslatorActivity activity, String text) {
        EditText output = activity.findViewById(R.id.tv_output);
        ((EditText) activity.findViewById(R.id.tv_input)).setText(text);
        activity.findViewById(R.id.iv_translate).performClick();
        TranslationServerRule.await(() -> output.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return output.getText().toString();
    }

    /**
     * Read at call time, so the tag follows whatever languages the activity's statics hold. For
     * example, with source "en" and target "it" it yields "(en>it) ".
     */
    private static String mark() {
        return "(" + TextTranslatorActivity.sourceLanguage + ">" + TextTranslatorActivity.targetLanguage + ") ";
    }

    @Test
    public void translatesTypedTextStoresAndSpeaksIt() {
        TextTranslatorActivity activity = open();
        assertEquals(mark() + "Good morning", translate(activity, "Good morning"));

        // getLatestHistory returns the row stored after this translation: the from-text is the raw
        // input and the to-text is the tagged result.
        HistoryEntry saved = FavoritesDatabase.getInstance(activity).favoritesDao().getLatestHistory();
        assertEquals("Good morning", saved.getTranslationFrom());
        assertEquals(mark() + "Good morning", saved.getTranslationTo());
        // The result is also spoken. The last TextToSpeech instance created is the one the
        // activity used.
        assertEquals(mark() + "Good morning", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /**
     * findViewHolderForAdapterPosition gives null until the RecyclerView has laid out that row, so
     * callers wait before reading one.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void translationsListAsRowsAndARowEditIsRetranslated() {
        TextTranslatorActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.translation_list);
        List<Integer> inserted = new ArrayList<>();
        // Records where each insertion starts. Expecting [0, 1] shows that each translation
        // appended one row at the end; a whole-list refresh through notifyDataSetChanged would not
        // call onItemRangeInserted at all.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        translate(activity, "Good morning");
        translate(activity, "Good night");
        // The second translate() can return on the first output, so the test waits here for the
        // second row itself.
        TranslationServerRule.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(Arrays.asList(0, 1), inserted);
        assertEquals(2, list.getChildCount());
        assertEquals("Good night", row(list, 1, R.id.tv_input));
        assertEquals(mark() + "Good night", row(list, 1, R.id.tv_output));

        // The edit icon on the first row opens a dialog. Confirming new text there retranslates
        // only that row; the following asserts check that row 1 is left as it was.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editTranslation).performClick();
        TranslationServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Good evening, friends");
        dialog.findViewById(R.id.confirm).performClick();
        TranslationServerRule.await(() -> row(list, 0, R.id.tv_input).equals("Good evening, friends"));
        assertEquals(mark() + "Good evening, friends", row(list, 0, R.id.tv_output));
        assertEquals("Good night", row(list, 1, R.id.tv_input));

        // Delete-all asks first through an AlertDialog. The positive button confirms, and idling
        // the main looper lets the emptied data reach the list before the child count is read.
        activity.findViewById(R.id.delete_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getChildCount());
        // the last translation still shows, but the emptied list has nothing to speak
        activity.findViewById(R.id.iv_speak).performClick();
        assertEquals("No Text Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedScreenLeavesTheProcessLifecycle() {
        // The process lifecycle is a LifecycleRegistry, so its observer count can be read. Equal
        // counts before and after a full create-to-destroy cycle mean any observer the screen adds
        // is removed again on destroy.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int before = process.getObserverCount();
        Robolectric.buildActivity(TextTranslatorActivity.class).setup().destroy();
        assertEquals(before, process.getObserverCount());
    }

    @Test
    public void signsAndNewlinesReachTheServerAsTyped() {
        // unescaped, "&" would end the q parameter and a newline would break the request line
        String output = translate(open(), "salt & pepper\nbread");
        // The expected value tags each line separately, so the newline reached the server intact
        // instead of being cut or merged.
        assertEquals(mark() + "salt & pepper\n" + mark() + "bread", output);
        // unescaped, "#" would end the query and "+" would arrive as a space
        output = translate(open(), "Room #5 costs 2+2");
        assertEquals(mark() + "Room #5 costs 2+2", output);
    }

    @Test
    public void buttonsSayNoTextFoundBeforeATranslation() {
        TextTranslatorActivity activity = open();
        // Copy with an empty output field only shows the toast.
        activity.findViewById(R.id.iv_copy).performClick();
        assertEquals("No Text Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsTheNetworkToast() throws Exception {
        // Stopped before the activity opens, so its first request fails as it would without a
        // network.
        server.stop();
        TextTranslatorActivity activity = open();
        // translate() ends its wait on the toast, and the untouched output field gives "".
        assertEquals("", translate(activity, "Good morning"));
        assertEquals("There seems to be a network issue!", ShadowToast.getTextOfLatestToast());
        // A failed request leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
