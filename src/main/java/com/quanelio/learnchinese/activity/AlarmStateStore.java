/*
 * Reads and records a two-valued alarm flag in the private "ALARM_MANAGER" preferences:
 * getAlarmState returns "not_running" until markAlarmRunning commits "running", and no method here
 * sets it back.
 */
package com.quanelio.learnchinese.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class AlarmStateStore {
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private int runCount = 0;

    public AlarmStateStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ALARM_MANAGER", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getAlarmState() {
        return prefs.getString("ALARM_STATE", "not_running");
    }

    public void markAlarmRunning() {
        editor.putString("ALARM_STATE", "running");
        editor.commit();
    }
}
