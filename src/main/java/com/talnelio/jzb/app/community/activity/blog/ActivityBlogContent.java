/*
 * Shows one post and its replies in a pull-to-refresh list and lets a logged-in user add a reply.
 * Loading runs off the main thread: loadNextPage starts ContentLoadThread, which stores the
 * gateway reply in response and posts showContentTask to handler, and that task appends rows to
 * dataList, the array the adapter reads. Replying works the same way through ReplyThread and
 * replyDoneTask, which reloads from the first page. The handler must exist before any load starts,
 * and needReload goes back to the caller when the screen closes.
 */
package com.talnelio.jzb.app.community.activity.blog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.util.DensityUtil;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityBlogContent extends NaviActivity implements View.OnFocusChangeListener,
        PullToRefreshBase.OnRefreshListener2 {

    Handler handler;
    PullToRefreshListView listView;

    JSONObject response;

    /**
     * Holds the post at index 0 and then its replies; the adapter keeps this same array, so it is
     * cleared and refilled in place rather than replaced.
     */
    JSONArray dataList = new JSONArray();
    BlogContentAdapter adapter;
    private ImageButton replyButton = null;
    EditText replyEditText;
    boolean needReload = false;
    long blogId;
    /**
     * Page number sent with the next load; the worker thread increments it after each page it gets.
     */
    int replyPageNum = 1;
    int replyPageSize = 8;


    private Runnable loadFinishedTask = new LoadFinishedTask(this);
    Runnable showContentTask = new ShowContentTask(this);
    /**
     * Set by ShowContentTask once the list holds the post plus every reply; while it is set,
     * loadNextPage makes no request.
     */
    boolean allLoaded = false;
    Runnable replyDoneTask = new ReplyDoneTask(this);

    private void initViews() {

        // Without a login only the dialog is shown; a result with request code 3 calls this method
        // again.
        if (!isLoggedIn()) {
            showLoginDialog();
        } else {

            listView = (PullToRefreshListView) findViewById(R.id.lv_result);

            replyButton = (ImageButton) findViewById(R.id.btn_replay);
            replyEditText = (EditText) findViewById(R.id.et_reply_content);


            adapter = new BlogContentAdapter(this, dataList);
            listView.setAdapter(adapter);

            listView.setOnRefreshListener(this);


            replyButton.setOnClickListener(this);
            replyEditText.setOnFocusChangeListener(this);

            reloadList();

        }
    }

    final void reloadList() {
        allLoaded = false;
        // The page number is reset before loadNextPage because the worker thread reads it when it
        // starts.
        replyPageNum = 1;
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        dataList.clear();
        loadNextPage();
    }

    private void loadNextPage() {
        if (allLoaded) {
            // No request is made, but the posted task still ends the refresh indicator and shows
            // the finished toast.
            handler.post(loadFinishedTask);
        } else {
            showProgress();
            new ContentLoadThread(this).start();
        }
    }

    private void submitReply() {
        String content = replyEditText.getText().toString().trim();
        // Length is checked after trimming, so 2 to 200 characters count; for example "  a " trims
        // to one character and is refused.
        if (content.length()<2 || content.length()>200) {
            UiUtil.showShortToast(this, "回复长度需要为2至200字符");
        }else{
            showProgress();
            (new ReplyThread(this, content)).start();
        }
    }


    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        replyEditText.clearFocus();
        reloadList();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        replyEditText.clearFocus();
        loadNextPage();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            initViews();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("needReload", needReload);
        // The caller learns about new replies from the needReload extra, not from the result code.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View aView) {
        super.onClick(aView);
        if (aView == replyButton) {
            submitReply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_activity_blog_content);

        // Created on the main thread so worker threads can post their tasks back to it; loads
        // start only after this line.
        handler = new Handler();

        blogId = getIntent().getLongExtra("blogId", 0l);
        // A missing extra defaults to 0, so the screen closes before any view or load is set up.
        if (blogId <= 0) {
            onBackPressed();
            return;
        }
        initViews();
    }

    @Override
    public void onFocusChange(View aView, boolean hasFocus) {
        if (aView.getId() == R.id.et_reply_content) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) replyEditText.getLayoutParams();
            if (hasFocus) {
                // The box grows to 100dp while it has focus and goes back to 36dp when focus
                // leaves.
                layoutParams.height = DensityUtil.dpToPx(this, 100);
            } else {
                hideKeyboard(replyEditText);
                layoutParams.height = DensityUtil.dpToPx(this, 36);
            }
            replyEditText.setLayoutParams(layoutParams);
        }
    }
}
