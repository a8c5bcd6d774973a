package app.ads.res.core.util;

import android.util.Log;

import app.helper.DebugUtils;

/**
 * Log of the ad code. Debug mode is the app's debug mode (DebugUtils); verbose and debug lines are
 * written only then, warnings of errors always.
 */
public class AdLog {
    private static final String TAG = "AdLog";

    public static boolean isDebugMode() {
        return DebugUtils.isDebugModeEnabled();
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    public static boolean isDebugging() {
        return isDebugMode();
    }

    public static boolean isLogEnabled() {
        return isDebugMode();
    }

    public static void v(String tag, String msg) {
        if (isLogEnabled()) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }
}
