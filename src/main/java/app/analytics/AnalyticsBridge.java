/*
 * Forwards analytics calls to a content provider in the same app. Each send method builds an
 * optional Bundle and invokes a named provider method through ContentProviderUtils on the URI from
 * getAnalyticsUri, always using the application context from App.
 */
package app.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.base.App;
import app.helper.ContentProviderUtils;
import app.helper.DebugUtils;

import java.io.Serializable;
import java.util.Map;

import junit.framework.Assert;

public class AnalyticsBridge {

    public static Uri getAnalyticsUri(Context context) {
        // The authority is the package name plus a fixed suffix, so the provider has to be
        // registered under that authority for calls to reach it.
        return Uri.parse("content://" + context.getPackageName() + ".framework_analytics");
    }
    public static void logEventInternal(String eventName, Map<String,Object> eventValue) {
    }
    public static void sendEvent(String eventId, Map<String, String> eventValue) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_EVENT_ID", eventId);
        // Only a Serializable map can go into the Bundle. Otherwise debuggable builds fail an
        // assertion, and other builds return without sending the event.
        if (eventValue instanceof Serializable) {
            bundle.putSerializable("EXTRA_EVENT_VALUE", (Serializable)eventValue);
        } else {
            if (DebugUtils.checkDebuggable()) {
                String message = "Arg 2 eventValue map must be instanceof Serializable. (Event: " + eventId + ")";
                Assert.assertTrue(message, false);
            }
            return;
        }

        ContentProviderUtils.callProvider(getAnalyticsUri(App.getAppContext()), "METHOD_LOG_EVENT", null, bundle);
    }

    public static void sendStart() {
        ContentProviderUtils.callProvider(getAnalyticsUri(App.getAppContext()), "METHOD_START", null, null);
    }

    public static void sendStop() {
        ContentProviderUtils.callProvider(getAnalyticsUri(App.getAppContext()), "METHOD_STOP", null, null);
    }

}
