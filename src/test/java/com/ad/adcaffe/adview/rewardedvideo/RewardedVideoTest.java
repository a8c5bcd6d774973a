/*
 * Tests the rewarded video view and its activity against a local stub server with the ad routes
 * installed. The first test stores a bid through the manager, removes it from the request store
 * under the placement name and gives its ad to the view. It sets that view as the activity's
 * current view before building the activity. A reward from the page must show the close button and
 * produce the events show, reward, dismiss, plus the impression, reward and break tracking
 * requests. The second test reuses one view across two ads with release in between and expects a
 * click to be reported for each.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.network.AdCaffeManager;
import com.welvanor.album.activity.Waits;

import ad.tracking.AdRequestStore;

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
public class RewardedVideoTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdRoutes.install(StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns a listener that appends one word per callback to the shared list, so a test can
     * compare the whole sequence.
     */
    static RewardedVideoView.RewardedvideoAdListener recording(List<String> events) {
        return new RewardedVideoView.RewardedvideoAdListener() {
            @Override public void onLoaded(RewardedVideoView v) { events.add("loaded"); }
            @Override public void onClick(RewardedVideoView v) { events.add("click"); }
            @Override public void onShow(RewardedVideoView v) { events.add("show"); }
            @Override public void onFail(Exception e) { events.add("fail"); }
            @Override public void onNoAdAvailable(RewardedVideoView v) { events.add("none"); }
            @Override public void onReward(RewardedVideoView v) { events.add("reward"); }
            @Override public void onDismiss(RewardedVideoView v) { events.add("dismiss"); }
        };
    }

    @Test
    public void rewardFromThePageReportsAndTellsTheListenerAndCloseReportsTheBreaks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] stored = new boolean[1];
        AdCaffeManager.getInstance(app).requestBid("rewardedvideo", "Rewarded", ok -> stored[0] = ok);
        Waits.until(() -> stored[0]);

        List<String> events = new ArrayList<>();
        RewardedVideoView view = new RewardedVideoView(app, null);
        // removeReward takes the stored bid out of the store, so a later lookup under the same
        // name would not find it.
        view.setAdDisplayed(AdRequestStore.getInstance().removeReward("Rewarded").getAd());
        view.setRewardedvideoAdListener(recording(events));
        // The activity picks up its view from this static field, so the field must be set before
        // the activity is built.
        RewardedVideoActivity.currentView = view;
        RewardedVideoActivity activity = Robolectric.buildActivity(RewardedVideoActivity.class).setup().get();
        Waits.screenshot(activity, "rewarded_video");
        assertTrue(shadowOf(view.getImageWebView()).getLastLoadDataWithBaseURL().data.contains("AdCaffe test ad"));

        view.onReward();
        // Runs the main-thread work queued by onReward before the close button and flag are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.rewarded);
        assertEquals(View.VISIBLE, view.getCloseButton().getVisibility());
        view.getCloseButton().performClick();
        assertTrue(activity.isFinishing());
        // No "loaded" event is expected here, because the ad was handed to the view directly
        // rather than loaded through it.
        assertEquals(List.of("show", "reward", "dismiss"), events);
        Waits.until(() -> Waits.requested(server, "/adcaffe/track/imp") && Waits.requested(server, "/adcaffe/track/reward") && Waits.requested(server, "/adcaffe/track/break"));
    }

    @Test
    public void aReleasedViewReportsTheFirstPageClickOfTheNextAd() {
        RewardedVideoView view = new RewardedVideoView(RuntimeEnvironment.getApplication(), null);
        List<String> events = new ArrayList<>();
        // Both rounds record into the same list. Two "click" entries prove that, after release,
        // the next ad's first page load still reports a click.
        for (int shown = 0; shown < 2; shown++) {
            view.setAdDisplayed(new Ad());
            view.setRewardedvideoAdListener(recording(events));
            // Any URL the page navigates to is counted as a click on the ad.
            view.webViewClient.shouldOverrideUrlLoading(view.getImageWebView(), "http://127.0.0.1:1/landing");
            view.release();
        }
        assertEquals(List.of("click", "click"), events);
    }
}
