package app.ads.res;

import com.cherry.cn.R;

/**
 * View ids of the AdCaffe interstitial view and activity.
 */
public final class IdRes2 {
  public static final int imageViewId = R.id.adcaffe_interstitial_image;
  public static final int webViewId = R.id.adcaffe_interstitial_web;
  public static final int closeButtonId = R.id.adcaffe_interstitial_close;
  public static final int timerId = R.id.adcaffe_interstitial_timer;
  public static final int progressBarImageId = R.id.adcaffe_interstitial_spinner;
  public static final int infoId = R.id.adcaffe_interstitial_info;
  public static final int progressBarContainerId = R.id.adcaffe_interstitial_progress;
  public static final int adContainer = R.id.adcaffe_interstitial_container;
}
