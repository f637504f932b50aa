/*
 * Returns the app-private preferences file SPMS_CONF, or null for a null context.
 */
package com.talnelio.jzb.app.community.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper{
	public static SharedPreferences getPreferences(Context context){
		if(context==null)
			return null;
		return context.getSharedPreferences("SPMS_CONF",
				Context.MODE_PRIVATE);
	}
}
