/*
 * Single-callback contract the AsyncTask classes use to return their result.
 */
package com.fenlalio.news.task;

public interface AsyncTaskBackListener<T> {
    public void onAsyncTaskCallBack(T result);
}
