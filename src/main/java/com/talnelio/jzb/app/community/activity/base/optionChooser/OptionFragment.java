/*
 * Base class for chooser screens that return a result only after the user confirms.
 * onActivityCreated, which subclasses cannot override, calls initialize, and initialize sets the
 * activity title from the title extra. getResult returns null until markConfirmed has been called,
 * and after that an intent filled by putResultExtras.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talnelio.jzb.app.community.activity.base.NaviActivity;

public abstract class OptionFragment extends Fragment implements OptionResultProvider {
	protected String title;
	private boolean confirmed;
	
	protected void initialize(){
		// Requires the host to be a NaviActivity; subclasses that reassign title from the key
		// extra after this call do not change the title text already shown.
		title = getActivity().getIntent().getStringExtra("title");
		((NaviActivity) getActivity()).setTitleText(title);
	}
	
	protected abstract void putResultExtras(Intent intent);
	
	public abstract String validate();
	
	@Override
	public final void onOptionItemSelected(MenuItem item) {
	}
	
	@Override
	public final Intent getResult(){
		// A null intent goes straight into setResult in OptionChooserActivity.onBackPressed.
		Intent intent = null;
		if(confirmed){
			intent = new Intent();
			putResultExtras(intent);
		}
		
		return intent;
	}
	
	protected void markConfirmed(){
		confirmed = true;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container,false);
	}
	
	protected abstract int getLayoutId();
}
