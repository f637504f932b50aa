/*
 * Keeps the application context in a static field set in onCreate; getAppContext returns null
 * before that runs.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.app.Application;
import android.content.Context;

public class JZBApplication extends Application
{
	public static Context getAppContext() {
		return appContext;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		appContext = getApplicationContext();
	}
	
	private static Context appContext;
}
