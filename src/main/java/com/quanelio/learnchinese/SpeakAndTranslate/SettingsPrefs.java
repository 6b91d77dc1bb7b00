package com.quanelio.learnchinese.SpeakAndTranslate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static accessors for user settings in the default SharedPreferences.
 */
public class SettingsPrefs {

    public static int getInputPosition(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 15 (English) until a position has been saved.
        return settings.getInt(PrefKeys.inputKey, 15);
    }

    public static int getOutputPosition(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The output side defaults to 31 (Italian).
        return settings.getInt(PrefKeys.outputKey, 31);
    }

    public static boolean isSpeechEnabled(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Speech is off until the flag is saved. No setter for it is in this class.
        return settings.getBoolean(PrefKeys.speechClickedKey, false);
    }

    public static void setInputPosition(Context context, int position){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PrefKeys.inputKey, position);
        // commit writes synchronously, so the new position is on disk before this returns. It blocks
        // the calling thread while it writes.
        editor.commit();
    }

    public static void setOutputPosition(Context context, int position){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PrefKeys.outputKey, position);
        editor.commit();
    }
}
