/*
 * Returns a rounded random int from min to max inclusive; note that max comes first.
 */
package app.helper;

public class RandomUtils {
    public static int randomInt(int max, int min) {
        return (int)Math.round(Math.random() * (max - min) + min);
    }
}
