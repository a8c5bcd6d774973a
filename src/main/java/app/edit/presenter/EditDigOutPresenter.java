/*
 * Backs the cut-out screen. loadBitmap decodes a downsampled, rotation-corrected bitmap from a
 * Uri. recolorMask paints every visible mask pixel with one color. scaleMask stretches a mask to
 * the original's size, and cutoutWithMask keeps only the original pixels where that mask is
 * visible. The mask must be scaled before the cut-out, because cutoutWithMask walks the mask and
 * indexes into the original and the output by the same coordinates. saveBitmapAndNotify writes the
 * result, deletes the old temporary file and returns the new path to the activity.
 */
package app.edit.presenter;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.cherry.cn.R;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SaveBitmapCallBack;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welvanor.album.activity.EditDigOutActivity;

import java.io.File;
import java.io.IOException;

import app.helper.BitmapUtils;
import app.helper.FileUtils;
import app.util2.ToastUtils;

/**
 * 抠图页面逻辑处理类
 */
public class EditDigOutPresenter extends BasePresenter<EditDigOutActivity> {
    /**
     * Both storage permissions are requested together by requestStoragePermission.
     */
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public Bitmap loadBitmap(Uri uri) {
        //no data just return
        if (uri == null) return null;
        // getView() is called without an attach check, so this needs an attached view once the Uri
        // is non-null.
        String imageAbsolutePath = FileUtils.getPathFromUri(getView().getApplicationContext(), uri);
        int angle = BitmapUtils.getRotation(imageAbsolutePath);
        Bitmap bitmap = BitmapUtils.decodeSampled(imageAbsolutePath, 250000);
        // A failed decode gives null either way: directly when angle is 0, and through the else
        // branch otherwise.
        if (angle != 0) {
            if (bitmap != null) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, angle);
            } else {
                return null;
            }
        }
        return bitmap;

    }

    /**
     * Makes a new ARGB_8888 bitmap and leaves the input unchanged. A pixel with any alpha above 0
     * becomes exactly (alpha, red, green, blue); a fully transparent pixel keeps its own values.
     * Example: with arguments (255, 0, 0, 255), a pixel argb(128, 10, 20, 30) becomes argb(255, 0,
     * 0, 255), and argb(0, 10, 20, 30) stays as it is. Color.argb packs the four values by
     * shifting, so each should be 0–255.
     */
    public Bitmap recolorMask(Bitmap bitmap, int alpha, int red, int green, int blue) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int index = 0;
        int pixelRed;
        int pixelGreen;
        int pixelBlue;
        int pixelAlpha;

        // Rows are walked in the outer loop, so index grows in row-major order and matches the
        // layout that createBitmap(pixels, width, height) reads.
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                int pixelColor = bitmap.getPixel(j, i);
                pixelRed = Color.red(pixelColor);
                pixelGreen = Color.green(pixelColor);
                pixelBlue = Color.blue(pixelColor);
                pixelAlpha = Color.alpha(pixelColor);
                if (pixelAlpha > 0) {
                    pixelAlpha = alpha;
                    pixelRed = red;
                    pixelGreen = green;
                    pixelBlue = blue;
                }
                pixels[index] = Color.argb(pixelAlpha, pixelRed, pixelGreen, pixelBlue);
                index += 1;
            }
        }
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }


    /**
     * Both bitmaps must be non-null. Each axis is scaled by original size divided by mask size.
     * Example: an original of 1000×800 and a mask of 500×400 give scales 2.0 and 2.0, so the
     * result is about 1000×800. The new size comes from the matrix-mapped bounds, which are
     * rounded, so for scales that do not divide evenly it can be a pixel off from the original.
     */
    public Bitmap scaleMask(Bitmap originalBitmap, Bitmap maskBitMap) {
        float scaleWidth = 1;
        float scaleHeight = 1;
        int maskWidth = maskBitMap.getWidth();
        int maskHeight = maskBitMap.getHeight();

        Log.i("masktest2", "maskWidth11 = " + maskWidth);
        Log.i("masktest2", "maskHeight11 = " + maskHeight);
        Log.i("masktest2", "orgPicWidth11 = " + originalBitmap.getWidth());
        Log.i("masktest2", "orgPicHeight11 = " + originalBitmap.getHeight());

        //获取想要缩放的matrix
        scaleWidth = (float) originalBitmap.getWidth() / (float) maskWidth;
        scaleHeight = (float) originalBitmap.getHeight() / (float) maskHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Log.i("masktest2", "scaleX = " + scaleWidth);
        Log.i("masktest2", "scaleY = " + scaleHeight);
        Log.i("masktest2", "maskWidth22 = " + maskWidth);
        Log.i("masktest2", "maskHeight = " + maskHeight);
        Log.i("masktest2", "orgPicWidth22 = " + originalBitmap.getWidth());
        Log.i("masktest2", "orgPicHeight22 = " + originalBitmap.getHeight());
        //获取新的图片
        Bitmap newBM = Bitmap.createBitmap(maskBitMap, 0, 0, maskWidth, maskHeight, matrix, false);
        Log.i("masktest2", "scaledMaskBitMap.getWidth()" + newBM.getWidth());
        Log.i("masktest2", "scaledMaskBitMap.getHeight()" + newBM.getHeight());
        return newBM;
    }


    /**
     * The pixel array is sized by the original but filled by walking the mask, so the mask must be
     * exactly the original's size, as scaleMask makes it.
     */
    public Bitmap cutoutWithMask(Bitmap originalBitmap, Bitmap maskBitMap) {
        if (originalBitmap == null || maskBitMap == null) {
            return null;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int[] pixels = new int[width * height];
        int index = 0;

        int red;
        int green;
        int blue;
        int alpha;

        for (int i = 0; i < maskBitMap.getHeight(); i++) {
            for (int j = 0; j < maskBitMap.getWidth(); j++) {
                int pixelColor = maskBitMap.getPixel(j, i);
                alpha = Color.alpha(pixelColor);
                red = Color.red(pixelColor);
                green = Color.green(pixelColor);
                blue = Color.blue(pixelColor);
                // Where the mask is fully transparent the output pixel has alpha 0 and is
                // invisible. Anywhere else the original pixel is copied unchanged, including its
                // own alpha.
                if (alpha == 0) {
                    pixels[index] = Color.argb(0, 255, 210, 220);
                } else {
                    pixels[index] = originalBitmap.getPixel(j, i);
                }
                index += 1;
            }
        }
        // 生成抠图
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Saves under the "TEMP_EDIT" name in the app's save directory. On success it deletes the file
     * at edit_path and, if the view is still attached, finishes the activity with the new path. An
     * IO failure shows a toast, and a failure to create the directory does nothing.
     */
    public void saveBitmapAndNotify(Bitmap bitmap, Activity activity, String edit_path) {
        EasyPhotos.saveBitmapToDir(
                activity,
                FileUtils.getSaveDir(activity.getApplicationContext()),
                "TEMP_EDIT",
                bitmap,
                true,
                new SaveBitmapCallBack() {
                    @Override
                    public void onIOFailed(IOException e) {
                        ToastUtils.showToastResId(activity, R.string.edit_save_failed, true);
                    }

                    @Override
                    public void onSuccess(File bitmapFile) {

                        String editedPath = bitmapFile.getPath();
                        // The old file is deleted even when the view is no longer attached, so its
                        // path must not be needed after a successful save.
                        FileUtils.deleteFile(edit_path);
                        if (isViewAttached()) {
                            getView().finishWithResultPath(editedPath);
                        }

                    }

                    @Override
                    public void onCreateDirFailed() {
                    }
                });
    }

    public void requestStoragePermission() {
        if (isViewAttached()) {
            // RxPermissions needs the activity, so the request runs only while a view is attached;
            // requestEach emits one Permission result for each requested permission.
            new RxPermissions(getView())
                    .requestEach(storagePermissions)
                    .subscribe(new io.reactivex.functions.Consumer<Permission>() {
                        @Override
                        public void accept(Permission permissionResult) throws Exception {
                            if (!permissionResult.granted) {
                                boolean shouldShowRationale = permissionResult.shouldShowRequestPermissionRationale;
                            }
                        }
                    });
        }
    }
}
