/*
 * Wraps one android Message, fixed at construction, as an event payload.
 */
package com.fenlalio.news.eventbus;

import android.os.Message;

/**
 * 刷新音频播放进度
 */
public class AudioSetPositionEventBus {
    private Message msg;

    public AudioSetPositionEventBus(Message msg) {
        this.msg = msg;
    }

    public Message getMsg() {
        return msg;
    }
}
