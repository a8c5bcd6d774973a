package app.ads.res;

import com.cherry.cn.R;

/**
 * Animation resource ids of the ad screens (the Custom Tab's fade in and out).
 */
public final class AnimIds {
  public static final int fadeIn = R.anim.ad_fade_in;
  public static final int fadeOut = R.anim.ad_fade_out;
}
