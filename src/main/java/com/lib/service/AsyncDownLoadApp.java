/*
 * Downloads one file from a URL on a background thread into the root of external storage, then
 * opens the saved file with a view intent whose type comes from the file's extension. The
 * constructor works out the target path and onPreExecute shows a horizontal progress dialog.
 * doInBackground then copies the response body in 512-byte chunks and publishes running byte
 * totals, which onProgressUpdate turns into a percent and a KB message. onPostExecute opens the
 * file or shows a failure toast. Cancelling the dialog asks for confirmation, and confirming sets
 * a flag that the copy loop checks after each chunk.
 */
package com.lib.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.lib.util.AppFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The result is 1 for success and 0 for failure, and progress values are cumulative byte counts;
 * the URL comes from the constructor, not from the execute arguments.
 */
public class AsyncDownLoadApp extends
        MyAsyncTask<String, Integer, Integer> {
    /* 下载文件系列的处理 使用AsyncTask 显示ProgressDialog 方便用户感受下载进度的变化 */
    private final String DOWNLOADFAIL = "下载失败";
    /* ProgressDialog 提示信息 */
    private final String DOWNLOADING = "正在下载中...";
    private final String DIALOGTITLE = "提示";
    private final String CANCLEDIALOGTITLE = "是否要取消下载?";
    private final String ok = "是";
    private final String cancle = "否";

    /**
     * Replaced by each showProgress call, so hideProgress and onProgressUpdate always act on the
     * most recently created dialog.
     */
    private ProgressDialog m_pDialog;// 进度条

    /* 下载文件的位置 */
    private String catchFilePath;
    private String appUrl;
    /**
     * Holds the server's content length in bytes; it stays 0 until the connection is made, so
     * onProgressUpdate skips any update published before then.
     */
    private int fileSize;
    // 上下文
    private Activity activity;
    /**
     * Written on the UI thread when the user confirms cancellation and read by the copy loop on
     * the worker thread, only between chunks.
     */
    private boolean stopDownload;

    public AsyncDownLoadApp(Activity activity, String appUrl) {
        super();
        this.activity = activity;
        this.appUrl = appUrl;
        catchFilePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator;
        // Only the text before the first ? counts, and only the extension is lowercased: a path
        // ending in /dir/App.APK with query v=2 is saved as App.apk in the storage root, while a
        // name with no dot is kept unchanged.
        String[] nameStrings = appUrl.split("\\?");
        String urlPath = nameStrings[0];
        String fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
        int dotIndex = fileName.lastIndexOf(".");
        String houzuiString = fileName.substring(dotIndex + 1).toLowerCase();
        catchFilePath = catchFilePath
                + (dotIndex < 0 ? fileName
                : fileName.substring(0, dotIndex) + "." + houzuiString);
    }

    // 显示进度
    private void showProgress() {
        m_pDialog = new ProgressDialog(activity);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setProgress(100);
        m_pDialog.setCancelable(true);
        m_pDialog.setTitle(DIALOGTITLE);
        m_pDialog.setMessage(DOWNLOADING);
        m_pDialog.show();
        // dialog的cancel监听
        m_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel(true);
            }
        });
    }

    // 隐藏进度条
    private void hideProgress() {
        // Does nothing when no dialog was ever created or the current one is already gone, as
        // after a cancel.
        if (m_pDialog != null && m_pDialog.isShowing()) {
            m_pDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        // 显示进度条
        showProgress();
    }

    @Override
    protected Integer doInBackground(String... params) {
        Integer downloadResult = 0;// 下载文件是否成功的标志 0 失败 1 成功
        if (catchFilePath == null && catchFilePath.equals("")) {// 保存的文件路径没有初始化
            return downloadResult;
        }
        // URLUtil.isNetworkUrl accepts only http and https URLs, so anything else fails before any
        // connection is opened.
        if (!URLUtil.isNetworkUrl(appUrl)) { // 无效的网络地址
            return downloadResult;
        }
        // 不是安装SDcard中
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return downloadResult;
        }
        publishProgress(0);
        URL url;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            url = new URL(this.appUrl);
            URLConnection httpConnection = url.openConnection();
            httpConnection.connect();
            inputStream = httpConnection.getInputStream();
            // getContentLength gives -1 when the server sends no length; that case and a length of
            // 0 both return failure here, and the finally block still closes the opened stream.
            fileSize = httpConnection.getContentLength();
            if (fileSize <= 0) {
                return downloadResult;
            }
            if (inputStream == null) {
                return downloadResult;
            }
            AppFileManager.manageAppDir(activity, catchFilePath);
            fileOutputStream = new FileOutputStream(catchFilePath);
            byte[] buf = new byte[512];
            int downloadSize = 0;
            int numread = 0;
            // read returns -1 at end of stream, and each published value is the running total, not
            // the chunk size.
            while ((numread = inputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, numread);
                downloadSize += numread;
                publishProgress(downloadSize);// 发布进度
                Log.e("xxxxxx", "在下载。。。" + downloadSize);
                // The flag is checked only after a chunk has been written, so a confirmed cancel
                // takes effect at the next loop turn.
                if (stopDownload) {
                    break;
                }
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            downloadResult = 1;// 表示下载成功
        } catch (IOException e) {
            downloadResult = 0;
            e.printStackTrace();
        } finally {
            // Runs on every exit from the try, including the early returns, so both streams are
            // closed whichever path was taken.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downloadResult;
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onPostExecute(Integer result) {
        // 隐藏进度条
        hideProgress();
        if (result == 0) { // 下载文件失败
            Toast.makeText(activity, DOWNLOADFAIL, Toast.LENGTH_LONG).show();
        } else {
            File file = new File(catchFilePath);
            // Even a result of 1 is checked against the file's length, so an empty file on disk
            // shows the failure toast instead of being opened.
            if (1 == result && file.length() > 0) {
                openFile(file);
                finishAllActivity();
            } else {
                Toast.makeText(activity, DOWNLOADFAIL, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void finishAllActivity() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (fileSize > 0) {
            // Multiplying as long avoids int overflow for files above about 21 MB; for example,
            // 256000 of 1024000 bytes gives 25 percent and the message text 256KB/1024KB.
            int progress = (int) (values[0] * 100L / fileSize);
            int downloadedKb = values[0] / 1000;
            int totalKb = fileSize / 1000;
            m_pDialog.setMessage(DOWNLOADING + downloadedKb + "KB/" + totalKb
                    + "KB");
            m_pDialog.setProgress(progress);
        }
    }

    /**
     * Overridden so that a dialog cancel only opens the confirmation dialog and returns false; the
     * real stop happens in that dialog's Yes handler.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // 弹出确认取消下载的对话框
        cancleDownloadDialog();
        return false;
    }

    /**
     * 打开下载的文件
     *
     * @param f
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = getMIMEType(f);
        // Pairs the file Uri with the extension-based MIME type so the system can pick an activity
        // for ACTION_VIEW; NEW_TASK lets it start in its own task.
        intent.setDataAndType(Uri.fromFile(f), type);
        activity.startActivity(intent);

    }

    /**
     * 根据文件后缀名获得对应的MIME类型
     *
     * @param f
     */
    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        /* 获取扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }

    /**
     * 提示是否取消下载
     */
    private void cancleDownloadDialog() {
        new AlertDialog.Builder(activity).setTitle(DIALOGTITLE)
                .setMessage(CANCLEDIALOGTITLE)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        hideProgress();
                        // Yes hides the progress dialog, calls cancelrealay and sets stopDownload
                        // so the worker loop exits at its next check.
                        cancelrealay(true);
                        stopDownload = true;
                    }
                })
                .setNegativeButton(cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // No builds a fresh progress dialog because the cancel already dismissed
                        // the old one; the next onProgressUpdate refreshes its message and bar.
                        showProgress();

                    }
                }).show();
    }

}
