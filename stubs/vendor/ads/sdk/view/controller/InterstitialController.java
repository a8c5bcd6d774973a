package vendor.ads.sdk.view.controller;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.interstitial.InterstitialView;

/**
 * Stand-in for the AdCaffe ad SDK's interstitial controller (not served; an ad server): puts the
 * ad markup into the view's WebView, reports the impression and tells the listener it is shown.
 */
public class InterstitialController {
    private final InterstitialView view;

    public InterstitialController(Context context, InterstitialView view) {
        this.view = view;
    }

    public void showPreloaded(String showRequestId, String placementId) {
        Ad ad = view.getAdDisplayed();
        if (ad == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.getImageWebView().loadDataWithBaseURL(null, ad.adm, "text/html", "utf-8", null);
        view.getTracker().reportImpression(ad, showRequestId, placementId);
        if (view.getInterstitialAdListener() != null) {
            view.getInterstitialAdListener().onShow(view);
        }
    }
}
