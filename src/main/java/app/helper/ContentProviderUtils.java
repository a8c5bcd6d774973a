/*
 * Calls a content provider method through the application context's resolver and retries up to
 * three times while the result is null. It reports SecurityExceptions through EventLogger. Two
 * static fields shared across calls control the reports: the first report carries the time elapsed
 * since firstFailureTime, and every later one carries the failing uri instead. callProvider is a
 * shortcut that supplies the app-wide context.
 */
package app.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.App;
import app.logger.EventLogger;

public class ContentProviderUtils {
    /**
     * Set by the first report and not cleared in this class, so only the first failing call logs
     * the TimeSpan form.
     */
    public static boolean reportSent;
    public static long firstFailureTime;

    /**
     * 调用ContentProvider，最多尝试三次。遇到SecurityException时记录次数并上报事件。
     * @param context 调用者的上下文。
     * @param uri 调用者的Uri。
     * @param method content provider的调用方法。
     * @param arg 调用参数。
     * @param extras 额外的调用参数。
     * @return 调用结果，调用失败时返回null。
     */
    @Nullable
    public static Bundle callProviderWithRetry(@NonNull Context context,
                                               @NonNull Uri uri,
                                               @NonNull String method,
                                               @Nullable String arg,
                                               @Nullable Bundle extras) {
        Bundle res = null;
        int tryCount = 3;
        int securityExceptionCount = 0;
        // Three attempts. A null result or a SecurityException leads to another try, while an
        // IllegalArgumentException stops the loop at once with res still null.
        while (tryCount-- > 0) {
            try {
                context = context.getApplicationContext();
                res = context.getContentResolver().call(uri, method, arg, extras);
            } catch (SecurityException e) {
                ++securityExceptionCount;
            } catch (IllegalArgumentException e) {
                break;
            }
            if (res != null) {
                break;
            }
            try {
                // A 3 ms pause follows each failed attempt, the last one included; an interrupt is
                // only printed and the loop carries on.
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (securityExceptionCount != 0) {
            if (!reportSent) {
                reportSent = true;
                // Elapsed seconds are bucketed: under a minute in tens of seconds, under an hour
                // in tens of minutes, under a day in pairs of hours, otherwise whole days. For
                // example, 7200 s becomes 120 min, then 2 h, and is logged as "1h".
                long fs = (System.currentTimeMillis() - firstFailureTime) / 1000;
                long v = 0;
                String unit = "";
                if (fs < 60) {
                    v = fs / 10;
                    unit = "s";
                } else if ((fs /= 60) < 60) {
                    v = fs / 10;
                    unit = "m";
                } else if ((fs /= 60) < 24) {
                    v = fs / 2;
                    unit = "h";
                } else {
                    v  = fs / 24;
                    unit = "d";
                }

                EventLogger.logEvent("ContentProviderUtils_Failed", "Reason", "SecurityException" + securityExceptionCount,
                        "TimeSpan", v + unit, "FirstUri", uri.toString());
            } else {
                EventLogger.logEvent("ContentProviderUtils_Failed", "Reason", "SecurityException" + securityExceptionCount,
                        "ErrorUri", uri.toString());
            }

        }

        return res;
    }

    /**
     * 使用 App.getAppContext() 来调用。
     * @param uri 调用者的Uri
     * @param method content provider的调用方法
     * @param arg 调用参数
     * @param extras 额外的调用参数
     * @return 调用结果，失败返回null
     */
    @Nullable
    public static Bundle callProvider(@NonNull Uri uri,
                                      @NonNull String method,
                                      @Nullable String arg,
                                      @Nullable Bundle extras) {
        return callProviderWithRetry(App.getAppContext(), uri, method, arg, extras);
    }
}
