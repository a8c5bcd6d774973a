/*
 * Drives the main screen against a local feed server that is started, given the feed routes and
 * stopped around each test. Each test builds a fresh MainActivity after clearing the analytics
 * agent's recorded calls, so any event found was logged by that launch. The tests cover tab
 * restyling, the storage permission request made on start, the App_Open event and the settings
 * popup. The tapSetting helper opens the popup, taps one entry and hands back the explicit
 * activity intent that the tap started.
 */
package com.welvanor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.cherry.cn.R;
import com.umeng.analytics.MobclickAgent;

import butterknife.internal.Clicks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.net.api.ApiClient;
import stub.server.FeedRoutes;
import stub.server.StubServer;

/** Main's tabs, settings popup, storage permissions and App_Open. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started in start and stopped in stop, so each test has its own server with the feed routes
     * installed.
     */
    StubServer server;
    /**
     * Built fully set up in start, so every test sees the screen after create, start and resume,
     * with the main looper drained.
     */
    MainActivity main;

    @Before
    public void start() throws Exception {
        Clicks.enable();
        // Cleared before the activity is built, so the recorded calls hold only what this launch
        // logged.
        MobclickAgent.calls.clear();
        server = StubServer.start();
        FeedRoutes.install(server);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // A popup left showing lays itself out again while the next test's application is set up.
        main.popupWindow.dismiss();
        // Pending API calls are cancelled before the server goes down so they do not outlive it.
        ApiClient.cancelRequests();
        server.stop();
    }

    @Test
    public void recommendTabShowsPageOneAndRestylesBothTabs() {
        // Both colours come from resources, so the check follows the theme values rather than
        // fixed numbers.
        int pressed = main.getColor(R.color.app_home_tag_text_pressed);
        int normal = main.getColor(R.color.app_home_tag_text_normal);
        main.tabRecommondLayout.performClick();
        assertEquals(1, main.mainViewPager.getCurrentItem());
        assertEquals(pressed, main.tvTabRecommond.getCurrentTextColor());
        assertEquals(normal, main.tvTabHot.getCurrentTextColor());
        assertEquals(View.VISIBLE, main.ivTabRecommond.getVisibility());
        assertEquals(View.INVISIBLE, main.ivTabHot.getVisibility());
        // Besides colour and indicator, the selected tab's text is drawn larger than the other
        // one.
        assertTrue(main.tvTabRecommond.getTextSize() > main.tvTabHot.getTextSize());
    }

    @Test
    public void asksForBothStoragePermissions() {
        // The last permission request must hold both the write and the read storage permission;
        // containsAll ignores their order and any extras.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
    }

    @Test
    public void logsAppOpenWithTheDeviceParams() {
        // Ors over every recorded call, so App_Open may come in any position; each call array
        // holds the method name, the event id and a parameter map.
        boolean logged = false;
        for (Object[] call : MobclickAgent.calls) {
            logged |= call[0].equals("onEvent") && call[1].equals("App_Open")
                    && ((java.util.Map<?, ?>) call[2]).containsKey("Mobile_Model");
        }
        assertTrue(logged);
    }

    /**
     * Opens the popup, taps the given entry and returns the first started intent that has a
     * component, skipping implicit ones; it returns null when none was started.
     */
    private Intent tapSetting(int item) {
        main.ivSetting.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.popupWindow.isShowing());
        main.popupWindow.getContentView().findViewById(item).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void settingsPopupOpensEachScreen() {
        // The two policy entries open the web view activity with the page address in "extra.url";
        // the about entry opens AboutActivity.
        Intent privacy = tapSetting(R.id.tv_privacy_police);
        assertEquals(WebviewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://docs.example/app/privacy.html", privacy.getStringExtra("extra.url"));
        Intent terms = tapSetting(R.id.tv_user_police);
        assertEquals("https://docs.example/app/terms.html", terms.getStringExtra("extra.url"));
        assertEquals(AboutActivity.class.getName(), tapSetting(R.id.tv_about).getComponent().getClassName());
    }
}
