/*
 * Reports a page view by starting a LogpvTask with the page code and the client id cached by
 * CacheClientId; the result is not used, and dologpv returns without waiting.
 */
package com.fenlalio.news.util;

import android.app.Activity;

import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.LogpvTask;

public class UtilLogPv {

    /**
     * 处理统计
     *
     * @param pagecode
     */
    public static void dologpv(Activity activity, String pagecode) {
        LogpvTask logtask = new LogpvTask(activity,
                new AsyncTaskBackListener<String>() {

                    @Override
                    public void onAsyncTaskCallBack(String result) {
                        // 暂时没什么操作

                    }
                }, pagecode, CacheClientId.getData(activity));
        logtask.execute();
    }
}
