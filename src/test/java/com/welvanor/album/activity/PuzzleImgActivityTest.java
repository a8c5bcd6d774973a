/*
 * Runs the free collage flow from the main screen: two PNGs are written to the Pictures folder,
 * the puzzle entry is tapped, and the picker started by it is built and given both pictures.
 * Confirming the picker starts the collage screen for a result, and that screen is saved. The
 * saved file's folder, name, size and pixels are then checked. A local feed server runs around the
 * test because the main screen loads its feed on start.
 */
package com.welvanor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.cherry.cn.R;
import com.huantansheng.easyphotos.ui.PuzzleSelectorActivity;

import butterknife.internal.Clicks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.net.api.ApiClient;
import stub.server.FeedRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PuzzleImgActivityTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        Clicks.enable();
        // The server is started before any activity, so requests made while MainActivity is set up
        // find it.
        server = StubServer.start();
        FeedRoutes.install(server);
    }

    @After
    public void stop() {
        ApiClient.cancelRequests();
        server.stop();
        // Glide is reset so the pictures loaded here leave no cache behind for the next test.
        Glide.tearDown();
    }

    /** Two pictures picked and confirmed give a saved IMG collage under Pictures/<app name> holding both. */
    @Test
    public void twoPicturesMakeSavedCollage() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The rectangle arguments are all zero, so a.png is solid red at 100 by 60 and b.png solid
        // blue at 80 by 120.
        Waits.figure(new File(pictures, "a.png"), 100, 60, Color.RED, Color.RED, 0, 0, 0, 0);
        Waits.figure(new File(pictures, "b.png"), 80, 120, Color.BLUE, Color.BLUE, 0, 0, 0, 0);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowHost = shadowOf(host);

        host.findViewById(R.id.iv_freedom_puzzle).performClick();
        Intent pick = shadowHost.getNextStartedActivity();
        // Implicit intents started by the main screen are skipped; the loop expects an explicit
        // one to follow, or it fails on a null intent.
        while (pick.getComponent() == null) {
            pick = shadowHost.getNextStartedActivity();
        }
        PuzzleSelectorActivity selector = Robolectric.buildActivity(PuzzleSelectorActivity.class, pick).setup().get();
        // Exactly the two pictures written above are listed, and both are ticked.
        assertEquals(2, selector.checks.size());
        for (CheckBox check : selector.checks) {
            check.performClick();
        }
        Waits.screenshot(selector, "puzzle_selector");
        selector.done.performClick();

        ShadowActivity.IntentForResult puzzle = shadowHost.getNextStartedActivityForResult();
        // The collage screen is started for a result with request code 16, as read back from the
        // host.
        assertEquals(16, puzzle.requestCode);
        PuzzleImgActivity activity = Robolectric.buildActivity(PuzzleImgActivity.class, puzzle.intent).setup().get();
        Waits.screenshot(activity, "puzzle_collage");
        activity.findViewById(R.id.btn_puzzle_save).performClick();
        Waits.until(activity::isFinishing);
        // Drains what the save posted back to the main thread before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        // The file lands in a folder named after the app under Pictures, and its name starts with
        // IMG.
        assertEquals(new File(pictures, "Cherry Album"), saved.getParentFile().getAbsoluteFile());
        assertTrue(saved.getName().startsWith("IMG"));
        Bitmap collage = BitmapFactory.decodeFile(saved.getPath());
        // The collage takes the narrower width of 80; a at 100 by 60 scaled to width 80 is 48
        // high, so 48 + 120 gives 168.
        assertEquals(80, collage.getWidth());
        assertEquals(48 + 120, collage.getHeight());
        // Row 20 lies in the red top part (rows 0..48) and row 150 in the blue bottom part (rows
        // 48..168).
        assertEquals(Color.RED, collage.getPixel(40, 20));
        assertEquals(Color.BLUE, collage.getPixel(40, 150));
    }
}
