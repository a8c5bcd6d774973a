package com.welvanor.album;

import android.app.Activity;
import android.os.Bundle;

import android.os.Handler;
import android.os.Looper;

import com.cherry.cn.R;

import app.ads.init.AdCaffeInitializer;
import app.ads.init.GdtInitializer;
import app.ads.init.ToutiaoInitializer;
import app.ads.res.event.AdConfigHolder;
import app.ads.strategy.config.GEConfigManager;
import app.net.api.ApiClient;
import app.base.App;
import app.base.InstallTracker;
import app.cache.PreferenceStore;
import app.session.SessionManager;
import app.util.AnalyticsHelper;

/**
 * The application: sets the shared app context before anything else runs.
 */
public class AlbumApplication extends App {
    /** The ad config: raw resource, cache file, config URL, ids, SDK version, local placements. */
    public static GEConfigManager adConfigManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AnalyticsHelper.init(this);
        // The first start stores the install time that InstallTracker counts days from.
        if (!PreferenceStore.getDefault().contains(InstallTracker.KEY_APP_INSTALL_TIME)) {
            PreferenceStore.getDefault().putLong(InstallTracker.KEY_APP_INSTALL_TIME, System.currentTimeMillis());
        }
        // Every activity's start and stop goes to SessionManager; a finishing last activity
        // (back out of the app) ends the session at once.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                SessionManager.getInstance().onActivityStart(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                SessionManager.getInstance().onActivityStop(activity, activity.isFinishing());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        adConfigManager = new GEConfigManager(this, R.raw.ad_config, "ad_config",
                ApiClient.resolveUrl("http://strategy-debug.example/adsconfig/v1/default"), 1, 1, "1.0",
                "{\"interstitialAds\":[\"Interstitial\"],\"rewardedAds\":[\"RewardedVideo\"]}");
        AdConfigHolder.configMap = adConfigManager.getConfigMap();
        adConfigManager.setChangeListener(() -> AdConfigHolder.configMap = adConfigManager.getConfigMap());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        AdCaffeInitializer.init(this, null, mainHandler);
        GdtInitializer.init(this, null, mainHandler);
        ToutiaoInitializer.init(this, null, mainHandler);
    }
}
