/*
 * Runs an interstitial ad from bid to close against a local stub server with the ad routes
 * installed. The manager first requests and stores a bid. The view's requestBid then takes that
 * bid, and preload followed by showAd starts the interstitial activity, which the test builds from
 * the recorded intent. The test taps the image and the close button and checks the exact listener
 * event order. It then waits for the tracking requests to reach the server and for the failing
 * click tracker to be saved. A second requestBid must report no bid, since each bid is shown once.
 */
package com.ad.adcaffe.adview.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.network.AdCaffeManager;
import com.welvanor.album.activity.Waits;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AdRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Static because it is shared by the class: it is started once before all tests and stopped
     * after them.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdRoutes.install(StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void bidPreloadsShowsTheMarkupTracksAndKeepsAFailedTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] stored = new boolean[1];
        AdCaffeManager.getInstance(app).requestBid("interstitial", "Interstitial", ok -> stored[0] = ok);
        Waits.until(() -> stored[0]);

        List<String> events = new ArrayList<>();
        InterstitialView view = new InterstitialView(app);
        view.requestBid("Interstitial", new BidRequestListener() {
            @Override public void onResponse(AdCaffeAd ad) { events.add("bid"); }
            @Override public void onFail(Exception e) { events.add("bid failed"); }
        });
        view.setInterstitialAdListener(new InterstitialView.InterstitialAdListener() {
            @Override public void onFail(Exception e) { events.add("fail"); }
            @Override public void onLoaded(InterstitialView v) { events.add("loaded"); }
            @Override public void onNoAdAvailable(InterstitialView v) { events.add("none"); }
            @Override public void onShow(InterstitialView v) { events.add("show"); }
            @Override public void onDismiss(InterstitialView v) { events.add("dismiss"); }
            @Override public void onClick(InterstitialView v) { events.add("click"); }
        });
        // A click tracker expected to fail. The test later waits for this URL to appear among the
        // values stored in the "track" preferences.
        String dead = "http://127.0.0.1:1/adcaffe/track/dead";
        view.getAdDisplayed().clicktracers.add(dead);
        view.preload();
        view.showAd();

        // showAd only records the start under Robolectric, so the test builds the activity itself
        // from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, started).setup().get();
        Waits.screenshot(activity, "interstitial");
        assertTrue(shadowOf(view.getImageWebView()).getLastLoadDataWithBaseURL().data.contains("AdCaffe test ad"));

        view.getImageView().performClick();
        // A tap on the image opens the landing page as an ACTION_VIEW start.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        view.getCloseButton().performClick();
        assertTrue(activity.isFinishing());
        // The full event order. Neither "none" nor "fail" may appear.
        assertEquals(List.of("bid", "loaded", "show", "click", "dismiss"), events);

        // Tracking runs in the background, so this polls until the server has seen the impression,
        // click and close paths and the dead tracker has been stored.
        Waits.until(() -> Waits.requested(server, "/adcaffe/track/imp") && Waits.requested(server, "/adcaffe/track/click") && Waits.requested(server, "/adcaffe/track/close")
                && app.getSharedPreferences("track", 0).getAll().containsValue(dead));
        // A second requestBid finds no bid left: each bid is shown once.
        view.setInterstitialAdListener(null);
        view.requestBid("Interstitial", new BidRequestListener() {
            @Override public void onResponse(AdCaffeAd ad) { events.add("bid again"); }
            @Override public void onFail(Exception e) { events.add("no bid"); }
        });
        // The check runs right after the call, so the failure callback must fire before requestBid
        // returns.
        assertEquals("no bid", events.get(events.size() - 1));
    }
}
