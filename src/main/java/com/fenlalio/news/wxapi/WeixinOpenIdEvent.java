/*
 * Carries the openId from the WeChat callback as an unchangeable event value.
 */
package com.fenlalio.news.wxapi;

/**
 * 微信回调返回的 openId
 */
public class WeixinOpenIdEvent {
    private String openId;

    public WeixinOpenIdEvent(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
