/*
 * Checks whether the given uid is logged in, showing a cancelable waiting dialog while
 * IsLoginThread runs and dismissing it when either callback arrives. resultListener.success is
 * called only for a result whose code is "10000", and fail for any other code or a null result.
 */
package com.fenlalio.news.util;

import android.app.Activity;

import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.threadtask.IsLoginThread;
import com.fenlalio.news.threadtask.ThreadBackListener;

/**
 * 登录判断
 *
 */
public class UtilLogin {
    public static void islogin(final Activity activity,final String uid, final ResultInterface resultListener) {
        final LoadingDialog m_Dialog = new LoadingDialog(activity);
        m_Dialog.setCancelable(true);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        IsLoginThread isloginthread = new IsLoginThread();
        isloginthread.IsLogin(activity, uid, new ThreadBackListener<CodeMsg>() {

            @Override
            public void success(CodeMsg result) {
                if (m_Dialog != null) {
                    // isShowing guards against dismissing a dialog the user already cancelled.
                    if (m_Dialog.isShowing()) {
                        m_Dialog.dismiss();
                    }
                }
                if (result != null){
                    if (result.getCode().equals("10000")) {
                        resultListener.success();
                    }else{
                        resultListener.fail();
                    }
                }else{
                    resultListener.fail();
                }
            }

            @Override
            public void failure(int code, String error) {
                // Only the dialog is closed on this path; neither success nor fail on
                // resultListener is called.
                if (m_Dialog != null) {
                    if (m_Dialog.isShowing()) {
                        m_Dialog.dismiss();
                    }
                }
            }
        });
    }

    public interface ResultInterface {
        void success();
        void fail();
    }
}
