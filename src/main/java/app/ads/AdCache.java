/*
 * Keeps one process-wide AdCache that maps each vendor key to its list of VendorAd objects. Holder
 * creates INSTANCE when the nested class is first used, and both getInstance methods return that
 * same object. removeAd changes the map only while AdLog.isDebug() is true and enabled, which
 * starts false, has been set.
 */
package app.ads;

import app.ads.config.VendorAd;
import app.ads.res.core.util.AdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCache {
    public boolean enabled = false;

    public static class Holder {
        public static final AdCache INSTANCE = new AdCache();

        public static AdCache getInstance() {
            return INSTANCE;
        }
    }

    public static AdCache getInstance() {
        return Holder.getInstance();
    }

    public Map<String, List<VendorAd>> adsByVendor = new HashMap<>();

    public void removeAd(VendorAd ad) {
        if (AdLog.isDebug() && enabled) {
            if (!adsByVendor.isEmpty() && adsByVendor.containsKey(ad.getVendorConfig().getVendor())) {
                // When the vendor's list is already empty, the whole vendor entry is dropped and
                // the ad is not looked up. A list emptied by this remove keeps its key until the
                // next call for that vendor.
                if (!adsByVendor.get(ad.getVendorConfig().getVendor()).isEmpty()) {
                    adsByVendor.get(ad.getVendorConfig().getVendor()).remove(ad);
                } else {
                    adsByVendor.remove(ad.getVendorConfig().getVendor());
                }
            }
        }
    }
}
