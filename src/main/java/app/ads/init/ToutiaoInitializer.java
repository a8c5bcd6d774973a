/*
 * Starts the Toutiao (TTAdSdk) ad SDK once per process and then returns control through a
 * callback. init runs the callback at once when the flag is set. Otherwise it posts initInternal
 * to the given handler, with a Handler bound to the calling thread for the reply. initInternal
 * reads an app ID and app name from the first ad-config section whose ID is non-empty, then builds
 * a TTAdConfig and calls TTAdSdk.init. The flag is set only when that call returns normally, and
 * the callback is posted in every case.
 */
package app.ads.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ads.config.settings.AdConfigReader;
import app.ads.res.core.util.AdLog;
import app.base.App;

public class ToutiaoInitializer {

    public static volatile boolean initialized;

    public synchronized static void init(final Application application, final Runnable callback, Handler handler) {
        if (initialized) {
            if (callback != null) {
                callback.run();
            }
        } else {
            // Binds to the calling thread's Looper, so init needs a Looper thread; the callback is
            // later posted back here.
            final Handler myHandler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initInternal(callback, myHandler);
                }
            });
        }
    }

    public static void initInternal(Runnable callback, Handler handler) {
        try {
            if (!initialized) {
                AdLog.info("ToutiaoAdCommon", "initialize");
                // The ID and name are always read from the same section, so the pair passed to the
                // SDK stays matched.
                String appId = AdConfigReader.getString("", "toutiaosplash", "appid");
                String appName = AdConfigReader.getString("", "toutiaosplash", "appname");
                // A fallback section replaces both values, even if the earlier section had a
                // non-empty app name. For example, an empty splash ID with a set splash name still
                // takes the interstitial name.
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigReader.getString("", "adAdapter", "toutiaointerstitial", "appid");
                    appName = AdConfigReader.getString("", "adAdapter", "toutiaointerstitial", "appname");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigReader.getString("", "adAdapter", "toutiaonative", "appid");
                    appName = AdConfigReader.getString("", "adAdapter", "toutiaonative", "appname");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigReader.getString("", "adAdapter", "toutiaobanner", "appid");
                    appName = AdConfigReader.getString("", "adAdapter", "toutiaobanner", "appname");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigReader.getString("", "adAdapter", "toutiaorewardedvideo", "appid");
                    appName = AdConfigReader.getString("", "adAdapter", "toutiaorewardedvideo", "appname");
                }
                AdLog.error("ToutiaoAdCommon", "appID   " + appId + "  appName  " + appName);
                if (!TextUtils.isEmpty(appId)) {
                    // SDK debug mode follows AdLog.isDebug(). The other builder arguments are
                    // fixed, so they are the same in every build.
                    TTAdSdk.init(App.getAppContext(), new TTAdConfig.Builder()
                            .appId(appId)
                            .useTextureView(true)
                            .appName(appName)
                            .titleBarTheme(-1)
                            .allowShowNotify(true)
                            .allowShowPageWhenScreenLock(true)
                            .debug(AdLog.isDebug())
                            .directDownloadNetworkType(4, 3)
                            .supportMultiProcess(true)
                            .build());

                    // Reached only if TTAdSdk.init did not throw. After an exception the flag
                    // stays false and a later init retries.
                    initialized = true;
                }
            }
        } catch (Throwable tr) {
            AdLog.error("ToutiaoAdCommon", "init exception:  " + Log.getStackTraceString(tr));
        } finally {
            // Posted after success, failure or a missing ID alike, so the callback should check
            // isInitialized.
            if (callback != null && handler != null) {
                handler.post(callback);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
