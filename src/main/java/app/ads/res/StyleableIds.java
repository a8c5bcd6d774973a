/*
 * Int constants for values, flags and indexes, plus arrays of attribute resource IDs. Several
 * constants share a value, so code comparing against them cannot tell those names apart.
 */
package app.ads.res;

public final class StyleableIds {
  public static final int valueZero = 0;
  public static final int valueOne = 1;
  /**
   * Equal to valueZero and flagNone, so all three are interchangeable at runtime.
   */
  public static final int valueEmpty = 0;
  public static final int flagNone = 0;
  public static final int flagSet = 1;
  /**
   * These indexes fit only styleableAttrsI, whose ten entries cover indexes 0 to 9. The other
   * arrays have one or two entries.
   */
  public static final int indexFive = 5;
  public static final int indexSix = 6;
  public static final int indexSeven = 7;
  public static final int indexEight = 8;
  public static final int indexNine = 9;
  public static final int[] styleableAttrsA = { 0x7f040233, 0x7f040244 };
  public static final int[] styleableAttrsD = { 0x7f0400f1 };
  public static final int[] styleableAttrsF = { 0x7f0400f2, 0x7f040234 };
  public static final int[] styleableAttrsI = { 0x7f040168, 0x7f040169, 0x7f04016a, 0x7f04016b, 0x7f04016c, 0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252 };
}
