package com.ad.adcaffe.network;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ad.adcaffe.Model.Ad;
import com.google.gson.Gson;

import ad.tracking.AdRequestStore;
import ad.tracking.PendingAd;
import app.net.api.ApiClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the AdCaffe ad SDK's manager (not served; an ad server): init keeps the app id and
 * logs the start; requestBid asks the bid server (sent to the stand-in server by the app's server
 * setting) for one ad and puts it into AdRequestStore under the placement id; the device facts
 * the ad code reads (screen size, foreground, user agent, advertising id).
 */
public class AdCaffeManager {
    public static final String BID_URL = "http://bid.adcaffe.example/adcaffe/bid";
    public static String appId;
    public static int initCount;
    public static String mUserAgent = System.getProperty("http.agent", "");
    public static String mGaid = "";
    private static AdCaffeManager instance;

    private final Context context;

    private AdCaffeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context, String id) {
        appId = id;
        initCount++;
        Log.i("AdCaffeManager", "init appId=" + id);
    }

    public static synchronized AdCaffeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCaffeManager(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Asks for a bid of the type ("interstitial" or "rewardedvideo"); done runs on the main thread
     * with whether a bid came and was stored.
     */
    public void requestBid(final String type, final String placementId, final Callback done) {
        new Thread(() -> {
            boolean stored = false;
            try {
                String url = Uri.parse(ApiClient.resolveUrl(BID_URL)).buildUpon()
                        .appendQueryParameter("type", type).appendQueryParameter("placement", placementId)
                        .build().toString();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        PendingAd pending = new PendingAd();
                        pending.key = UUID.randomUUID().toString();
                        pending.ad = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Ad.class);
                        if ("rewardedvideo".equals(type)) {
                            AdRequestStore.getInstance().putReward(placementId, pending);
                        } else {
                            AdRequestStore.getInstance().putInterstitial(placementId, pending);
                        }
                        stored = true;
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                Log.e("AdCaffeManager", "bid request failed: " + e);
            }
            final boolean result = stored;
            new Handler(Looper.getMainLooper()).post(() -> done.onBid(result));
        }, "adcaffe-bid").start();
    }

    public interface Callback {
        void onBid(boolean stored);
    }
}
