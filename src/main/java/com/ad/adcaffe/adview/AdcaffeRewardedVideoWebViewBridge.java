package com.ad.adcaffe.adview;

/**
 * Calls the rewarded video ad markup makes through the "adcaffejava" JavaScript interface.
 */
public interface AdcaffeRewardedVideoWebViewBridge {
    void onPlayEnd();

    void onReward();

    void showClose();
}
