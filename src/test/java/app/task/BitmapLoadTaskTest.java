/*
 * Builds a JPEG with a 20,000-byte comment segment inserted right after its first two bytes. It
 * loads that JPEG through BitmapLoadTask from a file URI and waits for either callback. The first
 * recorded result must be an IOException, not a bitmap or its null string.
 */
package app.task;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.welvanor.album.activity.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoadTaskTest {

    /** A picture whose bounds pass reads past the mark can't be rewound: the load fails instead of handing on null. */
    @Test
    public void aPictureThatCannotBeRewoundFailsTheLoad() throws Exception {
        // A JPEG whose 20 KB comment comes before the frame header that gives its size.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] image = jpeg.toByteArray();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "commented.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The encoded image is split after its first two bytes. The extra segment goes there,
            // and the rest follows from offset 2.
            out.write(image, 0, 2);
            // The two-byte length counts itself: 20,000 payload bytes + 2 = 20002, written high
            // byte first.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) (20002 >> 8), (byte) (20002 & 0xFF)});
            out.write(new byte[20000]);
            out.write(image, 2, image.length - 2);
        }
        List<Object> results = new ArrayList<>();
        new BitmapLoadTask(file.toURI().toString(), new BitmapLoadTask.BitmapCallback() {
            // String.valueOf turns a null bitmap into "null", so a null result is recorded, and
            // caught by the assertion, rather than throwing.
            @Override public void onBitmapLoaded(Bitmap bm) { results.add(String.valueOf(bm)); }
            @Override public void onException(Exception e) { results.add(e); }
        }).execute();
        Waits.until(() -> !results.isEmpty());
        assertTrue(String.valueOf(results), results.get(0) instanceof IOException);
    }
}
