package app.ads.res;

/**
 * Attribute identifier constants; changing a value changes which attribute is looked up.
 */
public final class AttrIds {
  public static final int attrFirst = 0x7f010024;
  public static final int attrSecond = 0x7f010025;
}
