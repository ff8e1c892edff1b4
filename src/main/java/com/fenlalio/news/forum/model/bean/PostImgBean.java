/*
 * Holds an upload reply: an integer code, a text message and a nested ListBean whose aid is the id
 * of the uploaded attachment. list stays null until setList is called, so check it before calling
 * getAid on it.
 */
package com.fenlalio.news.forum.model.bean;

/**
 * 图片上传结果（module=forumupload）
 */
public class PostImgBean {

    private int code;
    private String msg;
    private ListBean list;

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

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Static nested class, so a ListBean can be created without an enclosing PostImgBean.
     */
    public static class ListBean {

        /**
         * 上传后的附件 id
         */
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
