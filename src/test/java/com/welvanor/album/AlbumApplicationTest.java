/*
 * Resets the analytics SDK's static records and runs the application's onCreate again. It then
 * checks that start-up initialised the SDK with logging and encryption on and automatic page mode.
 * Finally it checks that AnalyticsHelper.logEvent forwards an onEvent call whose parameters carry
 * the OS version, brand and model.
 */
package com.welvanor.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.util.AnalyticsHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

@RunWith(RobolectricTestRunner.class)
public class AlbumApplicationTest {

    @Test
    public void startUpInitsUmengAndEventsCarryDeviceParams() {
        // The stand-in's records are static: clear them and run the start-up again to see its own calls.
        UMConfigure.initialized = false;
        MobclickAgent.calls.clear();
        AnalyticsHelper.commonParams.clear();
        // Robolectric already ran onCreate before the test. Running it again after the reset
        // leaves only this run's effects in the records.
        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(UMConfigure.initialized);
        assertTrue(UMConfigure.logEnabled && UMConfigure.encryptEnabled);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);

        AnalyticsHelper.logEvent("App_Open");
        // Each recorded call is an array of method name, event name and parameter map. The last
        // one belongs to the event just logged.
        Object[] call = MobclickAgent.calls.get(MobclickAgent.calls.size() - 1);
        assertEquals("onEvent", call[0]);
        assertEquals("App_Open", call[1]);
        Map<?, ?> params = (Map<?, ?>) call[2];
        assertEquals(Build.VERSION.RELEASE, params.get("os_version"));
        assertEquals(Build.BRAND, params.get("Mobile_Brand"));
        assertEquals(Build.MODEL, params.get("Mobile_Model"));
    }
}
