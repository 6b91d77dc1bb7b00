/*
 * Tests the translator screen against the translation server supplied by TranslationServerRule.
 * The expected output shows each sentence tagged with its direction, such as "(en>it) ".
 * Translation finishes off the click, so each check polls with await until the output box has
 * text. The switch button swaps the direction and clears both boxes, and it also decides whether
 * tapping the entry area shows the app's keyboard.
 */
package com.quanelio.learnchinese.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.TranslationServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslatorActivityTest {
    @Rule
    public TranslationServerRule server = new TranslationServerRule();

    @Test
    public void translatesTypedTextInEitherDirection() {
        TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.editTextenter);
        EditText output = activity.findViewById(R.id.ettranslator);

        input.setText("Good morning");
        activity.findViewById(R.id.btntranslate).performClick();
        // The result arrives after the click returns, so await polls until the output is no longer
        // empty.
        TranslationServerRule.await(() -> output.length() > 0);
        assertEquals("(en>it) Good morning", output.getText().toString());

        // switching clears both boxes and turns the direction; every sentence is shown
        activity.findViewById(R.id.ivswitchtrans).performClick();
        assertEquals("", output.getText().toString());
        input.setText("Ciao. Come stai?");
        activity.findViewById(R.id.btntranslate).performClick();
        TranslationServerRule.await(() -> output.length() > 0);
        // Each sentence is translated and tagged separately, and the tagged parts are joined by a
        // space.
        assertEquals("(it>en) Ciao. (it>en) Come stai?", output.getText().toString());
    }

    @Test
    public void tappingTheEntryAreaBeforeTheFieldInEitherDirection() {
        TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        View entry = activity.findViewById(R.id.dictentertextlayout);
        activity.findViewById(R.id.ivswitchtrans).performClick();
        entry.performClick(); // Italian to English: the app's keyboard stays hidden
        activity.findViewById(R.id.ivswitchtrans).performClick();
        entry.performClick(); // English to Italian: the app's keyboard shows
        // Only the last tap, made in the English-to-Italian direction, is checked for the
        // keyboard.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keyboardviewmain).getVisibility());
    }

    @Test
    public void emptyInputAsksForText() {
        TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        activity.findViewById(R.id.btntranslate).performClick();
        // Empty input gives only this toast.
        assertEquals("Enter some Text", ShadowToast.getTextOfLatestToast());
    }
}
