/*
 * Builds arguments for the numeric input screen (type code 106, TextInputFragment) in integer
 * mode: type 1 plus the starting value and the min and max bounds, all stored as ints.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

public class IntRangeOption extends OptionItem {

	public IntRangeOption(String title, int requestBase, int value, int min, int max) {
		super(title, requestBase);
		getArguments().putInt("type", 1);
		getArguments().putInt("value", value);
		getArguments().putInt("min", min);
		getArguments().putInt("max", max);
	}

	@Override
	public int getType() {
		return 106;
	}
}
