package com.ad.adcaffe.adview;

/**
 * An AdCaffe ad view (interstitial, rewarded video) as bid listeners receive it.
 */
public interface AdCaffeAd {
}
