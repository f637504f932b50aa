package com.talnelio.jzb.app.community.activity.doc;

import com.talnelio.jzb.app.community.util.UiUtil;

class DocDownloadFailedTask implements Runnable {
    final ActivityDocView view;

    DocDownloadFailedTask(ActivityDocView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hideProgress();
        UiUtil.showLongToast(view, "没有取到数据");
    }

}
