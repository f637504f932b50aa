/*
 * Packs a title, a request base, a type and a starting value under the keys "type" and "value",
 * which are the keys PhoneChooserFragment reads.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

public class PhoneChooserOption extends OptionItem {

	public PhoneChooserOption(String title, int requestBase, int type, String value) {
		super(title, requestBase);
		this.getArguments().putInt("type", type);
		this.getArguments().putString("value", value);
	}
	
	@Override
	public int getType() {
		return 103;
	}

}
