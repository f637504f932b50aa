/*
 * Profile screen that shows the logged-in user's fields as rows of a JSONArray rendered by
 * FieldRowAdapter, then lets the user edit them. When the user is logged in, setupView loads data
 * through UserInfoLoadThread, and populateRows appends the rows while recording the list position
 * of each editable row. Tapping a row opens OptionChooserActivity with that position. A result
 * whose request code is 1000 plus a position updates both the row text and editedInfo, a copy of
 * userInfo made on the first edit. Save starts UserInfoUpdateThread only once something was
 * edited. Logout goes through a confirm dialog.
 */
package com.talnelio.jzb.app.community.activity.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.activity.base.optionChooser.DateOption;
import com.talnelio.jzb.app.community.activity.base.optionChooser.OptionChooserActivity;
import com.talnelio.jzb.app.community.activity.base.optionChooser.PhoneChooserOption;
import com.talnelio.jzb.app.community.activity.base.optionChooser.RoomNumOption;
import com.talnelio.jzb.app.community.activity.base.optionChooser.SexOption;
import com.talnelio.jzb.app.community.activity.base.optionChooser.TextOption;
import com.talnelio.jzb.app.community.adapter.FieldRowAdapter;
import com.talnelio.jzb.app.community.model.UserInfo;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.util.UiUtil;

import java.text.SimpleDateFormat;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityUserInfo extends NaviActivity implements AdapterView.OnItemClickListener {
	private ListView fieldList;
	private FieldRowAdapter adapter;
	UserInfo userInfo;
	Handler handler;
	JSONObject response;
	UserInfo editedInfo;
	private Button saveButton;
	private JSONArray items = new JSONArray();
	/**
	 * Indexed by the sex code, so the code must be 0, 1 or 2 wherever a label is looked up.
	 */
	private final static String[] GENDER_LABELS = {"保密" ,"男","女" };
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Each position starts at -1, which matches no list position, so no tap or result is routed to
	 * a field until populateRows assigns it.
	 */
	private int pointsRow = -1;
	private int nicknameRow = -1;
	private int genderRow = -1;
	private int nameRow = -1;
	private int birthdayRow = -1;
	private int roomRow = -1;
	private int mobileRow = -1;
	
	
	
	/**
	 * Each missing part becomes "?", so ("3", null, "502") gives "3-?-502".
	 */
	private String formatRoom(String buildNum, String unitNum, String roomNum){
		String b = buildNum==null? "?":buildNum;
		String u = unitNum==null?"?":unitNum;
		String r = roomNum==null?"?":roomNum;
		return String.format("%s-%s-%s", b,u,r);
	}
	
	/**
	 * The load and save result handlers are created with this activity; fetchUserInfo and
	 * saveUserInfo only show progress and start their threads.
	 */
	Runnable loadTask = new UserInfoResultHandler(this);
	
	
	private void fetchUserInfo(){
		showProgress();
		new UserInfoLoadThread(this).start();
	}
	
	Runnable saveTask = new UserInfoUpdateResultHandler(this);
	
	/**
	 * Row keys are f1 for the label and f2 for the value, and a null value shows as "". A row
	 * without an action hides the right icon, except the points row, which keeps it because
	 * tapping it opens the point log.
	 */
	private void addRow(String fieldName, String fieldValue, Integer optAction){
		JSONObject row = new JSONObject();
		row.put("f1", fieldName);
		row.put("f2", fieldValue==null?"":fieldValue);
		if(optAction==null && !"积分".equals(fieldName)){
			row.put("OPT_HIDE_RIGHT_ICON", true);
		}else{
			row.put("OPT_ACTION", optAction);
		}
		items.add(row);
	}
	
	private void saveUserInfo(){
		showProgress();
		new UserInfoUpdateThread(this).start();
	}
		
	
	/**
	 * Each position field is set to items.size() just before its row is appended, so it equals
	 * that row's list index, dividers included: divider 0, login 1, community 2, points 3,
	 * nickname 4, divider 5, name 6, gender 7, birthday 8, mobile 9, divider 10, room 11.
	 */
	final void populateRows(){
		this.addDivider();
		this.addRow("登录名", userInfo.getLoginName(), null);
		this.addRow("小区", userInfo.getCommunityName(), null);
		pointsRow = items.size();
		this.addRow("积分", ""+userInfo.getPoints(), null);
		nicknameRow = items.size();
		this.addRow("昵称", userInfo.getNick(), Integer.valueOf(101));
		this.addDivider();
		nameRow = items.size();
		this.addRow("姓名", userInfo.getRealName(), Integer.valueOf(101));
		this.genderRow = this.items.size();
		this.addRow("性别", GENDER_LABELS[userInfo.getSex()], Integer.valueOf(105));
		// A missing birthday stays null here and is shown as an empty value by addRow.
		String dateStr = null;
		if(userInfo.getBirthday()!=null){
			dateStr = this.dateFormat.format(userInfo.getBirthday());
		}
		this.birthdayRow = this.items.size();
		this.addRow("生日", dateStr, Integer.valueOf(104));
		this.mobileRow = items.size();
		this.addRow("手机号", userInfo.getMobile(), Integer.valueOf(103));
		this.addDivider();
		this.roomRow = this.items.size();
		this.addRow("房号", this.formatRoom(userInfo.getBuildNum(), userInfo.getUnitNum(), userInfo.getRoomNum()), 
				Integer.valueOf(102));
		adapter.notifyDataSetChanged();
	}
	
	private void addDivider(){
		JSONObject row = new JSONObject();
		row.put("isDivider", true);
		items.add(row);
	}
	
	@Override
	protected void onBackResult() {
		// Re-running setupView lets a screen that first found the user logged out build itself
		// once login state is checked again.
		this.setupView();
	}

	private void setupView(){
		if(!this.isLoggedIn()){
			this.showLoginDialog();
		}else{
			// The save button is kept so onClick can tell it apart by identity rather than by id.
			this.saveButton = this.addActionTextButton("保存");
			this.userInfo = CommunitySession.getUser();
			adapter = new FieldRowAdapter(this, items, R.layout.layout_adapter_listview_row_style_fields);	
			fieldList = (ListView)findViewById(R.id.lv_fields);	
			fieldList.setAdapter(adapter);
			fieldList.setOnItemClickListener(this);
			this.findViewById(R.id.btn_logout).setOnClickListener(this);
			this.fetchUserInfo();
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying data and a code in 1000 to 999 plus the row count are handled; for
		// example 1008 maps to row 8, the birthday row, while cancelled pickers and other codes
		// are ignored.
		if(data!=null&&requestCode>=1000&&requestCode<this.items.size()+1000){
			int row = requestCode-1000;
			JSONObject item = (JSONObject)items.get(row);
			// The first edit copies the editable fields plus the community code from userInfo, so
			// fields left untouched are saved with their current values; login name, community
			// name and points are not copied.
			if(this.editedInfo==null){
				this.editedInfo = new UserInfo();
				this.editedInfo.setSex(this.userInfo.getSex());
				this.editedInfo.setNick(this.userInfo.getNick());
				this.editedInfo.setBirthday(this.userInfo.getBirthday());
				this.editedInfo.setMobile(this.userInfo.getMobile());
				this.editedInfo.setBuildNum(this.userInfo.getBuildNum());
				this.editedInfo.setUnitNum(this.userInfo.getUnitNum());
				this.editedInfo.setRoomNum(this.userInfo.getRoomNum());
				this.editedInfo.setCommunityCode(this.userInfo.getCommunityCode());
				this.editedInfo.setRealName(this.userInfo.getRealName());
			}
			if(row==this.nicknameRow){
				this.editedInfo.setNick(data.getStringExtra("value"));
				item.put("f2", this.editedInfo.getNick());
			}else if(row==this.genderRow){
				this.editedInfo.setSex(data.getIntExtra("value", 0));
				item.put("f2", GENDER_LABELS[this.editedInfo.getSex()]);
			}else if(row==this.nameRow){
				this.editedInfo.setRealName(data.getStringExtra("value"));
				item.put("f2", this.editedInfo.getRealName());
			}else if(row==this.birthdayRow){
				// A date that does not parse as yyyy-MM-dd leaves both editedInfo and the row
				// unchanged.
				try{
					this.editedInfo.setBirthday(this.dateFormat.parse(data.getStringExtra("value")));
					item.put("f2", data.getStringExtra("value"));
				}catch(Exception e){	
				}
			}else if(row==this.mobileRow){
				this.editedInfo.setMobile(data.getStringExtra("value"));
				item.put("f2", this.editedInfo.getMobile());
			}else if(row==this.roomRow){
				this.editedInfo.setBuildNum(data.getStringExtra("buildNum"));
				this.editedInfo.setUnitNum(data.getStringExtra("unitNum"));
				this.editedInfo.setRoomNum(data.getStringExtra("roomNum"));
				String room = this.formatRoom(
						this.editedInfo.getBuildNum(), this.editedInfo.getUnitNum(), this.editedInfo.getRoomNum());
				item.put("f2", room);
			}
			// Each handled result refreshes the list so the new value shows immediately.
			this.adapter.notifyDataSetChanged();
		}
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==this.saveButton){
			// Saving with no edits only shows a toast; no request is sent.
			if(this.editedInfo==null){
				UiUtil.showShortToast(this, "您还没有对个人信息进行设置");
			}else{
				this.saveUserInfo();
			}
		}
		// Logout is checked separately from save and asks for confirmation before
		// UserInfoLogoutConfirmListener acts.
		if(v.getId()==R.id.btn_logout){
			DialogInterface.OnClickListener onConfirmLogout = new UserInfoLogoutConfirmListener(this);
			Dialog dlg = UiUtil.createConfirmDialog(this, "确定立即注销？", onConfirmLogout);
			dlg.show();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_info);
		// The handler is created on the UI thread before setupView can start any background load.
		this.handler = new Handler();
		this.setTitleText("个人信息");
		this.setupView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int row, long id) {
		JSONObject item = (JSONObject)items.get(row);
		// Divider rows carry no label or action, so taps on them are ignored.
		if(item.get("isDivider")!=null){
			return;
		}
		// Pending edits take precedence, so a picker reopened after an edit starts from the edited
		// value rather than the loaded one.
		UserInfo info = this.editedInfo==null? this.userInfo:this.editedInfo;
		if(row==this.pointsRow){
			Intent i = new Intent();
			// The points row opens the point log directly and returns no result to this screen.
			i.setClass(this, ActivityPointLogList.class);
			this.startActivity(i);
		}else if(row==this.nicknameRow){
			OptionChooserActivity.startWithOption(this, new TextOption("昵称",row, info.getNick()));
		}else if(row==this.nameRow){
			OptionChooserActivity.startWithOption(this, new TextOption("姓名",row, info.getRealName()));
		}else if(row==this.birthdayRow){
			OptionChooserActivity.startWithOption(this, new DateOption("生日",row, 1, info.getBirthday()));
		}else if(row==this.mobileRow){
			OptionChooserActivity.startWithOption(this, new PhoneChooserOption("手机号",row, 2, info.getMobile()));
		}else if(row==this.roomRow){
			OptionChooserActivity.startWithOption(this, new RoomNumOption("房号",row, info.getBuildNum(), info.getUnitNum(), info.getRoomNum()));
		}else if(row==this.genderRow){
			OptionChooserActivity.startWithOption(this, new SexOption("性别",row, info.getSex()));
		}
	}

}
