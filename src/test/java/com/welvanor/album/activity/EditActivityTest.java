/*
 * Tests the photo editor at fixed screen qualifiers, so view sizes and touch coordinates come out
 * the same on each run. Before each test a blue 120 by 160 picture with a red block is written.
 * The editor is started with it, a gray background URL and one category of two backdrops, and the
 * test waits until the cut-out sticker exists. The tests cover the cut-out's size and colour,
 * swapping the background and saving a PNG for the share screen, and replacing the sticker through
 * the refine screen. They also cover moving, mirroring and scaling by touch, and mirroring and
 * handle hit areas on a sticker turned by 90 degrees.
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
import android.net.Uri;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cherry.cn.R;
import com.welvanor.common.entity.ModelEntity;

import butterknife.internal.Clicks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.sticker.Sticker;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditActivityTest {
    /**
     * Two clearly different colours, so pixel checks can tell the figure from the rest of the
     * picture.
     */
    static final int BLUE = Color.rgb(32, 64, 192);
    static final int RED = Color.rgb(224, 32, 32);

    StubServer server;
    EditActivity activity;
    File photo;

    @Before
    public void startEditor() throws Exception {
        Clicks.enable();
        server = StubServer.start();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The last four numbers span 40 across and 60 down, the size the cut-out is asserted to
        // have.
        photo = Waits.figure(new File(dir, "photo.png"), 120, 160, BLUE, RED, 40, 50, 80, 110);
        ModelEntity.ModelCategory category = new ModelEntity.ModelCategory();
        category.setName("Nature");
        // The second item is yellow, which the swap test taps by index 1.
        category.setImgs(Arrays.asList(img("00ff00"), img("ffff00")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("imageUri", Uri.fromFile(photo))
                .putExtra("backgroundUrl", server.baseUrl() + "img/808080.png")
                .putExtra("categoryList", new ArrayList<>(Arrays.asList(category)));
        activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Both conditions are needed: the progress bar is hidden and the sticker bank holds the
        // cut-out.
        Waits.until(() -> activity.progressBar.getVisibility() == View.GONE
                && !activity.stickerView.getBank().isEmpty());
    }

    /**
     * The thumb and the backdrop share one served image, named by its hex colour.
     */
    ModelEntity.ImgsEntity img(String rgb) {
        ModelEntity.ImgsEntity img = new ModelEntity.ImgsEntity();
        img.setThumb(server.baseUrl() + "img/" + rgb + ".png");
        img.setBackdrop(server.baseUrl() + "img/" + rgb + ".png");
        return img;
    }

    @After
    public void stop() {
        Glide.tearDown();
        server.stop();
    }

    /**
     * Asserts that there is exactly one sticker and returns it. The bank is a map, so its single
     * value is taken.
     */
    Sticker sticker() {
        assertEquals(1, activity.stickerView.getBank().size());
        return activity.stickerView.getBank().values().iterator().next();
    }

    /** The figure becomes a sticker over the background; another background swaps in; save opens the share screen with the PNG. */
    @Test
    public void figureOverBackgroundSwapAndSave() throws Exception {
        Waits.screenshot(activity, "editor_cutout");
        Bitmap cutout = sticker().bitmap;
        assertEquals(40, cutout.getWidth());
        assertEquals(60, cutout.getHeight());
        // The pixel at (20, 30) is the middle of the 40 by 60 cut-out.
        assertEquals(RED, cutout.getPixel(20, 30));
        // 0x80 gray comes from the background URL given in the intent.
        assertEquals(Color.rgb(0x80, 0x80, 0x80), activity.getPrimaryBitmap().getPixel(1, 1));

        RecyclerView items = activity.findViewById(R.id.rv_item);
        items.getChildAt(1).performClick();
        // The new background loads asynchronously, so the test polls the pixel until it turns
        // yellow.
        Waits.until(() -> activity.getPrimaryBitmap().getPixel(1, 1) == Color.YELLOW);

        Waits.screenshot(activity, "editor_background_swapped");
        activity.findViewById(R.id.btn_save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Saving runs off the main thread, so the test polls for the share screen's start.
        Waits.until(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals("com.welvanor.album.activity.ShareActivity", share.getComponent().getClassName());
        String path = share.getStringExtra("file");
        assertTrue(path.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The corner shows the swapped background and the centre shows the red figure on top.
        assertEquals(Color.YELLOW, saved.getPixel(0, 0));
        assertEquals(RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /** The sticker's replace icon opens the refiner; its result replaces the sticker. */
    @Test
    public void replaceIconOpensRefinerAndResultReplacesSticker() throws Exception {
        Sticker sticker = sticker();
        // replaceBackup is the hit area of the replace icon, and a down event at its centre
        // triggers it.
        float x = sticker.replaceBackup.centerX(), y = sticker.replaceBackup.centerY();
        Waits.touch(activity.stickerView, MotionEvent.ACTION_DOWN, x, y);
        ShadowActivity shadow = shadowOf(activity);
        Waits.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult refine = shadow.getNextStartedActivityForResult();
        assertEquals(EditDigOutActivity.class.getName(), refine.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), refine.intent.getParcelableExtra("origin"));
        // The cut-out is written to a file before the refine screen opens, so the result path
        // already exists.
        assertTrue(new File(refine.intent.getStringExtra("result")).isFile());

        // A 20 by 10 red block on a transparent picture, the size asserted after the replacement.
        File refined = Waits.figure(new File(activity.getCacheDir(), "refined.png"), 120, 160,
                Color.TRANSPARENT, RED, 10, 10, 30, 20);
        shadow.receiveResult(refine.intent, Activity.RESULT_OK,
                new Intent().putExtra("resultBitmapPath", refined.getPath()));
        // The result is read from the path extra, it replaces the sticker's bitmap and the file is
        // deleted afterwards.
        assertEquals(20, sticker().bitmap.getWidth());
        assertEquals(10, sticker().bitmap.getHeight());
        assertTrue(!refined.exists());
    }

    /** StickerView: a drag on the image moves it, a tap on the mirror icon mirrors it, a drag of the rotate icon scales it. */
    @Test
    public void stickerTouchMovesMirrorsAndScales() {
        Sticker sticker = sticker();
        View view = activity.stickerView;
        // A copy, because the sticker changes imageRect in place and the start position is still
        // needed after the drag.
        RectF start = new RectF(sticker.imageRect);
        Waits.touch(view, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        Waits.touch(view, MotionEvent.ACTION_MOVE, start.centerX() + 100, start.centerY() + 50);
        Waits.touch(view, MotionEvent.ACTION_UP, start.centerX() + 100, start.centerY() + 50);
        // A drag of (100, 50) must move the box by exactly that much.
        assertEquals(start.left + 100, sticker.imageRect.left, 0.01f);
        assertEquals(start.top + 50, sticker.imageRect.top, 0.01f);

        Waits.touch(view, MotionEvent.ACTION_DOWN, sticker.mirrorBackup.centerX(), sticker.mirrorBackup.centerY());
        Waits.touch(view, MotionEvent.ACTION_UP, sticker.mirrorBackup.centerX(), sticker.mirrorBackup.centerY());
        float[] values = new float[9];
        sticker.matrix.getValues(values);
        // A negative horizontal scale means the image is flipped left to right.
        assertTrue(values[Matrix.MSCALE_X] < 0);

        float width = sticker.imageRect.width();
        float x = sticker.rotateBackup.centerX(), y = sticker.rotateBackup.centerY();
        Waits.touch(view, MotionEvent.ACTION_DOWN, x, y);
        Waits.touch(view, MotionEvent.ACTION_MOVE, x + 60, y + 90);
        Waits.touch(view, MotionEvent.ACTION_UP, x + 60, y + 90);
        // Dragging the rotate handle 60 across and 90 down, away from the centre, must grow the
        // box to over one and a half times its width.
        assertTrue(sticker.imageRect.width() > width * 1.5f);
    }

    /** A turned sticker mirrors along its own axis, and a drag of its rotate icon towards the centre keeps the icons' hit areas on the turned icons. */
    @Test
    public void turnedStickerMirrorsInPlaceAndKeepsIconHitAreas() {
        Sticker sticker = sticker();
        View view = activity.stickerView;
        float x = sticker.rotateBackup.centerX(), y = sticker.rotateBackup.centerY();
        // The offset (toX, toY) runs from the box centre to the rotate handle.
        float toX = x - sticker.imageRect.centerX(), toY = y - sticker.imageRect.centerY();
        Waits.touch(view, MotionEvent.ACTION_DOWN, x, y);
        // This point is the centre plus (-toY, toX): the same offset turned 90 degrees with the
        // same length, so the sticker turns without scaling.
        Waits.touch(view, MotionEvent.ACTION_MOVE, x - toY - toX, y + toX - toY);
        Waits.touch(view, MotionEvent.ACTION_UP, x - toY - toX, y + toX - toY);
        assertEquals(90, sticker.rotation, 0.01f);

        Waits.touch(view, MotionEvent.ACTION_DOWN, sticker.mirrorBackup.centerX(), sticker.mirrorBackup.centerY());
        Waits.touch(view, MotionEvent.ACTION_UP, sticker.mirrorBackup.centerX(), sticker.mirrorBackup.centerY());
        // The mirrored image's top-left pixel sits at the turned box's top-right corner.
        float[] pixel = {0, 0}, corner = {sticker.imageRect.right, sticker.imageRect.top};
        sticker.matrix.mapPoints(pixel);
        // imageRect stays unturned, and turned() applies the sticker's rotation about its centre.
        turned(sticker).mapPoints(corner);
        assertEquals(corner[0], pixel[0], 0.5f);
        assertEquals(corner[1], pixel[1], 0.5f);

        // Straight towards the centre; rounding puts this cosine just past 1.
        float k = 0.46f;
        // The offset is recomputed because the mirror tap may have moved the handle.
        toX = sticker.rotateBackup.centerX() - sticker.imageRect.centerX();
        toY = sticker.rotateBackup.centerY() - sticker.imageRect.centerY();
        // Minus k times the offset points from the handle towards the box centre.
        sticker.rotateAndScale(0, 0, -k * toX, -k * toY);
        // The bottom-right corner of the border, once turned, must sit at the centre of the rotate
        // handle's hit area.
        float[] handle = {sticker.borderRect.right, sticker.borderRect.bottom};
        turned(sticker).mapPoints(handle);
        assertEquals(handle[0], sticker.rotateBackup.centerX(), 0.5f);
        assertEquals(handle[1], sticker.rotateBackup.centerY(), 0.5f);
    }

    /**
     * Builds the rotation the sticker is drawn with: its angle in degrees about the centre of
     * imageRect.
     */
    static Matrix turned(Sticker sticker) {
        Matrix turn = new Matrix();
        turn.setRotate(sticker.rotation, sticker.imageRect.centerX(), sticker.imageRect.centerY());
        return turn;
    }
}
