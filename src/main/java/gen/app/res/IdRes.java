/*
 * Gives the R.id values of the rewarded video layout short constant names, one per view, for code
 * that looks up the views of that layout.
 */
package gen.app.res;

import com.cherry.cn.R;

/**
 * View ids of the AdCaffe rewarded video view and activity.
 */
public final class IdRes {
  public static final int imageView = R.id.adcaffe_rewarded_image;
  public static final int webView = R.id.adcaffe_rewarded_web;
  public static final int closeButton = R.id.adcaffe_rewarded_close;
  public static final int timerButton = R.id.adcaffe_rewarded_timer;
  public static final int progressSpinner = R.id.adcaffe_rewarded_spinner;
  public static final int timerText = R.id.adcaffe_rewarded_timer_text;
  public static final int progressLayout = R.id.adcaffe_rewarded_progress;
  public static final int container = R.id.adcaffe_rewarded_container;
}
