/*
 * Serves keyed preference reads and writes to other components through ContentProvider.call, where
 * the method string picks an operation and the extras carry the file name, key, value and default.
 * Plain put, remove and clear requests update the static memoryCache at once, return right away,
 * and post the SharedPreferences commit to the analytics worker handler. Later plain reads ask
 * getFromMemory first and read SharedPreferences only when memory has no answer. Plain removals
 * leave tombstones, and a plain clear also flags the whole file in clearedFiles. The _STABLE
 * variants skip memory and use SharedPreferences directly with apply. Every put notifies observers
 * on a per-file, per-key URI, and in debuggable builds statusByKey records the last put or remove
 * so a mismatch with memory throws.
 */
package com.welvanor.common.preference;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.analytics.AnalyticsManager;
import app.helper.DebugUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Content provider that serves shared preferences through {@link #call}, keeping written values
 * in memory and persisting them to SharedPreferences on a background handler.
 */
public class PreferenceProvider extends ContentProvider {

    public final static String TAG = PreferenceProvider.class.getSimpleName();

    /**
     * Method names a client passes as the call method argument. A name with no matching branch
     * falls through to an empty bundle, and the _STABLE names bypass the memory cache.
     */
    private static final String METHOD_CONTAINS = "METHOD_CONTAINS";
    private static final String METHOD_CONTAINS_STABLE = "METHOD_CONTAINS_STABLE";
    private static final String METHOD_CLEAR = "METHOD_CLEAR";
    private static final String METHOD_CLEAR_STABLE = "METHOD_CLEAR_STABLE";
    private static final String METHOD_REMOVE = "METHOD_REMOVE";
    private static final String METHOD_REMOVE_STABLE = "METHOD_REMOVE_STABLE";
    private static final String METHOD_GET_INT = "METHOD_GET_INT";
    private static final String METHOD_GET_STRING = "METHOD_GET_STRING";
    private static final String METHOD_GET_LONG = "METHOD_GET_LONG";
    private static final String METHOD_GET_FLOAT = "METHOD_GET_FLOAT";
    private static final String METHOD_GET_BOOLEAN = "METHOD_GET_BOOLEAN";
    private static final String METHOD_PUT_INT = "METHOD_PUT_INT";
    private static final String METHOD_PUT_STRING = "METHOD_PUT_STRING";
    private static final String METHOD_PUT_LONG = "METHOD_PUT_LONG";
    private static final String METHOD_PUT_FLOAT = "METHOD_PUT_FLOAT";
    private static final String METHOD_PUT_BOOLEAN = "METHOD_PUT_BOOLEAN";
    private static final String METHOD_GET_INT_STABLE = "METHOD_GET_INT_STABLE";
    private static final String METHOD_GET_STRING_STABLE = "METHOD_GET_STRING_STABLE";
    private static final String METHOD_GET_LONG_STABLE = "METHOD_GET_LONG_STABLE";
    private static final String METHOD_GET_FLOAT_STABLE = "METHOD_GET_FLOAT_STABLE";
    private static final String METHOD_GET_BOOLEAN_STABLE = "METHOD_GET_BOOLEAN_STABLE";
    private static final String METHOD_PUT_INT_STABLE = "METHOD_PUT_INT_STABLE";
    private static final String METHOD_PUT_STRING_STABLE = "METHOD_PUT_STRING_STABLE";
    private static final String METHOD_PUT_LONG_STABLE = "METHOD_PUT_LONG_STABLE";
    private static final String METHOD_PUT_FLOAT_STABLE = "METHOD_PUT_FLOAT_STABLE";
    private static final String METHOD_PUT_BOOLEAN_STABLE = "METHOD_PUT_BOOLEAN_STABLE";
    /**
     * Bundle keys read from extras. The file name selects the SharedPreferences file, and
     * EXTRA_VALUE also carries the result of every typed get, while contains answers under the key
     * itself.
     */
    private static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
    private static final String EXTRA_VALUE = "EXTRA_VALUE";
    private static final String EXTRA_KEY = "EXTRA_KEY";
    private static final String EXTRA_DEFAULT_VALUE = "EXTRA_DEFAULT_VALUE";

    // The cache map itself is stored as a value to mark a key as removed.
    public static final Map<String, Map<String, Object>> memoryCache = new HashMap<>();
    /**
     * Set to true by a plain clear and never reset in this class. Afterwards a plain read of any
     * key not held in memory returns its default without reading SharedPreferences, while later
     * plain puts still land in memory and are returned.
     */
    public static final Map<String, Boolean> clearedFiles = new HashMap<>();

    /**
     * Markers stored in statusByKey and compared with equals.
     */
    private static final String STATUS_REMOVE = "STATUS_REMOVE";
    private static final String STATUS_PUT = "STATUS_PUT";
    // Last operation per file and key, tracked only in debuggable builds.
    public static Map<String, Object> statusByKey = new HashMap<>();

    public static String getTag() {
        return TAG;
    }

    public static Uri getPreferenceUri(Context context) {
        String uriString = "content://" + context.getPackageName() + ".framework_preference";
        return Uri.parse(uriString);
    }

    /**
     * Stores value under fileName and key, creating the per-file map on first use. A value here
     * shadows SharedPreferences for plain reads until the key is removed or the file cleared, and
     * inside call it runs under the memoryCache lock.
     */
    public final void putInMemory(String fileName, String key, Object value) {
        Map<String, Object> file = memoryCache.get(fileName);
        if (file == null) {
            file = new HashMap<>();
            file.put(key, value);
            memoryCache.put(fileName, file);
        } else {
            file.put(key, value);
        }
    }

    /**
     * Debug check used where memory holds a tombstone: if statusByKey says the last operation on
     * this key was a put, memory and status disagree and a RuntimeException is thrown. Release
     * builds skip it because checkDebuggable is evaluated first.
     */
    public final void checkNotPut(String fileName, String key) {
        if(DebugUtils.checkDebuggable() && STATUS_PUT.equals(statusByKey.get(fileName + key))){throw new RuntimeException("PreferenceProvider STATUS_ERROR");}
    }

    /**
     * Dispatches on method. Get and contains return a filled bundle, every put, remove and clear
     * falls through to the empty bundle at the end, and null is returned while the provider has no
     * context.
     */
    @Nullable
    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        if (getContext() == null) {
            return null;
        }
        // All state is static and shared, so every request locks on memoryCache; the queued worker
        // commits run later, outside this lock.
        synchronized (memoryCache) {
            Bundle bundle = new Bundle();
            final String fileName = extras.getString(EXTRA_FILE_NAME);
            // Obtained for every method, even those answered from memory, and captured by the
            // posted runnables.
            final SharedPreferences prefs = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // Contains answers under the key itself, not EXTRA_VALUE. A tombstone gives false, a
            // cached value true, a cleared file false, and only otherwise does SharedPreferences
            // decide.
            if (METHOD_CONTAINS.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                Map<String, Object> file = memoryCache.get(fileName);
                if (file != null && file.containsKey(key)) {
                    // Identity comparison with the outer map object, which no value taken from a
                    // bundle can be, is how a removed key is recognised.
                    if (file.get(key) == memoryCache) {
                        bundle.putBoolean(key, false);
                        checkNotPut(fileName, key);
                        return bundle;
                    } else {
                        bundle.putBoolean(key, true);
                        return bundle;
                    }
                } else if (Boolean.TRUE == clearedFiles.get(fileName)) {
                    bundle.putBoolean(key, false);
                    return bundle;
                } else {
                    bundle.putBoolean(key, prefs.contains(key));
                    return bundle;
                }
            } else if (METHOD_CONTAINS_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                bundle.putBoolean(key, prefs.contains(key));
                return bundle;
            } else if (METHOD_CLEAR_STABLE.equals(method)) {
                prefs.edit().clear().apply();
            } else if (METHOD_CLEAR.equals(method)) {

                // The START event is logged when the request is accepted and the END event after
                // the worker thread's commit, bracketing the deferred write.
                AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");

                Map<String, Object> file = memoryCache.get(fileName);
                if (file != null) {
                    // setValue changes no structure, so the loop can tombstone every cached key in
                    // place during iteration; keys never cached are covered by the clearedFiles
                    // flag set next.
                    for (Map.Entry<String, Object> entry : file.entrySet()) {
                        entry.setValue(memoryCache);
                        markRemoved(fileName, entry.getKey());
                    }
                }
                clearedFiles.put(fileName, true);
                AnalyticsManager.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // commit runs synchronously on the worker thread, but memory already
                        // reflects the clear, so readers do not wait for it.
                        prefs.edit().clear().commit();

                        AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");

                    }
                });

            } else if (METHOD_REMOVE.equals(method)) {

                AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");

                // The disk remove is queued before the tombstone is written, but both happen under
                // the lock, so no plain read sees the key between them.
                final String key = extras.getString(EXTRA_KEY);
                AnalyticsManager.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().remove(key).commit();

                        AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });

                Map<String, Object> file = memoryCache.get(fileName);
                if (file == null) {
                    file = new HashMap<>();
                    // Writing the tombstone even when nothing was cached keeps a plain read from
                    // falling back to SharedPreferences while the queued remove is still pending.
                    file.put(key, memoryCache);
                    memoryCache.put(fileName, file);
                } else {
                    file.put(key, memoryCache);
                }

                markRemoved(fileName, key);
            } else if (METHOD_REMOVE_STABLE.equals(method)) {
                // Stable remove records REMOVE status for the debug check but leaves any memory
                // entry for the key as it is.
                String key = extras.getString(EXTRA_KEY);
                prefs.edit().remove(key).apply();
                markRemoved(fileName, key);
            } else if (METHOD_GET_INT.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                // Bundle.getInt yields 0 when no default was sent, and the boxed value is
                // non-null, so getFromMemory returns null only when memory has no answer. Example:
                // a tombstoned key with default 5 gives 5 without reading SharedPreferences.
                Integer defaultValue = extras.getInt(EXTRA_DEFAULT_VALUE);
                Integer value = (Integer) getFromMemory(fileName, key, defaultValue);
                if (value != null) {
                    bundle.putInt(EXTRA_VALUE, value);
                    return bundle;
                } else {
                    bundle.putInt(EXTRA_VALUE, prefs.getInt(key, defaultValue));

                    return bundle;
                }
            } else if (METHOD_GET_STRING.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                String defaultValue = extras.getString(EXTRA_DEFAULT_VALUE);
                String value = (String) getFromMemory(fileName, key, defaultValue);
                // A null default gives null for a removed or cleared key too, so memory is asked
                // whether it answers rather than reading SharedPreferences, whose remove may be
                // pending.
                Map<String, Object> file = memoryCache.get(fileName);
                // Example: on a removed key, default "x" comes back from getFromMemory as "x"; a
                // null default comes back as null, but containsKey is true, so null is returned
                // without reading SharedPreferences. The clearedFiles term covers a never-cached
                // key in a cleared file.
                if (value != null || (file != null && file.containsKey(key)) || Boolean.TRUE == clearedFiles.get(fileName)) {
                    bundle.putString(EXTRA_VALUE, value);
                    return bundle;
                } else {
                    bundle.putString(EXTRA_VALUE, prefs.getString(key, defaultValue));

                    return bundle;
                }
            } else if (METHOD_GET_LONG.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                // Same pattern as the int getter; a missing default becomes 0L.
                Long defaultValue = extras.getLong(EXTRA_DEFAULT_VALUE);
                Long value = (Long) getFromMemory(fileName, key, defaultValue);
                if (value != null) {
                    bundle.putLong(EXTRA_VALUE, value);
                    return bundle;
                } else {
                    bundle.putLong(EXTRA_VALUE, prefs.getLong(key, defaultValue));

                    return bundle;
                }
            } else if (METHOD_GET_FLOAT.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                Float defaultValue = extras.getFloat(EXTRA_DEFAULT_VALUE);
                Float value = (Float) getFromMemory(fileName, key, defaultValue);
                if (value != null) {
                    bundle.putFloat(EXTRA_VALUE, value);
                    return bundle;
                } else {
                    bundle.putFloat(EXTRA_VALUE, prefs.getFloat(key, defaultValue));

                    return bundle;
                }
            } else if (METHOD_GET_BOOLEAN.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                Boolean defaultValue = extras.getBoolean(EXTRA_DEFAULT_VALUE);
                Boolean value = (Boolean) getFromMemory(fileName, key, defaultValue);
                if (value != null) {
                    bundle.putBoolean(EXTRA_VALUE, value);
                    return bundle;
                } else {
                    bundle.putBoolean(EXTRA_VALUE, prefs.getBoolean(key, defaultValue));

                    return bundle;
                }
            } else if (METHOD_PUT_INT.equals(method)) {

                AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");

                // The value is cached before the write is queued, so a plain get arriving while
                // the commit is pending returns it. The runnable reads EXTRA_VALUE again from the
                // captured extras when it runs.
                final String key = extras.getString(EXTRA_KEY);
                putInMemory(fileName, key, extras.getInt(EXTRA_VALUE));

                AnalyticsManager.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putInt(key, extras.getInt(EXTRA_VALUE)).commit();
                        AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");

                    }
                });

                // Observers are notified after memory is updated and possibly before the commit
                // finishes, so a re-read through a plain get sees the new value.
                notifyKeyChanged(fileName, key);
                // Records PUT so debuggable builds can catch a later tombstone lookup that
                // conflicts with it.
                markPut(fileName, key);
            } else if (METHOD_PUT_STRING.equals(method)) {

                AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");

                final String key = extras.getString(EXTRA_KEY);
                // A null string value is cached as null, and a plain string get then returns null
                // for it because containsKey is true.
                putInMemory(fileName, key, extras.getString(EXTRA_VALUE));

                AnalyticsManager.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putString(key, extras.getString(EXTRA_VALUE)).commit();
                        AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });

                notifyKeyChanged(fileName, key);
                markPut(fileName, key);
            } else if (METHOD_PUT_LONG.equals(method)) {

                AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");

                final String key = extras.getString(EXTRA_KEY);
                putInMemory(fileName, key, extras.getLong(EXTRA_VALUE));

                AnalyticsManager.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putLong(key, extras.getLong(EXTRA_VALUE)).commit();
                        AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });

                notifyKeyChanged(fileName, key);
                markPut(fileName, key);
            } else if (METHOD_PUT_FLOAT.equals(method)) {

                AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");

                final String key = extras.getString(EXTRA_KEY);
                putInMemory(fileName, key, extras.getFloat(EXTRA_VALUE));

                AnalyticsManager.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putFloat(key, extras.getFloat(EXTRA_VALUE)).commit();
                        AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });

                notifyKeyChanged(fileName, key);
                markPut(fileName, key);
            } else if (METHOD_PUT_BOOLEAN.equals(method)) {

                AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_START", "1");

                final String key = extras.getString(EXTRA_KEY);
                // Boolean puts follow the same order: cache, queue the commit, notify, record
                // status.
                putInMemory(fileName, key, extras.getBoolean(EXTRA_VALUE));

                AnalyticsManager.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putBoolean(key, extras.getBoolean(EXTRA_VALUE)).commit();
                        AnalyticsManager.logEventPairs("IRG_SP_EVENT_OPERATE", "IRG_SP_EVENT_KEY_END", "1");
                    }
                });

                notifyKeyChanged(fileName, key);
                markPut(fileName, key);
            } else if (METHOD_GET_INT_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                // Stable getters read SharedPreferences only, so a value written through a plain
                // put shows up here only after its queued commit has run.
                bundle.putInt(EXTRA_VALUE, prefs.getInt(key, extras.getInt(EXTRA_DEFAULT_VALUE)));
                return bundle;
            } else if (METHOD_GET_STRING_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                bundle.putString(EXTRA_VALUE, prefs.getString(key, extras.getString(EXTRA_DEFAULT_VALUE)));
                return bundle;
            } else if (METHOD_GET_LONG_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                bundle.putLong(EXTRA_VALUE, prefs.getLong(key, extras.getLong(EXTRA_DEFAULT_VALUE)));
                return bundle;
            } else if (METHOD_GET_FLOAT_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                bundle.putFloat(EXTRA_VALUE, prefs.getFloat(key, extras.getFloat(EXTRA_DEFAULT_VALUE)));
                return bundle;
            } else if (METHOD_GET_BOOLEAN_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                bundle.putBoolean(EXTRA_VALUE, prefs.getBoolean(key, extras.getBoolean(EXTRA_DEFAULT_VALUE)));
                return bundle;
            } else if (METHOD_PUT_INT_STABLE.equals(method)) {

                String key = extras.getString(EXTRA_KEY);
                // Stable puts apply directly and notify observers, but neither update memoryCache
                // nor record status, so a plain get keeps returning any value already cached for
                // this key.
                prefs.edit().putInt(key, extras.getInt(EXTRA_VALUE)).apply();
                notifyKeyChanged(fileName, key);
            } else if (METHOD_PUT_STRING_STABLE.equals(method)) {

                String key = extras.getString(EXTRA_KEY);
                prefs.edit().putString(key, extras.getString(EXTRA_VALUE)).apply();
                notifyKeyChanged(fileName, key);
            } else if (METHOD_PUT_LONG_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                prefs.edit().putLong(key, extras.getLong(EXTRA_VALUE)).apply();
                notifyKeyChanged(fileName, key);
            } else if (METHOD_PUT_FLOAT_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                prefs.edit().putFloat(key, extras.getFloat(EXTRA_VALUE)).apply();
                notifyKeyChanged(fileName, key);
            } else if (METHOD_PUT_BOOLEAN_STABLE.equals(method)) {
                String key = extras.getString(EXTRA_KEY);
                prefs.edit().putBoolean(key, extras.getBoolean(EXTRA_VALUE)).apply();
                notifyKeyChanged(fileName, key);
            }
            // Put, remove, clear and unrecognised methods all reach here and return an empty
            // bundle.
            return bundle;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The table-style operations serve no data here: query and getType return null, insert returns
     * null, and delete and update report zero rows.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Counterpart of checkNotPut, used when memory holds a real value: a recorded REMOVE for the
     * same key throws in debuggable builds.
     */
    public final void checkNotRemoved(String fileName, String key) {
        if(DebugUtils.checkDebuggable() && STATUS_REMOVE.equals(statusByKey.get(fileName + key))){
            throw new RuntimeException("PreferenceProvider STATUS_ERROR");
        }
    }

    /**
     * Returns null to mean that memory has no answer and the caller should read SharedPreferences.
     * A removed key, or any key in a cleared file, returns defaultValue instead. If defaultValue
     * is itself null, for example a string default, a removed key also returns null; the string
     * getter then checks memory itself before reading SharedPreferences.
     */
    public final Object getFromMemory(String fileName, String key, Object defaultValue) {
        Map<String, Object> file = memoryCache.get(fileName);
        Object value = null;
        if (file != null && file.containsKey(key)) {
            if (file.get(key) == memoryCache) {
                checkNotPut(fileName, key);
                value = defaultValue;
            } else {
                checkNotRemoved(fileName, key);
                value = file.get(key);
            }
        } else if (Boolean.TRUE == clearedFiles.get(fileName)) {
            value = defaultValue;
        }

        return value;
    }

    public final void notifyKeyChanged(String fileName, String key) {
        // Uses getContext without the null check that call performs first.
        final ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(Uri.parse(PreferenceProvider.getPreferenceUri(getContext()).toString() + "/" + fileName + "/" + key), null);
    }

    public final void markPut(String fileName, String key) {
        // The status key is the plain concatenation of file name and key, so file settings with
        // key theme is stored as settingstheme.
        if(DebugUtils.checkDebuggable()){statusByKey.put(fileName + key, STATUS_PUT);}

    }
    /**
     * Called for plain and stable removes, and for each key tombstoned by a plain clear.
     */
    public final void markRemoved(String fileName, String key) {
        if(DebugUtils.checkDebuggable()){statusByKey.put(fileName + key, STATUS_REMOVE);}
    }
}
