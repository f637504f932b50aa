/*
 * Cancels UiUtil's shared toast; that toast must already exist when this runs.
 */
package com.talnelio.jzb.app.community.util;

final class CancelToastTask implements Runnable {
	@Override
	public void run() {
		UiUtil.toast.cancel();
	}
}
