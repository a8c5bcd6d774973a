/*
 * Groups three fixed int identifiers as public constants.
 */
package app.res;

public final class MenuIds {
    public static final int dialogId = 0x7f0d003a;
    public static final int listItemId = 0x7f0d003b;
    public static final int footerId = 0x7f0d003c;
}
