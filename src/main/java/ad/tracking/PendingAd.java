/*
 * Pairs an ad with a key; this is the value type of the maps in AdRequestStore.
 */
package ad.tracking;

import com.ad.adcaffe.Model.Ad;

public class PendingAd {
    public String key;
    public Ad ad;

    public Ad getAd() {
        return ad;
    }

    public String getKey() {
        return key;
    }
}
