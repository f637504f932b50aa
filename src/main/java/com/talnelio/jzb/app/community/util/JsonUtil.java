/*
 * Null-tolerant getters over json-simple objects. Each one returns the caller's default, or null
 * for dates, when the object or the key is absent. dateFormat holds the shared timestamp pattern.
 */
package com.talnelio.jzb.app.community.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONObject;

public class JsonUtil {
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * json-simple parses integers as Long, so a Long is narrowed with intValue, which wraps
	 * out-of-range values, e.g. 4294967297 becomes 1. Doubles, strings and other types give the
	 * default.
	 */
	public static int optInt(JSONObject jo,String key,int defValue){
		if(jo==null)
			return defValue;
		Object value= jo.get(key);
		if (value!=null)
			if (value instanceof Long){
				return ((Long)jo.get(key)).intValue();
			}else if(value instanceof Integer){
				return ((Integer) jo.get(key)).intValue();
			}
		return defValue;
	}
	public static long optLong(JSONObject jo,String key,long defValue){
		if(jo==null)
			return defValue;
		// The cast throws ClassCastException for a present value that is not a Long.
		Long value= (Long) jo.get(key);
		if (value!=null)
			return value;
		
		return defValue;
	}
	public static String optString(JSONObject jo,String key,String defValue){
		if(jo==null)
			return defValue;
		String value= (String) (jo.get(key));
		if (value!=null)
			return value;
		
		return defValue;
	}
	/**
	 * Returns null when the text is absent or fails to parse with the given format.
	 */
	public static Date optDate(JSONObject jo,String key,DateFormat format){
		if(jo==null)
			return null;
		String value= (String) (jo.get(key));
		if (value!=null)
			try {
				return format.parse(value);
			} catch (ParseException e) {

			}
		return null;
	}
}
