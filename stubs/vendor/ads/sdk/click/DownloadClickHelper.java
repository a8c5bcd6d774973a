package vendor.ads.sdk.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ad.adcaffe.Model.Ad;

import ad.tracking.TracerUtils;
import ad.tracking.TrackingReporter;

/**
 * Stand-in for the AdCaffe ad SDK's click handling (not served; an ad server): a click reports
 * the ad's click tracers, then opens the landing page (ACTION_VIEW).
 */
public class DownloadClickHelper {
    public interface BuyerTypeListener {
        void onBuyerTypeThreeClick();
    }

    private final Context context;
    private final TrackingReporter tracker;

    public DownloadClickHelper(Context context, TrackingReporter tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    public void handleClick(Ad ad, BuyerTypeListener listener) {
        if (ad.buyertype == 3 && listener != null) {
            listener.onBuyerTypeThreeClick();
        }
        reportClick(ad);
        open(ad.clickurl);
    }

    /** A link followed in the ad page: the first one is reported as the click. */
    public boolean handleUrl(Ad ad, String url, boolean firstClick) {
        if (firstClick) {
            reportClick(ad);
        }
        open(url);
        return true;
    }

    private void reportClick(Ad ad) {
        for (String url : TracerUtils.getClickTracers(ad)) {
            tracker.reportClick(url, false);
        }
    }

    private void open(String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
