package app.ads.config.settings;

import app.ads.res.core.util.NestedMapReader;
import app.ads.res.event.AdConfigHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads values from the ad config (AdConfigHolder.configMap) by a path of keys, falling back to
 * the default when the path is missing or holds another type.
 */
public class AdConfigReader {

    public static int getInt(int defValue, String... paths) {
        Object value = read(paths);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static String getString(String defValue, String... paths) {
        Object value = read(paths);
        return value == null || value instanceof Map ? defValue : String.valueOf(value);
    }

    /**
     * The short names that analytics gives the ad vendors (config "app" / "vendorMap"), always with
     * an "other" entry for the vendors it doesn't list.
     */
    public static Map<String, String> getVendorMap() {
        Map<String, String> vendors = new HashMap<>();
        Map<String, ?> configured = NestedMapReader.getSubMap(AdConfigHolder.getConfigMap(), "app", "vendorMap");
        if (configured != null) {
            for (Map.Entry<String, ?> entry : configured.entrySet()) {
                vendors.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (!vendors.containsKey("other")) {
            vendors.put("other", "other");
        }
        return vendors;
    }

    private static Object read(String... paths) {
        Map<String, ?> config = AdConfigHolder.getConfigMap();
        return config == null ? null : NestedMapReader.get(config, paths);
    }
}
