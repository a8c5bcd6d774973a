/*
 * Logs an analytics event for each day count in the first three days after install, using the
 * stored install time. checkDaysSinceInstall passes the day count to logEventOnce, which stores
 * the highest value logged per key.
 */
package app.base;

import android.util.Log;

import app.cache.PreferenceStore;
import app.logger.EventLogger;

public class InstallTracker {
    public static final String KEY_APP_INSTALL_TIME = "lib_app_install_time";
    public static final String KEY_DAYS_APP_ACTIVE = "lib_app_active_on_day";
    public static long getInstallTime() {
        return PreferenceStore.getDefault().getLong(KEY_APP_INSTALL_TIME, 0);
    }

    public static void checkDaysSinceInstall() {
        long installTime = getInstallTime();
        if (installTime == 0) {
            return;
        }
        // Integer division truncates, so 50 hours elapsed gives 2 days.
        long days = (System.currentTimeMillis() - installTime) / (24 * 3600 * 1000);
        boolean isInDaysRange = (days >= 0 && days <= 2);
        Log.d("AppFlyer", "After Install time days : " + days);
        if (!isInDaysRange) {
            return;
        }
        logEventOnce(KEY_DAYS_APP_ACTIVE, days);
    }

    public static void logEventOnce(String name, long value) {
        long lastLoggedValue = PreferenceStore.getDefault().getLong(name, -1);
        // A missing key reads as -1, so day 0 still logs; an equal or lower value is skipped, so
        // each day count logs at most once.
        if (value > lastLoggedValue) {
            Log.d("AppFlyer", "logEventToAppsFlyer : name = " + name + ", value = " + value);
            // The value is appended to the name, e.g. day 1 sends "lib_app_active_on_day1".
            EventLogger.logAppsFlyerEvent(name +  value);
            PreferenceStore.getDefault().putLong(name, value);
        }
    }
}
