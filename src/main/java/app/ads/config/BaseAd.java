package app.ads.config;

/**
 * Base of the ad adapters: an ad that releases what it holds when it is no longer shown.
 */
public abstract class BaseAd extends VendorAd {
    public abstract void release();
}
