/*
 * Form for writing a new post: a column, a type within that column, text and photos. onCreate
 * wires the views and starts ColumnsLoadThread; ColumnsParseTask then fills typesByColumn and the
 * column spinner, and each column pick refills the type list through updateTypeOptions. Saving
 * checks the text and starts SaveThread, whose result reaches SaveDoneTask through response and
 * handler.
 */
package com.talnelio.jzb.app.community.activity.blog;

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
import com.talnelio.jzb.app.community.util.UiUtil;
import com.talnelio.jzb.app.community.widget.ImageGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ActivityCreateBlog extends NaviActivity implements View.OnClickListener {

    Handler handler;


    Spinner typeSpinner;
    Spinner columnSpinner;
    ImageGallery photoGallery;
    /**
     * Null until ColumnsParseTask runs, so updateTypeOptions depends on the columns having loaded.
     */
    CategorySpinnerAdapter columnAdapter = null;

    private CategorySpinnerAdapter typeAdapter = null;
    /**
     * Maps a column code string to its List of SpinnerItem types, filled by ColumnsParseTask.
     */
    Map typesByColumn = new HashMap();
    /**
     * The same list backs typeAdapter, so it is cleared and refilled in place.
     */
    private List types = new ArrayList();
    private EditText contentEditText;
    JSONObject response;

    Runnable loadColumnsDoneTask = new ColumnsParseTask(this);
    Runnable saveDoneTask = new SaveDoneTask(this);

    private void initViews() {
        contentEditText = (EditText) findViewById(R.id.et_content);
        typeSpinner = (Spinner) findViewById(R.id.sp_type);
        columnSpinner = (Spinner) findViewById(R.id.sp_column);
        photoGallery = (ImageGallery) findViewById(R.id.l_photos);
        photoGallery.attach(this);

        typeAdapter = new CategorySpinnerAdapter(this, types);
        typeSpinner.setAdapter(typeAdapter);
        columnSpinner.setOnItemSelectedListener(new ColumnSelectedListener(this));

        // The spinners are set up either way; the buttons get listeners only once the user is
        // logged in.
        if (!isLoggedIn()) {
            showLoginDialog();
        } else {
            int[] btnIds = new int[]{R.id.btn_cancel, R.id.btn_save, R.id.btn_photo};
            for (int btnId : btnIds) {
                findViewById(btnId).setOnClickListener(this);
            }
        }
    }

    private void loadColumns() {
        showProgress();
        new ColumnsLoadThread(this).start();
    }

    final void updateTypeOptions() {
        // Example: picking the column whose code is "7" copies typesByColumn.get("7") into types.
        // There must be a map entry for every column code, and ColumnsParseTask puts one for each
        // column it adds.
        int selectedItemPosition = columnSpinner.getSelectedItemPosition();
        SpinnerItem spinnerItem = (SpinnerItem) columnAdapter.getItem(selectedItemPosition);
        String columnId = spinnerItem.getCode();
        List options = (List) typesByColumn.get(columnId);
        types.clear();
        types.addAll(options);
        typeAdapter.notifyDataSetChanged();
    }


    private void submitBlog() {
        String content = contentEditText.getText().toString().trim();
        int index = typeSpinner.getSelectedItemPosition();
        SpinnerItem item = (SpinnerItem) typeAdapter.getItem(index);
        String type = item.getCode();
        String message = null;
        // Trimmed text must be 5 to 300 characters; on failure focus moves to the text box.
        if (content.length() < 5 || content.length() > 300) {
            message = "内容长度要求5至300个字符";
            contentEditText.requestFocus();
        }
        if (message != null) {
            UiUtil.showLongToast(this, message);

        } else {
            showProgress();
            new SaveThread(this, type, content).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 re-runs initViews before the data check, so this happens even when no result data
        // comes back.
        if (requestCode == 3) {
            initViews();
        }
        // A chooser or viewer closed without a result is a cancel.
        if (data == null) {
            return;
        }

        // The gallery's view id serves as the request code; a photo is removed only when a
        // positive imgViewId comes back with deleteFlag set.
        if (requestCode == (photoGallery.getId())) {
            int imgViewId = data.getIntExtra("imgViewId", 0);
            boolean deleteFlag = data.getBooleanExtra("deleteFlag", false);
            if (imgViewId > 0 && deleteFlag) {

                photoGallery.removePhoto(imgViewId);
            }
        } else if (requestCode == R.id.btn_photo) {
            String photoFilePath = data.getStringExtra("photoFilePath");
            if (photoFilePath != null) {
                photoGallery.addCameraPhoto(photoFilePath);
            }
        }
    }

    @Override
    public void onClick(View aView) {
        super.onClick(aView);
        switch (aView.getId()) {
            case R.id.btn_photo:
                OptionChooserActivity.startChooser(this, 3, aView.getId(), null);
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_save:
                submitBlog();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_activity_create_blog);

        handler = new Handler();
        getActionBar().setTitle("说两句");
        initViews();
        // Columns load after initViews because ColumnsParseTask fills columnSpinner.
        loadColumns();
    }
}
