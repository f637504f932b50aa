/*
 * Shows a paged list of posts in a pull-to-refresh list inside an ActivityPortrait. reload resets
 * the item array and page counter and calls loadPage, which starts a BlogPostsLoadThread. That
 * thread stores the gateway reply in result and posts updateTask back through handler, which
 * appends the rows and sets allLoaded once the total is reached. Pulling down reloads from page 1,
 * and pulling up fetches the next page or, once everything is loaded, posts the load-finished
 * toast. handler must exist before initView runs, because initView triggers the first load.
 */
package com.talnelio.jzb.app.community.activity.blog;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.nav.Navigator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BlogListFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    ActivityPortrait activity;
    PullToRefreshListView listView;
    Handler handler;
    /**
     * Raw gateway reply for the last requested page; the load thread writes it and updateTask
     * reads it on the handler's thread.
     */
    JSONObject result;
    BlogListAdapter adapter;

    /**
     * Backing array shared with the adapter, so rows appended here appear after
     * notifyDataSetChanged; reload clears it in place rather than replacing it.
     */
    JSONArray items = new JSONArray();
    /**
     * Next page to request, starting at 1; the load thread increments it only when the reply
     * parses as a page.
     */
    int pageNum = 1;
    int pageSize = 10;

    /**
     * Static, so this flag is shared by every instance of the fragment.
     */
    static boolean allLoaded = false;

    private Runnable loadFinishedTask = new BlogLoadFinishedToast(this);
    Runnable updateTask = new BlogPostsUpdateTask(this);

    private void initView() {
        activity = (ActivityPortrait) getActivity();
        listView = (PullToRefreshListView) getActivity().findViewById(R.id.lv_result);
        adapter = new BlogListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        reload();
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
            if(activity!=null){
                activity.showProgress();
            }
            new BlogPostsLoadThread(this).start();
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
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        handler = new Handler();
        initView();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result Intent carrying needReload set to true triggers a reset; a null Intent or
        // a missing extra leaves the list as it is.
        if(data!=null&&data.getBooleanExtra("needReload",false)){
            reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.layout_activity_comm_pulltorefresh_list, container,
                false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // The list reports positions offset by one, so pos 1 maps to items index 0; the id is
        // expected to be a Long in the JSON row.
        long postsId = (Long) ((JSONObject) items.get(pos - 1)).get("id");
        Navigator.openBlogContent(getActivity(), this, postsId);
    }
}
