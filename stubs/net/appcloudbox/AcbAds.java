package net.appcloudbox;

import android.os.Bundle;

/**
 * Stand-in for AppCloudBox's ads entry (not served): holds the analytics listener that the app's
 * ad analytics report to.
 */
public class AcbAds {
    /** The analytics listener; null means no analytics. */
    public static b g;

    /** An analytics listener: a(event name, parameters). */
    public interface b {
        void a(String event, Bundle params);
    }
}
