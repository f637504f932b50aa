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
                int leftB = 0;
                String[] nameA = name.split("\\.");
                if (!(Boolean) item.get("isDir") && nameA.length > 1) {
                    String preFix = nameA[nameA.length - 1].toLowerCase();
                    name = name.substring(0, name.length() - preFix.length() - 1);
                    if(preFix.equals("doc")||preFix.equals("docx")){
                        leftB = R.drawable.img_doc_type_icon_doc;
                    } else if(preFix.equals("png")||preFix.equals("jpg")||preFix.equals("jpeg")||preFix.equals("bmp")){
                        leftB = R.drawable.img_doc_type_icon_img;
                    }
                } else if ((Boolean) item.get("isDir")) {
                    leftB = R.drawable.img_doc_type_icon_folder;
                }
                if (leftB > 0) {
                    newItem.put("OPT_LEFT_ICON_ID", leftB);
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
