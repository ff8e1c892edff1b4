/*
 * Converts between dp and pixels from the screen's density, and reads the default display's width
 * and height, with an older API path below HONEYCOMB_MR2.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class CKPixelUtil {

    public static int dp2px(Context context, int dp) {
        // densityDpi/160 is the scale factor; adding 0.5 before truncation rounds positive
        // results, e.g. 480 dpi and 10 dp gives 3 × 10 + 0.5 = 30.5, which becomes 30.
        return (int) (context.getResources().getDisplayMetrics().densityDpi / 160f * dp + 0.5f);
    }

    public static float dp2px(Context context, float dp) {
        // Float variant that returns the exact product without rounding.
        return context.getResources().getDisplayMetrics().densityDpi / 160f * dp;
    }

    public static int px2dp(Context context, int px) {
        // Inverse scale with the same rounding, e.g. 45 px at 480 dpi gives 45 / 3 + 0.5 = 15.5,
        // which becomes 15.
        return (int) (160f / context.getResources().getDisplayMetrics().densityDpi * px + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }

    public static int getScreenHeight(Context context) {
        int height = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }
}
