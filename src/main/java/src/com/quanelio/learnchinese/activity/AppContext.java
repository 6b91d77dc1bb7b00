package com.quanelio.learnchinese.activity;

import android.content.Context;

/**
 * appContext is a static Context that hideSoftInput reads.
 */
public class AppContext extends b.n.b_2 {
	public static Context appContext;
}
