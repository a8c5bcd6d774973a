package app.ads.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoadCheckerTest {

    static AdapterConfig adapter(String name) {
        AdapterConfig config = new AdapterConfig();
        config.name = name;
        return config;
    }

    @Test
    public void loadsBeyondTheCapWithinTheTimeAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // The raw config caps AdcaffepandaInterstitial at 2 loads in 60 s.
        AdapterConfig adcaffe = adapter("AdcaffepandaInterstitial");
        assertTrue(AdLoadChecker.canLoadAd(context, adcaffe));
        assertTrue(AdLoadChecker.canLoadAd(context, adcaffe));
        assertFalse(AdLoadChecker.canLoadAd(context, adcaffe));
        // Each adapter is counted on its own; no cap set means no limit.
        assertTrue(AdLoadChecker.canLoadAd(context, adapter("GdtInterstitial")));
        AdapterConfig uncapped = adapter("unknownvendor");
        for (int i = 0; i < 5; i++) {
            assertTrue(AdLoadChecker.canLoadAd(context, uncapped));
        }
        // Once the time has passed, loads are allowed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(AdLoadChecker.canLoadAd(context, adcaffe));
    }
}
