/*
 * Edits one text value, which must be 11 characters long when its type is 2, on an option screen
 * built on OptionFragment. initialize looks the field up in the activity's views, attaches a
 * PhoneEditorActionListener for the Done key, and prefills the title, value and type from the
 * activity intent. validate runs when Done is pressed. On success it hides the keyboard, marks the
 * option confirmed and backs out. putResultExtras supplies the trimmed text under "value".
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

public class PhoneChooserFragment extends OptionFragment {

	private EditText valueEdit;
	/**
	 * Type 2 is the default and the only type validate checks, so any other type from the intent
	 * accepts any text, even empty text.
	 */
	private int type = 2;
	private String value;
	
	protected void initialize() {
		super.initialize();
		valueEdit = (EditText) getActivity().findViewById(R.id.et_value);
		valueEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		valueEdit.setOnEditorActionListener(new PhoneEditorActionListener(this));

		Intent intent = this.getActivity().getIntent();
		title = intent.getStringExtra("key");
		value = intent.getStringExtra("value");
		type = intent.getIntExtra("type", type);
		
		if (value != null && !value.isEmpty()) {
			valueEdit.setText(value);
		}
	}

	/* (non-Javadoc)
	 * @see com.talnelio.jzb.app.community.activity.base.optionChooser.OptionFragment#putResultExtras(android.content.Intent)
	 */
	@Override
	protected void putResultExtras(Intent intent) {
		intent.putExtra("value", valueEdit.getText().toString().trim());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_frag_option_chooser_phone;
	}

	/* (non-Javadoc)
	 * @see com.talnelio.jzb.app.community.activity.base.optionChooser.OptionFragment#validate()
	 */
	@Override
	public String validate() {
		String message = null;
		value = valueEdit.getText().toString().trim();
		if (type == 2) {
			// Only the trimmed length is checked, so "13800000000" (11 characters) passes, while
			// "1380000000" (10 characters) shows the toast and keeps the screen open.
			if (value.length() != 11) {
				message = "请输入正确的手机号";
			}
		}
		if (message != null) {
			UiUtil.showLongToast(getActivity(), message);
		} else {
			InputMethodManager inputManager = (InputMethodManager) this
					.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);
			// The option is marked confirmed before the back press starts, so the confirmation is
			// already recorded while leaving.
			this.markConfirmed(); // 确认输入，可返回上一页面
			this.getActivity().onBackPressed();
		}
		return message;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_frag_option_chooser_phone,
				container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on initialize having set valueEdit. Selecting all the text lets the first
		// keystroke replace a prefilled value.
		valueEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) this
				.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(valueEdit,
				InputMethodManager.SHOW_FORCED);
		valueEdit.selectAll();
	}
}
