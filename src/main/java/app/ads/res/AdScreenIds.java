package app.ads.res;

import com.cherry.cn.R;

/**
 * View ids of the ad screens.
 */
public final class AdScreenIds {
  public static final int closeButton = R.id.webview_close;
  public static final int webView = R.id.webview_content;
  public static final int backButton = R.id.webview_back;
  public static final int forwardButton = R.id.webview_forward;
  public static final int imageViewId = R.id.adcaffe_interstitial_image;
  public static final int webViewId = R.id.adcaffe_interstitial_web;
  public static final int closeButtonId = R.id.adcaffe_interstitial_close;
  public static final int timerId = R.id.adcaffe_interstitial_timer;
  public static final int progressBarImageId = R.id.adcaffe_interstitial_spinner;
  public static final int infoId = R.id.adcaffe_interstitial_info;
  public static final int progressBarContainerId = R.id.adcaffe_interstitial_progress;
  public static final int adContainer = R.id.adcaffe_interstitial_container;
}
