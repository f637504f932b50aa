package com.talnelio.jzb.app.community.activity.doc;

import android.util.Log;
import android.webkit.WebView;

import com.talnelio.jzb.app.comm.android.R;

class DocShowTask implements Runnable {
    final ActivityDocView view;

    DocShowTask(ActivityDocView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hideProgress();
        if (view.htmlFile != null) {
            view.webView = (WebView) view.findViewById(R.id.wv_content);
            view.webView.getSettings().setDefaultTextEncodingName("utf8");
            view.webView.getSettings().setJavaScriptEnabled(true);
            view.webView.loadUrl("file:///" + view.htmlFile.getPath());
            Log.i(getClass().getSimpleName(), "加载文档:file:///"+view.htmlFile.getPath());
        }
    }

}
