/*
 * Lists one folder of the document library as a paged pull-to-refresh list. onCreate reads the
 * folder path, optional title and row layout from the Intent; initView then wires the adapter, and
 * reload starts a DocFolderLoadThread. The reply comes back through handler into
 * DocFolderUpdateTask, which turns each record into a display item that keeps the raw record under
 * org. Tapping a folder opens another instance of this screen for the child path. Tapping a file
 * opens the document viewer on a cache path derived from the file's name.
 */
package com.talnelio.jzb.app.community.activity.doc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.NaviActivity;
import com.talnelio.jzb.app.community.adapter.FieldRowAdapter;
import com.talnelio.jzb.app.community.nav.Navigator;
import com.talnelio.jzb.app.community.util.UiUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ActivityDocFolderList extends NaviActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshListView listView;
    Handler handler;
    JSONObject result;
    FieldRowAdapter adapter;

    /**
     * Folder whose contents are listed; it is also the title when no title extra is given.
     */
    String parentPath;
    /**
     * Row layout resource passed to FieldRowAdapter; it is -1 when the extra is absent, which
     * makes onCreate abort.
     */
    private int layout;
    private String title;

    JSONArray items = new JSONArray();
    int pageNum = 1;
    int pageSize = 8;

    boolean allLoaded = false;

    private Runnable loadFinishedTask = new DocLoadFinishedToast(this);
    Runnable updateTask = new DocFolderUpdateTask(this);

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_result);
        setTitleText(title != null ? title : parentPath);
        adapter = new FieldRowAdapter(this, items, layout);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    private void reload() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        items.clear();
        pageNum = 1;
        allLoaded = false;
        loadPage();
    }

    private void loadPage() {
        if (allLoaded) {
            handler.post(loadFinishedTask);
        } else {
            showProgress();
            new DocFolderLoadThread(this).start();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        reload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            parentPath = intent.getStringExtra("parentPath");
            title = intent.getStringExtra("title");
            layout = intent.getIntExtra("layout", -1);
        }
        // A folder path and a non-negative layout are both required; otherwise the screen shows a
        // toast and leaves before inflating any view, so initView and reload never run.
        if (parentPath == null || layout < 0) {
            UiUtil.showLongToast(this, "请选择目录");
            onBackPressed();
            return;
        }
        setContentView(R.layout.layout_activity_comm_pulltorefresh_list);

        handler = new Handler();
        initView();
        reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one as in the list; org is the raw server record stored by
        // DocFolderUpdateTask, and isDir is expected to be a Boolean.
        JSONObject org = (JSONObject) ((JSONObject) items.get(position - 1)).get("org");
        if (((Boolean) org.get("isDir"))) {
            // Child folders are always opened with the style-3 row layout and no title, so their
            // title falls back to the path.
            Navigator.openDocFolderList(this, (String) org.get("path"), null, R.layout.layout_adapter_listview_row_style_3);
        } else {
            String name = (String) org.get("name");
            // The viewer path is parentPath, a slash, the full file name and a _html_cache suffix;
            // for example, parentPath /a and name x.doc give /a/x.doc_html_cache.
            Navigator.openDocView(this, String.valueOf(org.get("parentPath")) + "/" + name + "_html_cache");
        }
    }
}
