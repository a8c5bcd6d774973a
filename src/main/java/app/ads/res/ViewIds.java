package app.ads.res;

/**
 * View identifier constants; changing a value changes which view is found.
 */
public final class ViewIds {
  public static final int viewIdOne = 0x7f08008f;
  public static final int viewIdTwo = 0x7f0800c7;
  public static final int viewIdThree = 0x7f080109;
  public static final int viewIdFour = 0x7f08010a;
}
