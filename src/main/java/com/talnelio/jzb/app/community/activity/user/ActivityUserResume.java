/*
 * Employment registration screen that edits a résumé held as the JSONObject resumeData, keyed by
 * server field names such as name, mobile, gender and birthday. When the user is logged in,
 * setupView starts ResumeEditThread, and populateRows builds the rows from resumeData. If nothing
 * was loaded, it first seeds name, birthday and mobile from the profile in CommunitySession.
 * Tapping a row opens OptionChooserActivity with the row's position, and a result coded 1000 plus
 * that position writes the new value straight into resumeData and the row text. Save requires a
 * mobile number and hands it to ResumeSaveThread.
 */
package com.talnelio.jzb.app.community.activity.user;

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
import com.talnelio.jzb.app.community.activity.base.optionChooser.IntRangeOption;
import com.talnelio.jzb.app.community.activity.base.optionChooser.OptionChooserActivity;
import com.talnelio.jzb.app.community.activity.base.optionChooser.PhoneChooserOption;
import com.talnelio.jzb.app.community.activity.base.optionChooser.SexOption;
import com.talnelio.jzb.app.community.activity.base.optionChooser.TextOption;
import com.talnelio.jzb.app.community.adapter.FieldRowAdapter;
import com.talnelio.jzb.app.community.model.UserInfo;
import com.talnelio.jzb.app.community.nav.CommunitySession;
import com.talnelio.jzb.app.community.util.JsonUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityUserResume extends NaviActivity implements AdapterView.OnItemClickListener{
	private ListView fieldList;
	private FieldRowAdapter adapter;
	UserInfo userInfo;
	Handler handler;
	JSONObject response;
	JSONObject resumeData;
	private Button saveButton;
	private JSONArray items = new JSONArray();
	/**
	 * Indexed by the gender code, so the code must be 0, 1 or 2 wherever a label is looked up.
	 */
	private final static String[] GENDER_LABELS = {"保密" ,"男","女" };
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private int nameRow = -1;
	private int mobileRow = -1;
	private int genderRow = -1;
	private int birthdayRow = -1;
	private int idCardRow = -1;
	private int nationalityRow;
	private int educationRow = -1;
	private int majorRow = -1;
	private int yearsRow = -1;
	private int introRow = -1;
	private int jobRow = -1;
	
	/**
	 * The load and save result handlers are created with this activity; fetchResume and saveResume
	 * only start their threads.
	 */
	Runnable loadTask = new ResumeEditResultHandler(this);
		
	private void fetchResume(){
		showProgress();
		new ResumeEditThread(this).start();
	}
	
	Runnable saveTask = new ResumeSaveDone(this);
	
	/**
	 * Here, unlike the profile screen, every row without an action hides its right icon; a null
	 * value shows as "".
	 */
	private void addRow(String fieldName, String fieldValue, Integer optAction){
		JSONObject row = new JSONObject();
		row.put("f1", fieldName);
		row.put("f2", fieldValue==null?"":fieldValue);
		if(optAction==null){
			row.put("OPT_HIDE_RIGHT_ICON", true);
		}else{
			row.put("OPT_ACTION", optAction);
		}
		items.add(row);
	}
	
	/**
	 * The mobile number is the only required field. With it missing, only a toast is shown;
	 * otherwise it is passed to the save thread alongside the activity.
	 */
	private void saveResume(){
		String errMsg = null;
		String mobile = JsonUtil.optString(this.resumeData, "mobile", null);
		if(mobile==null){
			errMsg = "请设置手机号";
		}
		if(errMsg!=null){
			UiUtil.showShortToast(this, errMsg);
		}else{
			showProgress();
			new ResumeSaveThread(this,mobile).start();
		}
	}
		
	
	/**
	 * Positions are recorded as items.size() before each append, so with the leading divider they
	 * are: community 1, name 2, gender 3, birthday 4, mobile 5, divider 6, ID card 7, nationality
	 * 8, divider 9, education 10, major 11, years 12, divider 13, job 14, introduction 15.
	 */
	final void populateRows(){
		if(this.resumeData==null){
			// With no loaded résumé, the profile's real name, birthday formatted as yyyy-MM-dd,
			// and mobile seed the form so they need not be typed again.
			this.resumeData=new JSONObject();
			resumeData.put("name", userInfo.getRealName());
			if(userInfo.getBirthday()!=null){
				resumeData.put("birthday", this.dateFormat.format(userInfo.getBirthday()));
			}
			resumeData.put("mobile", userInfo.getMobile());
		}
		addDivider();
		this.addRow("社区", userInfo.getCommunityName(), null);
		this.nameRow = this.items.size();
		this.addRow("姓名",JsonUtil.optString(resumeData, "name", ""), Integer.valueOf(101));
		this.genderRow = this.items.size();
		// The gender falls back to the profile's sex code when resumeData has none.
		int sex = JsonUtil.optInt(resumeData, "gender", userInfo.getSex());
		this.addRow("性别", GENDER_LABELS[sex], Integer.valueOf(105));
		String dateStr = JsonUtil.optString(resumeData, "birthday", "");
		this.birthdayRow = this.items.size();
		// Parsing and formatting again normalises the date, so "1990-1-5" shows as "1990-01-05";
		// an empty or unparsable value is shown as it was stored.
		try{
			dateStr = this.dateFormat.format(this.dateFormat.parse(dateStr));
		}catch(Exception e){	
		}
		this.addRow("出生日期", dateStr, Integer.valueOf(104));
		
		this.mobileRow = items.size();
		this.addRow("手机号", JsonUtil.optString(resumeData, "mobile", ""), Integer.valueOf(103));
		this.addDivider();
		
		//身份证号	idCardNo
		this.idCardRow = items.size();
		this.addRow("身份证号", JsonUtil.optString(resumeData, "idCardNo", ""), Integer.valueOf(101));
		//民族	nationality	
		this.nationalityRow = this.items.size();
		this.addRow("民族", JsonUtil.optString(resumeData, "nationality", ""), Integer.valueOf(101));
		
		this.addDivider();
		//最高学历	education	
		this.educationRow = items.size();
		this.addRow("最高学历", JsonUtil.optString(resumeData, "education", ""), Integer.valueOf(101));
		//专业	major	
		this.majorRow = this.items.size();
		this.addRow("专业", JsonUtil.optString(resumeData, "major", ""), Integer.valueOf(101));
		//工作年限	lengthOfEmployment	
		this.yearsRow = this.items.size();
		// The years of employment default to 0 and are shown with the year suffix, for example 3
		// becomes "3 年".
		this.addRow("工作年限", ""+JsonUtil.optInt(resumeData, "lengthOfEmployment", 0)+" 年", Integer.valueOf(101));
		this.addDivider();
		//求职意向	jobIntension	
		this.jobRow = items.size();
		this.addRow("求职意向", JsonUtil.optString(resumeData, "jobIntension", ""), Integer.valueOf(101));
		//个人简介	introduction	
		this.introRow = this.items.size();
		this.addRow("个人简介", JsonUtil.optString(resumeData, "introduction", ""), Integer.valueOf(101));
		adapter.notifyDataSetChanged();
	}
	
	private void addDivider(){
		JSONObject row = new JSONObject();
		row.put("isDivider", true);
		items.add(row);
	}
	
	@Override
	protected void onBackResult() {
		this.setupView();
	}

	private void setupView(){
		if(!this.isLoggedIn()){
			this.showLoginDialog();
		}else{
			this.saveButton = this.addActionTextButton("保存");
			this.userInfo = CommunitySession.getUser();
			adapter = new FieldRowAdapter(this, items, R.layout.layout_adapter_listview_row_style_fields);	
			fieldList = (ListView)findViewById(R.id.lv_fields);	
			fieldList.setAdapter(adapter);
			fieldList.setOnItemClickListener(this);
			this.fetchResume();
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each if compares against a distinct recorded position, so at most one branch handles a
		// given result; for example code 1012 maps to row 12, the years row.
		if(data!=null&&requestCode>=1000&&requestCode<this.items.size()+1000){
			int row = requestCode-1000;
			JSONObject item = (JSONObject)items.get(row);
			
			// resumeData is created here if absent, so a result can always be stored.
			if(this.resumeData==null){
				this.resumeData = new JSONObject();
			}
			String strVal;
			if(row==this.nameRow){
				strVal = data.getStringExtra("value");
				this.resumeData.put("name", strVal);
				item.put("f2", strVal);
			}
			if(row==this.mobileRow){
				strVal = data.getStringExtra("value");
				this.resumeData.put("mobile", strVal);
				item.put("f2", strVal);
			}
			if(row==this.genderRow){
				// A missing extra gives gender 0, the first label.
				int gender = data.getIntExtra("value", 0);
				this.resumeData.put("gender", gender);
				item.put("f2", GENDER_LABELS[gender]);
			}
			if(row==this.birthdayRow){
				// The string is stored as returned, while the row shows it reformatted; if it does
				// not parse, neither is changed.
				try{
					strVal = data.getStringExtra("value");
					Date date = this.dateFormat.parse(strVal);
					this.resumeData.put("birthday", strVal);
					item.put("f2", this.dateFormat.format(date));
				}catch(Exception e){	
				}
			}
			if(row==this.idCardRow){
				strVal = data.getStringExtra("value");
				this.resumeData.put("idCardNo", strVal);
				item.put("f2", strVal);
			}
			if(row==this.nationalityRow){
				strVal = data.getStringExtra("value");
				this.resumeData.put("nationality", strVal);
				item.put("f2", strVal);
			}
			if(row==this.educationRow){
				strVal = data.getStringExtra("value");
				this.resumeData.put("education", strVal);
				item.put("f2", strVal);
			}
			if(row==this.majorRow){
				strVal = data.getStringExtra("value");
				this.resumeData.put("major", strVal);
				item.put("f2", strVal);
			}
			if(row==this.yearsRow){
				// Years come back as an int extra and are stored as a number, not as text.
				int num = data.getIntExtra("value", 0);
				this.resumeData.put("lengthOfEmployment", num);
				item.put("f2", ""+num+" 年");
			}
			if(row==this.introRow){
				strVal = data.getStringExtra("value");
				this.resumeData.put("introduction", strVal);
				item.put("f2", strVal);
			}
			if(row==this.jobRow){
				strVal = data.getStringExtra("value");
				this.resumeData.put("jobIntension", strVal);
				item.put("f2", strVal);
			}
			
			this.adapter.notifyDataSetChanged();
		}
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==this.saveButton){
			// Once populateRows has run, resumeData is never null, so this toast only appears
			// before the load completes.
			if(this.resumeData==null){
				UiUtil.showShortToast(this, "您还没有对个人简历进行设置");
			}else{
				this.saveResume();
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content layout is shared under a record name, while the title reads as employment
		// registration.
		setContentView(R.layout.layout_activity_user_record);
		this.handler = new Handler();
		this.setTitleText("就业登记");
		this.setupView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int row, long id) {
		JSONObject item = (JSONObject)items.get(row);
		if(item.get("isDivider")!=null){
			return;
		}
		// Each picker starts from the value currently in resumeData, so reopening a field shows
		// its latest edit.
		if(row==this.nameRow){
			OptionChooserActivity.startWithOption(this, new TextOption("姓名",row, JsonUtil.optString(this.resumeData, "name", "")));
		}
		if(row==this.mobileRow){
			OptionChooserActivity.startWithOption(this, new PhoneChooserOption("手机号",row, 2, JsonUtil.optString(this.resumeData, "mobile", "")));
		}
		if(row==this.genderRow){
			OptionChooserActivity.startWithOption(this, new SexOption("性别",row, JsonUtil.optInt(this.resumeData, "gender", 0)));
		}
		if(row==this.birthdayRow){
			// The date picker opens with the birthday stored in resumeData, else the profile one.
			Date birthday = userInfo.getBirthday();
			try{
				birthday = this.dateFormat.parse(JsonUtil.optString(this.resumeData, "birthday", ""));
			}catch(Exception e){
			}
			OptionChooserActivity.startWithOption(this, new DateOption("生日",row, 1, birthday));
		}
		if(row==this.idCardRow){
			OptionChooserActivity.startWithOption(this, new TextOption("身份证号",row, JsonUtil.optString(this.resumeData, "idCardNo", "")));
		}
		if(row==this.nationalityRow){
			OptionChooserActivity.startWithOption(this, new TextOption("民族",row, JsonUtil.optString(this.resumeData, "nationality", "")));
		}
		if(row==this.educationRow){
			OptionChooserActivity.startWithOption(this, new TextOption("最高学历",row, JsonUtil.optString(this.resumeData, "education", "")));
		}
		if(row==this.majorRow){
			OptionChooserActivity.startWithOption(this, new TextOption("专业",row, JsonUtil.optString(this.resumeData, "major", "")));
		}
		if(row==this.yearsRow){
			// The years picker receives the current value along with 0 and 50.
			OptionChooserActivity.startWithOption(this, new IntRangeOption("工作年限",row, JsonUtil.optInt(this.resumeData, "lengthOfEmployment", 0), 0, 50));
		}
		if(row==this.introRow){
			// The introduction and job-intention pickers pass an extra true argument that the
			// other text fields do not.
			OptionChooserActivity.startWithOption(this, new TextOption("个人简介",row, JsonUtil.optString(this.resumeData, "introduction", ""), true));
		}
		if(row==this.jobRow){
			OptionChooserActivity.startWithOption(this, new TextOption("求职意向",row, JsonUtil.optString(this.resumeData, "jobIntension", ""), true));
		}
	}

}
