/*
 * Tests how FallsPresenter builds its feed from two sources, template models and photo materials,
 * served by a new stub server for each test. moveFalls is checked as a capped move from one list
 * to another. firstPage loads page one and waits for it, so the tests can see what ranking gives
 * when one source fails or comes back empty.
 */
package app.edit.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvanor.common.entity.BaseFallsEntity;
import com.welvanor.common.entity.FallsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.net.api.ApiClient;
import stub.server.FeedRoutes;
import stub.server.StubServer;

/** The feed's ranking rules. */
@RunWith(RobolectricTestRunner.class)
public class FallsPresenterTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        FeedRoutes.install(server);
    }

    @After
    public void stopServer() {
        // Cancels pending ApiClient calls before stopping the server, so no request from one test
        // carries over into the next.
        ApiClient.cancelRequests();
        server.stop();
    }

    @Test
    public void moveFallsMovesAtMostCapItems() {
        FallsPresenter presenter = new FallsPresenter();
        presenter.modelFalls = new ArrayList<>();
        List<FallsModel> source = new ArrayList<>();
        for (int i = 0; i < 5; i++) source.add(new FallsModel());
        List<BaseFallsEntity> all = new ArrayList<>(source);

        // Moves 3 of the 5 items, leaving 2; the second call asks for 10 but can move only the 2
        // left.
        presenter.moveFalls(presenter.modelFalls, source, 3);
        assertEquals(3, presenter.modelFalls.size());
        assertEquals(2, source.size());

        presenter.moveFalls(presenter.modelFalls, source, 10);
        assertEquals(0, source.size());
        // Compared as sets, because only which items moved is checked, not their order.
        assertEquals(new HashSet<>(all), new HashSet<>(presenter.modelFalls));
    }

    @Test
    public void aFailedOrEmptySourceStillRanksTheOther() throws Exception {
        // Answers with status 500 and an empty body, to make one route fail.
        StubServer.Route fail = (exchange, request) -> StubServer.send(exchange, 500, "text/plain", new byte[0]);

        server.route(FeedRoutes.PHOTOS, fail);
        // With photos failing, the page holds only models, 30 of them.
        List<BaseFallsEntity> models = firstPage();
        assertEquals(30, models.size());
        for (BaseFallsEntity item : models) assertEquals("model", item.getElementType());

        // Installing the feed routes again restores the route changed above before another one is
        // made to fail.
        FeedRoutes.install(server);
        server.route(FeedRoutes.TEMPLATES, fail);
        List<BaseFallsEntity> photos = firstPage();
        assertEquals(10, photos.size());
        for (BaseFallsEntity item : photos) assertEquals("material", item.getElementType());

        FeedRoutes.install(server);
        server.route(FeedRoutes.PHOTOS, (exchange, request) -> StubServer.send(exchange, 200, "application/json", "[]".getBytes()));
        // An empty photo list gives the same 30 items as a failed one.
        assertEquals(30, firstPage().size());
    }

    static List<BaseFallsEntity> firstPage() throws InterruptedException {
        FallsPresenter presenter = new FallsPresenter();
        presenter.loadNextPage();
        assertTrue(presenter.isLoading());
        long end = System.currentTimeMillis() + 15000;
        // While page is still 1 the load has not finished; the loop idles the main looper with
        // real sleeps for up to 15 seconds while it waits for the network replies.
        while (presenter.page == 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse(presenter.isLoading());
        return presenter.rankedFalls;
    }
}
