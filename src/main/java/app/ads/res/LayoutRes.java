package app.ads.res;

import com.cherry.cn.R;

/**
 * Layouts of the AdCaffe ad views and their activities.
 */
public final class LayoutRes {
  public static final int interstitialLayout = R.layout.adcaffe_interstitial_view;
  public static final int interstitialActivity = R.layout.adcaffe_interstitial_activity;
  public static final int viewLayout = R.layout.adcaffe_rewarded_view;
  public static final int activityLayout = R.layout.adcaffe_rewarded_activity;
}
