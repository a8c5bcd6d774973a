package com.welvanor.album.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.cherry.cn.R;
import com.welvanor.common.entity.BaseFallsEntity;
import com.welvanor.common.entity.FallsMeterial;
import com.welvanor.common.entity.FallsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.banner.ImageBannerAdapter;
import app.net.api.ApiClient;
import stub.server.FeedRoutes;
import stub.server.StubServer;

/** J7: the Hot tab's feed from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeFragmentTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        FeedRoutes.install(server);
    }

    @After
    public void stopServer() {
        ApiClient.cancelRequests();
        server.stop();
    }

    /** Pumps the main looper until done holds or 15 s of real time have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void firstPageRanksTemplatesAndPhotosThenTheBottomLoadsPage2Once() throws Exception {
        FragmentActivity activity = host();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        waitFor(() -> home.fallsAdapter.getItemCount() > 0);
        List<BaseFallsEntity> items = home.fallsAdapter.items;
        // 30 of the 40 templates and Unsplash's first 10 photos, three templates then a photo.
        assertEquals(40, items.size());
        for (int i = 0; i < items.size(); i++) {
            BaseFallsEntity item = items.get(i);
            assertEquals(i % 4 == 3 ? "material" : "model", item.getElementType());
            String url = i % 4 == 3 ? ((FallsMeterial) item).getUrls().getThumbUrl() : ((FallsModel) item).getThumbUrl();
            assertTrue(url, url.startsWith(server.baseUrl() + "img/"));
        }
        assertEquals(3, ((ImageBannerAdapter) home.banner.getAdapter()).getRealCount());
        waitFor(() -> home.recyclerView.getChildCount() > 0
                && ((ImageView) home.recyclerView.getChildAt(0).findViewById(R.id.iv_element)).getDrawable() != null);

        // Two bottom hits before page 2 has come back: one request.
        home.nestedScrollView.scrollTo(0, Integer.MAX_VALUE);
        home.nestedScrollView.scrollBy(0, -10);
        home.nestedScrollView.scrollBy(0, 10);
        waitFor(() -> items.size() > 40);
        long page2 = server.requests.stream().filter(r -> r.path.equals(FeedRoutes.PHOTOS)
                && FeedRoutes.intParam(r.query, "page", 1) == 2).count();
        assertEquals(1, page2);
    }
}
