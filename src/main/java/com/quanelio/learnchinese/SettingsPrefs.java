/*
 * Reads and writes a few app settings in the private "SettingsPref" preferences file, and each
 * getter returns a default when its key was never written. A single editor made in the constructor
 * serves every setter, and each setter commits at once, so the value is on disk before the call
 * returns.
 */
package com.quanelio.learnchinese;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * To Save data in phone memory
 */

public class SettingsPrefs {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Context context;
    int counter = 0;

    public SettingsPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * getter setter
     */

    public int getCheckedItemPosition() {
        return prefs.getInt("checkedItemPosition", 0);
    }

    public int getDbVersion() {
        // A device that never stored a version reads 1.
        return prefs.getInt("db", 1);
    }

    public int getAdCount() {
        return prefs.getInt("ad_count", 0);
    }

    public boolean isPurchased() {
        return prefs.getBoolean("purchased", false);
    }

    public boolean isFrLanguage() {
        return prefs.getBoolean("frlanguage", false);
    }

    public boolean getRateUsPopupShownStatus() {
        return prefs.getBoolean("rate_us_popup", false);
    }


    public void setCheckedItemPosition(int pos) {
        editor.putInt("checkedItemPosition", pos);
        editor.commit();
    }

    public void setDbVersion(int version) {
        editor.putInt("db", version);
        editor.commit();
    }

    /**
     * One-way flag: this class has no call that puts it back to false.
     */
    public void setRateUsPopupShown() {
        editor.putBoolean("rate_us_popup", true);
        editor.commit();
    }

    public void setFrLanguage(boolean frlanguage) {
        editor.putBoolean("frlanguage", frlanguage);
        editor.commit();
    }

}
