package com.ad.adcaffe.adview;

/**
 * Calls the interstitial ad markup makes through the "adcaffejava" JavaScript interface.
 */
public interface AdcaffeWebViewBridge {
    void onPlayEnd();

    void showClose();
}
