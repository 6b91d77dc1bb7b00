/*
 * Fills the translation history through the speak-and-translate screen, using
 * SpeakAndTranslateActivityTest.speak to feed phrases that the local server translates. It then
 * opens the history screen to check its rows. The test checks row order and tagged output, that a
 * row's speak button speaks that row's text, and that its remove button deletes the entry so a
 * newly opened history no longer shows it.
 */
package com.quanelio.learnchinese.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.SpeakAndTranslate.SpeakAndTranslateActivity;
import com.quanelio.learnchinese.SpeakAndTranslate.SpeakAndTranslateActivityTest;
import com.quanelio.learnchinese.TranslationServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Supplies the server the spoken phrases are translated by, and resets the Room singleton
     * after the test.
     */
    @Rule
    public TranslationServerRule server = new TranslationServerRule();

    /**
     * Builds a new history screen on each call, so its rows reflect what is stored at that moment.
     */
    private static RecyclerView openHistory() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        return history.findViewById(R.id.historyRecyclerView);
    }

    private static String output(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_output)).getText().toString();
    }

    @Test
    public void listsSpokenTranslationsSpeaksAndRemovesForGood() {
        SpeakAndTranslateActivity speak = Robolectric.buildActivity(SpeakAndTranslateActivity.class).setup().get();
        RecyclerView spoken = speak.findViewById(R.id.recycleView);
        SpeakAndTranslateActivityTest.speak(speak, "good morning");
        // Each phrase waits for its own row before the next is spoken, which fixes the storage
        // order the history asserts on.
        TranslationServerRule.await(() -> spoken.findViewHolderForAdapterPosition(0) != null);
        SpeakAndTranslateActivityTest.speak(speak, "thank you");
        TranslationServerRule.await(() -> spoken.findViewHolderForAdapterPosition(1) != null);
        // a text with a comma keeps its own row
        SpeakAndTranslateActivityTest.speak(speak, "yes, please");
        TranslationServerRule.await(() -> spoken.findViewHolderForAdapterPosition(2) != null);
        // The tag comes from the speak screen's static input and output languages, in the same
        // "(in>out) " form as the translator's.
        String mark = "(" + SpeakAndTranslateActivity.inputLanguage + ">" + SpeakAndTranslateActivity.outputLanguage + ") ";

        RecyclerView list = openHistory();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(mark + "good morning", output(list, 0));
        assertEquals(mark + "thank you", output(list, 1));
        assertEquals(mark + "yes, please", output(list, 2));
        assertNotNull(((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_flag_output)).getDrawable());

        // Speaking the middle row must speak that row's text, not the first or the latest.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_speak).performClick();
        assertEquals(mark + "thank you", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The iv_mic button on a history row removes it. The wait ends once the adapter holds one
        // row fewer.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mic).performClick();
        TranslationServerRule.await(() -> list.getAdapter().getItemCount() == 2);

        // A newly built screen shows that the removal reached storage. The remaining rows keep
        // their order, and their input text is the untagged phrase.
        RecyclerView reopened = openHistory();
        assertEquals(2, reopened.getAdapter().getItemCount());
        assertEquals(mark + "thank you", output(reopened, 0));
        assertEquals(mark + "yes, please", output(reopened, 1));
        assertEquals("yes, please", ((TextView) reopened.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_input)).getText().toString());
    }
}
