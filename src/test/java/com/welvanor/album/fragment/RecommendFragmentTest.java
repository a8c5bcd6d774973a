/*
 * Adds the Recommend fragment to a host activity while a local stub server with the feed routes is
 * running. It checks that each posted category becomes a row showing its name, and that clicking a
 * row's first image starts BackgroundActivity with that image's origin and backdrop URLs. A second
 * test binds a row twice and checks that only the second category's images remain. Teardown
 * unregisters the fragment from EventBus, cancels requests and then stops the server.
 */
package com.welvanor.album.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cherry.cn.R;
import com.welvanor.album.activity.BackgroundActivity;
import com.welvanor.album.view.recommondview.RecommondItemView;
import com.welvanor.common.entity.ModelEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import app.net.api.ApiClient;
import stub.server.FeedRoutes;
import stub.server.StubServer;

/** The Recommend tab's rows from the categories the feed posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RecommendFragmentTest {
    StubServer server;
    /**
     * The fragment is kept as a field so teardown can unregister the same instance that the test
     * added.
     */
    RecommendFragment recommend = new RecommendFragment();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // The routes are in place before any test body adds the fragment, so its first requests
        // already find them.
        FeedRoutes.install(server);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(recommend);
        // Pending requests are cancelled before the server stops, so none is still running when
        // the next test starts a new server.
        ApiClient.cancelRequests();
        server.stop();
    }

    @Test
    public void postedCategoriesBecomeRowsAndAnImageOpensTheTemplateScreen() throws Exception {
        FragmentActivity activity = HomeFragmentTest.host();
        // commitNow runs the transaction synchronously, so both fragments have their views before
        // the wait below begins.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, recommend)
                .add(android.R.id.content, new HomeFragment())
                .commitNow();

        // The condition reads row index 1, the same row clicked below, so the wait lasts until
        // that row's image list has children to click.
        HomeFragmentTest.waitFor(() -> recommend.layoutContent.getChildCount() > 0
                && ((RecommondItemView) recommend.layoutContent.getChildAt(1)).modelList.getChildCount() > 0);
        // A TreeSet sorts the names and drops duplicates, so the check holds whatever order the
        // rows arrive in; rows City, Studio, Beach, Forest still print as "[Beach, City, Forest,
        // Studio]".
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < recommend.layoutContent.getChildCount(); i++) {
            names.add(((RecommondItemView) recommend.layoutContent.getChildAt(i)).categoryName.getText().toString());
        }
        assertEquals("[Beach, City, Forest, Studio]", names.toString());

        RecommondItemView row = (RecommondItemView) recommend.layoutContent.getChildAt(1);
        // The image is read before the click so its URLs can be compared with the extras of the
        // started intent.
        ModelEntity.ImgsEntity image = row.adapter.items.get(0);
        row.modelList.getChildAt(0).findViewById(R.id.iv_element).performClick();
        // Robolectric records started activities instead of launching them, so the click's intent
        // is read back here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(image.getOrigin(), started.getStringExtra("originUrl"));
        assertEquals(image.getBackdrop(), started.getStringExtra("backDropUrl"));
    }

    @Test
    public void aRowBoundAgainShowsOnlyTheNewCategorysImages() {
        RecommondItemView row = new RecommondItemView(HomeFragmentTest.host());
        ModelEntity.ModelCategory beach = new ModelEntity.ModelCategory();
        beach.setImgs(Arrays.asList(new ModelEntity.ImgsEntity(), new ModelEntity.ImgsEntity()));
        ModelEntity.ModelCategory city = new ModelEntity.ModelCategory();
        city.setImgs(Arrays.asList(new ModelEntity.ImgsEntity()));
        row.bindCategory(beach);
        row.bindCategory(city);
        // The row first holds two beach images and then one city image, so the list must be city's
        // single item.
        assertEquals(city.getImgs(), row.adapter.items);
    }
}
