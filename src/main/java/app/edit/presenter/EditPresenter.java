/*
 * Runs the main edit screen. Two loads finish in either order: the cut-out from ImageSegmenter and
 * the background from Glide. segPictureReady and backgroundReady record which has arrived, and
 * judgeFlag shows the sticker and hides the progress only once both are true. The background
 * becomes the view's primary bitmap and the cut-out its secondary. saveComposite draws the
 * on-screen stickers onto a copy of the primary, mapped back into bitmap space. Other methods save
 * a temporary result to open the dig-out editor, and read an edited file back in.
 */
package app.edit.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cherry.cn.R;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SaveBitmapCallBack;
import com.welvanor.album.activity.EditActivity;
import com.welvanor.album.view.StickerView;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import app.helper.BitmapUtils;
import app.helper.FileUtils;
import app.helper.Matrix3x3;
import app.model.FilterItem;
import app.segment.ImageSegmenter;
import app.segment.callback.ImageLoadCallback;
import app.sticker.Sticker;
import app.util2.ToastUtils;

/**
 * 编辑页面高内聚类
 */
public class EditPresenter extends BasePresenter<EditActivity> {

    /**
     * Shows the bitmap as a sticker and also stores it as the secondary bitmap, which judgeFlag
     * reads when it reapplies it.
     */
    private void applyBackgroundMask(Bitmap bitmap) {
        getView().showStickerBitmap(BitmapUtils.toStickerBitmap(bitmap));
        getView().setSecondaryBitmap(bitmap);
    }

    //读取编辑后的图片，应用后删除临时文件
    public void loadEditedBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The temporary file is deleted only while a view is attached; otherwise it stays on disk.
        if (isViewAttached()) {
            applyBackgroundMask(bitmap);
            FileUtils.deleteFile(path);
        }
    }

    /**
     * Example: if the cut-out comes first, onSuccess sets segPictureReady and judgeFlag(true) does
     * nothing until the background arrives and judgeFlag(true) applies the secondary bitmap. If
     * the background comes first, the order is reversed with the same result. A later background
     * calls judgeFlag(false), which only hides the progress.
     */
    private void judgeFlag(boolean shouldApplyBitmap) {
        Log.e("edittest", "judgeFlag: " + "isSegPictureReady " + segPictureReady);
        Log.e("edittest", "judgeFlag: " + "isBackgroundReady " + backgroundReady);
        if (segPictureReady && backgroundReady && isViewAttached()) {
            if (shouldApplyBitmap) {
                applyBackgroundMask(getView().getSecondaryBitmap());
            }
            getView().hideProgress();
        }
    }

    /**
     * Neither flag is ever reset, so once both are true every later judgeFlag call passes its
     * check.
     */
    private boolean segPictureReady = false;
    private boolean backgroundReady = false;

    public void handleBackground(Bitmap background) {
        if (isViewAttached()) {
            // The primary bitmap is what saveComposite later copies as the base of the saved
            // image.
            getView().setPrimaryBitmap(background);
            getView().loadBackground(background);
            boolean firstBackground = !backgroundReady;
            backgroundReady = true;
            Log.e("edittest", "handleBackground: ");
            // The first background shows the cut-out if it arrived before it; a later background
            // only hides progress and keeps the sticker as it is.
            judgeFlag(firstBackground);
        }
    }

    public void loadBackgroundFromUrl(String imageUrl) {
        if (isViewAttached()) {
            // Glide.with(activity) ties the request to the activity's lifecycle; the load gives up
            // after 5000 ms.
            Glide.with(getView())
                    .asBitmap()
                    .load(imageUrl)
                    .timeout(5000)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap background, @Nullable Transition<? super Bitmap> transition) {
                            handleBackground(background);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed background closes the screen, since there is nothing to
                            // edit on; getView() is called here without an attach check.
                            getView().showToast("背景图片加载失败，请检查网络连接。");
                            getView().finish();
                        }
                    });
        }
    }

    public void loadImage(Context context, Uri imageUri) {
        ImageSegmenter.getInstance().segmentFromUri(context, imageUri,
                new ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap segImage) {
                        // A null cut-out changes nothing, and a failure only shows a toast; in
                        // both cases segPictureReady stays false, so judgeFlag never hides the
                        // progress.
                        if (segImage != null) {
                            if (isViewAttached()) {
                                segPictureReady = true;
                                getView().setSecondaryBitmap(segImage);
                                Log.e("edittest", "onSuccess: ");
                                judgeFlag(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (isViewAttached()) {
                            getView().showFailureToast();
                        }
                    }
                });
    }

    public void onToolbarItemSelected(FilterItem item) {
        // The type is read before the attach check, and a switch on a null String throws
        // NullPointerException.
        String type = item.getType();
        if (isViewAttached()) {
            switch (type) {
                case "background":
                    // Only "background" acts, passing the item's description to the activity as
                    // the image URL. The other listed types, and any unlisted type, do nothing.
                    getView().applyBackgroundUrl(item.getDescription());
                    break;
                case "edit":
                    break;
                case "filter":
                    break;
                case "mosaic":
                    break;
                case "sticker":
                    break;
                case "text":
                    break;
                case "tweaks":
                    break;
            }
        }
    }

    public void saveComposite(ImageView imageView, final StickerView stickerView, Context context) {
        Matrix mImgMatrix = imageView.getImageMatrix();
        if (!isViewAttached()) {
            return;
        }
        // Canvas needs a mutable bitmap, so the copy with isMutable true is what gets drawn on,
        // and the view's primary bitmap is left unchanged.
        Bitmap compositeBitmap = Bitmap.createBitmap(getView().getPrimaryBitmap()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(compositeBitmap);

        final float[] matrixValues = new float[9];
        mImgMatrix.getValues(matrixValues);
        // The image matrix maps bitmap pixels to view coordinates, so its inverse maps screen
        // positions back to pixels. Example: a scale of 0.5 with a translation of (20, 40) sends
        // screen point (120, 140) to ((120−20)/0.5, (140−40)/0.5) = (200, 200).
        Matrix3x3 M = new Matrix3x3(matrixValues);
        M = M.inverse();
        Matrix matrix = new Matrix();
        matrix.setValues(M.getValues());
        LinkedHashMap<Integer, Sticker> bank = stickerView.getBank();


        // LinkedHashMap iterates in insertion order, so stickers are drawn in the order they were
        // added and later ones end up on top.
        for (Integer key : bank.keySet()) {
            Sticker sticker = bank.get(key);
            // A copy takes the bitmap-space transform, so the stickers on screen keep their own.
            Matrix stickerMatrix = new Matrix(sticker.matrix);
            // postConcat applies the sticker's own transform first (sticker to view), then the
            // inverse (view to bitmap).
            stickerMatrix.postConcat(matrix);
            canvas.drawBitmap(sticker.bitmap, stickerMatrix, null);
        }

        // The cast means context must be an Activity, or a ClassCastException is thrown here.
        EasyPhotos.saveBitmapToDir(
                (Activity) context,
                FileUtils.getSaveDir(context.getApplicationContext()),
                "IMG",
                compositeBitmap,
                true,
                new SaveBitmapCallBack() {
                    @Override
                    public void onIOFailed(IOException e) {
                        ToastUtils.showToastResId(context, R.string.edit_save_failed, true);
                    }

                    @Override
                    public void onSuccess(File bitmapFile) {
                        String editedPath = bitmapFile.getPath();
                        if (isViewAttached()) {
                            // On success the share screen opens with the saved path, and then this
                            // activity finishes.
                            getView().openShareScreen(editedPath);
                            getView().finish();
                        }
                    }

                    @Override
                    public void onCreateDirFailed() {

                    }
                });
    }

    public void saveEditResult(Uri origin, Bitmap resultBitmap, Activity context) {
        try {
            // Either null input only shows a toast; exceptions thrown while starting the save are
            // caught, printed and toasted.
            if (origin == null || resultBitmap == null) {
                if (isViewAttached()) {
                    getView().showToast("origin或result图片为空");
                }
            } else {
                EasyPhotos.saveBitmapToDir(
                        context,
                        FileUtils.getSaveDir(context),
                        "TEMP_EDIT",
                        resultBitmap,
                        true,
                        new SaveBitmapCallBack() {
                            @Override
                            public void onIOFailed(IOException e) {
                                ToastUtils.showToastResId(context, R.string.edit_save_failed, true);
                            }

                            @Override
                            public void onSuccess(File bitmapFile) {
                                String editedPath = bitmapFile.getPath();
                                if (isViewAttached()) {
                                    // The editor gets both the saved temporary path and the
                                    // original Uri.
                                    getView().openDigOutEditor(editedPath, origin);
                                }
                            }

                            @Override
                            public void onCreateDirFailed() {
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastResId(context, R.string.edit_save_failed, true);
        }
    }


}
