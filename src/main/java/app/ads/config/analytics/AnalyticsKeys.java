package app.ads.config.analytics;

/**
 * All four keys stay null until some code assigns them.
 */
public class AnalyticsKeys {

    public static String keyOne;

    public static String keyTwo;

    public static String keyThree;

    public static String keyFour;


}
