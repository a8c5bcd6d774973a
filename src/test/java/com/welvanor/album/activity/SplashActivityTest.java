/*
 * Checks the two start paths of the splash screen, which are chosen by a first-run flag in the
 * "album_enter_app" preference store. With no flag stored, the privacy dialog shows with its agree
 * button and nothing else is started. With the flag set to false, MainActivity is started after
 * exactly 500 ms and no dialog shows. The looper clock is moved by hand, so the timing is checked
 * without waiting in real time.
 */
package com.welvanor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cherry.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.cache.PreferenceStore;

/** The splash shows the privacy dialog on a first run and goes on to Main later. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsThePrivacyDialog() {
        // Nothing is stored yet, so this launch counts as the first run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 500 ms the dialog is showing, and MainActivity has still not been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btn_agreen));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunGoesOnToMain() {
        // Stores the flag as false before the splash is built, so the later-run path is taken.
        PreferenceStore.create(org.robolectric.RuntimeEnvironment.getApplication(), "album_enter_app")
                .putBoolean("PREF_KEY_IS_FIRST_ENTER", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started at 499 ms, but one more millisecond starts MainActivity, so the delay
        // is exactly 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No dialog was ever shown on this path.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
