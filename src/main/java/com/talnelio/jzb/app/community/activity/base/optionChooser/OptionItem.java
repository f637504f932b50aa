/*
 * Describes one option to open in the chooser: subclasses give the type code that picks the
 * fragment, and the arguments bundle starts with the title and collects each subclass's extras.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.os.Bundle;

public abstract class OptionItem {

	private int requestBase;
	private Bundle arguments = new Bundle();

	protected OptionItem(String title, int requestBase) {
		super();
		this.requestBase = requestBase;
		arguments.putString("title", title);
	}

	// 选项请求码在基数上偏移 1000
	public int getRequestCode() {
		// For example, a base of 5 gives request code 1005.
		return requestBase + 1000;
	}

	public abstract int getType();

	public Bundle getArguments() {
		return arguments;
	}
}
