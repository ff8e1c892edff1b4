/*
 * Logging wrappers around android.util.Log under one tag, active only while CNApplication.isdebug
 * is true. Each message is prefixed with the calling class and method found by buildMessage.
 */
package com.fenlalio.news.util;

import android.util.Log;

import com.fenlalio.news.application.CNApplication;

/**
 * Log工具类
 *
 */
public class UtilLogger {
    protected static final String TAG = "FENLALIO_LOG";

    public static void v(String msg) {
        // Checking the flag first skips the stack capture in buildMessage when logging is off.
        if (CNApplication.isdebug) {
            Log.v(TAG, buildMessage(msg));
        }
    }

    public static void v(String msg, Throwable tr) {
        if (CNApplication.isdebug) {
            Log.v(TAG, buildMessage(msg), tr);
        }
    }

    public static void d(String msg) {
        if (CNApplication.isdebug) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void d(String msg, Throwable tr) {
        if (CNApplication.isdebug) {
            Log.d(TAG, buildMessage(msg), tr);
        }
    }

    public static void i(String msg) {
        if (CNApplication.isdebug) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    public static void i(String msg, Throwable tr) {
        if (CNApplication.isdebug) {
            Log.i(TAG, buildMessage(msg), tr);
        }
    }

    public static void e(String msg) {
        if (CNApplication.isdebug) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (CNApplication.isdebug) {
            Log.e(TAG, buildMessage(msg), tr);
        }
    }

    @SuppressWarnings("unused")
    public static void w(String msg) {
        if (CNApplication.isdebug) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    public static void w(String msg, Throwable tr) {
        if (CNApplication.isdebug) {
            Log.w(TAG, buildMessage(msg), tr);
        }
    }

    @SuppressWarnings("unused")
    public static void w(Throwable tr) {
        if (CNApplication.isdebug) {
            // With an empty message the text is only the caller prefix, such as "Foo.bar(): ".
            Log.w(TAG, buildMessage(""), tr);
        }
    }

    /**
     * Index 2 of the stack skips buildMessage itself and the wrapper that called it. A call
     * UtilLogger.d("x") from Foo.bar therefore yields "Foo.bar(): x", with the full class name.
     * Calling buildMessage from anywhere but a direct wrapper names the wrong frame.
     */
    protected static String buildMessage(String msg) {
        StackTraceElement caller = new Throwable()
                .fillInStackTrace().getStackTrace()[2];
        return  caller.getClassName() + '.'
                + caller.getMethodName()
                + "(): " + msg;
    }

    /**
     * Logs the exception's full stack trace at error level, without the caller prefix, and returns
     * nothing.
     */
    public static void getStackTraceString(Exception e) {
        if (CNApplication.isdebug) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }
}
