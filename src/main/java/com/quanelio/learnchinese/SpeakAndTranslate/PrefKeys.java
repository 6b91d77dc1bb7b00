package com.quanelio.learnchinese.SpeakAndTranslate;

/**
 * Keys in the default SharedPreferences for the chosen language positions and the speech flag.
 */
public class PrefKeys {
    public static String inputKey = "pret_input";
    public static String outputKey = "pref_output";
    public static String speechClickedKey = "isSpeechClicked";
}
