/*
 * Abstract base that declares refreshData for each subclass to implement; it holds no state.
 */
package com.fenlalio.news.test;

public abstract class BaseTest {

    //基类方法 刷新数据
    public abstract void refreshData();
}
