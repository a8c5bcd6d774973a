/*
 * Tests the in-app web page screen. The start helper puts the URL in the "extra.url" extra and
 * runs the activity through setup. The tests check that the URL is loaded and that close finishes
 * the activity. They check that a non-web link is handed to another activity as ACTION_VIEW. They
 * also check that the back button goes back in the page history while it can, and finishes the
 * activity once it cannot.
 */
package com.ad.adcaffe.adview.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * Builds the activity from an explicit intent carrying the page URL and returns it already
     * resumed.
     */
    private WebviewActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("extra.url", url);
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void loadsThePageAndCloseFinishes() {
        WebviewActivity activity = start("https://docs.example/app/privacy.html");
        assertEquals("https://docs.example/app/privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherSchemesGoOutAsActionView() {
        WebviewActivity activity = start("https://docs.example/app/terms.html");
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers an activity whose filter takes ACTION_VIEW with the default category and the
        // mailto scheme, so an intent for the link has something to resolve to.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);

        // A true return tells the web view not to load the link itself.
        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "mailto:help@example.com"));
        // Activities started from the activity are recorded on the application's shadow. This pops
        // the one started for the link.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("mailto:help@example.com"), sent.getData());
    }

    @Test
    public void backGoesBackWhenThePageCan() throws Exception {
        WebviewActivity activity = start("https://docs.example/app/terms.html");
        ShadowWebView web = shadowOf(activity.webView);
        // While the page can go back, a tap calls goBack once and the activity stays open. Once it
        // cannot, the same tap finishes the activity.
        web.setCanGoBack(true);
        activity.backButton.performClick();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
