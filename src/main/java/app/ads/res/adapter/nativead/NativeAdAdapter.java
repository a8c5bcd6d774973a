/*
 * Native-ad adapter on BaseAd, exposing an AdResult getter and overriding release.
 */
package app.ads.res.adapter.nativead;

import app.ads.config.AdResult;
import app.ads.config.BaseAd;

/**
 * 原生广告的实现
 */
public class NativeAdAdapter extends BaseAd {
    public AdResult getNativeAd(){
        throw null;
    }

    @Override
    public void release() {
        throw null;
    }


}
