package com.ad.adcaffe.network;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdCaffe ad SDK's manager (not served; an ad server): init keeps the app id
 * and logs the start.
 */
public class AdCaffeManager {
    public static String appId;
    public static int initCount;

    public static void init(Context context, String id) {
        appId = id;
        initCount++;
        Log.i("AdCaffeManager", "init appId=" + id);
    }
}
