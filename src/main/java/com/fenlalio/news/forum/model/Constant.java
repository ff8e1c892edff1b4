/*
 * Holds the request code and permission list for asking for external storage write access at
 * runtime.
 */
package com.fenlalio.news.forum.model;

import android.Manifest;

public interface Constant {
    //动态申请存储权限的请求码
    public static final int PERMISSIONS_STORAGE_CODE = 150;
    String[] PERMISSIONS_STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
