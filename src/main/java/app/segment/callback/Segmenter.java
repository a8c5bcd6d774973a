package app.segment.callback;

import android.graphics.Bitmap;

/**
 * A segmentation engine: set up once with initAnalyzer, then segment reports to the callback.
 */
public interface Segmenter {
    void segment(Bitmap bitmap, ImageLoadCallback callback);

    void initAnalyzer();
}
