/*
 * Wraps one SharedPreferences file opened in private mode. create picks the file by name and
 * getDefault by the app's package name, and each getter and setter passes a single key straight
 * through. Writes use apply, so reads see them at once while they reach disk later in the
 * background.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent key-value store over a named SharedPreferences file.
 */
public class KeyValueStore {
    private final SharedPreferences prefs;

    /**
     * Private, so instances come only from create or getDefault.
     */
    private KeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static KeyValueStore create(Context context, String name) {
        return new KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The name package + "_preferences" is the file that PreferenceManager's default preferences
     * use, so both read the same values.
     */
    public static KeyValueStore getDefault(Context context) {
        return create(context, context.getPackageName() + "_preferences");
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException from
     * SharedPreferences instead of returning the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /** The same value as getLong. */
    public long getLongValue(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Each put opens its own editor, so two puts in a row are two separate commits, not one atomic
     * change.
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** The same value as putLong. */
    public void putLongValue(String key, long value) {
        putLong(key, value);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
