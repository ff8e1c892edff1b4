/*
 * Another BaseTest subclass; its refreshData override is also empty and has no effect.
 */
package com.fenlalio.news.test;

public class DoClass2 extends BaseTest {
    @Override
    public void refreshData() {

    }
}
