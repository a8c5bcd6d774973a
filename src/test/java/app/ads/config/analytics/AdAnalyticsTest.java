/*
 * Exercises the ad analytics path, where AnalyticsHelper.logRepeated turns ad events into AcbAds
 * events. Each event's parameter joins placement, vendor and id parts, and the config's
 * firebaseAnalyticsLevel decides which events reach the listener. The log helper swaps in a config
 * copy with that level, installs a listener that records each event and key pair, and logs the
 * events. It then waits for the event handler and the main looper, so delivery has ended before
 * the list is read. Further tests cover FirebaseLogger.buildDetailKey, PlacementConfig.toString
 * and the clean-up in PerformanceTracer.
 */
package app.ads.config.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.common.utils.BackgroundRunner;
import app.ads.config.PlacementConfig;
import app.ads.res.core.util.TaskExecutor;
import app.ads.res.event.AdConfigHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.appcloudbox.AcbAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAnalyticsTest {
    /**
     * Filled by the listener installed in log, and cleared at the start of each log call so that a
     * result holds only that call's events.
     */
    final List<String> received = new ArrayList<>();

    @After
    public void clearListener() {
        // The listener field is static, so leaving it set would let later tests' events land in
        // this instance's list.
        AcbAds.analyticsListener = null;
    }

    /** Logs the events through AnalyticsHelper and returns what reached the AcbAds listener. */
    List<String> log(String level, Map<String, String> params, String... events) throws Exception {
        // Copies the "app" section and the top-level map rather than editing them in place; only
        // the configMap reference is replaced.
        Map<String, Object> app = new HashMap<>((Map<String, ?>) AdConfigHolder.configMap.get("app"));
        app.put("firebaseAnalyticsLevel", level);
        Map<String, Object> config = new HashMap<>(AdConfigHolder.configMap);
        config.put("app", app);
        AdConfigHolder.configMap = config;
        received.clear();
        AcbAds.analyticsListener = (event, bundle) -> {
            for (String key : bundle.keySet()) {
                received.add(event + " " + key + "=" + bundle.getString(key));
            }
        };
        for (String event : events) {
            AnalyticsHelper.logRepeated(event, params, 1);
        }
        // Waiting for a marker posted to the event handler lets the event work posted before it
        // finish first; idling the main looper then runs what was handed back there.
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().getEventHandler().post(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void adEventReachesTheListenerWithJoinedValuesPerLevel() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("placement_name", "Interstitial");
        params.put("vendor", "GdtInterstitial");
        // putIds writes the ids into params in encoded form, and the expected value below uses
        // that encoding.
        AnalyticsHelper.putIds(params, new String[]{"9040712345"});
        // The id part is the last 10 characters of the encoded ids: "OTA0MDcxMjM0NQ==" gives "cxMjM0NQ==".
        String value = "Interstitial$&gdti$&cxMjM0NQ==";

        // "debug" sends every event, "info" (the default) only AcbAds_Info_ ones, "none" nothing.
        assertEquals(Arrays.asList("AcbAds_AppLoadAd load=" + value, "AcbAds_AppShowAd click=" + value),
                log("debug", params, "ad_load", "ad_click"));
        assertEquals(Collections.singletonList("AcbAds_Info_Impression thirdparty=" + value),
                log("info", params, "ad_load", "ad_show_impression"));
        assertEquals(Collections.emptyList(), log("none", params, "ad_load", "ad_show_impression"));

        // An unknown vendor is recorded as "other" after a vendorType test event.
        params.put("vendor", "SomeVendor");
        // The unknown vendor first yields its own test event with the name lower-cased, then the
        // load event with "other" as the vendor part.
        assertEquals(Arrays.asList("AcbAds_FirebaseTest vendorType=somevendor",
                "AcbAds_AppLoadAd load=Interstitial$&other$&cxMjM0NQ=="), log("debug", params, "ad_load"));
    }

    @Test
    public void aUiTagWithoutPlacementNameIsKept() {
        Map<String, String> params = new HashMap<>();
        params.put("ui_tag", "Banner");
        // With no placement_name, the placement part is empty before the separator, which gives
        // "$&Banner".
        assertEquals("$&Banner", FirebaseLogger.buildDetailKey(params));
    }

    @Test
    public void aConfigWithoutIdsPrints() {
        // A default PlacementConfig has no ids; toString has to print them as null instead of
        // failing on them.
        assertTrue(new PlacementConfig().toString().contains("ids=null"));
    }

    @Test
    public void anEndedTraceIsStoppedAndDropped() throws Exception {
        // Restored in finally because the flag is static and would otherwise stay on for later
        // tests.
        PerformanceTracer.enabled = true;
        try {
            PerformanceTracer.endTrace(PerformanceTracer.startTrace("t"));
        } finally {
            PerformanceTracer.enabled = false;
        }
        // The trace map is checked only after a task run through BackgroundRunner has finished, so
        // work queued there before it has had its turn.
        CountDownLatch done = new CountDownLatch(1);
        BackgroundRunner.run(done::countDown, "test");
        done.await(5, TimeUnit.SECONDS);
        assertTrue(PerformanceTracer.traces.isEmpty());
    }
}
