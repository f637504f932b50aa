package com.talnelio.jzb.app.community.activity.doc;

import android.util.Log;
import android.webkit.WebView;

import com.talnelio.jzb.app.comm.android.R;

/**
 * Runs on the activity's handler once a cached document is known: hides progress and, if htmlFile
 * is set, loads it into the WebView with a UTF-8 default encoding and JavaScript enabled.
 */
class DocShowTask implements Runnable {
    final ActivityDocView activity;

    DocShowTask(ActivityDocView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        // When htmlFile is null nothing is loaded, and the screen stays empty after progress is
        // hidden.
        if (activity.htmlFile != null) {
            activity.webView = (WebView) activity.findViewById(R.id.wv_content);
            activity.webView.getSettings().setDefaultTextEncodingName("utf8");
            activity.webView.getSettings().setJavaScriptEnabled(true);
            activity.webView.loadUrl("file:///" + activity.htmlFile.getPath());
            Log.i(getClass().getSimpleName(), "加载文档:file:///"+activity.htmlFile.getPath());
        }
    }

}
