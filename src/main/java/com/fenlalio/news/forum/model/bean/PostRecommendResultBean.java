/*
 * Holds the integer code and text message of a recommend reply; code stays 0 and msg null until
 * they are set.
 */
package com.fenlalio.news.forum.model.bean;

/**
 * 帖子推荐结果（module=recommend）
 */
public class PostRecommendResultBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
