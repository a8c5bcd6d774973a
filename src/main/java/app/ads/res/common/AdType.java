/*
 * Ad kinds, each pairing the key used in config maps with a name used in logs; a static map turns
 * either string back into its constant.
 */
package app.ads.res.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告类型
 */
public enum AdType {
    NATIVE("nativeAds","NATIVE"), EXPRESS("expressAds","EXPRESS"), INTERSTITIAL("interstitialAds","INTERSTITIAL"),
    REWARDED_VIDEO("rewardedAds","REWARDEDVIDEO"), SPLASH("splashAds","SPLASH");

    /**
     * Filled once in the static block with both strings per constant; lookups are case-sensitive,
     * so "nativeAds" and "NATIVE" resolve but "native" does not.
     */
    public static final Map<String, AdType> typeByName = new HashMap<String, AdType>();

    static {
        for (AdType adType: values()) {
            typeByName.put(adType.configKey, adType);
            typeByName.put(adType.logName, adType);
        }
    }

    public String configKey;
    public String logName;

    private AdType(String configKey, String logName) {
        this.configKey = configKey;
        this.logName = logName;
    }

    public String getConfigKey() {
        return configKey;
    }
}
