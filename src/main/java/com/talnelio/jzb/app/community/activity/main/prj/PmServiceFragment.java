/*
 * Shows the property service tab behind the login handling of BaseLoginFragment. initView prepares
 * a handler, a three-column grid, and title and content views set to blank. A login starts
 * PmServiceLoadThread with progress shown, and a failed login returns the user to the index tab.
 * PmServiceUpdateTask then fills the notice and the grid from data on the main thread.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.activity.base.AutoDistributeGrid;
import com.talnelio.jzb.app.community.activity.base.BaseLoginFragment;

import org.json.simple.JSONObject;

public class PmServiceFragment extends BaseLoginFragment
{
	Handler handler;
	TextView titleView;
	TextView contentView;
	JSONObject data;
	AutoDistributeGrid grid;

	void fetchData()
	{
		((ActivityPortrait) this.getActivity()).showProgress();
		new PmServiceLoadThread(this).start();
	}

	Runnable updateTask = new PmServiceUpdateTask(this);

	@Override
	protected void initView()
	{
		this.handler = new Handler();
		this.grid = (AutoDistributeGrid) this.getActivity().findViewById(R.id.grid_btns);
		this.grid.setColumnCount(3);
		this.titleView = (TextView) this.getActivity().findViewById(R.id.tv_title);
		this.contentView = (TextView) this.getActivity().findViewById(R.id.tv_content);
		this.titleView.setText("");
		this.contentView.setText("");
	}

	@Override
	protected void onLoginFailed()
	{
		// false keeps the click sound, unlike the silent automatic selection in
		// ActivityPrjMain.initOnce.
		ActivityPrjMain.clickIndexTab(false);
	}

	@Override
	protected void onLoggedIn()
	{
		this.fetchData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.layout_frag_prj_main_pm_service, container, false);
	}
}
