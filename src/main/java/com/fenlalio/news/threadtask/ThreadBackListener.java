package com.fenlalio.news.threadtask;

/**
 * 线程返回的结果
 */
public interface ThreadBackListener<T> {
    /**
     * 返回成功是调用
     */
    void success(T t);

    /**
     * 返回失败是调用
     */
    void failure(int statusCode, String error_msg);
}
