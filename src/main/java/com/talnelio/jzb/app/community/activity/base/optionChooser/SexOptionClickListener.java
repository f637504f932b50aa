/*
 * Binds one frame to its index. A click selects that index and marks the option confirmed, without
 * leaving the screen.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.view.View;

class SexOptionClickListener implements View.OnClickListener {

	final SexChooserFragment owner;

	final int index;

	SexOptionClickListener(SexChooserFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.selectOption(index);
		owner.markConfirmed();
	}
}
