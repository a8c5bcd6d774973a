package com.huantansheng.easyphotos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.huantansheng.easyphotos.callback.SaveBitmapCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for EasyPhotos' saveBitmapToDir (EasyPhotos is not served): writes the bitmap as a
 * PNG named prefix + time into the directory on a background thread and reports on the UI thread.
 */
public class EasyPhotos {
    public static void saveBitmapToDir(Activity activity, String dirPath, String prefix, Bitmap bitmap,
                                       boolean notifyMedia, SaveBitmapCallBack callback) {
        new Thread(() -> {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                activity.runOnUiThread(callback::onCreateDirFailed);
                return;
            }
            File file = new File(dir, prefix + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                activity.runOnUiThread(() -> callback.onIOFailed(e));
                return;
            }
            if (notifyMedia) {
                MediaScannerConnection.scanFile(activity.getApplicationContext(),
                        new String[]{file.getPath()}, null, null);
            }
            activity.runOnUiThread(() -> callback.onSuccess(file));
        }, "save-bitmap").start();
    }
}
