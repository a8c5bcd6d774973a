package com.ad.adcaffe.adview;

/**
 * Result of requestBid: the ad view now holds a bid, or why it has none.
 */
public interface BidRequestListener {
    void onResponse(AdCaffeAd ad);

    void onFail(Exception exception);
}
