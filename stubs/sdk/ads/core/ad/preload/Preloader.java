package sdk.ads.core.ad.preload;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

/**
 * Stand-in for the AdCaffe ad SDK's rewarded video preloader (not served; an ad server): puts the
 * ad markup into the view's WebView, reports the impression and tells the listener it is shown.
 */
public class Preloader {
    private final RewardedVideoView view;

    public Preloader(Context context, RewardedVideoView view) {
        this.view = view;
    }

    public void preload(String adPlacementId, String placementId) {
        Ad ad = view.getAdDisplayed();
        if (ad == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.getImageWebView().loadDataWithBaseURL(null, ad.adm, "text/html", "utf-8", null);
        view.getTracker().reportImpression(ad, adPlacementId, placementId);
        if (view.getRewardedvideoAdListener() != null) {
            view.getRewardedvideoAdListener().onShow(view);
        }
    }
}
