package com.fenlalio.news.util;

import android.util.Log;

import com.fenlalio.news.application.CNApplication;

/**
 * Log工具类
 *
 */
public class UtilLogger {
    /**
     * Every method logs only while CNApplication.isdebug is true, and always under this one tag.
     */
    protected static final String TAG = "FENLALIO_LOG";

    public static void v(String paramString) {
        if (CNApplication.isdebug) {
            Log.v(TAG, buildMessage(paramString));
        }
    }

    public static void v(String paramString, Throwable paramThrowable) {
        if (CNApplication.isdebug) {
            Log.v(TAG, buildMessage(paramString), paramThrowable);
        }
    }

    public static void d(String paramString) {
        if (CNApplication.isdebug) {
            Log.d(TAG, buildMessage(paramString));
        }
    }

    public static void d(String paramString, Throwable paramThrowable) {
        if (CNApplication.isdebug) {
            Log.d(TAG, buildMessage(paramString), paramThrowable);
        }
    }

    public static void i(String paramString) {
        if (CNApplication.isdebug) {
            Log.i(TAG, buildMessage(paramString));
        }
    }

    public static void i(String paramString, Throwable paramThrowable) {
        if (CNApplication.isdebug) {
            Log.i(TAG, buildMessage(paramString), paramThrowable);
        }
    }

    public static void e(String paramString) {
        if (CNApplication.isdebug) {
            Log.e(TAG, buildMessage(paramString));
        }
    }

    public static void e(String paramString, Throwable paramThrowable) {
        if (CNApplication.isdebug) {
            Log.e(TAG, buildMessage(paramString), paramThrowable);
        }
    }

    @SuppressWarnings("unused")
    public static void w(String paramString) {
        if (CNApplication.isdebug) {
            Log.w(TAG, buildMessage(paramString));
        }
    }

    public static void w(String paramString, Throwable paramThrowable) {
        if (CNApplication.isdebug) {
            Log.w(TAG, buildMessage(paramString), paramThrowable);
        }
    }

    @SuppressWarnings("unused")
    public static void w(Throwable paramThrowable) {
        if (CNApplication.isdebug) {
            Log.w(TAG, buildMessage(""), paramThrowable);
        }
    }

    /**
     * Index 2 skips this method (0) and the level method v, d, i, e or w (1), so the message is
     * prefixed with the class and method of that caller. Calling it from any other depth names the
     * wrong frame.
     */
    protected static String buildMessage(String msg) {
        StackTraceElement localStackTraceElement = new Throwable()
                .fillInStackTrace().getStackTrace()[2];
        return  localStackTraceElement.getClassName() + '.'
                + localStackTraceElement.getMethodName()
                + "(): " + msg;
    }

    public static void getStackTraceString(Exception e) {
        if (CNApplication.isdebug) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }
}
