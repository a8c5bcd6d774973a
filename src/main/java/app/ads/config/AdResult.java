package app.ads.config;

/**
 * The vendor's native ad that NativeAdAdapter hands out; its callers use it as a type only.
 */
public class AdResult {
}
