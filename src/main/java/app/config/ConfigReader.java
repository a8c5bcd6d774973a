/*
 * Answers config lookups by path, but every getter here ignores its path. The typed getters return
 * the given default, and getConfigList returns an empty list.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigReader {
    private static Map<String, Object> configLists = new HashMap();

    public ConfigReader() {
    }

    public static List<?> getConfigList(String... paths) {
        // A new list is created on each call, so a caller can change it without affecting later
        // calls.
        return new ArrayList();
    }
    public static boolean getConfigBoolean(boolean defaultBoolean,String ... paths) {
        return defaultBoolean;
    }

    public static int getConfigInt(int defaultInt,String ... paths) {
        return defaultInt;
    }

    public static String getConfigString(String defaultString,String ... paths) {
        return defaultString;
    }
}
