/*
 * Edits a free-text value in one of two fields, chosen by the "multipleLine" intent extra.
 * initialize shows the chosen field and hides the other. For multi-line input it wires up the save
 * button; for single-line input it hides the button and sets Done on the field. Both fields get an
 * EditorDoneListener. validate accepts any text, even empty text, and putResultExtras returns it
 * trimmed under "value".
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

public class TextValueChooserFragment extends OptionFragment {

	private EditText valueEdit;
	
	private String value;
	private boolean multiLine;
	
	protected void initialize() {
		super.initialize();
		Intent intent = this.getActivity().getIntent();
		
		multiLine = intent.getBooleanExtra("multipleLine", false);
		
		if (multiLine) {
			valueEdit = (EditText) getActivity().findViewById(R.id.et_value_m);
			getActivity().findViewById(R.id.et_value).setVisibility(View.GONE);
			getActivity().findViewById(R.id.btn_save).setOnClickListener(new TextSaveClickListener(this));
		} else {
			valueEdit = (EditText) getActivity().findViewById(R.id.et_value);
			getActivity().findViewById(R.id.et_value_m).setVisibility(View.GONE);
			getActivity().findViewById(R.id.btn_save).setVisibility(View.GONE);
			valueEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		
		valueEdit.setOnEditorActionListener(new EditorDoneListener(this));
		
		title = intent.getStringExtra("key");
		value = intent.getStringExtra("value");
		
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
		return  R.layout.layout_frag_option_chooser_text_value;
	}

	@Override
	public String validate() {
		// message is never set, so every call hides the keyboard, marks the option confirmed and
		// backs out, and the method always returns null.
		String message = null;

		if (message != null) {
			UiUtil.showLongToast(getActivity(), message);
		} else {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);
			this.markConfirmed(); // 确认输入，可返回上一页面
			this.getActivity().onBackPressed();
		}

		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on initialize having picked valueEdit for the current mode. The text is selected
		// so the first keystroke replaces it.
		valueEdit.requestFocus();
		InputMethodManager inputManager = 
				(InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(valueEdit, InputMethodManager.SHOW_FORCED);
		valueEdit.selectAll();
	}
}
