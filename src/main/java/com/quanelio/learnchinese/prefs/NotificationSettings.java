package com.quanelio.learnchinese.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The notification choice in the "NOTIFICATION_PREFS" preferences: 1 (the default) means the
 * daily word and quiz notifications are wanted.
 */
public class NotificationSettings {

	SharedPreferences pref;

	public NotificationSettings(Context ctx) {
		pref = ctx.getSharedPreferences("NOTIFICATION_PREFS", Context.MODE_PRIVATE);
	}

	public int getChoice()
	{
		// Returns 1 while "choice" has never been written; this class only reads it.
		return pref.getInt("choice", 1);
	}
}
