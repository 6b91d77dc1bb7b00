package com.quanelio.learnchinese.SpeakAndTranslate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static accessors for user settings in the default SharedPreferences.
 */
public class SettingsPrefs {

    public static int getInputSize(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 15 until a size has been saved.
        return settings.getInt(PrefKeys.inputKey, 15);
    }

    public static int getOutputSize(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The output side defaults to 31, larger than the input side's 15.
        return settings.getInt(PrefKeys.outputKey, 31);
    }

    public static boolean isSpeechEnabled(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Speech is off until the flag is saved. No setter for it is in this class.
        return settings.getBoolean(PrefKeys.speechClickedKey, false);
    }

    public static void setInputSize(Context context, int size){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PrefKeys.inputKey, size);
        // commit writes synchronously, so the new size is on disk before this returns. It blocks
        // the calling thread while it writes.
        editor.commit();
    }

    public static void setOutputSize(Context context, int size){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PrefKeys.outputKey, size);
        editor.commit();
    }
}
