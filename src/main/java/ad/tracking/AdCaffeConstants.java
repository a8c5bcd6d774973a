/*
 * Shared static strings; logTag is the log tag passed by the logging calls in these classes.
 */
package ad.tracking;

public class AdCaffeConstants {
    public static String placeholder = "";
    public static String logTag = "AdCaffe";
}
