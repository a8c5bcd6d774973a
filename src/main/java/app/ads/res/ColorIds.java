/*
 * Holds one color resource ID as a compile-time int constant.
 */
package app.ads.res;

public final class ColorIds {
  public static final int colorPrimary = 0x7f06002d;
}
