package com.welvanor.album;

import android.os.Handler;
import android.os.Looper;

import com.cherry.cn.R;

import app.ads.init.AdCaffeInitializer;
import app.ads.init.GdtInitializer;
import app.ads.init.ToutiaoInitializer;
import app.ads.res.event.AdConfigHolder;
import app.ads.strategy.config.GEConfigManager;
import app.ads.strategy.config.ServerSetting;
import app.base.App;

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
        adConfigManager = new GEConfigManager(this, R.raw.ad_config, "ad_config",
                ServerSetting.redirect("http://strategy-debug.example/adsconfig/v1/default"), 1, 1, "1.0",
                "{\"interstitialAds\":[\"Interstitial\"],\"rewardedAds\":[\"RewardedVideo\"]}");
        AdConfigHolder.configMap = adConfigManager.getConfigMap();
        adConfigManager.setChangeListener(() -> AdConfigHolder.configMap = adConfigManager.getConfigMap());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        AdCaffeInitializer.init(this, null, mainHandler);
        GdtInitializer.init(this, null, mainHandler);
        ToutiaoInitializer.init(this, null, mainHandler);
    }
}
