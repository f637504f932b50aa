/*
 * Lets the user pick a calendar date with a DatePicker and returns it as a formatted string.
 * initialize reads the title, a starting value and a format type (1 for date only, 2 for date and
 * time) from the host activity's intent, parses the value and moves the picker to that day. Cancel
 * and save both leave through the activity's back handling. Save first marks the fragment
 * confirmed, so OptionFragment.getResult calls putResultExtras, which formats the picked day with
 * the same pattern.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.talnelio.jzb.app.comm.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateChooserFragment extends OptionFragment implements View.OnClickListener, OptionResultProvider {

	/**
	 * DateOption uses these same instances, so the string it writes and the string parsed here
	 * follow one pattern.
	 */
	static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat format;
	private int type = 1;

	private String value;
	private DatePicker datePicker;

	private Date date;

	@Override
	protected void initialize() {
		super.initialize();
		datePicker = (DatePicker) getActivity().findViewById(R.id.dp_date);
		int[] ids = { R.id.btn_cancel, R.id.btn_save };
		for (int id : ids) {
			getActivity().findViewById(id).setOnClickListener(this);
		}

		Intent intent = getActivity().getIntent();
		title = intent.getStringExtra("key");
		value = intent.getStringExtra("value");
		// Any type other than 1 or 2 leaves format null, and the parse below is then skipped.
		type = intent.getIntExtra("type", type);
		switch (type) {
		case 1:
			format = dateFormat;
			break;
		case 2:
			format = dateTimeFormat;
			break;
		}

		try {
			if (value != null && !value.isEmpty() && format != null) {
				date = format.parse(value);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the month is
				// passed through without adding 1.
				datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			}
		} catch (Exception e) {
			// A value that does not match the pattern is only logged, and the picker keeps the day
			// it already showed.
			e.printStackTrace();
		}
	}

	@Override
	protected void putResultExtras(Intent intent) {
		// Starts from the current moment, so for type 2 the hour, minute and second returned are
		// those of the save, not of the original value.
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.YEAR, datePicker.getYear());
		calendar.set(Calendar.MONTH, datePicker.getMonth());
		calendar.set(Calendar.DATE, datePicker.getDayOfMonth());
		
		intent.putExtra("value", format.format(calendar.getTime()));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_frag_option_chooser_date;
	}

	@Override
	public String validate() {
		// Any picked date is accepted.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			getActivity().onBackPressed();
			break;
		case R.id.btn_save:
			// markConfirmed must come before onBackPressed, because the activity's onBackPressed
			// asks getResult, which stays null until confirmed; cancel therefore returns a null
			// intent.
			markConfirmed();
			getActivity().onBackPressed();
			break;
		}
	}

}
