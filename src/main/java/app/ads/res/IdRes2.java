package app.ads.res;

import com.cherry.cn.R;

/**
 * View ids of the ad screens.
 */
public final class IdRes2 {
  public static final int closeButton = R.id.webview_close;
  public static final int webView = R.id.webview_content;
  public static final int backButton = R.id.webview_back;
  public static final int forwardButton = R.id.webview_forward;
}
