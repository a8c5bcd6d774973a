package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ByteDance's ad SDK entry (not served; an ad network): keeps the config it is
 * started with and logs the start. No ads come from it.
 */
public class TTAdSdk {
    public static TTAdConfig config;
    public static int initCount;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        initCount++;
        Log.i("TTAdSdk", "init appId=" + adConfig.appId + " appName=" + adConfig.appName);
    }
}
