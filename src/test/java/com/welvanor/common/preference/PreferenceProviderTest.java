/*
 * Drives PreferenceProvider only through ContentResolver.call, passing the file, key, value and
 * default as Bundle extras and reading answers from the returned Bundle. The tests cover put, get,
 * contains and remove, and a clear that also hides keys written straight to SharedPreferences.
 * They also cover a removed key reading as null while the AnalyticsManager worker looper is
 * paused, and PreferenceStore sharing its data with the default KeyValueStore.
 */
package com.welvanor.common.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.analytics.AnalyticsManager;
import app.cache.PreferenceStore;
import app.store.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class PreferenceProviderTest {

    private Bundle call(String method, String file, String key, String value) {
        // The default "none" makes a missing key show up as a visible marker instead of null.
        return call(method, file, key, value, "none");
    }

    private Bundle call(String method, String file, String key, String value, String defaultValue) {
        Context app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri uri = PreferenceProvider.getPreferenceUri(app);
        Bundle extras = new Bundle();
        extras.putString("EXTRA_FILE_NAME", file);
        extras.putString("EXTRA_KEY", key);
        extras.putString("EXTRA_VALUE", value);
        extras.putString("EXTRA_DEFAULT_VALUE", defaultValue);
        // The arg is null; method-specific input travels only in the extras.
        return resolver.call(uri, method, null, extras);
    }

    @Test
    public void valuePutThroughTheProviderReadsBackAndIsGoneAfterRemove() {
        call("METHOD_PUT_STRING", "prefs_a", "name", "cherry");
        assertEquals("cherry", call("METHOD_GET_STRING", "prefs_a", "name", null).getString("EXTRA_VALUE"));
        // The contains answer comes back under the key's own name, not under EXTRA_VALUE.
        assertTrue(call("METHOD_CONTAINS", "prefs_a", "name", null).getBoolean("name"));

        call("METHOD_REMOVE", "prefs_a", "name", null);
        assertEquals("none", call("METHOD_GET_STRING", "prefs_a", "name", null).getString("EXTRA_VALUE"));
        assertFalse(call("METHOD_CONTAINS", "prefs_a", "name", null).getBoolean("name"));
    }

    @Test
    public void clearHidesEveryKeyOfTheFileEvenOnesOnlyOnDisk() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously to the file without going through the provider, so "disk"
        // exists only on disk when clear runs.
        app.getSharedPreferences("prefs_b", Context.MODE_PRIVATE).edit().putString("disk", "x").commit();
        call("METHOD_PUT_STRING", "prefs_b", "mem", "y");
        call("METHOD_CLEAR", "prefs_b", null, null);
        assertFalse(call("METHOD_CONTAINS", "prefs_b", "disk", null).getBoolean("disk"));
        assertEquals("none", call("METHOD_GET_STRING", "prefs_b", "mem", null).getString("EXTRA_VALUE"));
    }

    @Test
    public void removedKeyReadsAsNullWithNoDefaultWhileTheDiskRemoveIsPending() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("prefs_c", Context.MODE_PRIVATE).edit().putString("name", "old").commit();
        // Pausing the worker looper holds the tasks posted to it, so any disk write for the remove
        // stays queued while the read runs.
        ShadowLooper worker = shadowOf(AnalyticsManager.getWorkerHandler().getLooper());
        worker.pause();
        try {
            call("METHOD_REMOVE", "prefs_c", "name", null);
            // A null default is passed here, so the read gives null instead of "none" when the key
            // counts as gone.
            assertNull(call("METHOD_GET_STRING", "prefs_c", "name", null, null).getString("EXTRA_VALUE"));
        } finally {
            // The looper is unpaused in finally, so a failed assertion does not leave it paused.
            worker.unPause();
        }
    }

    @Test
    public void preferenceStoreReadsAndWritesTheDefaultKeyValueStore() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStore.getDefault().putInt("count", 3);
        assertEquals(3, KeyValueStore.getDefault(app).getInt("count", 0));
        assertTrue(PreferenceStore.getInstance(app).contains("count"));
        // A store created under another name is separate, so the key written through the default
        // store is absent there.
        assertFalse(PreferenceStore.create(app, "other").contains("count"));
    }
}
