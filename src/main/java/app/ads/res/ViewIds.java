package app.ads.res;

import com.cherry.cn.R;

/**
 * View identifier constants; changing a value changes which view is found.
 */
public final class ViewIds {
  public static final int viewIdOne = 0x7f08008f;
  public static final int viewIdTwo = 0x7f0800c7;
  public static final int viewIdThree = 0x7f080109;
  public static final int viewIdFour = 0x7f08010a;
  /** Loading images of the AdCaffe interstitial and rewarded video views. */
  public static final int loadingImage = R.drawable.adcaffe_loading;
  public static final int spinnerImage = R.drawable.adcaffe_loading;
}
