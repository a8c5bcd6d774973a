/*
 * Static entry points that forward event logging and analytics start and stop to AnalyticsManager.
 */
package app.logger;

import app.analytics.AnalyticsManager;

public class EventLogger {

    public static void logEvent(String eventName, String... eventValuePair) {
        AnalyticsManager.logEventPairs(eventName, eventValuePair);
    }

    /**
     * Passes null as the second argument to AnalyticsManager.
     */
    public static void logAppsFlyerEvent(String eventName) {
        AnalyticsManager.logEventToAppsFlyer(eventName, null);
    }

    public static void startAnalytics() {
        AnalyticsManager.start();
    }

    public static void stopAnalytics() {
        AnalyticsManager.stop();
    }
}
