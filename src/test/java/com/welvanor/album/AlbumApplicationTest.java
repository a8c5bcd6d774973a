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
import f.o.a.c_2;

@RunWith(RobolectricTestRunner.class)
public class AlbumApplicationTest {

    @Test
    public void startUpInitsUmengAndEventsCarryDeviceParams() {
        // The stand-in's records are static: clear them and run the start-up again to see its own calls.
        f.o.d.a.initialized = false;
        c_2.calls.clear();
        AnalyticsHelper.commonParams.clear();
        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(f.o.d.a.initialized);
        assertTrue(f.o.d.a.logEnabled && f.o.d.a.encryptEnabled);
        assertEquals(c_2.a.AUTO, c_2.pageMode);

        AnalyticsHelper.logEvent("App_Open");
        Object[] call = c_2.calls.get(c_2.calls.size() - 1);
        assertEquals("onEvent", call[0]);
        assertEquals("App_Open", call[1]);
        Map<?, ?> params = (Map<?, ?>) call[2];
        assertEquals(Build.VERSION.RELEASE, params.get("os_version"));
        assertEquals(Build.BRAND, params.get("Mobile_Brand"));
        assertEquals(Build.MODEL, params.get("Mobile_Model"));
    }
}
