package app.ads.res;

import com.cherry.cn.R;

/**
 * Layout resources of the ad screens.
 */
public final class LayoutRes {
  public static final int webviewActivity = R.layout.ad_activity_webview;
  public static final int interstitialLayout = R.layout.adcaffe_interstitial_view;
  public static final int interstitialActivity = R.layout.adcaffe_interstitial_activity;
  public static final int viewLayout = R.layout.adcaffe_rewarded_view;
  public static final int activityLayout = R.layout.adcaffe_rewarded_activity;
}
