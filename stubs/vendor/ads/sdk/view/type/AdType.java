package vendor.ads.sdk.view.type;

/**
 * Stand-in for an AdCaffe ad SDK ad type (not served).
 */
public enum AdType {
    INTERSTITIAL
}
