/*
 * Callback contract for a file download, reporting the total size at start, byte progress, the
 * finished file or an error message.
 */
package com.fenlalio.news.threadtask;

import java.io.File;

public interface ThreadDownLoadBackListener {

    /**
     * 下载进度
     */
    void onProgress(long currentBytes, long totalBytes);

    /**
     * 下载初始化完成
     */
    void onStart(long totalBytes);

    /**
     * 下载成功
     */
    void onFinish(File file);

    /**
     * 下载失败
     */
    void onFailure(String error_msg);

}
