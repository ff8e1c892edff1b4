/*
 * Stores a single string value in its own SharedPreferences file, read back with getData and
 * replaced with saveData. When nothing has been saved, or after clear, getData returns "0", so
 * callers never get an empty string from a fresh install.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**系统消息 最大的id 的值
 * */
public class CacheSystemMessageMaxId {

    private final static String TAG = "CacheSystemMessageMaxId";
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** 清空 */
    public static void clear(Context context) {
        // Removing all keys makes the next read fall back to "0".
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
