/*
 * Fills IndexFragment's index screen from three responses already stored on it: indexPageData,
 * columnPosts and noticeData. A detached fragment is left alone; otherwise progress is hidden, and
 * a null index or posts response shows an error toast and stops. The notice line is filled first,
 * then the index sections (banners, services, news, map, shortcut buttons), then the posts. Which
 * sections appear is decided by the "indexPage" entry of the session login info, while their
 * content comes from the responses. The click listeners made here keep this task and reach the
 * fragment's activity through it when clicked.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.activity.base.AutoDistributeGrid;
import com.talnelio.jzb.app.community.model.PageResult;
import com.talnelio.jzb.app.community.nav.ApiClient;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.util.JsonUtil;
import com.talnelio.jzb.app.community.util.UiUtil;
import com.talnelio.jzb.app.community.widget.ImageArticleListRow;
import com.talnelio.jzb.app.community.widget.TitleImageBtn;
import com.talnelio.jzb.app.community.widget.remoteImage.RemoteImageView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class IndexRefreshTask implements Runnable {

    final IndexFragment fragment;

    IndexRefreshTask(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null activity means the fragment is detached; every view lookup below goes through the
        // activity, so the whole body is skipped.
        if (fragment.getActivity() != null) {
            ((ActivityPortrait) fragment.getActivity()).hideProgress();
            // Only the index and posts responses are required here; the notice response is not
            // checked.
            if (fragment.indexPageData == null || fragment.columnPosts == null) {
                UiUtil.showLongToastRes(fragment.getActivity(), R.string.alert_comm_load_err);
                return;
            }
            int indexRetCode = ApiClient.getRetCode(fragment.indexPageData);
            int postsRetCode = ApiClient.getRetCode(fragment.columnPosts);
            int noticeRetCode = ApiClient.getRetCode(fragment.noticeData);

            TextView tvIndexNotice = (TextView)fragment.getActivity().findViewById(R.id.tv_index_notice);
            // Only the first notice row is shown; its id goes into noticeId and the fragment
            // itself handles the click.
            if (noticeRetCode == 0) {
                PageResult notices = PageResult.parse(fragment.noticeData, "retObjs");
                if (notices != null && !notices.getRows().isEmpty()) {
                    JSONObject first = (JSONObject) notices.getRows().get(0);
                    tvIndexNotice.setText(JsonUtil.optString(first, "title", ""));
                    fragment.noticeId = JsonUtil.optString(first, "id", null);
                    tvIndexNotice.setOnClickListener(fragment);
                }
            }
            // This method never clears noticeId, so an id kept from an earlier run leaves the line
            // visible even when this notice call fails or returns no rows.
            tvIndexNotice.setVisibility(fragment.noticeId != null ? View.VISIBLE : View.GONE);

            if (indexRetCode == 0) {
                JSONObject retObjs = ApiClient.getRetObjs(fragment.indexPageData);
                if (retObjs != null) {
                    // The layout comes from session data, not from the response: row1 is services,
                    // row2 the map, row3 news and row4 posts. indexPage and its "rows" entry must
                    // be present, or the lookups below throw.
                    fragment.indexPage = (JSONObject) CommunitySession.getLoginInfo().get("indexPage");
                    fragment.shortcutButtons = (JSONArray) fragment.indexPage.get("shortcutButtons");
                    fragment.sectionRows = (JSONObject) fragment.indexPage.get("rows");
                    fragment.serviceRow = (JSONObject) fragment.sectionRows.get("row1");
                    fragment.mapRow = (JSONObject) fragment.sectionRows.get("row2");
                    fragment.newsRow = (JSONObject) fragment.sectionRows.get("row3");
                    fragment.postsRow = (JSONObject) fragment.sectionRows.get("row4");

                    PageResult ads = PageResult.parse(retObjs, "ads");
                    if (ads != null) {
                        fragment.showBanners(ads);
                    }
                    if (fragment.serviceRow != null) {
                        PageResult services = PageResult.parse(retObjs, "services");
                        if (services != null) {
                            // At most serviceImageIds.length buttons are filled: extra rows are
                            // dropped, and with fewer rows the remaining buttons are left
                            // untouched, e.g. four ids and two rows change only the first two
                            // buttons.
                            for (int i = 0; i < IndexFragment.serviceImageIds.length; i++) {
                                if (i < services.getRows().size()) {
                                    JSONObject art = (JSONObject)services.getRows().get(i);
                                    String imgId = (String) art.get("headerImgId");
                                    TitleImageBtn btnRow = (TitleImageBtn)fragment.getActivity().findViewById(IndexFragment.serviceImageIds[i]);
                                    btnRow.setTitle((String)art.get("title"));
                                    // An article with id 42 gets the action "action|article|1|42";
                                    // %s formats the id whatever its JSON type.
                                    btnRow.setAction(String.format("action|article|%d|%s", 1, art.get("id")));
                                    if (imgId != null) {
                                        btnRow.setImageBySPMSImgId(imgId);
                                    }
                                }
                            }
                        }
                        // The row's own title and article path are used when present, the literals
                        // only when missing; the "more" button opens that path under the same
                        // title.
                        String title = JsonUtil.optString(fragment.serviceRow, "title", "社区风采");
                        String categoryPath = JsonUtil.optString(fragment.serviceRow, "articlePath", "/社区风采");
                        ((TextView)fragment.getActivity().findViewById(R.id.tv_service_title)).setText(title);
                        fragment.getActivity().findViewById(R.id.btn_more_service).setOnClickListener(new MoreServiceClickListener(this, categoryPath, title));
                    } else {
                        // Without row1 the whole service box is hidden.
                        fragment.getActivity().findViewById(R.id.l_service).setVisibility(View.GONE);
                    }
                    if (fragment.newsRow != null) {
                        PageResult news = PageResult.parse(retObjs, "news");
                        if (news != null) {
                            for (int i = 0; i < IndexFragment.newsImageIds.length; i++) {
                                if (i < news.getRows().size()) {
                                    JSONObject art = (JSONObject)news.getRows().get(i);
                                    String imgId = (String) art.get("headerImgId");
                                    ImageArticleListRow artRow = (ImageArticleListRow)fragment.getActivity().findViewById(IndexFragment.newsImageIds[i]);
                                    artRow.inflateLayout(1,true);
                                    artRow.setTitle((String)art.get("title"));
                                    String contentBrief = (String)art.get("summary");
                                    // Summaries longer than 30 characters become their first 30
                                    // plus "...", so a 45-character summary shows as 33
                                    // characters; one of exactly 30 is kept whole. A missing
                                    // summary gets the fixed placeholder instead.
                                    if (contentBrief != null && contentBrief.length() > 30) {
                                        contentBrief = contentBrief.substring(0, 30) + "...";
                                    }
                                    if (contentBrief == null) {
                                        contentBrief = "暂无简介";
                                    }
                                    artRow.setBrief(contentBrief);
                                    artRow.setCategory("默认分类");
                                    // News rows use the same action format as services, so a click
                                    // opens the article the same way.
                                    artRow.setAction(String.format("action|article|%d|%s", 1, art.get("id")));
                                    if (imgId != null) {
                                        artRow.setImageBySPMSImgId(imgId);
                                    }
                                }
                            }
                        }
                        String title = JsonUtil.optString(fragment.newsRow, "title", "新闻资讯");
                        String categoryPath = JsonUtil.optString(fragment.newsRow, "articlePath", "/新闻资讯");
                        ((TextView)fragment.getActivity().findViewById(R.id.tv_news_title)).setText(title);
                        fragment.getActivity().findViewById(R.id.btn_more_news).setOnClickListener(new MoreNewsClickListener(this, categoryPath, title));
                    } else {
                        fragment.getActivity().findViewById(R.id.l_news).setVisibility(View.GONE);
                    }
                    if (fragment.mapRow != null) {
                        JSONObject institution = (JSONObject) retObjs.get("institution");
                        if (institution != null) {
                            // The institution name also becomes the activity title, and only when
                            // the map row is enabled.
                            fragment.getActivity().setTitle((String) institution.get("name"));
                            String airscapeImgId = (String) institution.get("airscapeImgId");
                            ViewGroup mapBox = (ViewGroup)fragment.getActivity().findViewById(R.id.l_map);
                            // Without an airscape image the whole map box is hidden; with one, the
                            // image loads into iv_index_map.
                            if (airscapeImgId != null) {
                                RemoteImageView mapImage = (RemoteImageView) fragment.getActivity().findViewById(R.id.iv_index_map);
                                mapImage.loadImage(airscapeImgId, true);
                            } else {
                                mapBox.setVisibility(View.GONE);
                            }
                            String coord = JsonUtil.optString(institution, "coordinate", null);
                            String name = (String) institution.get("name");
                            // The box is clickable only when the institution has a coordinate.
                            if (coord != null) {
                                mapBox.setOnClickListener(new MapClickListener(this, coord, name));
                            }
                        }
                        String title = JsonUtil.optString(fragment.mapRow, "title", "社区地图");
                        ((TextView)fragment.getActivity().findViewById(R.id.tv_map_title)).setText(title);
                    } else {
                        fragment.getActivity().findViewById(R.id.l_map).setVisibility(View.GONE);
                    }
                    // Shortcut buttons here use four columns and size 60, and they pass the title.
                    if (fragment.shortcutButtons != null) {
                        AutoDistributeGrid buttonGrid = (AutoDistributeGrid)fragment.getActivity().findViewById(R.id.grid_btns);
                        buttonGrid.setColumnCount(4);

                        for (int i = 0; i < fragment.shortcutButtons.size(); i++) {
                            JSONObject buttonData = (JSONObject) fragment.shortcutButtons.get(i);
                            String icon = (String) buttonData.get("icon");
                            String title = (String) buttonData.get("title");
                            String action = (String) buttonData.get("action");
                            // The icon path is joined to BASE_URL_API with a slash, e.g. icon
                            // "a/b.png" gives BASE_URL_API + "/a/b.png".
                            String url = ApiClient.BASE_URL_API + "/" + icon;
                            buttonGrid.addItem(url, title, action, 60);
                        }
                    }
                }
            }
            // Posts depend on postsRow, which is set only when the index call returned 0. If that
            // call failed, the posts layout is hidden.
            if (postsRetCode == 0) {
                // Posts, like notices, are parsed from the raw response with the "retObjs" key,
                // while the index lists are parsed from getRetObjs under their own keys.
                PageResult posts = PageResult.parse(fragment.columnPosts, "retObjs");
                if (posts != null) {
                    if (fragment.postsRow != null) {
                        // As with services and news, only the first postImageIds.length posts are
                        // shown.
                        for (int i = 0; i < IndexFragment.postImageIds.length; i++) {
                            if (i < posts.getRows().size()) {
                                JSONObject art = (JSONObject) posts.getRows().get(i);
                                String attachImgIds = (String) art.get("attachImgIds");
                                // first non-blank id of the comma-separated list
                                String imageId = null;
                                if (attachImgIds != null) {
                                    // For " ,17, 23" the parts are " ", "17" and " 23"; the blank
                                    // one is skipped and imageId becomes "17". A null or all-blank
                                    // list leaves imageId null, and no image is set.
                                    String[] parts = attachImgIds.split(",");
                                    for (int k = 0; k < parts.length; k++) {
                                        if (parts[k].trim().length() > 0) {
                                            imageId = parts[k].trim();
                                            break;
                                        }
                                    }
                                }
                                ImageArticleListRow artRow = (ImageArticleListRow) fragment.getActivity().findViewById(IndexFragment.postImageIds[i]);
                                // Posts pass 4 to inflateLayout and load images by HWG id, where
                                // news passes 1 and uses SPMS ids.
                                artRow.inflateLayout(4, true);
                                artRow.setTitle((String) art.get("title"));
                                String contentBrief = (String) art.get("contentBrief");
                                String userName = (String) art.get("userName");
                                // A post with id 7 gets the action "action|post|7".
                                artRow.setAction(String.format("action|post|%s", "" + art.get("id")));
                                artRow.setBrief(contentBrief);
                                artRow.setAuthor(userName);
                                if (imageId != null) {
                                    artRow.setImageByHWGImgId(imageId);
                                }
                            }
                        }
                        String title = JsonUtil.optString(fragment.postsRow, "title", "社区圈子");
                        ((TextView) fragment.getActivity().findViewById(R.id.tv_posts_title)).setText(title);
                    } else {
                        // This runs only when the posts parsed; a null parse result leaves the
                        // l_posts box as it was.
                        fragment.getActivity().findViewById(R.id.l_posts).setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
