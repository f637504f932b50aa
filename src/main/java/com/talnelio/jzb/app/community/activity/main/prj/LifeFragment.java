/*
 * Shows the life tab. Once the activity exists, it creates a handler, sets the grid to four
 * columns and starts LifeLoadThread with progress shown. The thread stores the reply in data and
 * posts updateTask, and LifeUpdateTask then adds the configured buttons to grid on the main
 * thread.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.activity.base.AutoDistributeGrid;

import org.json.simple.JSONObject;

public class LifeFragment extends Fragment implements View.OnClickListener
{
	Handler handler;
	JSONObject data;
	AutoDistributeGrid grid;

	void fetchData()
	{
		((ActivityPortrait) this.getActivity()).showProgress();
		new LifeLoadThread(this).start();
	}

	Runnable updateTask = new LifeUpdateTask(this);

	private void initGrid()
	{
		this.grid = (AutoDistributeGrid) this.getActivity().findViewById(R.id.grid_btns);
		this.grid.setColumnCount(4);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.layout_frag_prj_main_life, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Must exist before fetchData, because the load thread posts its result through it.
		this.handler = new Handler();
		this.initGrid();
		this.fetchData();
	}

	public void onClick(View v)
	{
	}
}
