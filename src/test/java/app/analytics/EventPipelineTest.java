/*
 * Checks that events from EventLogger reach an AnalyticsTracker by way of AnalyticsProvider, the
 * content provider registered under the authority of AnalyticsBridge's URI. The provider's tracker
 * is replaced by one that records the start call and each event, and the provider is flagged as
 * initialized before anything is logged. The test then pumps the main looper until both records
 * arrive or five seconds pass. The order of the records shows that start reaches the tracker
 * before the event.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.welvanor.common.analytics.AnalyticsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.logger.EventLogger;

@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest {

    @After
    public void stopCheckingReceiverFlags() {
        // The property is global to the JVM, so it is cleared after the test to keep receivers in
        // other tests from being refused.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Test
    public void eventLoggerReachesTheTrackerThroughTheProvider() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // As Android 14 does, refuse a receiver registered with no export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // Synchronized because the tracker may be called on a thread other than the test's.
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        AnalyticsProvider provider = Robolectric.setupContentProvider(AnalyticsProvider.class,
                AnalyticsBridge.getAnalyticsUri(app).getAuthority());
        provider.analytics = new AnalyticsTracker(app, true) {
            @Override
            public void logEvent(String eventName, Map<String, String> eventValue) {
                seen.add(eventName + eventValue);
            }

            @Override
            public synchronized void start(Context context) {
                seen.add("start");
            }
        };
        provider.initialized = true;

        EventLogger.startAnalytics();
        EventLogger.logEvent("Share_Done", "channel", "sms");
        long end = SystemClock.uptimeMillis() + 5000;
        // Combines looper idling with real sleeps, since delivery may pass through other threads
        // before reaching the tracker.
        while (seen.size() < 2 && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("[start, Share_Done{channel=sms}]", seen.toString());
    }
}
