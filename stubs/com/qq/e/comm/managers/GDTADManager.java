package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent GDT's SDK manager (not served; an ad network): keeps the app id it is
 * started with and logs the start. No ads come from it.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public String appId;
    public int initCount;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        initCount++;
        Log.i("GDTADManager", "initWith appId=" + appId);
        return true;
    }
}
