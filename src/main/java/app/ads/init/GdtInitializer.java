/*
 * Starts the GDT ad SDK once per process and then hands control back through a callback. init runs
 * the callback at once if the flag is already set. Otherwise it posts initInternal to the given
 * handler, along with a Handler bound to the calling thread. initInternal takes the first
 * non-empty app ID from the ad configuration and passes it to GDTADManager.initWith. The flag is
 * set only on that path, and the callback is posted whether or not this succeeds.
 */
package app.ads.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.managers.GDTADManager;

import app.ads.config.settings.AdConfigReader;
import app.ads.res.core.util.AdLog;
import app.base.App;

public class GdtInitializer {

    public static volatile boolean initialized;

    public synchronized static void init(final Application application, final Runnable callback, Handler handler) {
        if (initialized) {
            if (callback != null) {
                callback.run();
            }
        } else {
            // Requires a Looper on the calling thread; it later receives the callback, so the
            // callback runs back on the thread that called init.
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
                AdLog.info("GdtAdCommon", "initialize");
                // The lookup order is splash, then interstitial, native, banner and rewarded
                // video. For example, if the splash and interstitial IDs are empty but the native
                // one is set, the native ID is used and the banner and rewarded entries are never
                // read.
                String appId = AdConfigReader.getString("", "gdtsplash", "appid");
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigReader.getString("", "adAdapter", "gdtinterstitial", "appid");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigReader.getString("", "adAdapter", "gdtnative", "appid");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigReader.getString("", "adAdapter", "gdtbanner", "appid");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigReader.getString("", "adAdapter", "gdtrewardedvideo", "appid");
                }
                AdLog.error("GdtAdCommon", "appID   " + appId);
                // If every entry is empty, the SDK is not started and initialized stays false, so
                // a later init call will try again.
                if (!TextUtils.isEmpty(appId)) {
                    GDTADManager.getInstance().initWith(App.getAppContext(), appId);
                    initialized = true;
                }
            }
        } catch (Throwable tr) {
            AdLog.error("GdtAdCommon", "init exception:  " + Log.getStackTraceString(tr));
        } finally {
            // This runs after failures and skipped starts too, so callers must check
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
