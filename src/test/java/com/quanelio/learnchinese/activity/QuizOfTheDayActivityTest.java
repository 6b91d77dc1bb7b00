/*
 * Opens the quiz screen and checks its four answer buttons and the submit button.
 * openWithSavedQuizWord() writes a known word, its meaning and three wrong meanings to
 * QuizWordStore, copies it into WordPreferences, and then builds the activity, so every answer is
 * a known string. answer() finds a button by its text, so the tests do not rely on which button
 * holds which answer. Backgrounds are checked by the drawable resource they were created from, and
 * toasts by their string resources.
 */
package com.quanelio.learnchinese.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.prefs.QuizWordStore;
import com.quanelio.learnchinese.prefs.WordPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Quiz of the Day as the drawer opens it: the saved quiz word, four answers, submit. */
@RunWith(RobolectricTestRunner.class)
public class QuizOfTheDayActivityTest {

    private static final int[] ANSWERS = {R.id.answer_button1, R.id.answer_button2,
            R.id.answer_button3, R.id.answer_button4};

    private QuizOfTheDayActivity openWithSavedQuizWord() {
        Context context = RuntimeEnvironment.getApplication();
        QuizWordStore store = new QuizWordStore(context);
        // Id 200 and favourite 0, followed by the word, its meaning and the three wrong meanings.
        store.save(200, "ciao", "hello", 0, "one", "two", "three");
        // The screen reads WordPreferences, so the quiz word has to be copied there as well.
        new WordPreferences(context).saveQuizWord(store);
        return Robolectric.buildActivity(QuizOfTheDayActivity.class).setup().get();
    }

    private Button answer(QuizOfTheDayActivity activity, String text) {
        for (int id : ANSWERS) {
            Button b = activity.findViewById(id);
            if (b.getText().toString().equals(text)) return b;
        }
        // Fails if no button shows the text, so a bare call works as an assertion.
        throw new AssertionError("no answer " + text);
    }

    private int background(Button b) {
        return shadowOf(b.getBackground()).getCreatedFromResId();
    }

    /** A real draw, as the 19:00 alarm makes it; its four ids meet by chance about once in 40, so up to three are tried. */
    @Test
    public void aRealDrawOffersFourDifferentAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> answers = new HashSet<>();
        // Stops after three draws or as soon as one gives four different texts.
        for (int draw = 0; draw < 3 && answers.size() < 4; draw++) {
            // Emptied before each draw, so the receiver starts from an empty quiz slot instead of
            // the word from the previous draw.
            new QuizWordStore(context).clear();
            new QuizOfTheDayReciever().onReceive(context, new Intent());
            QuizOfTheDayActivity activity = Robolectric.buildActivity(QuizOfTheDayActivity.class).setup().get();
            // Only the last draw's answers count toward the final check.
            answers.clear();
            for (int id : ANSWERS) answers.add(((Button) activity.findViewById(id)).getText().toString());
        }
        assertEquals(4, answers.size());
    }

    @Test
    public void rightAnswerTurnsGreen() {
        QuizOfTheDayActivity activity = openWithSavedQuizWord();
        assertEquals(" Do you know the Meaning of word \"ciao\" ?",
                ((TextView) activity.findViewById(R.id.question_textview)).getText().toString());
        Button right = answer(activity, "hello");
        // Picking an answer only selects it; the colours and the toast come from submit.
        right.performClick();
        activity.findViewById(R.id.submit_button).performClick();

        assertEquals(R.drawable.button_selector_answer_options_green, background(right));
        assertEquals(activity.getString(R.string.correctwordgoback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongAnswerTurnsRedAndShowsTheRightOne() {
        QuizOfTheDayActivity activity = openWithSavedQuizWord();
        Button wrong = answer(activity, "two");
        wrong.performClick();
        activity.findViewById(R.id.submit_button).performClick();

        assertEquals(R.drawable.button_selector_answer_options_red, background(wrong));
        // A wrong pick turns red, and the right answer turns green beside it.
        assertEquals(R.drawable.button_selector_answer_options_green, background(answer(activity, "hello")));
        assertEquals(activity.getString(R.string.wrongwordgoback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitWithNothingChosenPrompts() {
        QuizOfTheDayActivity activity = openWithSavedQuizWord();
        // Submit with no answer picked only prompts with the same "enter a word" string the
        // dictionary search uses.
        activity.findViewById(R.id.submit_button).performClick();

        assertEquals(activity.getString(R.string.please_enter_a_word), ShadowToast.getTextOfLatestToast());
    }

    /** Without the 1989 marker of a saved word the quiz falls back to the default strings. */
    @Test
    public void noSavedWordShowsTheDefaultQuestion() {
        // Nothing is written to the stores here, so the screen has no saved word to read.
        QuizOfTheDayActivity activity = Robolectric.buildActivity(QuizOfTheDayActivity.class).setup().get();

        assertEquals(" Do you know the Meaning of word \"" + activity.getString(R.string.default_word) + "\" ?",
                ((TextView) activity.findViewById(R.id.question_textview)).getText().toString());
        // answer() fails if a button is missing, so these calls check that the default meaning and
        // a default wrong meaning are on offer.
        answer(activity, activity.getString(R.string.default_meaning));
        answer(activity, activity.getString(R.string.defaut_wrong_meaning_3));
    }
}
