package sdk.ads.core.loader;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;

import ad.tracking.TrackingReporter;
import vendor.ads.sdk.click.DownloadClickHelper;

/**
 * Stand-in for the AdCaffe ad SDK's click handling of rewarded video (not served): the same as
 * DownloadClickHelper, click tracers then the landing page.
 */
public class AdLoader {
    public interface BuyerTypeThreeListener {
        void onBuyerTypeThreeClick();
    }

    private final DownloadClickHelper clicks;

    public AdLoader(Context context, TrackingReporter tracker) {
        clicks = new DownloadClickHelper(context, tracker);
    }

    public void handleBuyerTypeThree(Ad ad, BuyerTypeThreeListener listener) {
        clicks.handleClick(ad, listener == null ? null : listener::onBuyerTypeThreeClick);
    }

    public boolean handleUrlOverride(Ad ad, String url, boolean firstClick) {
        return clicks.handleUrl(ad, url, firstClick);
    }
}
