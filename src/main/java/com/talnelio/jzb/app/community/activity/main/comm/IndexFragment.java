/*
 * Index tab of the community main screen. onActivityCreated creates the handler and binds the
 * more-posts and notice clicks; loadData then starts IndexDataThread, which fills the three JSON
 * result fields and posts loadDataRunnable back to the handler. showBanners adds one entry per
 * page row to the indicator layout, and a(a_2) opens the article chosen by the entry's h() value.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.a.a_2;
import cn.lightsky.infiniteindicator.a.f;
import cn.lightsky.infiniteindicator.a.g;
import cn.lightsky.infiniteindicator.a.h;
import cn.lightsky.infiniteindicator.c;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.Navigator;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class IndexFragment extends Fragment implements View.OnClickListener,
		f {

	static int[] serviceImageIds = { R.id.iv_index_service_img_1,
			R.id.iv_index_service_img_2, R.id.iv_index_service_img_3 };
	static int[] newsImageIds = { R.id.iv_index_news_img_1,
			R.id.iv_index_news_img_2 };
	static int[] postImageIds = { R.id.iv_index_post_img_1,
			R.id.iv_index_post_img_2, R.id.iv_index_post_img_3 };

	JSONObject serviceRow;

	String noticeId;

	/**
	 * Written by IndexDataThread off the main thread and read after it posts loadDataRunnable.
	 */
	JSONObject indexPageData;
	JSONObject columnPosts;
	JSONObject noticeData;

	Handler handler;
	Runnable loadDataRunnable = new IndexRefreshTask(this);
	JSONArray shortcutButtons;
	JSONObject indexPage;
	JSONObject mapRow;
	JSONObject newsRow;
	JSONObject sectionRows;
	JSONObject postsRow;
	private InfiniteIndicatorLayout indicatorLayout;

	/**
	 * Image sizes are two-thirds of the indicator's current size; for example, 1080 by 540 gives
	 * 720 by 360. Each row must be a JSONObject with string headerImgId, title, id and category
	 * values.
	 */
	void showBanners(PageResult pageResult) {

		indicatorLayout = (InfiniteIndicatorLayout) getActivity()
				.findViewById(R.id.indicator_default_circle);

		for (JSONObject ad : (List<JSONObject>) pageResult.getRows()) {
			h textSliderView = new h(
					getActivity());
			textSliderView
					.a(ApiClient.buildImageUrl((String) ad.get("headerImgId"),
							(int) (indicatorLayout.getWidth() / 1.5),
							(int) (indicatorLayout.getHeight() / 1.5), true))
					.a(g.Fit).a(this);

			textSliderView.f().putString("extra", (String) ad.get("title"));
			textSliderView.b((String) ad.get("id"));
			textSliderView.b(1);
			textSliderView.c((String) ad.get("category"));
			indicatorLayout.a(textSliderView);
		}
		indicatorLayout.setIndicatorPosition(c.Center_Bottom);
		indicatorLayout.b();
	}

	/**
	 * Views are looked up in the activity, so this must run after the fragment's layout is
	 * attached, as it is from onActivityCreated.
	 */
	private void bindClicks() {
		int[] clickableIds = new int[] {
		R.id.btn_more_posts, R.id.tv_index_notice, };
		for (int id : clickableIds)
			getActivity().findViewById(id).setOnClickListener(this);
	}

	/**
	 * With no pm contact nothing loads and no progress is shown; IndexDataThread needs the
	 * contact's instance id.
	 */
	public void loadData() {
		if (CommunitySession.getPmContact() != null) {
			((ActivityPortrait) getActivity()).showProgress();
			new IndexDataThread(this).start();
		}
	}

	@Override
	public void a(a_2 slider) {
		h textSliderView = (h) slider;
		// 1 opens an Spms article, 2 an Hwg article, and any other value does nothing; every
		// argument is assumed to be an h.
		switch (textSliderView.h()) {
		case 1:
			Navigator.openSpmsArticleContent(getActivity(),
					textSliderView.g());
			break;
		case 2:
			Navigator.openHwgArticleContent(getActivity(),
					textSliderView.g());
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created on the main thread before loadData, so IndexDataThread always has a handler to
		// post to.
		handler = new Handler();
		bindClicks();
		loadData();
	}

	@Override
	public void onClick(View v) {
		// More-posts switches to the blog tab silently through ActivityCommMain.
		if (v.getId() == R.id.btn_more_posts)
			ActivityCommMain.selectBlogTab(true);
		if (v.getId() == R.id.tv_index_notice)
			Navigator.openSpmsArticleContent(getActivity(), noticeId);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view itself.
		return inflater.inflate(R.layout.layout_frag_comm_main_index, container,
				false);
	}
}
