/*
 * Typed lookups along a key path, each falling back to its default.
 */
package app.ads.strategy.config;

public interface ConfigReader {
    boolean getBoolean(boolean defValue, String... paths);

    int getInt(int defValue, String... paths);

    String getString(String defValue, String... paths);
}
