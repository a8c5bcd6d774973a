/*
 * Groups two fixed int identifiers as public constants.
 */
package app.res;

public final class MiscIds {
    public static final int spinnerId = 0x7f0c00a9;
    public static final int listId = 0x7f0c00aa;
}
