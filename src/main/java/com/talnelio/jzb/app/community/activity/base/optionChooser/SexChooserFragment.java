/*
 * Offers three tappable frames and returns the chosen index under "value". Focus and click are
 * tied together: a frame that gains focus clicks itself, and a click records the index and marks
 * the option confirmed. Nothing here leaves the screen, and validate never reports a problem.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.content.Intent;
import android.widget.FrameLayout;

import com.talnelio.jzb.app.comm.android.R;

public class SexChooserFragment extends OptionFragment {

	/**
	 * 选择项父布局
	 */
	private FrameLayout[] options;

	/**
	 * 当前选中项
	 */
	private int selectedIndex;

	void selectOption(int index) {
		options[index].requestFocus();
		selectedIndex = index;
	}

	protected void initialize() {

		options = new FrameLayout[3];
		
		super.initialize();
		Intent intent = this.getActivity().getIntent();
		title = intent.getStringExtra("key");
		// The index comes from the intent and must be 0, 1 or 2, because selectOption uses it to
		// index the three-element array.
		selectedIndex = intent.getIntExtra("value", 0);

		int[] optionIds = new int[] { R.id.l_sex_0, R.id.l_sex_1,
				R.id.l_sex_2 };

		int i = 0;
		for (int id : optionIds) {
			options[i] = (FrameLayout) this.getActivity().findViewById(id);
			options[i].setOnClickListener(new SexOptionClickListener(this, i));
			options[i].setOnFocusChangeListener(new SexFocusChangeListener(this));
			i++;
		}
		
		// Runs after the loop so the listeners already exist. If the frame takes focus, the focus
		// listener clicks it, so the preselected option is also marked confirmed.
		selectOption(selectedIndex);

	}

	/* (non-Javadoc)
	 * @see com.talnelio.jzb.app.community.activity.base.optionChooser.OptionFragment#putResultExtras(android.content.Intent)
	 */
	@Override
	protected void putResultExtras(Intent outIntent) {
		outIntent.putExtra("value", selectedIndex);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_frag_option_chooser_sex_value;
	}

	/* (non-Javadoc)
	 * @see com.talnelio.jzb.app.community.activity.base.optionChooser.OptionFragment#validate()
	 */
	@Override
	public String validate() {
		return null;
	}

}
