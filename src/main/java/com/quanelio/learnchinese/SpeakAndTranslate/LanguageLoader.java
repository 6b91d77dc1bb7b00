/*
 * Reads the raw languages resource as one JSON string and turns it, with Gson, into a list of
 * Language objects.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import android.content.Context;

import com.google.gson.Gson;
import com.learnitalianlanguageoffline.speakitalian.R;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class LanguageLoader {
    private Context context;

    public LanguageLoader(Context context) {
        this.context = context;
    }

    public List<Language> loadLanguages() {
        Gson gson = new Gson();
        String json = "";
        InputStream is = context.getResources().openRawResource(R.raw.languages);
        try {
            json = IOUtils.toString(is);
        }catch (IOException e){
            e.printStackTrace();
        }
        finally {
            IOUtils.closeQuietly(is);
        }
        // An empty string here means the read failed or the resource was empty; both cases end in
        // this exception.
        if(json.isEmpty()) throw new RuntimeException("Failed to open resource!");

        Language[] languages = gson.fromJson(json, Language[].class);
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        List<Language> languageList = Arrays.asList(languages);
        return languageList;
    }
}
