/*
 * Registration screen: the user picks a community, types a login name and a password twice, and
 * submitRegistration checks the input before showing progress and starting a RegisterRequestThread
 * bound to this activity. The chosen community is not held here but read from CommunitySession.
 * onCreate opens the community chooser when the session has none, and onActivityResult refreshes
 * the label from the session when request code 1 returns. The trimmed name and password are kept
 * in fields. pendingTask is a RegisterResultHandler bound to this activity, and handler is created
 * on the UI thread in onCreate.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONObject;

public class ActivityRegister extends NaviActivity{
	private TextView communityView;
	TextView loginNameView;
	TextView passwordView;
	TextView passwordRepeatView;
	Handler handler;
	String loginName;
	String password;
	Runnable pendingTask = new RegisterResultHandler(this);
	public JSONObject registerResult;
	/**
	 * Checks run in a fixed order, and each failure shows a toast, focuses the offending field and
	 * returns, so no request starts; values are trimmed first, so "  abc " counts as 3 characters
	 * and is rejected while a 20-character name passes.
	 */
	void submitRegistration(){
		this.loginName = loginNameView.getText().toString().trim();
		this.password = passwordView.getText().toString().trim();
		if(loginName.length()<4||loginName.length()>20){
			UiUtil.showShortToast(this, "登录名长度要求4至20个字符");
			loginNameView.requestFocus();
			return;
		}
		if(password.length()<4||password.length()>20){
			UiUtil.showShortToast(this, "登录密码长度要求4至20个字符");
			passwordView.requestFocus();
			return;
		}	
		// The repeat is trimmed the same way, so trailing spaces typed in only one of the two
		// password fields do not cause a mismatch.
		String repeatPassword = passwordRepeatView.getText().toString().trim();
		if(!password.equals(repeatPassword)){
			UiUtil.showShortToast(this, "两次输入的密码不一致");
			this.passwordRepeatView.requestFocus();
			return;
		}
		showProgress();
		new RegisterRequestThread(this).start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 1 is the community choice; if the session still has no contact, the label keeps its
		// previous text.
		case 1:
			//选定小区的情形
			if(CommunitySession.getPmContact()!=null){
				this.communityView.setText(CommunitySession.getPmContact().getName());
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK to the caller, whether or not a registration was made.
		setResult(Activity.RESULT_OK);
		finish();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_register:
			submitRegistration();
			break;
		case R.id.btn_choose_comm:
			Navigator.openChooseCommunity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_register);
		Button registerButton = (Button) findViewById(R.id.btn_register);
		Button selectCommunityButton = (Button) findViewById(R.id.btn_choose_comm);
		communityView = (TextView)findViewById(R.id.et_community);
		loginNameView = (TextView)findViewById(R.id.et_login_name);
		passwordView = (TextView)findViewById(R.id.et_login_psw);
		passwordRepeatView = (TextView)findViewById(R.id.et_login_psw_rep);
		RegisterEditorActionListener actionListener = new RegisterEditorActionListener(this);
		// The first two fields offer Next on the keyboard and the last offers Done, and all three
		// share one editor-action listener.
		loginNameView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		passwordView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		passwordRepeatView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		loginNameView.setOnEditorActionListener(actionListener);
		passwordView.setOnEditorActionListener(actionListener);
		passwordRepeatView.setOnEditorActionListener(actionListener);
		
		handler = new Handler();		
		registerButton.setOnClickListener(this);
		selectCommunityButton.setOnClickListener(this);
		// With no community in the session, the chooser opens at once, before the user types
		// anything.
		CommunityInfo chosen = CommunitySession.getPmContact();
		if(chosen==null){
			UiUtil.showLongToast(this, "请选择您所在的小区");
			Navigator.openChooseCommunity(this);
		}else{
			communityView.setText(chosen.getName());
		}
	}
	
}
