/*
 * Turns an image URI or a bitmap into a segmentation request. A URI's file is decoded at reduced
 * size, rotated by the rotation read from the file when that is nonzero, and passed to one shared
 * segmenter. The segmenter delivers its result to the callback asynchronously.
 */
package app.segment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import app.helper.BitmapUtils;
import app.helper.FileUtils;
import app.segment.callback.ImageLoadCallback;
import app.segment.callback.Segmenter;
import app.segment.huawei.HuaweiImageSegmenter;

public class ImageSegmenter {
    public Segmenter segmenter;
    /**
     * The analyzer is set up once here, so every later segment call on the singleton reuses it.
     */
    public ImageSegmenter() {
        segmenter = new HuaweiImageSegmenter();
        segmenter.initAnalyzer();

    }
    public static volatile ImageSegmenter instance;
    /**
     * Double-checked locking on the volatile field creates the instance only once, even when
     * threads race.
     */
    public static ImageSegmenter getInstance() {
        if (instance == null) {
            synchronized (ImageSegmenter.class) {
                if (instance == null) {
                    instance = new ImageSegmenter();
                }
            }
        }
        return instance;
    }
    public void segmentFromUri(Context context, Uri uri, ImageLoadCallback callback) {
        Bitmap bitmap = null;
        String filePath = FileUtils.getPathFromUri(context, uri);
        int rotation  = BitmapUtils.getRotation(filePath);
        bitmap = BitmapUtils.decodeSampled(filePath, 250000);
        Log.i("zqtest", "path = " + filePath);
        if (rotation != 0) {
            if (bitmap != null) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);
            }
        }
        // If decoding yields no bitmap, the callback is never called.
        if (bitmap != null) {
            segment(bitmap, callback);
        }

    }
    public void segment(Bitmap bitmap, ImageLoadCallback callback) {
        segmenter.segment(bitmap, callback);
    }
}
