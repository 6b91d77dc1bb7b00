package com.quanelio.learnchinese.activity;

import static org.junit.Assert.assertEquals;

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
        TranslationServerRule.await(() -> output.length() > 0);
        assertEquals("(en>it) Good morning", output.getText().toString());

        // switching clears both boxes and turns the direction; only the first sentence is shown
        activity.findViewById(R.id.ivswitchtrans).performClick();
        assertEquals("", output.getText().toString());
        input.setText("Ciao. Come stai?");
        activity.findViewById(R.id.btntranslate).performClick();
        TranslationServerRule.await(() -> output.length() > 0);
        assertEquals("(it>en) Ciao. ", output.getText().toString());
    }

    @Test
    public void emptyInputAsksForText() {
        TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        activity.findViewById(R.id.btntranslate).performClick();
        assertEquals("Enter some Text", ShadowToast.getTextOfLatestToast());
    }
}
