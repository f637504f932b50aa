/*
 * Packs a date option for the chooser: type code 104 routes to DateChooserFragment, and the
 * arguments carry the format type and the value as a string in that format, with a null date
 * replaced by the current time.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateOption extends OptionItem {

	public DateOption(String title, int requestBase , int type, Date value) {
		super(title, requestBase);
		getArguments().putInt("type",type);
		SimpleDateFormat sdf=null;
		switch (type) {
		case 1:
			sdf= DateChooserFragment.dateFormat;
			break;
		case 2:
			sdf= DateChooserFragment.dateTimeFormat;
			break;
		default:
		}
		value= value==null?new Date():value;
		getArguments().putString("value", sdf.format(value));
	}

	@Override
	public int getType() {
		return 104;
	}
}
