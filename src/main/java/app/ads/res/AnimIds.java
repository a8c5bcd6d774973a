package app.ads.res;

/**
 * Animation resource ids of the ad screens (the Custom Tab's fade in and out).
 */
public final class AnimIds {
  public static final int fadeIn = 0x7f010024;
  public static final int fadeOut = 0x7f010025;
}
