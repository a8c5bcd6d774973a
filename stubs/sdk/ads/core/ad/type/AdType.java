package sdk.ads.core.ad.type;

/**
 * Stand-in for an AdCaffe ad SDK ad type (not served).
 */
public enum AdType {
    REWARDEDVIDEO
}
