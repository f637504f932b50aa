/*
 * Turns one page of raw folder records into rows for FieldRowAdapter. Each new item gets the
 * display name under f1, an optional icon under OPT_LEFT_ICON_ID and the raw record under org. The
 * task then refreshes the adapter, sets allLoaded once the item count reaches the server total,
 * and ends the refresh animation.
 */
package com.talnelio.jzb.app.community.activity.doc;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.model.PageResult;

import java.util.List;

import org.json.simple.JSONObject;

class DocFolderUpdateTask implements Runnable {
    final ActivityDocFolderList activity;

    DocFolderUpdateTask(ActivityDocFolderList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        PageResult page = PageResult.parse(activity.result, "retObjs");
        if (page != null) {
            for (JSONObject item : (List<JSONObject>) page.getRows()) {
                JSONObject newItem = new JSONObject();
                String name = (String) item.get("name");
                int iconId = 0;
                // A file name with a dot loses its last part from the display name, and that last
                // part picks the icon: report.v2.DOCX gives extension docx, display name report.v2
                // and the doc icon.
                String[] nameParts = name.split("\\.");
                boolean isDir = (Boolean) item.get("isDir");
                if (!isDir && nameParts.length > 1) {
                    String extension = nameParts[nameParts.length - 1].toLowerCase();
                    name = name.substring(0, name.length() - extension.length() - 1);
                    if(extension.equals("doc")||extension.equals("docx")){
                        iconId = R.drawable.img_doc_type_icon_doc;
                    } else if(extension.equals("png")||extension.equals("jpg")||extension.equals("jpeg")||extension.equals("bmp")){
                        iconId = R.drawable.img_doc_type_icon_img;
                    }
                } else if (isDir) {
                    iconId = R.drawable.img_doc_type_icon_folder;
                }
                // Files with other extensions, or with no dot at all, get no icon because iconId
                // stays 0.
                if (iconId > 0) {
                    newItem.put("OPT_LEFT_ICON_ID", iconId);
                }
                newItem.put("f1", name);
                newItem.put("org",item);
                activity.items.add(newItem);
            }
            activity.adapter.notifyDataSetChanged();
            if (activity.items.size() >= page.getTotal()) {
                activity.allLoaded = true;
            }
        }
        activity.listView.onRefreshComplete();
        activity.hideProgress();
    }

}
