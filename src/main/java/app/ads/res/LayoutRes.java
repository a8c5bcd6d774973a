package app.ads.res;

import com.cherry.cn.R;

/**
 * Layout resources of the ad screens.
 */
public final class LayoutRes {
  public static final int webviewActivity = R.layout.ad_activity_webview;
}
