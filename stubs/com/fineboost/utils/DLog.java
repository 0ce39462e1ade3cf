// Stand-in for the outside core's logger (com.fineboost.utils.DLog): debug lines when debug is on,
// errors always, through android.util.Log with the tag "DLog".
package com.fineboost.utils;

import android.util.Log;

public class DLog {

    private static final String TAG = "DLog";
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String where, String page, String msg) {
        if (debug) {
            Log.d(TAG, tag + " " + where + " page=" + page + " " + msg);
        }
    }

    public static void d(String tag, String method, String name, String type, String page, String msg) {
        if (debug) {
            Log.d(TAG, tag + " " + method + " name=" + name + " type=" + type + " page=" + page + " " + msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
