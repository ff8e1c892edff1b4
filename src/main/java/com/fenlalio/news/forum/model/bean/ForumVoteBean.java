/*
 * Holds the integer code of a poll vote reply; the field stays 0 until setCode is called.
 */
package com.fenlalio.news.forum.model.bean;

/**
 * 投票结果（module=pollvote）
 */
public class ForumVoteBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
