package net.appcloudbox;

import android.os.Bundle;

/**
 * Stand-in for AppCloudBox's ads entry (not served): holds the analytics listener that the app's
 * ad analytics report to.
 */
public class AcbAds {
    /** The analytics listener; null means no analytics. */
    public static AnalyticsListener analyticsListener;

    /** An analytics listener: onEvent(event name, parameters). */
    public interface AnalyticsListener {
        void onEvent(String event, Bundle params);
    }
}
