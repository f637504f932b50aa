/*
 * Shows the life page's shortcut grid, built only from the "lifePage" entry of the session login
 * info, with no server call. onCreateView inflates the layout, and onActivityCreated then fills
 * the grid, which it finds through the host activity.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.AutoDistributeGrid;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class LifeFragment extends Fragment implements View.OnClickListener {

	private AutoDistributeGrid buttonGrid;
	private Handler handler;

	/**
	 * Uses 4 columns and a size of 90. A null button list or a missing "lifePage" entry leaves the
	 * grid empty.
	 */
	private void loadShortcutButtons() {
		buttonGrid = (AutoDistributeGrid) getActivity().findViewById(R.id.grid_btns);
		buttonGrid.setColumnCount(4);
		JSONObject loginInfo = CommunitySession.getLoginInfo();
		// getLoginInfo() must not return null here, since get is called on it directly.
		JSONObject commInfo = (JSONObject) loginInfo.get("lifePage");
		JSONArray buttonList = commInfo == null ? null : (JSONArray) commInfo.get("shortcutButtons");
		if (buttonList != null) {
			for (int i = 0; i < buttonList.size(); i++) {
				JSONObject buttonData = (JSONObject) buttonList.get(i);
				String icon = (String) buttonData.get("icon");
				String title = (String) buttonData.get("title");
				String action = (String) buttonData.get("action");
				// Each icon path is appended to BASE_URL_API after a slash to form the image URL.
				String url = ApiClient.BASE_URL_API + "/" + icon;
				buttonGrid.addItem(url, title, action, 90);
			}
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_comm_main_life, container, false);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The grid is looked up with getActivity().findViewById, so filling waits until this
		// fragment's inflated view is part of the activity, which holds by onActivityCreated.
		super.onActivityCreated(savedInstanceState);
		handler = new Handler();
		loadShortcutButtons();
    }

	@Override
	public void onClick(View v) {
	}
}
