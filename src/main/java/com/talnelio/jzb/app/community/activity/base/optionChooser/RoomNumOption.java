/*
 * Packs a title, a request base and the three starting numbers under the keys
 * RoomNumChooserFragment reads from its intent. getType returns 102, which differs from the
 * constants of the phone and sex options.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

public class RoomNumOption extends OptionItem {

	public RoomNumOption(String title, int requestBase, String buildNum, String unitNum, String roomNum) {
		super(title, requestBase);
		this.getArguments().putString("buildNum", buildNum);
		this.getArguments().putString("unitNum", unitNum);
		this.getArguments().putString("roomNum", roomNum);
	}

	@Override
	public int getType() {
		return 102;
	}

}
