/*
 * Verifies app start-up. After the main looper runs, each of the three ad SDK initializers has
 * been called exactly once with the app ids and app name from the ad config. A later
 * GdtInitializer.init call then only runs its callback and does not initialize again.
 */
package app.ads.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ad.adcaffe.network.AdCaffeManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdStartupTest {

    @Test
    public void startRunsTheThreeInitializersOnceWithTheConfigAppIds() {
        // Idling runs whatever start-up left on the main looper, so the counts below are read
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GDTADManager.getInstance().initCount);
        assertEquals("1110100001", GDTADManager.getInstance().appId);
        assertEquals(1, TTAdSdk.initCount);
        assertEquals("5100001", TTAdSdk.config.appId);
        assertEquals("Cherry Album", TTAdSdk.config.appName);
        assertEquals(1, AdCaffeManager.initCount);
        assertEquals("adcaffepanda_appID", AdCaffeManager.appId);

        // Once started, a later call only runs its callback.
        Application app = RuntimeEnvironment.getApplication();
        boolean[] called = new boolean[1];
        // The callback is posted to the given main-thread handler, so it is only seen after
        // another idle.
        GdtInitializer.init(app, () -> called[0] = true, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(called[0]);
        // Still 1, which shows the second call did not initialize again.
        assertEquals(1, GDTADManager.getInstance().initCount);
    }
}
