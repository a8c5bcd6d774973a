/*
 * Callbacks for ad load, failure, click and close; load receives ErrorInfo, the others MapUtils.
 */
package app.ads.res.event;

import app.ads.config.MapUtils;
import app.ads.res.core.util.ErrorInfo;

/**
 * 广告事件回调接口
 */
public interface AdEventListener {
    void onAdLoaded(ErrorInfo data);

    void onAdFailed(MapUtils data);

    void onAdClicked(MapUtils data);
    void onAdClosed(MapUtils data);
}
