package app.segment.callback;

import android.graphics.Bitmap;

/**
 * Result of a segmentation: the foreground bitmap, or the failure.
 */
public interface ImageLoadCallback {
    void onSuccess(Bitmap segImage);

    void onFailure(Exception e);
}
