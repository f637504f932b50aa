/*
 * Shows the mall tab as a web page: onCreateView inflates the layout, and once the activity exists
 * the web view in it loads a fixed mall address.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.widget.HWGWebView;

public class MallFragment extends Fragment
{


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Found through the activity, which works here because onActivityCreated runs after the
		// fragment's view is attached.
		HWGWebView wv = (HWGWebView) this.getActivity().findViewById(R.id.wv_content);
		wv.loadUrl("http://app.community.example/mall", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.layout_frag_main_mall, container, false);
	}
}
