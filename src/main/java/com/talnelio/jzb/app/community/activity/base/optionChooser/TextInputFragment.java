/*
 * Edits one number, either an integer (type 1) or a decimal (type 2), within bounds taken from the
 * intent. initialize reads the type, min, max and starting value and fills the field, and onResume
 * focuses the field, selects all and opens the keyboard. validate is reached from the keyboard
 * Done key or the save button. It parses and range-checks the text and toasts a message on
 * failure; on success it hides the keyboard, marks the fragment confirmed and goes back.
 * putResultExtras then parses the text again into an int or float value extra.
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

public class TextInputFragment extends OptionFragment {

	private EditText editText;

	private String valueText;
	/**
	 * Defaults to 2 (decimal) when the intent has no type extra; IntRangeOption sends 1.
	 */
	private int type = 2;
	private int intValue;
	private int minInt = 0;
	private int maxInt = 0;

	private float floatValue;
	private float minFloat = 0.0f;
	private float maxFloat = 0.0f;

	@Override
	protected void initialize() {
		super.initialize();
		editText = (EditText) getActivity().findViewById(R.id.et_value);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setOnEditorActionListener(new TextEditorActionListener(this));
		Intent intent = getActivity().getIntent();
		title = intent.getStringExtra("key");
		type = intent.getIntExtra("type", type);
		switch (type) {
		case 1:
			maxInt = intent.getIntExtra("max", 0);
			minInt = intent.getIntExtra("min", 0);
			// The number becomes text so both types share one field; a missing value extra shows
			// as 0.
			valueText = intent.getIntExtra("value", 0) + "";
			break;
		case 2:
			maxFloat = intent.getFloatExtra("max", 0.0f);
			minFloat = intent.getFloatExtra("min", 0.0f);
			valueText = intent.getFloatExtra("value", 0.0f) + "";
			break;
		// Any other type leaves valueText null, so the field keeps the layout's text.
		default:
		}

		if (valueText != null && !valueText.isEmpty()) {
			editText.setText(valueText);
		}
	}

	@Override
	protected void putResultExtras(Intent intent) {
		try {
			// Runs after validate has passed; if parsing throws, the value extra is simply left
			// out.
			switch (type) {
			case 1:
				intent.putExtra("value", Integer.parseInt(editText.getText().toString().trim()));
				break;
			case 2:
				intent.putExtra("value", Float.parseFloat(editText.getText().toString().trim()));
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_frag_option_chooser_phone;
	}

	@Override
	public String validate() {
		String msg = null;

		valueText = editText.getText().toString().trim();

		// The message starts as the parse error and is cleared only when the number parses and
		// lies within minFloat to maxFloat, both ends included; with min 0 and max 100, 150 gives
		// the too-large message and 12.5 passes.
		if (type == 2) {
			msg = "请输入一个有效的小数";
			try {
				floatValue = Float.parseFloat(valueText);
				if (floatValue > maxFloat) {
					msg = String.format("请输入小于%s的数字", maxFloat);
				} else if (floatValue < minFloat) {
					msg = String.format("请输入大于%s的数字", minFloat);
				} else {
					msg = null;
				}
			} catch (Exception e) {
			}
		}

		// Here msg starts null and is set only on a parse error or an out-of-range value, with
		// inclusive bounds; a type other than 1 or 2 passes without any check.
		if (type == 1) {
			try {
				intValue = Integer.parseInt(valueText);
				if (intValue > maxInt) {
					msg = String.format("请输入小于%d的数字", maxInt);
				} else if (intValue < minInt) {
					msg = String.format("请输入大于%s的数字", minInt);
				}
			} catch (Exception e) {
				msg = "请输入一个有效的整数";
			}
		}

		if (msg != null) {
			UiUtil.showLongToast(getActivity(), msg);
		} else {
			InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getActivity().findViewById(R.id.et_value).getWindowToken(), 0);
			// markConfirmed must precede onBackPressed, because the activity's onBackPressed calls
			// getResult, which returns null unless confirmed.
			markConfirmed();
			getActivity().onBackPressed();
		}
		return msg;
	}

	/**
	 * Replaces OptionFragment's inflation; this layout must contain et_value, since initialize and
	 * validate look the field up by that id.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_frag_option_chooser_number, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onActivityCreated, so initialize has already set editText.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		editText.selectAll();
	}
}
