/*
 * Event payload pairing a string event type with the DownloadData it concerns, plus optional byte
 * progress. The two-argument constructor leaves both byte counts at 0, and the four-argument
 * constructor sets them. The setters can change the counts later.
 */
package com.fenlalio.news.eventbus;

import com.fenlalio.news.model.DownloadData;

/**
 * 文件下载事件
 */
public class DownLoadFileEventBus {
    /**
     * 事件种类
     */
    private String mMsg;
    /**
     * 下载的文件
     */
    private DownloadData model;

    /**
     * Stays 0 unless set, so a total of 0 may mean no size was given; check it before dividing
     * current by total.
     */
    private long currentBytes;
    private long totalBytes;

    public DownLoadFileEventBus(String msg, DownloadData model) {
        mMsg = msg;
        this.model = model;
    }

    public DownLoadFileEventBus(String msg, DownloadData model, long currentBytes, long totalBytes) {
        mMsg = msg;
        this.model = model;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    public String getMsg() {
        return mMsg;
    }

    public DownloadData getModel() {
        return model;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
