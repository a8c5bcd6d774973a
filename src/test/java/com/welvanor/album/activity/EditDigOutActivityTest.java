/*
 * Checks the cut-out refiner end to end: a blue photo with a red rectangle and a cut-out holding
 * only that rectangle are written to the cache, and the activity is started with both paths. The
 * test waits for the mask view to be laid out and loaded, then switches to the brush and paints a
 * short stroke over the background. It saves and checks the returned bitmap pixel by pixel. The
 * test ends by checking that the temporary cut-out file has been removed.
 */
package com.welvanor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cherry.cn.R;

import butterknife.internal.Clicks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditDigOutActivityTest {
    @Before
    public void enableClicks() {
        // Runs before each test, ahead of any activity being built, so that the clicks below are
        // handled.
        Clicks.enable();
    }

    /**
     * Shares the colour values with the other edit test so the pixel checks compare the same ARGB
     * integers the pictures were drawn with.
     */
    static final int BLUE = EditActivityTest.BLUE;
    static final int RED = EditActivityTest.RED;

    @After
    public void stop() {
        // Resets Glide's shared instance after each test so no loads or caches carry over into the
        // next one.
        Glide.tearDown();
    }

    /** Painting over the mask with the brush and saving returns a cut-out that keeps the painted pixels. */
    @Test
    public void brushStrokeIsKeptInSavedCutout() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Photo is 120 by 160, blue, with a red block over x 40..80 and y 50..110; the cut-out has
        // the same block on a transparent background.
        File photo = Waits.figure(new File(dir, "photo.png"), 120, 160, BLUE, RED, 40, 50, 80, 110);
        File cutout = Waits.figure(new File(dir, "TEMP_EDIT1.png"), 120, 160, Color.TRANSPARENT, RED, 40, 50, 80, 110);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDigOutActivity.class)
                .putExtra("result", cutout.getPath())
                .putExtra("origin", Uri.fromFile(photo));
        EditDigOutActivity activity = Robolectric.buildActivity(EditDigOutActivity.class, intent).setup().get();
        // the storage permissions are asked for through the RxPermissions stand-in
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Moves the looper clock 600 ms on so that work posted with a delay during setup has run
        // before the layout is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 120x160 fitted in (1080 - 72dp) x 500dp: scale 7.2
        Waits.until(() -> activity.ivMask.getWidth() == 864 && activity.ivMask.maskBitmap != null);

        // Brush mode must be on before the strokes, or the touches would not add to the mask.
        activity.findViewById(R.id.btn_brush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mask = activity.ivMask;
        // a stroke over the plain background at y = 135, x 10..30 of the photo
        Waits.touch(mask, MotionEvent.ACTION_DOWN, 72, 972);
        // Each step of 72 view pixels is 10 photo pixels at scale 7.2, so the three points fall on
        // photo x 10, 20 and 30, and 972 / 7.2 gives row 135.
        Waits.touch(mask, MotionEvent.ACTION_MOVE, 144, 972);
        Waits.touch(mask, MotionEvent.ACTION_MOVE, 216, 972);
        Waits.touch(mask, MotionEvent.ACTION_UP, 216, 972);

        Waits.screenshot(activity, "refiner_painted");
        activity.findViewById(R.id.btn_save).performClick();
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("resultBitmapPath"));
        // Pixel 20,135 was transparent in the cut-out and lies on the stroke, so it now carries
        // the photo's blue.
        assertEquals(BLUE, result.getPixel(20, 135));
        // A pixel inside the red block stays red, and a corner nowhere near the stroke or the
        // block keeps alpha 0.
        assertEquals(RED, result.getPixel(60, 80));
        assertEquals(0, Color.alpha(result.getPixel(100, 20)));
        // The cut-out file handed in as "result" is gone once the save has finished.
        assertFalse(cutout.exists());
    }
}
