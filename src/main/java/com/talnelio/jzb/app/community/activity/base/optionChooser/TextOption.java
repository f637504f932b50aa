/*
 * Option for the plain text chooser (code 101, TextValueChooserFragment): the arguments carry the
 * starting string and a multipleLine flag, which the shorter constructor sets to false.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

public class TextOption extends OptionItem {

	public TextOption(String title, int requestBase, String value) {
		this(title, requestBase, value, false);
	}

	public TextOption(String title, int requestBase, String value, boolean multiLines) {
		super(title, requestBase);
		getArguments().putString("value", value);
		getArguments().putBoolean("multipleLine", multiLines);
	}

	@Override
	public int getType() {
		return 101;
	}
}
