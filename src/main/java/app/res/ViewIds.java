/*
 * Groups four fixed int identifiers as public constants in one class.
 */
package app.res;

public final class ViewIds {
    public static final int containerId = 0x7f0900fd;
    public static final int buttonId = 0x7f0901e4;
    public static final int titleId = 0x7f090202;
    public static final int iconId = 0x7f090218;
}
