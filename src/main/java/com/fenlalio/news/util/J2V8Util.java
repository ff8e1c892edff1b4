/*
 * Calls named global JavaScript functions in a J2V8 runtime and converts their results to Java
 * strings, booleans or ints, or discards them. Each overload first checks that the runtime exists
 * and is not released; otherwise it returns a default of "", false or 0, or does nothing.
 * Overloads that take an articleId pass it as the only argument in a V8Array. That array is
 * released in a finally block, so its native handle is freed even when the call throws.
 * No-argument calls pass null as the parameter list.
 */
package com.fenlalio.news.util;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;

public class J2V8Util {
    public static String v8String(V8 runtime, String function) {
        String content = "";
        if (runtime != null && !runtime.isReleased())
            content = runtime.executeStringFunction(function, null);
        return content;
    }

    /**
     * Pushes articleId as the single argument, so the script function receives exactly one
     * integer.
     */
    public static String v8String(V8 runtime, String function, int articleId) {
        String data = "";
        if (runtime != null && !runtime.isReleased()) {
            V8Array parameters = new V8Array(runtime);
            try {
                parameters.push(articleId);
                data = runtime.executeStringFunction(function, parameters);
            } finally {
                parameters.release();
            }
        }
        return data;
    }

    public static boolean v8Boolean(V8 runtime, String function) {
        boolean data = false;
        if (runtime != null && !runtime.isReleased())
            data = runtime.executeBooleanFunction(function, null);
        return data;
    }

    public static boolean v8Boolean(V8 runtime, String function, int articleId) {
        boolean data = false;
        if (runtime != null && !runtime.isReleased()) {
            V8Array parameters = new V8Array(runtime);
            try {
                parameters.push(articleId);
                data = runtime.executeBooleanFunction(function, parameters);
            } finally {
                parameters.release();
            }
        }
        return data;
    }

    public static int v8Int(V8 runtime, String function, int articleId) {
        int data = 0;
        if (runtime != null && !runtime.isReleased()) {
            V8Array parameters = new V8Array(runtime);
            try {
                parameters.push(articleId);
                data = runtime.executeIntegerFunction(function, parameters);
            } finally {
                parameters.release();
            }
        }
        return data;
    }

    /**
     * Unlike the other wrappers, this one swallows every exception and returns 0. A missing
     * function or a non-integer result therefore reads as 0.
     */
    public static int v8Int(V8 runtime, String function) {
        int data = 0;
        try {
            if (runtime != null && !runtime.isReleased())
                data = runtime.executeIntegerFunction(function, null);
        } catch (Exception e) {
        }
        return data;
    }

    public static void v8Void(V8 runtime, String function, int articleId) {
        if (runtime != null && !runtime.isReleased()) {
            V8Array parameters = new V8Array(runtime);
            try {
                parameters.push(articleId);
                runtime.executeVoidFunction(function, parameters);
            } finally {
                parameters.release();
            }
        }
    }

    public static void v8Void(V8 runtime, String function) {
        if (runtime != null && !runtime.isReleased())
            runtime.executeVoidFunction(function, null);
    }

}
