/*
 * A Runnable whose run method does nothing; it holds a reference to its owning photo fragment.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

class PhotoChooserNoopTask implements Runnable {

	final PhotoChooserFragment owner;

	PhotoChooserNoopTask(PhotoChooserFragment owner) {
		this.owner =owner;
	}

	@Override
	public void run() {}
}
