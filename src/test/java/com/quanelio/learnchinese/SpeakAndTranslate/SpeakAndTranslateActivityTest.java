/*
 * Runs SpeakAndTranslateActivity under Robolectric with a translation server rule. Speech is
 * simulated by answering the recognizer intent the speaker starts, and every check waits with
 * await because translation finishes asynchronously. The expected output is the input prefixed
 * with "(in>out) ", built from the activity's static language fields. The tests cover the listed
 * row, the saved history entry and preference, speech output, editing a row, special characters
 * sent whole, and rebinding after removal.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.TranslationServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpeakAndTranslateActivityTest {
    @Rule
    public TranslationServerRule server = new TranslationServerRule();

    /** Taps the big speaker and hands the recognizer's result back, as the system does. */
    public static void speak(Activity activity, String words) {
        // The speaker click must start the recognizer; the next assertion fails otherwise.
        activity.findViewById(R.id.iv_defualt_speaker).performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(words)));
        // receiveResult hands the result to the activity's onActivityResult, as the system would
        // after recognition.
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, result);
    }

    static String row(RecyclerView list, int position, int id) {
        // Works only for a row that has been laid out; findViewHolderForAdapterPosition returns
        // null otherwise.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void speechIsTranslatedListedStoredAndSpoken() {
        SpeakAndTranslateActivity activity = Robolectric.buildActivity(SpeakAndTranslateActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        speak(activity, "good morning");
        String expected = "(" + SpeakAndTranslateActivity.inputLanguage + ">" + SpeakAndTranslateActivity.outputLanguage + ") good morning";
        TranslationServerRule.await(() -> list.findViewHolderForAdapterPosition(0) != null);

        assertEquals("good morning", row(list, 0, R.id.tv_input));
        assertEquals(expected, row(list, 0, R.id.tv_output));
        HistoryEntry saved = FavoritesDatabase.getInstance(activity).favoritesDao().getLatestHistory();
        assertEquals(expected, saved.getTranslationTo());
        assertEquals("good morning", saved.getTranslationFrom());
        // The history preference holds the translation followed by a comma, the format
        // HistoryActivity parses; this text has no "%" or "," to escape.
        assertEquals(expected + ",", activity.getSharedPreferences("history", 0).getString("TextTo", null));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The finished translation is also spoken, so the last text-to-speech utterance must equal
        // it.
        assertEquals(expected, shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void editRetranslatesTheRowFromTheFirstSegmentOfTheReply() {
        SpeakAndTranslateActivity activity = Robolectric.buildActivity(SpeakAndTranslateActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        speak(activity, "good morning");
        TranslationServerRule.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        String mark = "(" + SpeakAndTranslateActivity.inputLanguage + ">" + SpeakAndTranslateActivity.outputLanguage + ") ";

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editTranslation).performClick();
        TranslationServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.editText);
        assertEquals("good morning", field.getText().toString());
        // Two sentences give two segments; the row keeps only the first segment, "Good evening. ",
        // for both input and output.
        field.setText("Good evening. See you");
        dialog.findViewById(R.id.confirm).performClick();

        TranslationServerRule.await(() -> !row(list, 0, R.id.tv_input).equals("good morning"));
        assertEquals("Good evening. ", row(list, 0, R.id.tv_input));
        assertEquals(mark + "Good evening. ", row(list, 0, R.id.tv_output));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editTranslation).performClick();
        // Waits for a new dialog so that the first one is not reused.
        TranslationServerRule.await(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.editText)).setText("Yes, salt & pepper");
        // A comma and an ampersand inside one segment must survive the request and the reply
        // without splitting.
        again.findViewById(R.id.confirm).performClick();
        TranslationServerRule.await(() -> !row(list, 0, R.id.tv_input).equals("Good evening. "));
        assertEquals("Yes, salt & pepper", row(list, 0, R.id.tv_input));
        assertEquals(mark + "Yes, salt & pepper", row(list, 0, R.id.tv_output));
    }

    @Test
    public void speechWithSignsAndAccentsIsSentWhole() {
        SpeakAndTranslateActivity activity = Robolectric.buildActivity(SpeakAndTranslateActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // "&", "+", "#", "%" and the accent must all reach the server as text, so the output
        // repeats the input after the mark.
        speak(activity, "salt & pepper + caffè #1 100%");
        TranslationServerRule.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        String mark = "(" + SpeakAndTranslateActivity.inputLanguage + ">" + SpeakAndTranslateActivity.outputLanguage + ") ";
        assertEquals(mark + "salt & pepper + caffè #1 100%", row(list, 0, R.id.tv_output));
    }

    @Test
    public void removingACardRebindsTheCardsAfterIt() {
        SpeakAndTranslateActivity activity = Robolectric.buildActivity(SpeakAndTranslateActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        speak(activity, "one");
        TranslationServerRule.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        speak(activity, "two");
        TranslationServerRule.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // An array, because the anonymous observer can only capture an effectively final variable.
        final int[] changed = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changed[0] = start;
                changed[1] = count;
            }
        });
        // In this row layout the iv_mic view removes its card.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mic).performClick();
        TranslationServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        // The card that moved up from position 1 must be rebound at 0, as one change of one item.
        assertEquals(0, changed[0]);
        assertEquals(1, changed[1]);
        assertEquals("two", row(list, 0, R.id.tv_input));
    }
}
