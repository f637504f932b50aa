/*
 * Dismisses the notice dialog, then posts the receiver's finishTask to the given handler, so the
 * login check and finish run after this click callback returns.
 */
package com.talnelio.jzb.app.receiver;

import android.content.DialogInterface;
import android.os.Handler;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	ConfirmClickListener(final ActivityNoticeReceiver receiver,
			final Handler handler) {
		this.receiver = receiver;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.post(receiver.finishTask);
	}

	final ActivityNoticeReceiver receiver;
	final Handler handler;

}
