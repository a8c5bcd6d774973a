/*
 * Starts the AdCaffe SDK once per process and then passes control back through a callback. init
 * runs the callback at once if the flag is already set. Otherwise it posts initInternal to the
 * given handler. initInternal calls AdCaffeManager.init with the app context and a fixed app ID,
 * then sets the flag. Failures are logged, and the callback is posted either way.
 */
package app.ads.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ad.adcaffe.network.AdCaffeManager;

import app.ads.res.core.util.AdLog;
import app.base.App;

public class AdCaffeInitializer {

    public static volatile boolean initialized;

    /**
     * Two posted tasks may both run initInternal; it is synchronized and rechecks the flag, so the
     * SDK is initialized once.
     */
    public synchronized static void init(final Application application,
                                         final Runnable callback,
                                         final Handler handler) {
        if (initialized) {
            if (callback != null) {
                callback.run();
            }
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so init must run on a
            // thread that has one. The callback is later posted back to this thread.
            final Handler myHandler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initInternal(callback, myHandler);
                }
            });
        }
    }

    public synchronized static void initInternal(Runnable callback, Handler handler) {
        try {
            if (!initialized) {
                AdLog.info("AdcaffepandaAdCommon", "initialize");
                String appId = "adcaffepanda_appID";
                if (!TextUtils.isEmpty(appId)) {
                    AdCaffeManager.init(App.getAppContext(), appId);
                    initialized = true;
                }
            }
        } catch (Throwable tr) {
            AdLog.error("AdcaffepandaAdCommon", "init exception: " + Log.getStackTraceString(tr));
        } finally {
            // The callback is posted even when initialization threw or was skipped, so the
            // callback should check isInitialized rather than assume success.
            if (callback != null && handler != null) {
                handler.post(callback);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
