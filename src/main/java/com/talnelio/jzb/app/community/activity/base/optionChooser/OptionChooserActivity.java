/*
 * Hosts one chooser fragment, picked by the chooseType extra, and returns its result to the
 * activity that started it. Callers go through startChooser or startWithOption, which put
 * chooseType into the argument bundle and launch for a result. onCreate maps the code to a
 * fragment class, adds it, and shows an action bar save button only for the plain text choosers.
 * onBackPressed then sets RESULT_FIRST_USER with whatever the fragment's getResult returns, which
 * for an OptionFragment is null unless the user confirmed.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;

public class OptionChooserActivity extends NaviActivity {

	FragmentManager fragmentManager = null;
	int chooseType;
	Fragment fragment;
	Button saveButton;

	public static void startChooser(Activity activity, int type, int requestCode, Bundle arguments) {
		Intent intent = new Intent();
		intent.setClass(activity, OptionChooserActivity.class);

		// A null bundle is replaced so chooseType can always be added; a caller's bundle is
		// changed in place.
		if (arguments == null) {
			arguments = new Bundle();
		}
		arguments.putInt("chooseType", type);
		intent.putExtras(arguments);

		activity.startActivityForResult(intent, requestCode);
	}

	public static void startWithOption(Activity activity, OptionItem item) {
		// The request code is the item's base plus 1000, as computed in OptionItem.getRequestCode.
		startChooser(activity, item.getType(), item.getRequestCode(), item.getArguments());
	}

	@Override
	public void onBackPressed() {
		// Runs for every exit through back, including the fragments' own cancel and save buttons
		// that call onBackPressed; the cast requires the fragment to implement
		// OptionResultProvider.
		setResult(Activity.RESULT_FIRST_USER, ((OptionResultProvider) fragment).getResult());
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chooseType = getIntent().getExtras().getInt("chooseType");
		setContentView(R.layout.layout_activity_option_chooser);
		fragmentManager = getFragmentManager();
		// Stays true for 101, 102, 103 and 106, which get the action bar save button; 3, 104, 105
		// and 4 set it false.
		boolean isPlainTextChooser = true;
		@SuppressWarnings("rawtypes")
		Class clazz = null;
		switch (chooseType) {
		case 3:
			clazz = PhotoChooserFragment.class;
			isPlainTextChooser = false;
			break;
		case 102:
			clazz = RoomNumChooserFragment.class;
			break;
		case 103:
			clazz = PhoneChooserFragment.class;
			break;
		case 101:
			clazz = TextValueChooserFragment.class;
			break;
		case 104:
			clazz = DateChooserFragment.class;
			isPlainTextChooser = false;
			break;
		case 105:
			clazz = SexChooserFragment.class;
			isPlainTextChooser = false;
			break;
		case 4:
			clazz = ImagePreviewFragment.class;
			isPlainTextChooser = false;
			break;
		case 106:
			clazz = TextInputFragment.class;
			break;
		}

		// An unknown chooseType leaves clazz null, so newInstance throws, and the exception is
		// printed before any fragment is added.
		try {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			fragment = (Fragment) clazz.newInstance();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.replace(R.id.layoutChooserFragContent, fragment);
			ft.commit();

			if (isPlainTextChooser) {
				if (saveButton == null) {
					saveButton = addActionTextButton("保存");
					// The save listener casts to OptionFragment and calls validate, so it is only
					// attached to fragments of that type.
					if (fragment instanceof OptionFragment) {
						saveButton.setOnClickListener(new SaveClickListener(this));
					}
				}
				saveButton.setVisibility(View.VISIBLE);
			} else {
				if (saveButton != null) {
					saveButton.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is then passed to the fragment, and true is returned whatever the
		// fragment does.
		super.onOptionsItemSelected(item);
		((OptionResultProvider) fragment).onOptionItemSelected(item);
		return true;
	}
}
