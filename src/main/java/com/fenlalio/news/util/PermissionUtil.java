/*
 * Checks and requests Android runtime permissions through ActivityCompat.
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {

    /**
     * 请求权限
     * @param activity
     * @param permissions 要请求的权限
     * @param requestCode
     */
    public static void verifyPermission(Activity activity, String[] permissions, int requestCode){
        // At the first permission not granted, the whole array is requested in one call, granted
        // ones included, and the loop stops. The result returns to the activity with requestCode.
        // An empty or fully granted array requests nothing.
        for (int i = 0; i < permissions.length; i++) {
            //验证是否许可权限
            if (ActivityCompat.checkSelfPermission(activity,permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(activity,permissions,requestCode);
                return;
            }
        }
    }


    /**
     * 检查是否有对应权限
     * @param activity
     * @param permissions
     * @return
     */
    public static boolean hasPermission(Activity activity, String[] permissions){
        // True only when every listed permission is granted; an empty array gives true.
        for (int i = 0; i < permissions.length; i++) {
            //验证是否许可权限
            if (ActivityCompat.checkSelfPermission(activity,permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
