/*
 * Keeps one pending ad per placement id in four maps, one per ad format. Each map has its own lock
 * object, so work on one format never waits on another. Readers take an entry out with the remove
 * methods, so each stored entry is handed out at most once. Put methods exist only for
 * interstitials and rewards.
 */
package ad.tracking;

import java.util.HashMap;
import java.util.Map;

public class AdRequestStore {
    /**
     * Lazily creates one shared store on the first call, using double-checked locking on the class
     * object.
     */
    public static AdRequestStore getInstance() {
        try {
            if (instance == null) {
                synchronized (AdRequestStore.class) {
                    if (instance == null) {
                        instance = new AdRequestStore();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public AdRequestStore() {
        new HashMap<>();
    }

    public static AdRequestStore instance;

    /**
     * Plain HashMaps keyed by placement id. Every method here touches a map only while holding
     * that map's matching lock below.
     */
    public Map<String, PendingAd> interstitials = new HashMap<>();
    public Map<String, PendingAd> rewards = new HashMap<>();
    public Map<String, PendingAd> natives = new HashMap<>();
    public Map<String, PendingAd> banners = new HashMap<>();

    // one lock per map
    public final Object interstitialLock = new Object();
    public final Object rewardLock = new Object();
    public final Object nativeLock = new Object();
    public final Object bannerLock = new Object();

    /**
     * The bid writer (the AdCaffe SDK's bid request) stores a bid under its placement id; a newer
     * bid replaces an older one.
     */
    public void putInterstitial(String placementId, PendingAd ad) {
        synchronized (interstitialLock) {
            interstitials.put(placementId, ad);
        }
    }

    /**
     * Same replace-on-put rule as interstitials, under rewardLock.
     */
    public void putReward(String placementId, PendingAd ad) {
        synchronized (rewardLock) {
            rewards.put(placementId, ad);
        }
    }

    /**
     * The bid stored for the placement, taken out so it is shown once; null when there is none.
     */
    public PendingAd getInterstitial(String placementId) {
        return removeInterstitial(placementId);
    }

    /**
     * Get and remove run under one lock, so two concurrent readers can never both receive the same
     * entry. Returns null when the key is absent or was stored with a null value.
     */
    public PendingAd removeInterstitial(String key) {
        synchronized (interstitialLock) {
            PendingAd result = interstitials.get(key);
            interstitials.remove(key);
            return result;
        }
    }

    public PendingAd removeReward(String key) {
        synchronized (rewardLock) {
            PendingAd result = rewards.get(key);
            rewards.remove(key);
            return result;
        }
    }

    /**
     * Natives and banners follow the same take-once pattern, each with its own lock.
     */
    public PendingAd removeNative(String key) {
        synchronized (nativeLock) {
            PendingAd result = natives.get(key);
            natives.remove(key);
            return result;
        }
    }

    public PendingAd removeBanner(String key) {
        synchronized (bannerLock) {
            PendingAd result = banners.get(key);
            banners.remove(key);
            return result;
        }
    }
}
