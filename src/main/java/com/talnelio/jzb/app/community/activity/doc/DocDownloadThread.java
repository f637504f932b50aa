/*
 * Background thread that connects through b_2 to the host and port taken from the jzb.ftp system
 * property, split on a colon. It then calls a with two fixed strings and with filePath, and
 * finally runs extractFiles into the cache path.
 */
package com.talnelio.jzb.app.community.activity.doc;

import a.a.a.b_2;

class DocDownloadThread extends Thread {
    final ActivityDocView activity;

    DocDownloadThread(ActivityDocView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            b_2 ftpClient = new b_2();
            String[] ftpAddress = System.getProperty("jzb.ftp", "203.0.113.10:10021").split(":");
            ftpClient.a(ftpAddress[0], Integer.parseInt(ftpAddress[1]));
            ftpClient.a("pub", "FTP_PASSWORD");
            ftpClient.a(activity.filePath);
            activity.extractFiles(ftpClient, activity.cachePath);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.post(new DocDownloadFailedTask(activity));
        }
    }

}
