/*
 * Shows the home tab. Once the activity exists, it binds three more-buttons and, if a property
 * contact is present, shows progress and starts IndexLoadThread. That thread stores the gateway
 * reply in indexData and posts updateTask to handler. IndexUpdateTask then fills the page on the
 * main thread, using bindBanners, noticeId and the slot id arrays below. Clicks on the notice and
 * the more-buttons open an article, an article list, the blog tab or merchant categories.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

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

import org.json.simple.JSONObject;

public class IndexFragment extends Fragment implements View.OnClickListener, f
{
	/**
	 * View ids of the fixed slots that IndexUpdateTask fills by position. Rows beyond an array's
	 * length are ignored, so at most three services, three posts and two profits appear.
	 */
	static int[] serviceImageIds = new int[]{
			R.id.iv_index_service_img_1, R.id.iv_index_service_img_2, R.id.iv_index_service_img_3
	};
	static int[] postImageIds = new int[]{
			R.id.iv_index_post_img_1, R.id.iv_index_post_img_2, R.id.iv_index_post_img_3
	};
	static int[] profitImageIds = new int[]{
			R.id.iv_index_profit_img_1, R.id.iv_index_profit_img_2
	};

	/**
	 * Set from the notice in the reply. While it is zero or below, notice clicks do nothing.
	 */
	long noticeId = 0;
	JSONObject indexData;
	/**
	 * Created on the main thread so that the load thread can post updateTask back onto it.
	 */
	Handler handler;
	private InfiniteIndicatorLayout indicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.layout_frag_prj_main_index, container, false);
	}

	@Override
	public void a(a_2 slide)
	{
		// Casts to h, the slide type that bindBanners adds, and opens article content with the
		// value its g() returns.
		h bannerSlide = (h) slide;
		Navigator.openHwgArticleContent(this.getActivity(), bannerSlide.g());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		//handler
		this.handler = new Handler();

		//events
		this.bindMoreButtons();

		//first time to load data
		this.loadData();
	}

	private void bindMoreButtons()
	{
		int[] btnIds = new int[]{
				R.id.btn_more_posts,
				R.id.btn_more_profits,
				R.id.btn_more_service
		};
		for (int btnId : btnIds)
		{
			// Looked up through the activity, which needs the fragment's view attached;
			// onActivityCreated provides that.
			View btn = this.getActivity().findViewById(btnId);
			btn.setOnClickListener(this);
		}
	}

	/**
	 * One task is reused for every load and reads indexData only when it runs.
	 */
	Runnable updateTask = new IndexUpdateTask(this);

	public void loadData()
	{
		if (CommunitySession.getPmContact() != null)
		{
			((ActivityPortrait) this.getActivity()).showProgress();
			new IndexLoadThread(this).start();
		}
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_index_notice:
			{
				if (this.noticeId > 0)
				{
					Navigator.openHwgArticleContent(this.getActivity(), "" + noticeId);
				}
				break;
			}
			case R.id.btn_more_service:
			{
				Navigator.openHwgArticleList(this.getActivity(), "物业服务展示", "物业服务展示", 1);
				break;
			}
			case R.id.btn_more_posts:
			{
				ActivityPrjMain.clickBlogTab(true);
				break;
			}
			case R.id.btn_more_profits:
			{
				Navigator.openMerchantCategory(this.getActivity());
				break;
			}
		}
	}

	/**
	 * Adds one slide per banner row. Each image URL is built from headerImgId at half the
	 * indicator's current size; for example, a 720 by 300 indicator asks for 360 by 150.
	 */
	void bindBanners(PageResult banners)
	{
		this.indicator = (InfiniteIndicatorLayout) this.getActivity().findViewById(R.id.indicator_default_circle);
		for (JSONObject item : (List<JSONObject>) banners.getRows())
		{
			h textSlideView = new h(this.getActivity());

			textSlideView
					.a(ApiClient.buildImageUrl("" + item.get("headerImgId"), this.indicator.getWidth() / 2, this.indicator.getHeight() / 2, true))
					.a(g.Fit)
					.a(this);

			textSlideView.f().putString("extra", (String) item.get("title"));
			textSlideView.b("" + item.get("id"));
			textSlideView.b(1);
			textSlideView.c((String) item.get("category"));

			this.indicator.a(textSlideView);
		}


		this.indicator.setIndicatorPosition(c.Center_Bottom);
		indicator.b();
	}
}
