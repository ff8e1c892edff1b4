/*
 * Carries one string message, fixed at construction, as an event payload.
 */
package com.fenlalio.news.eventbus;

/**
 * 注册登录完成事件
 */
public class RegisterLoginFinishEventBus {
    private String mMsg;

    public RegisterLoginFinishEventBus(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }
}
