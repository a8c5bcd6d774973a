package app.ads.res.core.util;

import java.util.Map;

/**
 * Walks nested config maps by a path of keys.
 */
public class NestedMapReader {

    /** The value at the path, or null when a step is missing or no map. */
    public static Object get(Map<String, ?> map, String... path) {
        Object value = map;
        for (String key : path) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /** The map at the path, or null when there is none. */
    @SuppressWarnings("unchecked")
    public static Map<String, ?> getSubMap(Map<String, ?> map, String... path) {
        Object value = get(map, path);
        return value instanceof Map ? (Map<String, ?>) value : null;
    }
}
