/*
 * Reads this package's version code and name from PackageManager and caches them in static fields,
 * and reports the OS release string. Both lookups need App's context; when it is null they return
 * -1 or null without caching, so a later call tries again.
 */
package app.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;

import app.base.App;

/**
 * Code & name of current version,
 * OS version.
 *
 */

public class VersionInfo {
    /**
     * -1 means not yet loaded; any value of zero or more is returned from the cache.
     */
    public static int versionCode = -1;
    public static String cachedVersionName;

    public static int getVersionCode() {
        if (versionCode >= 0) {
            return versionCode;
        }
        if (App.getAppContext() == null) {
            return -1;
        }
        PackageManager packageManager = App.getAppContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(App.getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // After NameNotFoundException versionCode is still -1, so the next call repeats the
        // lookup.
        return versionCode;
    }

    public static String getVersionName() {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        if (App.getAppContext() == null) {
            return null;
        }
        PackageManager packageManager = App.getAppContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            cachedVersionName = packageInfo.versionName;
            // An empty name is still put in cachedVersionName, but being empty it fails the cache
            // test and is fetched again on the next call.
            if (cachedVersionName == null || cachedVersionName.length() <= 0) {
                return null;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionName;
    }

    /**
     * Returns the OS version e.g. "4.1.1"
     */

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

}
