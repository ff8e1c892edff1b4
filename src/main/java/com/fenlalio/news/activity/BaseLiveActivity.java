/*
 * Base for fragment activities with the smallest setup: it only records itself as
 * CNApplication.currentactivity, with no EventBus registration and no ImageLoader initialisation.
 * The same background-return logic applies. onStop starts a ten-minute timer when the app is no
 * longer in the foreground, the timer sets is_showimg, and the next onResume cancels the timer and
 * opens AdActivity if the flag was set. Analytics are reported on resume and pause, and a storage
 * permission result creates the SD card directory.
 */
package com.fenlalio.news.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CommonNet;
import com.fenlalio.news.util.PermissionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseLiveActivity extends FragmentActivity {

    /**
     * Set from the Timer thread, and cleared on resume once the ad is launched.
     */
    public boolean is_showimg = false;
    public boolean isActive = true;
    private Timer t;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);

        CNApplication.currentactivity = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        CNApplication.currentactivity = this;
        // Refreshed on every resume, whereas currentactivity is also set in onCreate.
        CNApplication.currentnettype = CommonNet
                .getNetWorkStatus(getApplicationContext());

        // Only the first resume after a background stop gets here.
        if (!isActive) {
            isActive = true;
            if (t != null) {
                t.cancel();
            }
            if (is_showimg) {
                is_showimg = false;
                startActivity(new Intent(this, AdActivity.class));
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // When another activity of this app covers this one, the process stays in the foreground,
        // so no timer starts.
        if (!isAppOnForeground()) {
            if (t != null) {
                t.cancel();
            }
            timer();
            isActive = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A missing process list is treated as background.
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public void timer() {

        t = new Timer();
        // The delay is 1000*60*10 ms, or 600000 ms; a later onStop cancels this task and replaces
        // it.
        t.schedule(new TimerTask() {

            @Override
            public void run() {

                is_showimg = true;
            }
        }, 1000 * 60 * 10);
    }

    @Override
    protected void onDestroy() {
        // Stops the pending task when the activity is destroyed.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code reaches this; the directory is created only if both the read and write
        // storage permissions are held.
        if(PermissionUtil.hasPermission(BaseLiveActivity.this,PERMISSIONS_STORAGE)){
            CNApplication.createSDCardDir();
        }
    }
}
