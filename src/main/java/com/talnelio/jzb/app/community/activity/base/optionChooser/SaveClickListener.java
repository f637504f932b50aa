/*
 * Handles the action bar save button by running the current fragment's validate, which for
 * TextInputFragment confirms and goes back when the input passes.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final OptionChooserActivity activity;

	SaveClickListener(OptionChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((OptionFragment)activity.fragment).validate();
	}
}
