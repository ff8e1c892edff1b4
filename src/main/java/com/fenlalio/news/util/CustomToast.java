/*
 * Keeps one shared Toast for the whole app and hides it after a delay the caller chooses. Each
 * call reuses that Toast, changing only its text, and cancels the pending hide before scheduling a
 * new one. Rapid calls thus update one message in place instead of queueing several toasts.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 自定义全局Toast
 */
public class CustomToast {
    /**
     * 注意：如果弹出多个Toast，new Toast是一个一个创建的，在重新显示的时候前面的Toast框还在。所以必须在创建第二个Toast或显示时把已存在的取消掉，这就是总有一个显示延迟的原因
     */
    private static Toast mToast;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first uses
     * CustomToast.
     */
    private static Handler mHandler = new Handler();
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public static void showToast(Context context, String text, int duration) {
        // 先取消移除上一次Toast还未立即执行的显示操作
        mHandler.removeCallbacks(hideRunnable);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            // Built once with LENGTH_SHORT and the first caller's context; the duration argument
            // does not change the Toast length, it only schedules the cancel.
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        mHandler.postDelayed(hideRunnable, duration);
        mToast.show();
    }

    public static void showToast(Context context, int text, int duration) {
        showToast(context, context.getResources().getString(text), duration);
    }
}
