package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewModel;

import java.util.List;

/**
 * 新闻，评论点赞
 */

public class CacheNewPraise {

    private static final String TAG = "CacheNewPraise";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
    }

    public static void clear(Context context) {
        getSharedPreferences(context).edit().clear().commit();
    }

    public static void saveData(Context context, String val) {
        getSharedPreferences(context).edit().putString(TAG, val).commit();
    }

    public static String getData(Context context) {
        return getSharedPreferences(context).getString(TAG, "");
    }

    public static void savelist(Context context, List<NewModel> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {// 组装data
            str = str + list.get(i).getId() + "_";
        }
        //保存新闻id
        CacheNewPraise.getSharedPreferences(context).edit()
                .putString(TAG, str).commit();

    }

    /**
     * Puts id in front of the "_"-joined list so the newest id comes first. Nothing is saved if
     * the stored string already contains id as a whole entry.
     */
    public static void savenewid(Context contex, String id) {
        String str = getData(contex);
        if (!("_" + str + "_").contains("_" + id + "_")) {
            String s = id;
            if (str.length() != 0) {
                s = s + "_" + str;
            }
            if (s.contains("_")) {
                String[] ss = s.split("_");
                // More than 30 entries keeps only the first 30. With 31 entries, ss[0..29] are
                // kept and the oldest one is dropped.
                if (ss.length > 30) {
                    for (int i = 0; i < 30; i++) {
                        if (i == 0) {
                            s = ss[0];
                        } else {
                            s = s + "_" + ss[i];
                        }
                    }
                }
            }
            saveData(contex, s);
        }

    }

    public static void removenewid(Context contex, String id) {
        String str = getData(contex);
        // Removes id as a whole "_"-separated entry. A stored value equal to id alone becomes "".
        if (("_" + str + "_").contains("_" + id + "_")) {
            if (str.equals(id))
                saveData(contex, "");
            else {
                String s = ("_" + str + "_").replace("_" + id + "_", "_");
                saveData(contex, s.substring(1, s.length() - 1));
            }
        }
    }

    public static boolean isnewPaise(Context context, String id) {
        String str = getData(context);
        if (str != null) {
            // getData defaults to "", so str is never null here. The match is by whole entry.
            return ("_" + str + "_").contains("_" + id + "_");
        } else {
            return false;
        }
    }


}
