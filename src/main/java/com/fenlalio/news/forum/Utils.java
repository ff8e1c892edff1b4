/*
 * Provides static helpers for the forum screens: screen size taken from the display metrics,
 * string storage in the private "forumData" SharedPreferences, relative-time labels for
 * timestamps, and a mapping from user level codes to badge drawables. The size and storage methods
 * read CNApplication.context, so it must be set before they are called.
 */
package com.fenlalio.news.forum;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    public static int getScreenWidth() {
        return CNApplication.context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return CNApplication.context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void savaData(String key, String value) {
        SharedPreferences preferences = CNApplication.context.getSharedPreferences("forumData", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but it updates the in-memory preferences at once,
        // so an immediate getData sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static String getData(String key) {
        SharedPreferences preferences = CNApplication.context.getSharedPreferences("forumData", Context.MODE_PRIVATE);
        // A key that was never saved returns "" rather than null.
        return preferences.getString(key, "");
    }

    private final static int SECOND_MILLIS = 1 * 1000;
    private final static int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private final static int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * DAY_MILLIS is 86,400,000 ms, well inside int range, and the multiples up to 7 * DAY_MILLIS
     * below are computed as int; 7 * DAY_MILLIS = 604,800,000 still fits.
     */
    private final static int DAY_MILLIS = 24 * HOUR_MILLIS;

    public static String getTimeAgo(String time, Context ctx) {
        // A null or non-numeric string throws NumberFormatException, which is not caught here.
        long millis = Long.parseLong(time);
        // Values below 10^12 are treated as seconds; for example "1600000000" becomes
        // 1,600,000,000,000 ms before it is compared.
        if (millis < 1000000000000L) {
            // 秒级时间戳转换为毫秒
            millis *= 1000;
        }
        long now = System.currentTimeMillis();

        // Timestamps in the future, or at or below zero, yield null, so callers must handle a null
        // label.
        if (millis > now || millis <= 0) {
            return null;
        }
        final long diff = now - millis;
        // Each band uses integer division, which floors. For example, 90 minutes (5,400,000 ms)
        // gives "1小时前", and 4.5 days gives "4天前"; the bands are contiguous from 0 up to 7 days.
        if (diff < MINUTE_MILLIS) {
            return "刚刚";
        } else if (diff < 60 * MINUTE_MILLIS && diff >= MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + "分钟前";
        } else if (diff < 24 * HOUR_MILLIS && diff >= 60 * MINUTE_MILLIS) {
            return diff / HOUR_MILLIS + "小时前";
        } else if (diff < 2 * DAY_MILLIS && diff >= DAY_MILLIS) {
            return "昨天";
        } else if (diff < 3 * DAY_MILLIS && diff >= 2 * DAY_MILLIS) {
            return "前天";
        } else if (diff < 7 * DAY_MILLIS && diff >= 3 * DAY_MILLIS) {
            return diff / DAY_MILLIS + "天前";
        } else {
            // Anything 7 days or older is shown as a date in the device's default time zone.
            Date date = new Date(millis);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(date);
        }
    }

    /**
     * Returns a drawable id for the 14 known codes (10 to 15 and 21 to 28), and 0 for an empty,
     * non-numeric or unknown level, since the parse failure is caught.
     */
    public static int getForumUserGrade(String level) {
        try {
            if (!TextUtils.isEmpty(level)) {
                int code = Integer.parseInt(level);
                switch (code) {
                    case 15:
                        return R.drawable.ic_forum_grade_a320;
                    case 14:
                        return R.drawable.ic_forum_garde_b737;
                    case 24:
                        return R.drawable.ic_forum_garde_a350;
                    case 27:
                        return R.drawable.ic_forum_garde_a380;
                    case 23:
                        return R.drawable.ic_forum_garde_b787;
                    case 21:
                        return R.drawable.ic_forum_garde_b767;
                    case 26:
                        return R.drawable.ic_forum_garde_b747;
                    case 25:
                        return R.drawable.ic_forum_garde_b777;
                    case 13:
                        return R.drawable.ic_forum_garde_c919;
                    case 28:
                        return R.drawable.ic_forum_garde_gongxun;
                    case 12:
                        return R.drawable.ic_forum_garde_a220;
                    case 22:
                        return R.drawable.ic_forum_garde_a330;
                    case 10:
                        return R.drawable.ic_forum_grade_glider;
                    case 11:
                        return R.drawable.ic_forum_garde_arj21;
                    default:
                        return 0;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
