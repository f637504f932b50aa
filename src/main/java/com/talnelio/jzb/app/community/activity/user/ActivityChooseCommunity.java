/*
 * Lets the user pick the community they belong to, either from a default hot list or from keyword
 * search results, and then routes on. onCreate maps the build's channel type to versionType. When
 * launched standalone it first tries to restore the last chosen community from preferences, and
 * may open login or go straight to handleLoginFlow. Lists load on a CommunitySearchTask thread
 * started by loadData, and two adapters over two arrays let the screen switch between hot list and
 * search results. Choosing a row stores the community in CommunitySession and preferences, then
 * handleLoginFlow opens a main screen or login, or hands control back to the caller.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.adapter.FieldRowAdapter;
import com.talnelio.jzb.app.community.model.CommunityInfo;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.nav.LoginStore;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.DeviceInfo;
import com.talnelio.jzb.app.community.util.PreferencesHelper;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * 帐号用户所在管理单位（社区/项目）选择的activity
 *
 */
public class ActivityChooseCommunity extends ActivityPortrait implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	PullToRefreshListView listView;
	private TextView hotCommunityLabel;
	private Button searchButton;			//查找按钮
	private Button loginButton;			//登录按钮
	EditText keywordInput;			//查找输入框

	Handler handler;

	JSONObject searchResponse;

	private FieldRowAdapter communityAdapter; // 默认的热门社区列表adapter
	private FieldRowAdapter searchAdapter; // 搜索结果列表adapter
	/**
	 * Besides feeding the list, this tells onItemClick which backing array a tapped row comes
	 * from.
	 */
	FieldRowAdapter currentAdapter; // 当前使用的adapter

	/**
	 * Only the search button changes it, setting it to false.
	 */
	boolean isDefaultList = true; // 用来记录当前是否是默认的热门社区列表
	JSONArray communityList = new JSONArray();
	JSONArray searchResults = new JSONArray();

	/**
	 * Static, so one flag is shared by every instance; reloadList clears it and loadData stops
	 * fetching while it is set.
	 */
	static boolean reachedEnd = false; // 为true时表示数据已全部加载
	int pageNum = 1;
	int pageSize = 8;

	/**
	 * True unless the intent carries hasParent=true; decides between navigating onward and
	 * returning a result to the caller.
	 */
	private boolean standalone = false; // 记录是否独立使用
	/**
	 * Set at the end of initViews; onActivityResult checks it so the views are built and loaded
	 * only once.
	 */
	private boolean viewsReady = false; // 记录是否已初始化布局视图
	private boolean communityRestored = false; // 记录是否已自动从本地缓存中找到最近一次登录的社区信息

	/**
	 * Stays 0 for an unrecognised channel, in which case onCreate finishes the screen.
	 */
	int versionType = 0;

	/**
	 * 布局初始化，绑定视图和事件
	 */
	private void initViews() {
		listView = (PullToRefreshListView) this.findViewById(R.id.lv_result);
		searchButton = (Button) this.findViewById(R.id.btn_search);
		loginButton = (Button) this.findViewById(R.id.btn_login);

		searchButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		keywordInput = (EditText) this.findViewById(R.id.et_keywords);

		hotCommunityLabel = (TextView) this.findViewById(R.id.tv_hot_community);

		// The login button only shows when the screen runs on its own.
		if (!standalone) {
			loginButton.setVisibility(View.GONE);
		}

		// Each adapter is bound to its own array, so clearing one list leaves the other's rows
		// intact.
		communityAdapter = new FieldRowAdapter(this, communityList,
				R.layout.layout_adapter_listview_row_style_1);
		searchAdapter = new FieldRowAdapter(this, searchResults,
				R.layout.layout_adapter_listview_row_style_2);

		listView.setOnRefreshListener(this); // 设置下拉加载Listener
		listView.setOnItemClickListener(this); // 设置每一项的点击事件Listener
		
		this.viewsReady = true;
	}

	private void setListAdapter(FieldRowAdapter adapter) {
		currentAdapter = adapter;
		listView.setAdapter(currentAdapter);
	}

	private void reloadList() {
		if (isDefaultList) {
			// The hot list has pulling disabled; search results can be pulled in both directions.
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			communityList.clear();
			setListAdapter(communityAdapter);
			hotCommunityLabel.setVisibility(View.VISIBLE);
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			searchResults.clear();
			setListAdapter(searchAdapter);
			hotCommunityLabel.setVisibility(View.GONE);
		}
		// Paging restarts at page 1 for whichever list was just cleared.
		pageNum = 1;
		reachedEnd = false;
		loadData();
	}

	private void loadData() {
		if (reachedEnd) {
			handler.post(listDoneTask);
		} else {

			// Only a hot-list load shows the progress indicator.
			if (isDefaultList) {
				showProgress();
			}
			
			CommunitySearchTask task = new CommunitySearchTask(this);
			task.start();
			
		}
	}

	/**
	 * 数据已全部加载时执行
	 */
	private Runnable listDoneTask = new ChooseCommunityLoadDone(this);
	Runnable loadTask = new ChooseCommunityListLoader(this);

	private void handleLoginFlow() {
		// A community is expected in the session here; instance type 3 opens the project main
		// screen and 12 the community one, and any other type opens nothing.
		CommunityInfo community = CommunitySession.getPmContact();
		if (standalone) {
			if (CommunitySession.getUser() != null) {

				switch (community.getSpmsInstType()) {
				case 3:
					Navigator.openPrjMain(this);
					break;
				case 12:
					// 社区版
					Navigator.openCommMain(this);
					break;
				}

			} else {
				Navigator.openLogin(this);
			}
		} else {
			// Embedded use returns to the caller with RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		reloadList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadData();
	}

	@Override
	protected String getExitHint() {
		// Returns a hint only while no community is set in the session, and null once one is.
		return CommunitySession.getPmContact() == null ? "请选择您所在的社区"
				: null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		CommunityInfo community = CommunitySession.getPmContact();

		switch (requestCode) {
		case 3:
			// A cancelled result with a community already in the session routes onward and closes
			// this screen; any other result makes sure the chooser list is built and loaded.
			if (resultCode == RESULT_CANCELED && community != null) {
				if (standalone) {
					switch (community.getSpmsInstType()) {
					case 3:
						Navigator.openPrjMain(this);
						break;
					case 12:
						// 社区版
						Navigator.openCommMain(this);
						break;
					}

					finish();

				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			} else {
				// viewsReady keeps a later result from building the views a second time.
				if (!viewsReady) {
					initViews();
					reloadList();
				}
			}
			
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			isDefaultList = false;
			reloadList();
			break;
		case R.id.btn_login:
			Navigator.openLogin(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_choose_community);

		handler = new Handler();

		// Standalone means no caller said it is waiting for a result.
		standalone = !getIntent().getBooleanExtra("hasParent", false);

		int channelType = DeviceInfo.getChannelType();

		// Channel 221 gives versionType 3 and 222 gives 12; any other channel leaves 0.
		switch (channelType) {
		case 221:
			this.versionType = 3;
			break;
		case 222:
			this.versionType = 12;
			break;
		}

		if (this.versionType == 0) {
			UiUtil.showLongToast(this, "这不是一个有效的版本");
			finish();
		} else {

			if (standalone) {
				SharedPreferences commSessionStore = PreferencesHelper
						.getPreferences(this);
				// The last chosen community is kept as JSON text under LOGIN_COMMUNITY, the same
				// object onItemClick saves.
				String lastCommunityData = commSessionStore.getString("LOGIN_COMMUNITY", null);
				if (lastCommunityData != null) {
					try {
						JSONParser parser = new JSONParser();
						JSONObject communityJson = (JSONObject) parser
								.parse(lastCommunityData);
						CommunityInfo lastCommunity = new CommunityInfo(
								communityJson);

						if (lastCommunity != null) {
							CommunitySession.setPmContact(lastCommunity);
							this.communityRestored = true;
						}
					} catch (Exception ex) {
						// A parse failure is only printed, and the flow continues as if nothing
						// had been stored.
						ex.printStackTrace();
					}
				}
				// Auto-login takes precedence over a restored community; with neither, the chooser
				// list is shown.
				if (LoginStore.loadRememberedLogin(this).autoLogin) {
					Navigator.openLogin(this);
				} else if (this.communityRestored) {
					handleLoginFlow();
				} else {
					initViews();
					reloadList();
				}
			} else {
				initViews();
				reloadList();
			}

		}

	}

	/**
	 * 每一项的点击事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		JSONArray list = currentAdapter == communityAdapter ? communityList
				: searchResults;
		// List positions run one ahead of the array, so position 1 picks element 0 of whichever
		// list is showing.
		JSONObject item = (JSONObject) list.get(position - 1);
		// Each row wraps the community under its org key, and that inner object is what is stored
		// in the session and preferences.
		JSONObject community = (JSONObject) item.get("org");

		CommunityInfo communityInfo = new CommunityInfo(community);

		// 将社区的信息存放到上下文以及缓存中
		Log.i(ActivityChooseCommunity.class.getSimpleName(), String.format(
				"选择%s[%s]", communityInfo.getSpmsInstType(),
				communityInfo.getName()));
		CommunitySession.setPmContact(communityInfo);
		CommunitySession.saveLoginCommunity(this, community);
		handleLoginFlow();
	}

}
