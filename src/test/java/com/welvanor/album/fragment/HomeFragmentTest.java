/*
 * Tests the Hot tab fragment and its refresh views against a local feed server that runs around
 * each test. The feed test hosts HomeFragment in a bare activity and waits until the first page is
 * merged, then scrolls to the bottom twice to check that page 2 is asked for only once. Other
 * tests drive RefreshView with touches and check FlyLineView and RefreshViewHeader animations on a
 * paused choreographer, where frames follow the looper clock. The last test round-trips feed
 * entities through Java serialization. waitFor pumps the main looper in 20 ms clock steps, bounded
 * by 15 s of real time, so that delayed posts and animations move on while network replies arrive.
 */
package com.welvanor.album.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.cherry.cn.R;
import com.google.gson.Gson;
import com.welvanor.album.view.refreshview.FlyLineView;
import com.welvanor.album.view.refreshview.RefreshView;
import com.welvanor.album.view.refreshview.RefreshViewHeader;
import com.welvanor.common.entity.BaseFallsEntity;
import com.welvanor.common.entity.FallsMeterial;
import com.welvanor.common.entity.FallsModel;
import com.welvanor.common.entity.ModelEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.banner.ImageBannerAdapter;
import app.net.api.ApiClient;
import stub.server.FeedRoutes;
import stub.server.StubServer;

/** The Hot tab's feed from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeFragmentTest {
    /**
     * A fresh server per test, with the feed routes installed; its request record is what the
     * paging check counts.
     */
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        FeedRoutes.install(server);
    }

    @After
    public void stopServer() {
        // Outstanding API calls are dropped before the server stops, so none reaches it after
        // shutdown.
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

    /**
     * A plain fully set up FragmentActivity, used as host or context; it has no screen of its own.
     */
    static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void firstPageRanksTemplatesAndPhotosThenTheBottomLoadsPage2Once() throws Exception {
        FragmentActivity activity = host();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once, so its views and first load start before the
        // wait.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        // The adapter's items list is the live list, so it also shows page 2 when that is merged
        // in.
        waitFor(() -> home.fallsAdapter.getItemCount() > 0);
        List<BaseFallsEntity> items = home.fallsAdapter.items;
        // 30 of the 40 templates and Unsplash's first 10 photos, three templates then a photo.
        assertEquals(40, items.size());
        // Photos sit at every index where i % 4 is 3, so 3, 7 … 39 give 10 photos and the other 30
        // slots are templates.
        for (int i = 0; i < items.size(); i++) {
            BaseFallsEntity item = items.get(i);
            assertEquals(i % 4 == 3 ? "material" : "model", item.getElementType());
            String url = i % 4 == 3 ? ((FallsMeterial) item).getUrls().getThumbUrl() : ((FallsModel) item).getThumbUrl();
            // Every thumbnail address points at the server's img path, so no image is fetched from
            // anywhere else.
            assertTrue(url, url.startsWith(server.baseUrl() + "img/"));
        }
        // getRealCount gives the three banners without any looping copies the adapter may add.
        assertEquals(3, ((ImageBannerAdapter) home.banner.getAdapter()).getRealCount());
        // Waits until the first cell is laid out and its image drawable has been set.
        waitFor(() -> home.recyclerView.getChildCount() > 0
                && ((ImageView) home.recyclerView.getChildAt(0).findViewById(R.id.iv_element)).getDrawable() != null);

        // Two bottom hits before page 2 has come back: one request.
        home.nestedScrollView.scrollTo(0, Integer.MAX_VALUE);
        // Moving up 10 and back down hits the bottom a second time while page 2 is still on its
        // way.
        home.nestedScrollView.scrollBy(0, -10);
        home.nestedScrollView.scrollBy(0, 10);
        // More than 40 items means page 2 has been merged.
        waitFor(() -> items.size() > 40);
        // Counts photo requests for page 2; intParam falls back to 1 when no page parameter is
        // given, so a missing page is not counted.
        long page2 = server.requests.stream().filter(r -> r.path.equals(FeedRoutes.PHOTOS)
                && FeedRoutes.intParam(r.query, "page", 1) == 2).count();
        assertEquals(1, page2);
    }

    @Test
    public void movingUpPastTheOpenHeaderStopsAtOffsetZero() throws Exception {
        FragmentActivity activity = host();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RefreshView refresh = home.refreshView;
        // A 60 px pull from y 100 to 160 opens the header to offset 40.
        touch(refresh, MotionEvent.ACTION_DOWN, 100);
        touch(refresh, MotionEvent.ACTION_MOVE, 160);
        assertEquals(40, refresh.offsetY);
        // Moving above the start point brings the offset back to 0 and no lower.
        touch(refresh, MotionEvent.ACTION_MOVE, 0);
        assertEquals(0, refresh.offsetY);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /**
     * Measures the view exactly at 100 wide by the given height and lays it out at the origin,
     * which runs its size-change handling.
     */
    private static void size(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, height);
    }

    @Test
    public void aResizedFlyLineViewKeepsTenStreaksOverTheNewHeight() {
        FlyLineView view = new FlyLineView(host(), null);
        size(view, 600);
        // The second size must rebuild the streaks for 1200 rather than add more, so the count
        // stays at 10.
        size(view, 1200);
        assertEquals(10, view.lines.size());
        FlyLineView.FlyItem item = view.lines.get(0);
        // Fraction 1 is the end of the fall, where the top of the first streak reaches the new
        // height of 1200.
        item.getAnimator().setCurrentFraction(1);
        assertEquals(1200, item.getRect().top, 0);
    }

    @Test
    public void startingFlyLinesAgainLeavesRunningStreaksInPlace() throws Exception {
        ShadowChoreographer.setPaused(true); // frames at the clock's pace: the streaks loop forever
        FlyLineView view = new FlyLineView(host(), null);
        size(view, 600);
        view.startLines();
        FlyLineView.FlyItem item = view.lines.get(0);
        // Waits until the first streak is running and has moved past its start above the view.
        waitFor(() -> item.getAnimator().isRunning() && item.getRect().top > -view.flyDistance);
        float top = item.getRect().top;
        // The second start must leave the running streak where it is, not send it back to its
        // start.
        view.startLines();
        assertTrue(item.getAnimator().isRunning());
        assertEquals(top, item.getRect().top, 0);
    }

    /** A second scale of 1 while bobbing started a second loop, which launched the rocket again later. */
    @Test
    public void aRepeatedRestScaleLaunchesTheRocketOnce() throws Exception {
        ShadowChoreographer.setPaused(true);
        RefreshViewHeader header = new RefreshViewHeader(host());
        // Shows the shadow, which the final wait uses as its sign that the launch has ended.
        header.showShadow();
        // Scaling to 2 and back to 1 puts the rocket into its bobbing state, and 300 ms passes
        // within it.
        header.setScale(2);
        header.setScale(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The repeated scale of 1 comes while bobbing is already under way.
        header.setScale(1);
        header.onRefreshComplete();
        waitFor(() -> !header.shadowShown); // the launch has ended
        // 20 ms more on the clock gives any leftover loop a frame to move the rocket; its
        // translation must stay 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(0, header.rocketView.getTranslationY(), 0);
    }

    @Test
    public void feedEntitiesSerializeWithTheirNestedBeans() throws Exception {
        // The JSON fills the nested beans: a banner inside the model's data, and the url, user and
        // profile image beans of a photo.
        ModelEntity model = new Gson().fromJson("{\"data\":{\"banner\":{\"banners\":[{\"banner\":\"b\"}]}}}", ModelEntity.class);
        FallsMeterial photo = new Gson().fromJson("{\"urls\":{\"thumb\":\"t\"},\"user\":{\"profile_image\":{\"small\":\"s\"}}}", FallsMeterial.class);
        model = roundTrip(model);
        photo = roundTrip(photo);
        assertEquals("b", model.getData().getBanner().getBanners().get(0).getBanner());
        assertEquals("t", photo.getUrls().getThumbUrl());
        assertEquals("s", photo.getUser().getProfileImage().getSmallPicUrl());
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T entity) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(entity);
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
