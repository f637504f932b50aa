/*
 * Lets a logged-in user write a feedback entry with a category, title, content and photos, and
 * sends it off the main thread. onCreate reads the preset type and openListAfterCreate from the
 * intent before calling initViews. initViews preselects that type and wires the buttons only when
 * the user is logged in. Save checks the fields, shows progress and starts SubmitFeedbackThread,
 * which fills result and posts saveCallback through handler so that SaveResultRunnable runs on the
 * main thread. Photo additions and deletions come back through onActivityResult into photoGallery.
 */
package com.talnelio.jzb.app.community.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.activity.base.optionChooser.OptionChooserActivity;
import com.talnelio.jzb.app.community.adapter.CategorySpinnerAdapter;
import com.talnelio.jzb.app.community.adapter.SpinnerItem;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.UiUtil;
import com.talnelio.jzb.app.community.widget.ImageGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/***
 * 创建意见反馈
 */
public class ActivityCreateFeedback extends NaviActivity implements View.OnClickListener{
	
	/**
	 * Created in onCreate on the main thread; worker threads post their callbacks through it.
	 */
	Handler handler;

	// 数据项
	private EditText titleInput;
	private EditText contentInput;
	private Spinner typeSpinner;
	private CategorySpinnerAdapter typeAdapter = null;
	private boolean openListAfterCreate = false;
	private String type = null;
	ImageGallery photoGallery;
	/**
	 * Written by SubmitFeedbackThread and read by SaveResultRunnable; null means no response has
	 * arrived.
	 */
	JSONObject result;
	
	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		titleInput = (EditText) findViewById(R.id.et_title);
		contentInput = (EditText) findViewById(R.id.et_content);
		typeSpinner = (Spinner) findViewById(R.id.sp_type);
		photoGallery = (ImageGallery) findViewById(R.id.l_photos);
		photoGallery.attach(this);
		
		// 初始化下拉框
		List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		list.add(new SpinnerItem("咨询", "咨询"));
		list.add(new SpinnerItem("建议", "建议"));
		list.add(new SpinnerItem("投诉", "投诉"));
		
		typeAdapter = new CategorySpinnerAdapter(this, list);
		typeSpinner.setAdapter(typeAdapter);
		
		// The spinner is preselected only when the intent gave a type equal to an entry's code. A
		// type equal to the second entry's code gives index 1; an unknown type leaves the spinner
		// on its default first entry.
		if (type != null) {
			// 找出与type匹配的那条记录的索引
			int selectedIndex = -1;
			int i = 0;
			for (SpinnerItem item : list) {
				if(item.getCode().equals(type)) {
					selectedIndex = i;
					break;
				}
				i++;
			}
			// 如果找到了,设置好spinner中的选择项
			if(selectedIndex >= 0) {
				typeSpinner.setSelection(selectedIndex);
			}
		}
		
		// 如果没登陆,弹出需要登陆的消息
		if (!isLoggedIn()) {
			showLoginDialog();
		} else {
			// Buttons get listeners only when the user is logged in, so nothing can be saved or
			// photographed until initViews runs again after login.
			int[] idArray = {R.id.btn_cancel, R.id.btn_save, R.id.btn_photo};
			for (int btnId : idArray) {
				findViewById(btnId).setOnClickListener(this);
			}
		}
	}
	
	/** 保存结果的回调 */
	Runnable saveCallback = new SaveResultRunnable(this);
	

	/**
	 * 检查输入并启动保存线程
	 */
	private void submitFeedback() {
		String title = titleInput.getText().toString().trim();
		String content = contentInput.getText().toString().trim();
		// The type sent comes from the current selection, not from the type field read in
		// onCreate.
		SpinnerItem selectedItem = (SpinnerItem) typeAdapter.getItem(typeSpinner.getSelectedItemPosition());
		String type = selectedItem.getCode();
		// Stays null when both checks pass. Lengths are measured after trimming, so "  a  " counts
		// as 1 and fails the 2 to 50 title rule. Only the first failing field gets the toast and
		// focus.
		String alertMsg = null;
		// 检查标题字数
		if(title.length() < 2 || title.length() > 50) {
			alertMsg = "标题长度要求2至50个字符";
			titleInput.requestFocus();
		} else if(content.length() < 5 || content.length() > 300) { // 检查内容字数
			alertMsg = "内容长度要求5至300个字符";
			contentInput.requestFocus();
		}
		
		if(alertMsg != null) {
			UiUtil.showLongToast(this, alertMsg);
		} else {
			// Progress stays up until SaveResultRunnable hides it on the main thread.
			showProgress();
			new SubmitFeedbackThread(this, type, title, content).start();
		}
	}
	
	/**
	 * 启动相机和相册之后接受相应的请求
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 re-runs initViews, so the buttons get their listeners once isLoggedIn
		// turns true.
		if (requestCode == 3) {
			initViews();
		}
		// A chooser left without a result intent counts as cancelled.
		if (data == null)
			return;
		// Results for the gallery's own view id report a photo to drop. Only a positive imgViewId
		// with deleteFlag true removes one; a missing extra falls back to 0 and changes nothing.
		if (requestCode == photoGallery.getId()) {
			int itemId = data.getIntExtra("imgViewId", 0);
			boolean deleteFlag = data.getBooleanExtra("deleteFlag", false);
			if (itemId > 0 && deleteFlag) {
				photoGallery.removePhoto(itemId);
			}
		} else if (requestCode == R.id.btn_photo) {
			// This code equals the btn_photo id that onClick hands to startChooser; the file path
			// is added only when the extra is present.
			String photoFilePath = data.getStringExtra("photoFilePath");
			if (photoFilePath != null)
				photoGallery.addCameraPhoto(photoFilePath);
		}
	}
	
	/**
	 * 结束返回键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the parent's back handling and opens the user's feedback list only when the
		// caller asked for it.
		if (openListAfterCreate)
			Navigator.openMyFeedbackList(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			submitFeedback();
			break;
		case R.id.btn_cancel:
			onBackPressed();
			break;
		case R.id.btn_photo:
			OptionChooserActivity.startChooser(this, 3, v.getId(), null);
			break;
		}
	}

	/**
	 * 创建页面并初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_create_feedback);
		
		handler = new Handler();
		
		getActionBar().setTitle("说两句");
		
		// 初始化type
		Intent intent = getIntent();
		if (intent != null) {
			// type may be null, which skips the preselection in initViews; openListAfterCreate
			// defaults to false.
			type = intent.getStringExtra("type");
			openListAfterCreate = intent.getBooleanExtra("openListAfterCreate", false);
		}
		
		initViews();
	}
}
