package com.talnelio.jzb.app.community.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper{
	public static SharedPreferences getPreferences(Context activity){
		if(activity==null)
			return null;
		return activity.getSharedPreferences("SPMS_CONF",
				Context.MODE_PRIVATE);
	}
}
