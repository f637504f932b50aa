/*
 * Shows the community page. When the host activity is ready it fills a three-column shortcut grid
 * from the session's login info, then shows progress and starts LoadCommPageThread. That thread
 * stores the server response in commPage and posts pageReadyTask through handler; the task hides
 * progress and, for a zero return code with an "ads" list, calls showAds to fill the banner
 * layout. Banner clicks arrive in a(...), which opens an article screen picked by the value
 * banner.h() returns.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.c;
import cn.lightsky.infiniteindicator.a.a_2;
import cn.lightsky.infiniteindicator.a.f;
import cn.lightsky.infiniteindicator.a.g;
import cn.lightsky.infiniteindicator.a.h;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.activity.base.AutoDistributeGrid;
import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CommFragment extends Fragment implements View.OnClickListener,f {

	JSONObject commPage;
	private AutoDistributeGrid buttonGrid;
	private InfiniteIndicatorLayout indicatorLayout;
	Handler handler;
    /**
     * The loader thread posts this same instance rather than making its own.
     */
    Runnable pageReadyTask = new CommPageReadyTask(this);

	private void loadCommPage() {
		((ActivityPortrait)getActivity()).showProgress();
		new LoadCommPageThread(this).start();
    }

	void showAds(PageResult ads) {
		indicatorLayout = (InfiniteIndicatorLayout)getActivity().findViewById(R.id.indicator_default_circle);
		for (JSONObject ad : (List<JSONObject>) ads.getRows()) {
			h slide = new h(getActivity());
			// The requested image size is half the layout's current size, e.g. a 720x400 layout
			// asks for 360x200.
			slide.a(ApiClient.buildImageUrl((String) ad.get("headerImgId"), indicatorLayout.getWidth() / 2, indicatorLayout.getHeight() / 2, true)).a(g.CenterCrop).a(this);
			slide.f().putString("extra", (String) ad.get("title"));
			slide.b((String) ad.get("id"));
			slide.b(1);
			slide.c((String) ad.get("category"));
			indicatorLayout.a(slide);
		}
		indicatorLayout.setIndicatorPosition(c.Center_Bottom);
		indicatorLayout.b();
	}

	private void loadShortcutButtons() {
		buttonGrid = (AutoDistributeGrid)getActivity().findViewById(R.id.grid_btns);
		buttonGrid.setColumnCount(3);
		JSONObject loginInfo = CommunitySession.getLoginInfo();
		JSONObject commInfo = (JSONObject) loginInfo.get("commPage");
		// A missing "commPage" entry or button list leaves the grid empty, but getLoginInfo() must
		// not return null.
		JSONArray buttonList = commInfo == null ? null : (JSONArray) commInfo.get("shortcutButtons");
		if (buttonList != null) {
			for (int i = 0; i < buttonList.size(); i++) {
				JSONObject buttonData = (JSONObject) buttonList.get(i);
				String icon = (String) buttonData.get("icon");
				String title = (String) buttonData.get("title");
				String action = (String) buttonData.get("action");
				String url = ApiClient.BASE_URL_API + "/" + icon;
				buttonGrid.addItem(url, null, action, 80);
			}
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_comm_main_comm, container, false);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before loadCommPage because the loader thread posts through it; the buttons come
		// first since they need only session data.
		handler = new Handler();
		loadShortcutButtons();
		loadCommPage();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_more_news:
				break;
		}
	}

	@Override
	public void a(a_2 baseSlider) {
		h banner = (h)baseSlider;

		// Values other than 1 and 2 are ignored; both cases pass banner.g() to the navigator.
		switch (banner.h()) {
			case 1:
				Navigator.openSpmsArticleContent(getActivity(), banner.g());
				break;
			case 2:
				Navigator.openHwgArticleContent(getActivity(), banner.g());
				break;
		}
	}
}
