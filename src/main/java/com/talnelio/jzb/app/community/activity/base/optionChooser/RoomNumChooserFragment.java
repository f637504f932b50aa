/*
 * Collects a building, unit and room number in three fields and returns them as trimmed strings.
 * initialize sets Next, Next and Done on the fields so that RoomNumEditorActionListener can step
 * focus through them, and prefills them from the activity intent. validate parses each field
 * against its own range, shows the first bad one in a toast, and on success hides the keyboard,
 * marks the option confirmed and backs out. putResultExtras reads the fields directly rather than
 * the cached strings.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.util.UiUtil;

public class RoomNumChooserFragment extends OptionFragment {

	/**
	 * These fields are package-private because RoomNumEditorActionListener reads them to move
	 * focus.
	 */
	EditText buildNumField, unitNumField, roomNumField; 

	private String buildNum, unitNum, roomNum;

	protected void initialize() {
		super.initialize();
		buildNumField = (EditText) getActivity().findViewById(R.id.et_build_num);
		unitNumField = (EditText) getActivity().findViewById(R.id.et_unit_num);
		roomNumField = (EditText) getActivity().findViewById(R.id.et_room_num);

		buildNumField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		unitNumField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		roomNumField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		EditText[] texts = {buildNumField, unitNumField, roomNumField};
		
		for (EditText editText : texts) {
			editText.setOnEditorActionListener(new RoomNumEditorActionListener(this));
		}

		Intent intent = this.getActivity().getIntent();
		title = intent.getStringExtra("key");
	    
		buildNum = intent.getStringExtra("buildNum");
	    unitNum = intent.getStringExtra("unitNum");
	    roomNum = intent.getStringExtra("roomNum");
		
		if (buildNum != null && !buildNum.isEmpty()) {
			buildNumField.setText(buildNum);
		}
		
		if (unitNum != null && !unitNum.isEmpty()) {
			unitNumField.setText(unitNum);
		}
		
		if (roomNum != null && !roomNum.isEmpty()) {
			roomNumField.setText(roomNum);
		}
	}

	/* (non-Javadoc)
	 * @see com.talnelio.jzb.app.community.activity.base.optionChooser.OptionFragment#putResultExtras(android.content.Intent)
	 */
	@Override
	protected void putResultExtras(Intent intent) {
		intent.putExtra("buildNum", buildNumField.getText().toString().trim());
		intent.putExtra("unitNum", unitNumField.getText().toString().trim());
		intent.putExtra("roomNum", roomNumField.getText().toString().trim());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_frag_option_chooser_room_num;
	}

	/* (non-Javadoc)
	 * @see com.talnelio.jzb.app.community.activity.base.optionChooser.OptionFragment#validate()
	 */
	@Override
	public String validate() {
		String message = null;

		String inputBuildNum = buildNumField.getText().toString().trim();
		String inputUnitNum = unitNumField.getText().toString().trim();
		String inputRoomNum = roomNumField.getText().toString().trim();
		
		// Clears the values prefilled from the intent, so only input that passes the checks below
		// is kept, and null marks a field as invalid.
		buildNum = unitNum = roomNum = null;
		
		try {
			// parseInt throws on empty, non-numeric or too-large text, and checkValid throws when
			// a number is out of range; either one skips the assignment. Upper bounds are
			// exclusive: building 1 to 998, unit 1 to 98, room 1 to 999998. For the building, "0"
			// and "999" fail, while "007" passes and is kept as typed, "007".
			checkValid(Integer.parseInt(inputBuildNum) > 0 && Integer.parseInt(inputBuildNum) < 999);
			buildNum = inputBuildNum;
		} catch (Exception e) {
			// ignore
		}

		try {
			checkValid(Integer.parseInt(inputUnitNum) > 0 && Integer.parseInt(inputUnitNum) < 99);
			unitNum = inputUnitNum;
		} catch (Exception e) {
			// ignore
		}

		try {
			checkValid(Integer.parseInt(inputRoomNum) > 0 && Integer.parseInt(inputRoomNum) < 999999);
			roomNum = inputRoomNum;
		} catch (Exception e) {
			// ignore
		}

		// Fields are checked in screen order, so only the first invalid field is reported.
		if (buildNum == null) {
			message = "请输入有效的栋号";
		} else if (unitNum == null) {
			message = "请输入有效的单元号";
		} else if (roomNum == null) {
			message = "请输入有效的房号";
		}

		if (message != null) {
			UiUtil.showLongToast(getActivity(), message);
		} else {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(roomNumField.getWindowToken(), 0);
			this.markConfirmed(); // 确认输入，可返回上一页面
			this.getActivity().onBackPressed();
		}

		return message;
	}

	/**
	 * Turns a failed range test into an exception so that it shares the catch used for parse
	 * errors.
	 */
	private void checkValid(boolean valid) throws Exception {
		if (!valid) {
			throw new Exception();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus starts on the building field with its text selected, so typing replaces the text.
		buildNumField.requestFocus();
		InputMethodManager inputManager = 
				(InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(buildNumField, InputMethodManager.SHOW_FORCED);
		buildNumField.selectAll();
	}
}
