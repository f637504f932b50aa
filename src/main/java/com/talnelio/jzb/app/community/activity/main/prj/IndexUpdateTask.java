/*
 * Fills the home tab on the main thread from the reply that IndexLoadThread left in
 * IndexFragment.indexData. It returns early for a detached fragment, hides progress, and shows an
 * error toast when there is no reply. With return code zero it binds banners, the notice, up to
 * three posts, up to three services, up to two profits and a four-column button grid. A section is
 * skipped when its key yields nothing, and a non-zero return code leaves the page as it was.
 */
package com.talnelio.jzb.app.community.activity.main.prj;

import android.view.View;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.activity.base.AutoDistributeGrid;
import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.util.JsonUtil;
import com.talnelio.jzb.app.community.util.UiUtil;
import com.talnelio.jzb.app.community.widget.ImageArticleListRow;
import com.talnelio.jzb.app.community.widget.TitleImageBtn;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class IndexUpdateTask implements Runnable
{
	final IndexFragment owner;

	IndexUpdateTask(IndexFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// A detached fragment has no activity to look views up in, so the result is dropped.
		if (this.owner.getActivity() == null)
		{
			return;
		}
		((ActivityPortrait) this.owner.getActivity()).hideProgress();
		if (this.owner.indexData == null)
		{
			UiUtil.showLongToastRes(this.owner.getActivity(), R.string.alert_comm_load_err);
		}
		else
		{
			int retCode = ApiClient.getRetCode(this.owner.indexData);
			TextView noticeView = (TextView) this.owner.getActivity().findViewById(R.id.tv_index_notice);
			if (retCode == 0)
			{
				JSONObject pageData = ApiClient.getRetObjs(this.owner.indexData);

				//bind banners
				PageResult banners = PageResult.parse(pageData, "ADs");
				if (banners != null)
				{
					this.owner.bindBanners(banners);
				}

				//update notice
				boolean showNotice = false;
				JSONObject notice = (JSONObject) pageData.get("notice");
				if (notice != null)
				{
					noticeView.setText(JsonUtil.optString(notice, "title", ""));
					this.owner.noticeId = JsonUtil.optLong(notice, "id", 0);
					showNotice = true;
					noticeView.setOnClickListener(this.owner);
				}
				// The notice line stays hidden unless the reply holds a notice object, and only
				// then is the click listener attached.
				noticeView.setVisibility(showNotice ? View.VISIBLE : View.GONE);

				//post
				PageResult pageResult = PageResult.parse(pageData, "posts");
				if (pageResult != null)
				{
					// Slots are filled by position; with two post rows, the first two slots are
					// set and the third keeps its earlier content.
					for (int i = 0; i < IndexFragment.postImageIds.length; i++)
					{
						if (i < pageResult.getRows().size())
						{
							JSONObject postJson = (JSONObject) pageResult.getRows().get(i);

							String postImageHWGImgId = null;
							String attachImgIds = (String) postJson.get("attachImgIds");
							if (attachImgIds != null)
							{
								// Takes the first non-blank id in the comma list; for example, "
								// ,17,22" gives 17, and a list with only blanks gives no image.
								for (String imgHWGImgId : attachImgIds.split(","))
								{
									if (imgHWGImgId.trim().length() > 0)
									{
										postImageHWGImgId = imgHWGImgId.trim();
										break;
									}
								}
							}

							ImageArticleListRow row = (ImageArticleListRow) this.owner.getActivity().findViewById(IndexFragment.postImageIds[i]);
							row.inflateLayout(4, true);
							row.setTitle((String) postJson.get("title"));
							String content = (String) postJson.get("contentBrief");
							String userName = (String) postJson.get("userName");
							// For example, post id 42 gives action|post|42.
							row.setAction(String.format("action|post|%s", "" + postJson.get("id")));
							row.setBrief(content);
							row.setAuthor(userName);

							if (postImageHWGImgId != null)
							{
								//set real image
								row.setImageByHWGImgId(postImageHWGImgId);
							}
						}
					}
				}

				//service
				pageResult = PageResult.parse(pageData, "pmServices");
				if (pageResult != null)
				{
					for (int i = 0; i < IndexFragment.serviceImageIds.length; i++)
					{
						if (i < pageResult.getRows().size())
						{
							JSONObject serviceJson = (JSONObject) pageResult.getRows().get(i);
							TitleImageBtn btn = (TitleImageBtn) this.owner.getActivity().findViewById(IndexFragment.serviceImageIds[i]);
							btn.setTitle((String) serviceJson.get("title"));
							// For example, service id 9 gives action|article|2|9.
							btn.setAction(String.format("action|article|%d|%s", 2, serviceJson.get("id")));

							//background image
							Long headerImgId = (Long) serviceJson.get("headerImgId");
							if (headerImgId != null)
							{
								btn.setImageByHWGImgId("" + headerImgId);
							}
						}
					}
				}

				//profit
				pageResult = PageResult.parse(pageData, "profits");
				if (pageResult != null)
				{
					for (int i = 0; i < IndexFragment.profitImageIds.length; i++)
					{
						if (i < pageResult.getRows().size())
						{
							JSONObject profitJson = (JSONObject) pageResult.getRows().get(i);
							// Shop name, icon and id come from the nested merchant object, while
							// intro and type come from the profit row itself.
							JSONObject shopJson = (JSONObject) profitJson.get("merchant");
							Long shopIconId = (Long) shopJson.get("shopIconId");
							ImageArticleListRow row = (ImageArticleListRow) this.owner.getActivity().findViewById(IndexFragment.profitImageIds[i]);
							row.inflateLayout(1, true);
							row.setTitle(JsonUtil.optString(shopJson, "shopName", ""));
							row.setBrief(JsonUtil.optString(profitJson, "intro", ""));
							row.setCategory(JsonUtil.optString(profitJson, "type", ""));
							// A missing merchant id becomes 0, giving action|merchant|0.
							row.setAction(String.format("action|merchant|%d", JsonUtil.optLong(shopJson, "id", 0)));

							//image
							if (shopIconId != null)
							{
								row.setImageByHWGImgId("" + shopIconId);
							}
						}
					}
				}

				// Each entry is an inner array read as icon path, title, action. The icon path is
				// joined to the gateway base URL with a slash, so icon a.png gives
				// BASE_URL_GATEWAY/a.png.
				JSONArray buttons = (JSONArray) pageData.get("indexBtnsConf");
				if (buttons != null)
				{
					AutoDistributeGrid grid = (AutoDistributeGrid) this.owner.getActivity().findViewById(R.id.grid_btns);
					grid.setColumnCount(4);
					for (int i = 0; i < buttons.size(); i++)
					{
						JSONArray btn = (JSONArray) buttons.get(i);
						String icon = (String) btn.get(0);
						String title = (String) btn.get(1);
						String action = (String) btn.get(2);
						String url = ApiClient.BASE_URL_GATEWAY + "/" + icon;
						grid.addItem(url, title, action, 60);
					}
				}
			}
		}
	}
}
