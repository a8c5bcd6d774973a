/*
 * Sets up Umeng analytics with logging, automatic page collection and encryption turned on, and
 * sends custom events tagged with device details. init configures the SDK and then fills the
 * shared commonParams map. logEvent attaches that map to every event through the application
 * context.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.welvanor.album.AlbumApplication;

import java.util.HashMap;

public class AnalyticsHelper {
    /**
     * Empty until init runs, so events logged earlier carry no device fields; a repeated init
     * overwrites the same three keys.
     */
    public static HashMap<String, String> commonParams = new HashMap<>();

    public static void init(Context context) {
        configureSdk(context, true);
        commonParams.put("os_version", Build.VERSION.RELEASE);
        commonParams.put("Mobile_Brand", Build.BRAND);
        commonParams.put("Mobile_Model", Build.MODEL);
        Log.d("umengInit", "os_version: " + Build.VERSION.RELEASE);
        Log.d("umengInit", "Mobile_Brand: " + Build.BRAND);
        Log.d("umengInit", "Mobile_Model: " + Build.MODEL);
    }

    public static void configureSdk(Context context, boolean enable) {
        UMConfigure.setLogEnabled(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        UMConfigure.setEncryptEnabled(true);

        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "test", UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void logEvent(String eventId) {
        MobclickAgent.onEvent(AlbumApplication.getAppContext(), eventId, commonParams);
        Log.i("umeng", "logEvent: " + eventId);
    }
}
