/*
 * Joins the translated text from a nested JSON array response into one string, falling back to an
 * error message.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

public class TranslationParser {
    public static float slowRate = 0.7f;
    public static float normalRate = 1.0f;

    public TranslationParser(Context context) {
    }

    public String parseTranslation(String result){
        String translation="Something went Wrong";
        try {
            JSONArray jsonArray = new JSONArray(result);

                // Expects the first element to be an array of segments whose first entry is text;
                // for example, [[["Hi ","x"],["there","y"]]] gives "Hi there".
                JSONArray segments = (JSONArray) jsonArray.get(0);
                // Cleared only once the outer parse succeeds, so a failure inside the loop returns
                // the text joined so far, not the fallback message.
                translation="";
                for(int i=0 ;i<segments.length();i++){
                    JSONArray segment = (JSONArray) segments.get(i);
                   translation= translation + (segment.get(0).toString());
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return translation;
    }
}
