package com.huantansheng.easyphotos.callback;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for EasyPhotos' save-bitmap callback (EasyPhotos is not served).
 */
public interface SaveBitmapCallBack {
    /** The write failed. */
    void onIOFailed(IOException exception);

    /** The saved file. */
    void onSuccess(File file);

    /** The directory could not be created. */
    void onCreateDirFailed();
}
