/*
 * Runs the receiver's login check, which may open the guide, and then finishes the receiver
 * activity.
 */
package com.talnelio.jzb.app.receiver;

class FinishRunnable implements Runnable {

	FinishRunnable(final ActivityNoticeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.checkLoginAndFinish();
		receiver.finish();
	}
	
	final ActivityNoticeReceiver receiver;
	
}
