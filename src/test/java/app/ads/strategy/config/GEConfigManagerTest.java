/*
 * Follows the ad config through GEConfigManager against a local stub server. The app first reads
 * the raw bundled config, and its start-up fetch then replaces it with the served one. The served
 * config is cached in the files directory as Base64 text. A forced refetch sends the stored ETag
 * and Last-Modified as conditional headers, and it keeps the current config object when the server
 * answers 304.
 */
package app.ads.strategy.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import app.ads.config.settings.AdConfigReader;
import app.ads.res.core.net.HttpRequest;
import app.ads.res.event.AdConfigHolder;

import com.welvanor.album.AlbumApplication;
import com.welvanor.album.activity.Waits;

import java.nio.file.Files;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.AdRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GEConfigManagerTest {
    /**
     * Static because it is started before the application exists and is shared by the whole class.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the app starts, so that its start-up fetches from the stand-in server.
        server = AdRoutes.install(StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startLoadsRawConfigFetchesCachesEncodedAndKeepsItOn304() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A first start reads the raw config.
        assertEquals("info", AdConfigReader.getString("", "app", "firebaseAnalyticsLevel"));

        // The start-up timer fetches from the server; the change listener hands the new config on.
        Waits.until(() -> "debug".equals(AdConfigReader.getString("", "app", "firebaseAnalyticsLevel")));
        // Index 0 is the start-up fetch; its query has to carry the app and device parameters, and
        // only the key of os_version is checked.
        StubServer.Request first = server.requests.get(0);
        assertEquals("/strategy-debug.example/adsconfig/v1/default", first.path);
        for (String param : new String[]{"bundleid=com.cherry.cn", "app_version=1.0", "goldeneyeid=1",
                "capacity_id=1", "sdkversion=1.0", "platform=Android", "os_version="}) {
            assertTrue(first.query, first.query.contains(param));
        }
        String cached = new String(Files.readAllBytes(context.getFilesDir().toPath().resolve("ad_config")));
        String served = new String(Files.readAllBytes(AdRoutes.CONFIG));
        // A first character other than '{' shows the cache is not plain JSON; decoding it with
        // NO_WRAP has to give back the served file exactly.
        assertNotEquals('{', cached.charAt(0));
        assertEquals(served, new String(Base64.decode(cached, Base64.NO_WRAP)));

        // A second fetch is conditional; the 304 keeps the config.
        Map<String, ?> config = AdConfigHolder.configMap;
        GEConfigManager manager = AlbumApplication.adConfigManager;
        manager.fetchRemoteConfig(true);
        // Waits for the HTTP request to reach Finished, then idles the main looper to run what its
        // completion posted there.
        Waits.until(() -> manager.currentRequest.getState() == HttpRequest.RequestState.Finished);
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.Request second = server.requests.get(1);
        // The stored ETag keeps its quotes, and it is echoed unchanged in If-None-Match.
        assertTrue(manager.remoteFileInfo.eTag.startsWith("\""));
        assertEquals(manager.remoteFileInfo.eTag, second.header("If-None-Match"));
        assertEquals(manager.remoteFileInfo.lastModified, second.header("If-Modified-Since"));
        assertEquals(304, manager.currentRequest.getStatusCode());
        assertSame(config, AdConfigHolder.configMap);
        // Exactly two requests: the start-up fetch and the conditional one, with nothing further
        // after the 304.
        assertEquals(2, server.requests.size());
    }
}
