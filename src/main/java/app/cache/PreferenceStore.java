/*
 * Wraps a KeyValueStore, and each typed getter and putter passes straight through to the wrapped
 * store. create() builds a separate instance bound to a named store. getDefault() and
 * getInstance() return one shared instance and first call init, which sets that instance's store
 * to KeyValueStore.getDefault for the given context again on every call. An instance's store is
 * null until create or init has set it, so the forwarding methods need one of them to run first.
 */
package app.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import app.base.App;
import app.store.KeyValueStore;

/**
 * 键值存储类的封装
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PreferenceStore {

    private KeyValueStore store;

    /**
     * The private constructor means instances come only from create() or from the holder class.
     */
    private PreferenceStore() {

    }

    public static PreferenceStore create(Context context, String storeName) {
        PreferenceStore preferenceStore = new PreferenceStore();
        preferenceStore.store = KeyValueStore.create(context, storeName);
        return preferenceStore;
    }

    public static PreferenceStore getDefault() {
        // Using App.getAppContext() lets callers reach the shared store without a context of their
        // own.
        init(App.getAppContext());
        return SingletonHolder.get();
    }

    public static PreferenceStore getInstance(Context context) {
        init(context);
        return SingletonHolder.get();
    }

    public static void init(Context context) {
        // The lock is the shared instance itself, and it guards only this assignment; the getters
        // and putters read the store field without synchronizing.
        synchronized (SingletonHolder.get()) {
            SingletonHolder.get().store = KeyValueStore.getDefault(context);
        }
    }

    /**
     * The holder class is loaded and INSTANCE built on the first get() call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final PreferenceStore INSTANCE = new PreferenceStore();

        public static PreferenceStore get() {
            return INSTANCE;
        }
    }

    public boolean contains(@NonNull String key) {
        return store.contains(key);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public float getFloat(@NonNull String key, float defaultValue) {
        return store.getFloat(key, defaultValue);
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    public long getLongValue(@NonNull String key, long defaultValue) {
        return store.getLongValue(key, defaultValue);
    }

    public String getString(@NonNull String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }


    public void putBoolean(@NonNull String key, boolean value) {
        store.putBoolean(key, value);
    }


    public void putFloat(@NonNull String key, float value) {
        store.putFloat(key, value);
    }

    public void putInt(@NonNull String key, int value) {
        store.putInt(key, value);
    }

    public void putLong(@NonNull String key, long value) {
        store.putLong(key, value);
    }

    public void putLongValue(@NonNull String key, long value) {
        store.putLongValue(key, value);
    }

    public void putString(@NonNull String key, String value) {
        store.putString(key, value);
    }
}
