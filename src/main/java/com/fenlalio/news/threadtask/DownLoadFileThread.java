/*
 * Downloads a URL to a local file path asynchronously, relays the start, progress, finish and
 * failure events straight to the given listener, and returns the enqueued Call so the caller can
 * keep it to cancel the transfer.
 */
package com.fenlalio.news.threadtask;

import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.util.UtilLogger;

import java.io.File;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.DownloadResponseHandler;

import okhttp3.Call;

/**
 * 描述：
 * 下载文件
 */
public class DownLoadFileThread {

    private final String TAG = "DownLoadFileThread";


    /**
     * listener must not be null, because every callback calls it without a check.
     */
    public Call doWork(String downloadUrl, String path, final ThreadDownLoadBackListener listener) {
        MyOkHttp myOkHttp = new MyOkHttp();
        return myOkHttp.download()
                .headers(HttpCommon.getDownHeaders())
                .url(downloadUrl)
                .filePath(path)
                .tag(this)
                .enqueue(new DownloadResponseHandler() {

                    @Override
                    public void onStart(long totalBytes) {
                        listener.onStart(totalBytes);
                    }

                    @Override
                    public void onFinish(File response) {
                        listener.onFinish(response);
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        listener.onProgress(currentBytes, totalBytes);
                    }

                    @Override
                    public void onFailure(String error_msg) {
                        // The listener is told before the error is logged.
                        listener.onFailure(error_msg);
                        UtilLogger.e("doDownload onFailure:"+error_msg);
                    }
                });
    }
}
