/*
 * Holds one style resource ID as a compile-time int constant.
 */
package app.ads.res;

public final class StyleIds {
  public static final int themeDefault = 0x7f0f0000;
}
