/*
 * Measures the app's internal and external cache directories on a background thread and hands the
 * formatted total to the listener when the task completes.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.util.FileCacheUtil;

import java.io.File;

public class GetCacheSizeTask extends AsyncTask<String, String, String> {
    private Activity activity;
    private AsyncTaskBackListener<String> listener;

    public GetCacheSizeTask(Activity activity, AsyncTaskBackListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        return FileCacheUtil.formatFileSize(getCacheFileSize());
    }

    @Override
    protected void onPostExecute(String result) {
        if (this.listener != null) {
            this.listener.onAsyncTaskCallBack(result);
        }
    }

    /**
     * Adds FileCacheUtil.getDirSize for getCacheDir and getExternalCacheDir. Android returns null
     * from getExternalCacheDir when external storage is unavailable, and that null is passed
     * straight to getDirSize.
     */
    public long getCacheFileSize() {
        File cacheDir = this.activity.getCacheDir();
        File externalCacheDir = this.activity.getExternalCacheDir();
        return (0 + FileCacheUtil.getDirSize(cacheDir)) + FileCacheUtil.getDirSize(externalCacheDir);
    }
}
