package app.ads.config;

/**
 * Base of the ad adapters: an ad that releases what it holds when it is no longer shown.
 */
public abstract class BaseAd extends Ad2 {
    public abstract void release();
}
