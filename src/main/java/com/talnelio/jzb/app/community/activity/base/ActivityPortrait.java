/*
 * Base for portrait-only screens: onCreate and onNewIntent both lock the orientation and finish
 * the activity when the intent carries a true EXIT extra. It keeps at most one login prompt and
 * one progress dialog, dismissing a showing one before building a new one and dismissing both in
 * onDestroy. The prompt's buttons, LoginPromptListener and CancelDialogListener, reach back
 * through the package-private loginDialog field. Back presses are counted in a one-second window,
 * and onStop sends non-entry screens to the guide when the session has no contact.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.main.ActivityGuide;
import com.talnelio.jzb.app.community.activity.user.ActivityChooseCommunity;
import com.talnelio.jzb.app.community.activity.user.ActivityLogin;
import com.talnelio.jzb.app.community.activity.user.ActivityRegister;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.LogUtil;
import com.talnelio.jzb.app.community.util.UiUtil;
import com.talnelio.jzb.app.receiver.ActivityNoticeReceiver;

public abstract class ActivityPortrait extends Activity
{
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press reset the
	 * count.
	 */
	private long              lastBackPressTime = 0;
	private int               backPressCount    = 0;
	/**
	 * Package-private so the dialog listeners in this package can dismiss it.
	 */
	AlertDialog               loginDialog;
	private ProgressDialog    progressDialog;

	protected void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	protected void hideKeyboard(View view) {
		// Uses the view's window token, so the view must be attached; nothing happens when the
		// input method reports it is not active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	public void showProgress()
	{
		if (isFinishing())
			return;

		// Dismisses any earlier dialog first, so progressDialog holds the only one.
		hideProgress();
		progressDialog = UiUtil.showLoadingDialog(this);
	}
	public void hideProgress()
	{
		if (isFinishing())
			return;

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
	protected boolean isLoggedIn() {
		return CommunitySession.getUser() != null;
	}
	protected void showLoginDialog()
	{
		// Declining the prompt finishes this activity, while accepting it opens the login screen.
		LoginPromptListener loginListener = new LoginPromptListener(this, this);
		CancelDialogListener cancelListener = new CancelDialogListener(this, this);
		
		// Repeated calls, such as from onActivityResult, replace the prompt instead of stacking a
		// second one.
		dismissDialog(loginDialog);
		loginDialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.alert_need_login))
			.setPositiveButton("立即登录", loginListener)
			.setNegativeButton("取消", cancelListener)
			.create();
		loginDialog.show();
	}
	/**
	 * Null means back behaves normally; a non-null value turns on the two-press exit, with an
	 * empty string giving only the press-again toast and a non-empty one shown on its own line
	 * above it.
	 */
	protected String getExitHint() {
		return null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// request code 3 is the login request
		if (intent != null && requestCode == 3 && resultCode != RESULT_CANCELED) {
			// A login result that is not cancelled shows its retMsg extra and prompts for login
			// again.
			UiUtil.showLongToast(this, intent.getStringExtra("retMsg"));
			showLoginDialog();
		}
	}
    @Override
    public void onBackPressed()
    {
    	// presses more than one second apart start counting again
    	if (System.currentTimeMillis() - lastBackPressTime > 1000) {
    		backPressCount = 0;
    	}

    	lastBackPressTime = System.currentTimeMillis();
    	backPressCount ++;

    	// Example with a hint set: presses at 0 ms and 600 ms give counts 1 and 2, so the second
    	// opens the guide and exits; a press at 1700 ms instead resets to 1 and shows the toast
    	// again.
    	if (backPressCount == 1) {
    		String exitHint = getExitHint();
    		if (exitHint != null) {
                StringBuilder sbMessage = new StringBuilder();
                if (exitHint.length() > 0) {
                	sbMessage.append(exitHint);
                	sbMessage.append("\n");
                }
                sbMessage.append("再按一次返回键退出应用");
                UiUtil.showShortToast(this, sbMessage.toString());
    		}
    		else {
    			super.onBackPressed();
    		}
    	}
    	else if (backPressCount == 2) {
    		Navigator.openGuideAndExit(this);
    	}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Requested before super.onCreate so the window starts in portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		Activity parent = getParent();
		LogUtil.log(parent != null ? parent.toString() : "NULL");
		// A true EXIT extra finishes the activity right after creation; onNewIntent does the same
		// for an instance that is reused.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			LogUtil.log("onCreate EXIT");
			finish();
		}
	}
	@Override
	protected void onDestroy()
	{
		// Dismissing here keeps the dialogs from outliving the window they were shown in.
		dismissDialog(loginDialog);
		dismissDialog(progressDialog);
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Activity parent = getParent();
		LogUtil.log(parent != null ? parent.toString() : "NULL");
		if (intent.getBooleanExtra("EXIT", false)) {
			LogUtil.log("onNewIntent EXIT");
			finish();
		}
	}
	@Override
	protected void onStop()
	{
		// screens other than the entry screens go back to the guide when no contact is set
		if (!(this instanceof ActivityGuide)
			&& !(this instanceof ActivityLogin)
			&& !(this instanceof ActivityRegister)
			&& !(this instanceof ActivityNoticeReceiver)
			&& !(this instanceof ActivityChooseCommunity)
			&& CommunitySession.getPmContact() == null)
		{
			Navigator.openGuide(this);
		}
		super.onStop();
	}
}
