/*
 * Holds four public static trace id strings, each null until assigned.
 */
package app.ads.config.analytics;

public class AnalyticsKeys {

    public static String fetchConfigTraceId;

    public static String loadConfigTraceId;

    public static String splashConfigTraceId;

    public static String decodeConfigTraceId;


}
