/*
 * Keeps state for the whole process as public static flags and counters that any screen can read
 * and write, plus two instance typefaces. At startup it stores the application context in the
 * inherited appContext field and then sets the typefaces to the platform's regular and bold
 * defaults.
 */
package com.quanelio.learnchinese;

import android.graphics.Typeface;

import com.quanelio.learnchinese.activity.AppContext;

/**
 * The Application: shared flags and counters of the screens, the notification extras and the
 * typefaces. Sets AppContext.appContext for the keyboard.
 */
public class GlobalClass extends AppContext {

    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_QUIZ = "quiz";
    /**
     * Alias of EXTRA_TYPE, so the notification value "word" goes under the same "type" key.
     */
    public static final String notificationExtraKey = EXTRA_TYPE;
    public static final String notificationExtraValue = "word";

    public static boolean flag;
    public static boolean adFree;
    public static boolean isAdFree;
    public static boolean adsRemoved;
    public static boolean isWordOfTheDay;
    public static boolean homeScreenActive;
    public static boolean isBreakout;
    public static int adCounter;
    public static int adOpenCount;
    public static int adShowCounter;

    public Typeface typeface;
    public Typeface titleTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        typeface = Typeface.DEFAULT;
        titleTypeface = Typeface.DEFAULT_BOLD;
    }
}
