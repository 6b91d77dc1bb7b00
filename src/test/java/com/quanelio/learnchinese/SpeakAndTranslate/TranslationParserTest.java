/*
 * Checks TranslationParser.parseTranslation on replies shaped as nested arrays. The first string
 * of each segment in the first inner array is joined in order, and malformed replies give either
 * an error text or the text collected so far.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslationParserTest {
    /**
     * Built with a null argument, which these parse calls accept.
     */
    private final TranslationParser parser = new TranslationParser(null);

    @Test
    public void joinsTheTargetOfEverySegment() {
        assertEquals("Ciao. Come stai?", parser.parseTranslation(
                "[[[\"Ciao. \",\"Hello. \",null,null,10],[\"Come stai?\",\"How are you?\",null,null,10]],null,\"en\"]"));
    }

    @Test
    public void malformedRepliesGiveTheErrorTextOrWhatWasBuilt() {
        assertEquals("Something went Wrong", parser.parseTranslation("<html>Too many requests</html>"));
        // The first segment is collected and the broken second element ends parsing, so only
        // "Ciao" is returned.
        assertEquals("Ciao", parser.parseTranslation("[[[\"Ciao\",\"Hello\"],\"broken\"]]"));
        // An empty segment list gives an empty string, not the error text.
        assertEquals("", parser.parseTranslation("[[]]"));
    }
}
