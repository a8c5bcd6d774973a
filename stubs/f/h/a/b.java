package f.h.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for EasyPhotos' saveBitmapToDir (EasyPhotos is not served): writes the bitmap as a
 * PNG named prefix + time into the directory on a background thread and reports on the UI thread.
 */
public class b {
    public static void f(Activity activity, String dirPath, String prefix, Bitmap bitmap,
                         boolean notifyMedia, f.h.a.p.d.b callback) {
        new Thread(() -> {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                activity.runOnUiThread(callback::c);
                return;
            }
            File file = new File(dir, prefix + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                activity.runOnUiThread(() -> callback.a(e));
                return;
            }
            if (notifyMedia) {
                MediaScannerConnection.scanFile(activity.getApplicationContext(),
                        new String[]{file.getPath()}, null, null);
            }
            activity.runOnUiThread(() -> callback.b(file));
        }, "save-bitmap").start();
    }
}
