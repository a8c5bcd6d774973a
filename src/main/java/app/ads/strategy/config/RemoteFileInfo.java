/*
 * Holds the HTTP validators and the SDK version of the cached config file, stored together as one
 * JSON string under goldeneye.remote_file_last_modify_info in the config's preferences.
 * GEConfigManager fills lastModified and eTag from responses and sends them back as conditional
 * headers, while ConfigStorage.loadConfig sets sdkVersion after recopying the raw resource.
 */
package app.ads.strategy.config;

import android.content.Context;
import android.text.TextUtils;

import app.ads.res.core.util.AdLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储远程配置文件的信息
 */
public class RemoteFileInfo {
    private static final String TAG = "GEConfig";

    public String lastModified;
    public String eTag;
    public String sdkVersion;

    public static RemoteFileInfo loadFromPrefs(Context context, String fileName) {
        RemoteFileInfo info = new RemoteFileInfo();
        // No stored entry, as after clearSyncState, gives all-null fields, so the next request is
        // unconditional and the local file counts as stale.
        String json = ConfigStorage.getStringPref(context, fileName, "goldeneye.remote_file_last_modify_info", "");
        if (TextUtils.isEmpty(json)) {
            return info;
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
            // optString turns absent keys into empty strings; a null field saved earlier was
            // dropped by JSONObject.put, so it reads back as empty and its header is skipped.
            info.lastModified = jsonObj.optString("lastModified");
            info.eTag = jsonObj.optString("eTag");
            info.sdkVersion = jsonObj.optString("desFileSdkVersion");
            AdLog.d(TAG, "readFromDisk  lastModified  " + info.lastModified + "  eTag  " + info.eTag +"  desFileSdkVersion  "+info.sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public String toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("lastModified", lastModified);
            jsonObj.put("eTag", eTag);
            jsonObj.put("desFileSdkVersion", sdkVersion);
            return jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null is returned only if building the JSON failed, and saveToPrefs then keeps the
        // previous entry.
        return null;
    }

    public void saveToPrefs(Context context, String fileName) {
        String json = toJson();
        if (json != null) {
            ConfigStorage.putStringPref(context, fileName, "goldeneye.remote_file_last_modify_info", json);
        }
    }
}
