package com.fenlalio.news.common;

/**
 * Holds the event tag string for adding a comment in news detail.
 */
public class EventBusConstant {
    /**
     * 详情添加评论
     */
    public static final String Tag_NewDetail_AddComment = "Tag_NewDetail_AddComment";

}
