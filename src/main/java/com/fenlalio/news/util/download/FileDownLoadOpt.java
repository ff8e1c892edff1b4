/*
 * Runs a one-at-a-time queue of PDF downloads kept in the TbDownLoad table. startDownLoad records
 * a DownloadData row by URL and starts a transfer only when storage permission is granted and no
 * transfer is active. doWork hands the URL to DownLoadFileThread and keeps the returned Call; on
 * finish its listener marks the row done, posts a DownLoadFileEventBus event and pulls the next
 * unfinished row. The static fields call, currentDowning and curUrl are shared by the entry
 * points, the callbacks and stopDownload.
 */
package com.fenlalio.news.util.download;

import android.Manifest;
import android.app.Activity;

import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.eventbus.DownLoadFileEventBus;
import com.fenlalio.news.model.DownloadData;
import com.fenlalio.news.threadtask.DownLoadFileThread;
import com.fenlalio.news.threadtask.ThreadDownLoadBackListener;
import com.fenlalio.news.util.PermissionUtil;
import com.fenlalio.news.util.download.db.TbDownLoad;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class FileDownLoadOpt {
    /**
     * Latest request from DownLoadFileThread, replaced on each doWork, so stopDownload and
     * onProgress act on the newest transfer.
     */
    private static Call call;
    /**
     * Guard that stops a second doWork while one runs; cleared on finish, failure or stop.
     */
    public static boolean currentDowning = false;
    public static String curUrl = "";


    private static final int REQUEST_EXTERNAL_STORAGE = 104;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Example: a new URL arriving while another file downloads is only inserted, and onFinish
     * reaches it later through getNextDownLoad. A row with status 1 is left alone.
     */
    public static void startDownLoad(Activity activity, DownloadData model){

        if (PermissionUtil.hasPermission(activity, PERMISSIONS_STORAGE)){

            DownloadData downloadData = TbDownLoad.getInstance(activity).getData(model.getUrl());
            if (downloadData == null){
                TbDownLoad.getInstance(activity).insertData(new DownloadData(model.getFileid(), model.getUrl(),model.getPath(),model.getName(),model.getTotal_length(),model.getStatus(),System.currentTimeMillis()));
                if (!currentDowning){
                    doWork(activity,model);
                }
                // Set even when doWork was skipped, since a transfer is already running then.
                currentDowning = true;
            }else if (downloadData!=null){
                if (downloadData.getStatus() != 1) {//文件不存在或未下载完成
                    if (!currentDowning){
                        doWork(activity,model);
                    }
                    currentDowning = true;
                }
            }
        }else {

            // Without permission the row is still saved so a later startAllDownload can pick it
            // up; no transfer starts here.
            DownloadData downloadData = TbDownLoad.getInstance(activity).getData(model.getUrl());
            if (downloadData == null){
                TbDownLoad.getInstance(activity).insertData(new DownloadData(model.getFileid(), model.getUrl(),model.getPath(),model.getName(),model.getTotal_length(),model.getStatus(),System.currentTimeMillis()));
            }
            //请求外部存储安全权限
            PermissionUtil.verifyPermission(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * startDownLoad checks permission again, so if access is not yet granted the item just stays
     * queued.
     */
    public static void startAllDownload(Activity activity){
        //请求外部存储安全权限
        PermissionUtil.verifyPermission(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        DownloadData model = getNextDownLoad(activity);
        if (model!=null){
            startDownLoad(activity,model);
        }
    }

    /**
     * Returns the first unfinished row, or null on an empty list; this order decides which file
     * runs next.
     */
    public static DownloadData getNextDownLoad(Activity activity){
        List<DownloadData> modleList = TbDownLoad.getInstance(activity).getAllDataNotFinish();
        if (modleList.size()>0){
            return modleList.get(0);
        }
        return null;
    }

    private static void doWork(Activity activity, DownloadData model){
        final String url =model.getUrl();
        final DownloadData mod = model;

        File filec = new File(CNApplication.SaveFilePdf_File);
        if (!filec.exists()) {
            filec.mkdirs();
        }

        // The target name comes from MD5.md5 of the URL plus .pdf, not from the model's path or
        // name.
        String fileName = MD5.md5(model.getUrl())+".pdf";
        final String filePath = CNApplication.SaveFilePdf_File+fileName;
        call = new DownLoadFileThread().doWork(url, filePath, new ThreadDownLoadBackListener() {
            @Override
            public void onStart(long fileSize) {
                currentDowning = true;
                EventBus.getDefault().post(new DownLoadFileEventBus("onStart",mod));
                LogUtil.d("ceqyn", "onStart");
                curUrl = url;
            };

            @Override
            public void onFinish(File file) {
                currentDowning = false;
                LogUtil.d("ceqyn", "onfinish");
                // The row is marked finished before the event is posted and before the next
                // lookup, so it is not picked again.
                TbDownLoad.getInstance(activity).updateStatus(1,mod.getUrl());
                mod.setStatus(1);
                EventBus.getDefault().post(new DownLoadFileEventBus("onFinish",mod));

                DownloadData model = getNextDownLoad(activity);
                if (model!=null){
                    currentDowning = true;
                    doWork(activity,model);
                }
                curUrl = "";
            };

            @Override
            public void onProgress(long currentLength, long totalLength) {
                // Progress events stop once the stored call is cancelled, as stopDownload does.
                if (!call.isCanceled()) {
                    currentDowning = true;
                    EventBus.getDefault().post(new DownLoadFileEventBus("onProgress",mod,currentLength, totalLength));
                }
                LogUtil.d("ceqyn", "onProgress");
            };

            @Override
            public void onFailure(String str) {
                // Only resets state: no event is posted and the queue does not advance, so the row
                // stays unfinished.
                currentDowning = false;
                LogUtil.d("ceqyn", "onFailure");
                curUrl = "";
            }

        });
    }

    public static boolean isExistFile(Activity activity, String url){
        return TbDownLoad.getInstance(activity).getCountByUrl(url);
    }

    public static DownloadData getDataByUrl(Activity activity, String url){
        return TbDownLoad.getInstance(activity).getData(url);
    }

    /**
     * The table row keeps its status, so startAllDownload can start this file again later.
     */
    public static void stopDownload(Activity activity) {
        if (call != null && !call.isCanceled()) {
            call.cancel();

            if (call.isCanceled()) {
                LogUtil.d("ceqyn","取消完成");
            }
        }

        curUrl = "";
        currentDowning = false;

    }
}
