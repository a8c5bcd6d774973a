/*
 * Checks that TracerUtils.buildImpressionUrls fills each placeholder of an ad's impression tracer
 * template. It fills in a 32-character uppercase hex impression id, which it also stores in
 * TracerUtils.impIds under the ad id. It also fills in the current time in milliseconds and the
 * placement name passed in.
 */
package ad.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ad.adcaffe.Model.Ad;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TracerUtilsTest {

    @Test
    public void impressionUrlsGetImpressionIdTimeAndPlacement() {
        Ad ad = new Ad();
        ad.adid = "ad-1";
        ad.imptracers.add("http://t.example/imp?i={impid}&t={imptime}&p={placementid}");
        // Taken before the call so that the filled-in timestamp can be bounded from both sides.
        long before = System.currentTimeMillis();
        ArrayList<String> urls = TracerUtils.buildImpressionUrls(ad, RuntimeEnvironment.getApplication(), "Interstitial");
        String impId = TracerUtils.impIds.get("ad-1");
        assertTrue(impId.matches("[0-9A-F]{32}"));
        String prefix = "http://t.example/imp?i=" + impId + "&t=";
        assertTrue(urls.get(0).startsWith(prefix) && urls.get(0).endsWith("&p=Interstitial"));
        // Cuts out the digits between the prefix and the placement suffix; for example
        // "...t=123&p=Interstitial" parses to 123.
        long time = Long.parseLong(urls.get(0).substring(prefix.length(), urls.get(0).length() - "&p=Interstitial".length()));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals(1, urls.size());
    }
}
