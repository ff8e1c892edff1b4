/*
 * Holds one string flag in its own SharedPreferences file, saved and read back unchanged. getData
 * returns "0" when nothing has been stored or after clear, so callers always receive a value.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/** 资源池是否有新数据的标识，默认为0
 * */
public class CacheSynchronisePublish {

    private final static String TAG = "CacheSynchronisePublish";
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** 清空 */
    public static void clear(Context context) {
        // This removes every key in the file, so the next getData returns the default "0".
        getSharedPreferences(context).edit().clear().commit();
    }
    public static void saveData(Context context, String data) {
        getSharedPreferences(context).edit()
                .putString(TAG, data).commit();
    }
    public static String getData(Context context) {
        return getSharedPreferences(context).getString(TAG, "0");
    }
}
