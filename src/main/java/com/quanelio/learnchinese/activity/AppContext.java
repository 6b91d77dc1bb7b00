/*
 * Application subclass with a static Context field, which KeyboardController reads to reach the
 * input method service.
 */
package com.quanelio.learnchinese.activity;

import android.content.Context;

public class AppContext extends android.app.Application {
	public static Context appContext;
}
