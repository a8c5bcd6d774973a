/*
 * Static helpers that persist the ad config as a JSON file in the app's files directory, seeded
 * from a raw resource, plus per-config SharedPreferences named with a "_preferences" suffix.
 * loadConfig asks isConfigStale whether to recopy the raw resource, records the current SDK
 * version in RemoteFileInfo after a good copy, then reads the local file and falls back to parsing
 * the raw resource in memory. extractSplashConfig cuts the splash section and adapter settings out
 * of a parsed config so they can be stored on their own.
 */
package app.ads.strategy.config;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.res.common.AdType;
import app.ads.res.core.util.AdLog;
import app.ads.res.core.util.FileUtils;
import app.ads.res.core.util.JsonUtils;
import app.ads.res.core.util.NestedMapReader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ConfigStorage {
    private static final String TAG = "GEConfig";

    /**
     * Overwrites files/<fileName> with the raw resource and returns copyStream's flag, so the
     * caller records the new SDK version only when the copy worked.
     */
    public static boolean copyRawConfig(Context context, String fileName, int rawResId) {
        File localFile = new File(context.getFilesDir().getPath(), fileName);
        boolean success = FileUtils.copyStream(context.getResources().openRawResource(rawResId),
                localFile.getAbsolutePath());
        AdLog.d(TAG, "copy res/raw/" + fileName + " to SD卡 － result : " + success);
        return success;
    }

    /**
     * Every preference helper here opens <fileName>_preferences in private mode, so config "abc"
     * keeps its keys in abc_preferences.
     */
    public static int getIntPref(Context context, String fileName, String key, int defValue) {
        return context.getSharedPreferences(fileName + "_preferences",
                Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static long getLongPref(Context context, String fileName, String key, long defValue) {
        return context.getSharedPreferences(fileName + "_preferences",
                Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * Returns an empty map when there is no splashAds section; otherwise splashAds and adAdapter
     * are both copied, adAdapter possibly as null.
     */
    @NonNull
    public static Map<String,?> extractSplashConfig(Context context, Map<String, ?> fileContentMap) {
        Map<String, ?> splashConfigMap = NestedMapReader.getSubMap(fileContentMap,  AdType.SPLASH.getConfigKey());
        Map<String, ?> adAdapterConfig = NestedMapReader.getSubMap(fileContentMap, "adAdapter");
        Map<String, Object> cache = new HashMap<>();
        if (splashConfigMap != null) {
            cache.put(AdType.SPLASH.getConfigKey(), splashConfigMap);
            cache.put("adAdapter",adAdapterConfig);
        }
        return cache;
    }

    public static String getStringPref(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName + "_preferences",
                Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * 本地文件缺失或sdk版本变化时先从raw拷贝，再读取配置
     */
    public static Map<String,?> loadConfig(Context context, String fileName, int rawResId, String sdkVersion, RemoteFileInfo remoteFileInfo) {
        Map<String, ?> fileContent;
        // Recopy only when the file is missing or its recorded SDK version differs; a failed copy
        // leaves remoteFileInfo unchanged, so the next launch tries again.
        if (isConfigStale(context, fileName, remoteFileInfo, sdkVersion) &&
                ConfigStorage.copyRawConfig(context, fileName, rawResId)) {
            // Stamping the version after a good copy marks the file current for this SDK, which
            // keeps isConfigStale from recopying on later launches.
            remoteFileInfo.sdkVersion = sdkVersion;
            remoteFileInfo.saveToPrefs(context, fileName);
        }
        fileContent = readLocalConfig(context, fileName);
        // Null covers a missing or unreadable local file; the bundled resource is then parsed
        // directly without writing anything to disk.
        if (fileContent == null) {
            AdLog.d(TAG, "warning!! read file from data folder failed! read from raw folder");
            fileContent = readRawConfig(context, fileName, rawResId);
        }
        // Can still be null if the raw resource fails too; GEConfigManager.loadLocalConfig
        // substitutes an empty map.
        return fileContent;
    }

    /**
     * apply() commits asynchronously, so a read right after sees the new value in memory but disk
     * persistence may lag.
     */
    public static void putIntPref(Context context, String filename, String key, int value) {
        context.getSharedPreferences(filename + "_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt(key, value)
                .apply();
    }

    public static void putLongPref(Context context, String filename, String key, long value) {
        context.getSharedPreferences(filename + "_preferences", Context.MODE_PRIVATE)
                .edit()
                .putLong(key, value)
                .apply();
    }

    public static void putStringPref(Context context, String filename, String key, String value) {
        context.getSharedPreferences(filename + "_preferences", Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    public static Map<String,?> readLocalConfig(Context context, String fileName) {
        byte[] resultBytes = FileUtils.readFileBytes(context, fileName, true);
        Map<String, ?> resultObj = null;
        if (resultBytes != null) {
            // Bytes are decoded with the platform default charset; a failed read leaves the result
            // null.
            resultObj = JsonUtils.parseMap(new String(resultBytes));
        }
        // The whole body is logged only when logging is on, avoiding building a second String
        // otherwise.
        if (AdLog.isLogEnabled()) {
            AdLog.v("read local " + fileName + " - result : ", resultBytes == null ? "null" : new String(resultBytes));
        }
        return resultObj;
    }

    public static Map<String,?> readRawConfig(Context context, String fileName,int rawResId) {
        // Same steps as readLocalConfig but from the bundled resource; fileName is used only in
        // the log line.
        byte[] resultBytes = FileUtils.readRawBytes(context, rawResId, true);
        Map<String, ?> resultObj = null;
        if (resultBytes != null) {
            resultObj = JsonUtils.parseMap(new String(resultBytes));
        }
        if (AdLog.isLogEnabled()) {
            AdLog.v("read res/raw/" + fileName + " - result : ", resultBytes == null ? "null" : new String(resultBytes));
        }
        return resultObj;
    }

    public static void removePref(Context context, String filename, String key) {
        context.getSharedPreferences(filename + "_preferences", Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .apply();
    }

    /**
     * 检查sd卡是否是最新的、检测sdk版本号是否一样
     */
    public static boolean isConfigStale(Context context, String fileName, RemoteFileInfo remoteFileInfo, String sdkVersion) {
        File desFile = new File(context.getFilesDir(), fileName);
        boolean isExist = desFile.exists();
        AdLog.d(TAG, "SD卡 " + fileName + " is exist ？  " + isExist);
        // sdkVersion must be non-null since equals is called on it; a never-saved stored version
        // compares unequal, e.g. stored null or "1.2" against "1.3" both mark the file stale.
        boolean isStale = !sdkVersion.equals(remoteFileInfo.sdkVersion);
        AdLog.d(TAG, "SdkVersion is changed ？ " + isStale);
        return !isExist || isStale;
    }


}
