/*
 * Signs a user in with a name and password, either at once from a remembered account marked for
 * auto-login or from the form. onCreate loads the remembered login and either calls attemptLogin
 * straight away or builds the form with initViews. attemptLogin shows progress and starts a
 * LoginRequestThread, and loginRunnable wraps a LoginResultHandler for handling the outcome.
 * Result codes tell the caller how the screen was left: back gives RESULT_OK and the guest button
 * RESULT_CANCELED. The checkboxes keep auto-login tied to remember-password, and focusing an input
 * slides the form up.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.LoginStore;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.nav.RememberedLogin;
import com.talnelio.jzb.app.community.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * 用户登录的Activity
 *
 */
public class ActivityLogin extends ActivityPortrait implements View.OnClickListener,
        View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	
	Handler handler;
	public JSONObject loginData;
    /**
     * Credentials for the next attemptLogin, taken from the form, from the remembered account in
     * onCreate, or after request 2 comes back cancelled.
     */
    String userName;
    String password;

    CheckBox rememberPswBox;
    CheckBox autoLoginBox;

    long userId;
    String instId;
	String instName;
	int instType;
	
	/**
	 * Remembered account from LoginStore, used to prefill the form and to decide on auto-login.
	 */
	RememberedLogin savedAccount = null;

	private TextView nameInput;
	TextView pswInput;

	/**
	 * Set when the slide-up animation starts; while it is true, focus changes do nothing here.
	 */
	private boolean focusAnimating = false;
	
	/**
	 * Dialogs listed here are dismissed in onDestroy if still showing; this class only reads the
	 * list.
	 */
	private List dialogs = new ArrayList();
	boolean viewsReady = false;

	Runnable loginRunnable = new LoginResultHandler(this);

    /**
     * 初始化布局，绑定控件
     */
    final void initViews() {
        // The layout is set here rather than in onCreate, so an immediate auto-login never
        // inflates the form.
        setContentView(R.layout.layout_activity_login);

        this.nameInput = (TextView) findViewById(R.id.et_login_name);
        this.pswInput = (TextView) findViewById(R.id.et_login_psw);

        rememberPswBox = (CheckBox) findViewById(R.id.cb_rem_psw);
        autoLoginBox = (CheckBox) findViewById(R.id.cb_auto_login);

        // 输入框的回车等软键盘按钮事件
        LoginEditorActionListener listener = new LoginEditorActionListener(this);

        // The name field's keyboard action moves to the next field; the password field's action is
        // a done action labelled for login, and both are handled by LoginEditorActionListener.
        this.nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.pswInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.pswInput.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);

        this.nameInput.setOnEditorActionListener(listener);
        this.pswInput.setOnEditorActionListener(listener);

        this.nameInput.setOnFocusChangeListener(this);
        this.pswInput.setOnFocusChangeListener(this);

        int[] ids = new int[] {
                R.id.btn_register, R.id.btn_login, R.id.btn_retrieve_psw,
                R.id.btn_guest
        };

        // All four buttons are routed to onClick.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        
        // Must run after the checkboxes and inputs are found, because it writes into them.
        fillSavedAccount();

        this.viewsReady = true;
    }

    private void fillSavedAccount() {
        // 如果已经保存过登录信息，则填入输入框
        boolean isPswRem = this.savedAccount != null
                && this.savedAccount.loginName != null 
                && this.savedAccount.loginPassword != null
                || this.savedAccount.autoLogin;
        rememberPswBox.setChecked(isPswRem);
        autoLoginBox.setChecked(this.savedAccount.autoLogin);

        // On the first call the listeners are attached only after the initial states are set, so
        // prefilling does not run onCheckedChanged.
        rememberPswBox.setOnCheckedChangeListener(this);
        autoLoginBox.setOnCheckedChangeListener(this);

        // A missing stored value clears the field to an empty string.
        this.nameInput.setText(this.savedAccount.loginName != null ? this.savedAccount.loginName
                : "");
        this.pswInput.setText(this.savedAccount.loginPassword != null ? this.savedAccount.loginPassword
                : "");
    }
    
	void attemptLogin() {
        this.showProgress();
        // 创建一个线程，用于通过api登录
        LoginRequestThread loginAction = new LoginRequestThread(this);
        loginAction.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_CANCELED) {
                    // fillSavedAccount writes into the form, so initViews must already have run
                    // when this result arrives.
                    this.savedAccount = LoginStore.loadRememberedLogin(this);

                    this.fillSavedAccount();

                    this.userName = this.savedAccount != null ? this.savedAccount.loginName
                    : null;
                    this.password = this.savedAccount != null ? this.savedAccount.loginPassword
                    : null;
                    this.attemptLogin();
                }
                break;
        }
    }

	@Override
	public void onBackPressed() {
		// Leaving by back reports RESULT_OK to the caller.
		this.setResult(Activity.RESULT_OK);
		this.finish();
	}

	/**
	 * 实现了记住密码、自动登录的选择逻辑
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking auto-login forces remember-password on, and unticking remember-password forces
		// auto-login off. Each setChecked call re-enters this method, but the other test then
		// finds the pair already consistent, so it does not loop.
		if (buttonView.getId() == this.autoLoginBox.getId() 
				&& this.autoLoginBox.isChecked()) {
			this.rememberPswBox.setChecked(true);
		}
		if (buttonView.getId() == this.rememberPswBox.getId() 
				&& !this.rememberPswBox.isChecked()) {
			this.autoLoginBox.setChecked(false);
		}
	}
	
    /**
     * 处理转到其他结果的按钮点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        	// 点击登录按钮，先获取输入的文本，然后创建登录请求线程
            case R.id.btn_login:
                this.userName = this.nameInput.getText().toString();
                this.password = this.pswInput.getText().toString();
                this.attemptLogin();
                break;

            // 点击注册按钮，转到注册界面
            case R.id.btn_register:
            	Navigator.openRegister(this);
                break;

            // 点击游客按钮，直接结束本activity
            case R.id.btn_guest:
    			// Guest use closes the screen with RESULT_CANCELED so the caller can tell it apart
    			// from back.
    			this.setResult(Activity.RESULT_CANCELED);
    			this.finish();
                break;

            // 点击找回密码按钮，转到忘记密码网页中
            case R.id.btn_retrieve_psw:
            	// The retrieval page is the gateway base URL plus /uc/forget, opened in the in-app
            	// web screen.
            	Navigator.openWeb(this, String.format("%s/uc/forget", ApiClient.BASE_URL_GATEWAY), "找回密码", null);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.handler = new Handler();

        this.savedAccount = LoginStore.loadRememberedLogin(this);

        // 如果加载出的用户自动登录的标志为true，则设置userName和password为加载的用户名和密码
        if (this.savedAccount != null && this.savedAccount.autoLogin
                && this.savedAccount.loginName != null
                && this.savedAccount.loginPassword != null) {
            this.userName = this.savedAccount.loginName;
            this.password = this.savedAccount.loginPassword;
            this.attemptLogin();
        } else {
            this.initViews();
        }

    }

	@Override
	protected void onDestroy() {
		
		// Any dialog still on screen is dismissed before the activity is torn down.
		for (Object item : dialogs) {
			AlertDialog diag = (AlertDialog) item;
			if (diag != null && diag.isShowing()) {
				diag.dismiss();
			}
		}
		
		super.onDestroy();
	}

	@Override
    public void onFocusChange(View view, boolean hasFocus) {
    	if (!this.focusAnimating) {
	        ViewGroup loginView = (ViewGroup) this.findViewById(R.id.l_root);
	        LinearLayout frameView = (LinearLayout) this.findViewById(R.id.l_login_frame);
	        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameView.getLayoutParams();
	        
	        if (hasFocus) {
	
	            int loginAnimationOffset = 40; 
	
	            // 动画的偏移距离offset，希望最后fram离上边有这么近
	            float offsetY = DensityUtil.dpToPx(this, loginAnimationOffset) - frameView.getY();
	          
	            Log.d(this.getClass().getSimpleName(),
	                    String.format("offsetY[%d-%f=%f]",
	                    		DensityUtil.dpToPx(this, loginAnimationOffset),
	                             frameView.getY(), offsetY));
	            
	            TranslateAnimation ta = new TranslateAnimation(0, 0, 0, offsetY);
	            ta.setDuration(300);
	            // The listener is handed the root view and the frame's layout params.
	            ta.setAnimationListener(new LoginLogoAnimationListener(this, loginView, layoutParams));
	            loginView.startAnimation(ta);
	            
	            this.focusAnimating = true;
	            
	        } else {
	
	            (this.findViewById(R.id.iv_icon)).setVisibility(View.VISIBLE);
	
	            // On focus loss the frame gets a 20 dp top margin and loses its parent-top rule.
	            layoutParams.setMargins(0, DensityUtil.dpToPx(this, 20), 0, 0);
	            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
	            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
	        }
	
	        // The adjusted params are applied in either branch.
	        frameView.setLayoutParams(layoutParams);
    	}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
