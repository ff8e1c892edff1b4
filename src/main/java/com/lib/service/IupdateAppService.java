/*
 * Checks for a newer app version in the background and, when one is found, offers to download it
 * with AsyncDownLoadApp. A subclass supplies updating, which runs on the worker thread, plus four
 * methods that parse its returned string on the UI thread. Both work overloads share the working
 * lock, the iscancle flag and the checking dialog field. Only one check runs at a time, and a
 * cancelled check still parses its result but shows no dialog or toast.
 */
package com.lib.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Subclasses decide what the check returns and how to read it; this class only runs the check and
 * the dialogs around it.
 */
public abstract class IupdateAppService {

    private final String unNeedUpdateString = "当前版本是最新版本!";
    private final String dialogTitleString = "检查已有新版本";
    private final String progressCheck = "检查新版本...";
    private final String ok = "更新";
    private final String cancle = "取消";

    /**
     * 当前更新锁，防止点击多次更新
     */
    private boolean working;
    private ProgressDialog m_pDialog;
    /**
     * Set by the checking dialog's cancel listener or the task's onCancelled, and reset at the
     * start of each work call.
     */
    private boolean iscancle;

    /**
     * When background is true there is no checking dialog and no up-to-date toast; it is unboxed,
     * so it must not be null.
     */
    public void work(final Activity activity, Boolean background) {

        // A call made while a check is in flight returns at once; working is cleared only in
        // onPostExecute.
        if (working) {
            return;
        }
        working = true;
        iscancle = false;

        if (!background) {
            createProgressDialog(activity);
        }

        // 后台检查新版本
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // updating runs off the UI thread, so it may block on the network, and its string
                // goes unchanged to every parsing method.
                return updating();
            }

            @Override
            protected void onPostExecute(String result) {
                if (null != m_pDialog && m_pDialog.isShowing()) {
                    m_pDialog.dismiss();
                }
                working = false;

                // All four abstract methods run on the UI thread with the same result string,
                // before iscancle is checked.
                boolean needUpdate = handleUpdateData(result);
                final String apkUrl = getUpdateAppUrl(result);
                String apkIntro = getUpdateAppExplain(result);
                final String version = getUpdateAppVersion(result);

                if (!iscancle) {
                    if (needUpdate) {
                        new AlertDialog.Builder(activity)
                                .setTitle(dialogTitleString + "：V" + version).setMessage(apkIntro)
                                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // 更新
                                        new AsyncDownLoadApp(activity, apkUrl).execute();
                                    }
                                })
                                .setNegativeButton(cancle, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        // Silent background checks show nothing when there is no update.
                        if (!background) {
                            Toast.makeText(activity, unNeedUpdateString,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            protected void onCancelled() {
                // 后台执行取消
                iscancle = true;
                // onCancelled replaces onPostExecute, so iscancle only records the cancel; the
                // result UI never runs in this case.
                super.onCancelled();
            }

        }.execute();

    }

    /**
     * isShowDia 为 false 时有新版本也不弹出更新提示框
     *
     * @param activity
     * @param background
     * @param isShowDia
     */
    public void work(final Activity activity, Boolean background, final Boolean isShowDia) {

        // Same flow as the two-argument work, except that isShowDia decides below whether a found
        // update is offered.
        if (working) {
            return;
        }
        working = true;
        iscancle = false;

        if (!background) {
            createProgressDialog(activity);
        }

        // 后台检查新版本
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                return updating();
            }

            @Override
            protected void onPostExecute(String result) {
                if (null != m_pDialog && m_pDialog.isShowing()) {
                    m_pDialog.dismiss();
                }
                working = false;

                boolean needUpdate = handleUpdateData(result);
                final String apkUrl = getUpdateAppUrl(result);
                String apkIntro = getUpdateAppExplain(result);
                final String version = getUpdateAppVersion(result);

                if (!iscancle) {
                    if (needUpdate) {

                        // With isShowDia false, a found update is ignored without any message; the
                        // up-to-date toast still follows the background rule.
                        if (isShowDia) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(dialogTitleString + "：V" + version).setMessage(apkIntro)
                                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // 更新
                                            new AsyncDownLoadApp(activity, apkUrl).execute();
                                        }
                                    })
                                    .setNegativeButton(cancle, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }

                    } else {
                        if (!background) {
                            Toast.makeText(activity, unNeedUpdateString,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            protected void onCancelled() {
                // 后台执行取消
                iscancle = true;
                super.onCancelled();
            }

        }.execute();

    }

    /**
     * 进度条
     *
     * @param activity
     */
    private void createProgressDialog(Activity activity) {
        // Each foreground check makes a new dialog and stores it in the shared field that
        // onPostExecute dismisses.
        m_pDialog = new ProgressDialog(activity);

        m_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            // Cancelling the checking dialog does not stop the task; its result is only ignored
            // when onPostExecute sees iscancle.
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消检查
                iscancle = true;
            }
        });

        m_pDialog.setCancelable(true);
        // Outside taps are ignored, so only cancel paths such as the back key set the flag.
        m_pDialog.setCanceledOnTouchOutside(false);
        m_pDialog.setMessage(progressCheck);
        m_pDialog.show();
    }

    /**
     * 获取更新数据
     */
    public abstract String updating();

    /**
     * 更新包下载url
     */
    public abstract String getUpdateAppUrl(String result);

    /**
     * 更新app的版本
     */
    public abstract String getUpdateAppVersion(String result);

    /**
     * 更新app的简介
     */
    public abstract String getUpdateAppExplain(String result);

    /**
     * 检查是否需要下载更新，最后返回一个是否需要的值
     */
    public abstract boolean handleUpdateData(String result);

}
