/*
 * Holds the integer code and message for a new thread or a reply; code stays 0 and msg null until
 * they are set.
 */
package com.fenlalio.news.forum.model.bean;

/**
 * 发帖 / 回复结果（module=newthread、sendreply）
 */
public class PostReplyResultBean {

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
