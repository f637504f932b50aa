/*
 * Handles the opening of a tapped push notification. On start it asks the push library for the
 * clicked result and reads an optional "action" string from the result's JSON custom content. With
 * an action, it hands that action to the navigator and finishes. Otherwise it shows a
 * non-cancelable dialog holding the message, and confirming it runs finishTask, which opens the
 * guide first when no contact is in the session.
 */
package com.talnelio.jzb.app.receiver;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ActivityNoticeReceiver extends ActivityPortrait {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// When this result is null, no dialog is shown and the activity is not finished.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			// The push's custom content may carry an "action" to open directly
			String action = null;
			String content = click.getCustomContent();
			if (content != null && content.length() != 0) {
				JSONParser parser = new JSONParser();
				try {
					// A parse error, or a JSON root that is not an object, is caught and printed,
					// which leaves action null so the dialog path runs.
					JSONObject json = (JSONObject) parser.parse(content);
					if (json != null) {
						// A non-string action value throws here and also falls back to the dialog.
						action = (String) json.get("action");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			Handler handler = new Handler();
			if (action != null) {
				Navigator.handleAction(this, action);
				finish();
				Log.d(getClass().getSimpleName(), action);
			} else {
				// No action: show the plain message and close once confirmed
				AlertDialog alert = new AlertDialog.Builder(this)
						.setMessage(click.getContent())
						.setNegativeButton("确认", new ConfirmClickListener(this, handler))
						.setCancelable(false)
						.create();
				alert.show();
			}
		}
	}

	Runnable finishTask = new FinishRunnable(this);

	final void checkLoginAndFinish() {
		// Login is judged only by whether the session holds a contact.
		boolean logined = CommunitySession.getPmContact() != null;
		if (!logined)
			Navigator.openGuide(this);
		finish();
	}
}
