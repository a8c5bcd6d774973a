/*
 * Supplies two helpers to the ad code. One gives the current process name, from the platform or
 * the activity manager. The other gives a header-ready copy of a string, with non-ASCII chars
 * turned into UTF-8 percent escapes.
 */
package com.ad.adcaffe.adview.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import app.base.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers of the AdCaffe code.
 */
public class AdUtils {

    /** The name of this process. */
    public static String getProcessName() {
        // From API 28 the platform gives the name directly. Older versions search the running
        // processes for this pid and return an empty string when none matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return "";
    }

    /** Percent-encodes (UTF-8) the characters outside ASCII, so the text is a valid header value. */
    public static String convertAllChineseCharToUTF8(String text) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // ASCII chars, space and '%' among them, are copied unchanged; only the others go
            // through URLEncoder, so é becomes "%C3%A9".
            if (c < 0x80) {
                sb.append(c);
            } else if (Character.isHighSurrogate(c) && i + 1 < text.length()) {
                sb.append(URLEncoder.encode(text.substring(i, i + 2), "UTF-8"));
                i++;
            } else {
                sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
