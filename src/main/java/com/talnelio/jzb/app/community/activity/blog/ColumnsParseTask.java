/*
 * Runs on the main thread after ColumnsLoadThread and turns its response into column spinner
 * items, plus one type list per column in typesByColumn. The new adapter is installed on the
 * column spinner, whose selection then drives updateTypeOptions.
 */
package com.talnelio.jzb.app.community.activity.blog;

import com.talnelio.jzb.app.community.adapter.CategorySpinnerAdapter;
import com.talnelio.jzb.app.community.adapter.SpinnerItem;
import com.talnelio.jzb.app.community.nav.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class ColumnsParseTask implements Runnable {

    final ActivityCreateBlog blog;

    ColumnsParseTask(ActivityCreateBlog blog) {
        this.blog = blog;
    }

    @Override
    public void run() {
        blog.hideProgress();
        JSONObject retObjs = ApiClient.getRetObjs(blog.response);
        if (retObjs != null) {
            JSONArray columnList = (JSONArray) retObjs.get("columns");

            List columns = new ArrayList();
            for (int i = 0; i < columnList.size(); i++) {
                JSONObject column = (JSONObject) columnList.get(i);
                // Concatenation turns a numeric id into a string, for example 7 into "7", matching
                // the code updateTypeOptions looks up.
                String columnId = column.get("id") + "";
                columns.add(new SpinnerItem(columnId, (String) column.get("name")));
                JSONArray typeArray = (JSONArray) column.get("types");

                List types = new ArrayList();
                for (int j = 0; j < typeArray.size(); j++) {
                    JSONObject type = (JSONObject) typeArray.get(j);
                    types.add(new SpinnerItem(type.get("id") + "", (String) type.get("name")));
                }
                blog.typesByColumn.put(columnId, types);
            }
            blog.columnAdapter = new CategorySpinnerAdapter(blog, columns);
            blog.columnSpinner.setAdapter(blog.columnAdapter);
        }
        // Runs even when the response had no result objects.
        blog.columnSpinner.setSelection(0);
    }
}
