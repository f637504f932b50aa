/*
 * What OptionChooserActivity needs from a hosted fragment: a hook for menu item clicks and the
 * intent to return on back.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.content.Intent;
import android.view.MenuItem;

public interface OptionResultProvider {
	public void onOptionItemSelected(MenuItem item);
	public Intent getResult();
}
