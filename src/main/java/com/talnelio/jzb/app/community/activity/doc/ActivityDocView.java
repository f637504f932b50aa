/*
 * Shows a library document in a WebView, read from a local cache under cacheRoot. onCreate maps
 * filePath to a cache directory. If that directory already holds a .htm or .pdf file, onCreate
 * posts DocShowTask at once; otherwise it starts DocDownloadThread, which calls extractFiles to
 * copy the remote tree into the cache and record the document file. DocShowTask then loads
 * htmlFile on the handler's thread.
 */
package com.talnelio.jzb.app.community.activity.doc;

import a.a.a.b_2;
import a.a.a.j;
import a.a.a.m;
import a.a.a.n;
import a.a.a.o;
import a.a.a.p;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.base.ActivityPortrait;
import com.talnelio.jzb.app.community.util.UiUtil;

import java.io.File;
import java.io.IOException;

//此类，从文件库下载指定文档到本地缓存后，用WebView显示
public class ActivityDocView extends ActivityPortrait {
    private static String cacheRoot = "/sdcard/jzb/docCache";

    File cacheDir;
    /**
     * First .htm or .pdf file found in the cache, or the last such file written by extractFiles;
     * null means there is nothing to show.
     */
    File htmlFile;
    Handler handler;
    WebView webView;
    String filePath;
    String cachePath;
    int viewType;

    private Runnable showTask = new DocShowTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_doc_view);
        handler = new Handler();
        final Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
            viewType = intent.getIntExtra("viewType", 0);
        }
        if (filePath == null) {
            UiUtil.showLongToast(this, "请选择要查看的文件");
        } else {
            // The cache path is cacheRoot followed by filePath; for example, /a/x.doc_html_cache
            // becomes /sdcard/jzb/docCache/a/x.doc_html_cache.
            cachePath = cacheRoot + filePath;
            cacheDir = new File(cachePath);
            if (cacheDir.exists()) {
                // Only the first matching file in listing order is used.
                for (File item : cacheDir.listFiles()) {
                    if (item.getName().endsWith(".htm") || item.getName().endsWith(".pdf")) {
                        htmlFile = item;
                        break;
                    }
                }
            } else {
                System.out.println("创建cache文件夹[" + cacheRoot + "] " + cacheDir.mkdirs());
            }
            if (htmlFile == null) {
                Log.i(getClass().getSimpleName(), "下载缓存[" + filePath + "]");
                // 如果缓存文档不存在,则从文件库下载
                showProgress();
                new DocDownloadThread(this).start();
            } else {
            Log.i(getClass().getSimpleName(), "缓存[" + filePath + "]存在");
                // 如果缓存文档存在,则直接显示
                handler.post(showTask);
            }
        }
    }

    /**
     * Walks the entries returned by f(). For b() of 0 it writes the entry to target through
     * a(name, target). For b() of 1 it passes the name to a(name) and then recurses into
     * cachePath/name. Any exception propagates to DocDownloadThread, which reports the failure.
     */
    final void extractFiles(b_2 ftpClient, String cachePath) throws a.a.a.a_2, j, m, o,
            p, IOException {
        n[] entries = ftpClient.f();
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        for (n entry : entries) {
            File target = new File(cachePath + "/" + entry.a());
            // An entry whose name resolves outside cachePath, for example one containing .., is
            // skipped, so nothing is written outside the cache tree.
            if (!isInsideDir(cacheFile, target)) {
                continue;
            }
            // 0: 文件, 下载到本地; 1: 目录, 进入后递归下载
            if (entry.b() == 0) {
                ftpClient.a(entry.a(), target);
                if (target.getName().endsWith(".htm") || target.getName().endsWith(".pdf")) {
                    htmlFile = target;
                }
            }

            if (entry.b() == 1) {
                ftpClient.a(entry.a());
                extractFiles(ftpClient, cachePath + "/" + entry.a());
            }

        }
        // When d() equals filePath the show task is posted; otherwise e() is called before control
        // returns to the caller's loop.
        if (ftpClient.d().equals(filePath)) {
            handler.post(showTask);
        } else {
            ftpClient.e();
        }
    }

    /**
     * Appending the separator stops a sibling such as docCache2 from matching a base of docCache;
     * the directory itself also fails the test.
     */
    private static boolean isInsideDir(File dir, File child) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(base);
    }

}
