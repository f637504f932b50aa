/*
 * Packs a title, a request base and a starting index, which SexChooserFragment reads back as
 * "value".
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

public class SexOption extends OptionItem {

	public SexOption(String title, int requestBase, int value) {
		super(title, requestBase);
		this.getArguments().putInt("value", value);
	}

	@Override
	public int getType() {
		return 105;
	}

}
