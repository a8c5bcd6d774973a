/*
 * Builds one tall image from the photos passed in by startWithPhotos and saves it on demand.
 * initData decodes and stacks the photos with makeCollage into collage, which bindUI puts in the
 * image view. The save button hands the bitmap to EasyPhotos, and only a successful write sets
 * RESULT_OK with the file path and closes the screen. Both failure callbacks show a toast and keep
 * the screen open.
 */
package com.welvanor.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cherry.cn.R;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SaveBitmapCallBack;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.base.activity.BaseActivity;
import app.edit.presenter.BasePresenter;
import app.helper.BitmapUtils;

/**
 * Freedom puzzle: the picked photos stacked top to bottom at one width in a single image; save
 * writes it into the given directory with the given prefix and returns its "path" to the caller.
 */
public class PuzzleImgActivity extends BaseActivity<BasePresenter<PuzzleImgActivity>> {

    @BindView(R.id.iv_puzzle)
    public ImageView ivPuzzle;

    /**
     * The stacked image, or null when no photo could be decoded; a null collage shows nothing and
     * makes the save button do nothing.
     */
    public Bitmap collage;

    /**
     * Starts the collage screen for a result with requestCode. The flag and the selector's image
     * engine are accepted as the caller passes them; the plain collage needs neither.
     */
    public static void startWithPhotos(Activity activity, ArrayList<Photo> photos, String dir, String prefix,
                                       int requestCode, boolean replaceCustom, ImageEngine engine) {
        Intent intent = new Intent(activity, PuzzleImgActivity.class);
        // The photo list, directory and prefix are read back from this intent under the same keys
        // in initData and onClick.
        intent.putExtra("photos", photos);
        intent.putExtra("dir", dir);
        intent.putExtra("prefix", prefix);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_puzzle_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        collage = makeCollage((List<Photo>) getIntent().getSerializableExtra("photos"));
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        ivPuzzle.setImageBitmap(collage);
    }

    /** The photos scaled to the narrowest one's width, one below the other; unreadable ones are left out. */
    public static Bitmap makeCollage(List<Photo> photos) {
        List<Bitmap> bitmaps = new ArrayList<>();
        int width = Integer.MAX_VALUE;
        for (Photo photo : photos) {
            Bitmap bitmap = BitmapUtils.decodeSampled(photo.path, 1000000);
            if (bitmap == null) {
                continue;
            }
            // The rotation reported for the file is applied before the width is taken, so the
            // narrowest width is measured on the upright image.
            int rotation = BitmapUtils.getRotation(photo.path);
            if (rotation != 0) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);
            }
            bitmaps.add(bitmap);
            // Starting from Integer.MAX_VALUE, the first decoded bitmap always sets the width.
            width = Math.min(width, bitmap.getWidth());
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        // Each slice's height uses the same integer expression as the drawing loop, so the slices
        // fill the canvas exactly; e.g. width 800 with photos of 800x600 and 1200x900 gives 600 +
        // 600 = 1200 rows.
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            height += bitmap.getHeight() * width / bitmap.getWidth();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            int h = bitmap.getHeight() * width / bitmap.getWidth();
            // A null source rectangle draws the whole bitmap, scaled into its slice.
            canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + h), null);
            top += h;
        }
        return result;
    }

    @OnClick(R.id.btn_puzzle_save)
    public void onClick(View view) {
        if (collage == null) {
            return;
        }
        // The directory and prefix come straight from the start intent; the callback reports a
        // failed directory creation and a failed write separately, and both end in the same toast.
        EasyPhotos.saveBitmapToDir(this, getIntent().getStringExtra("dir"), getIntent().getStringExtra("prefix"), collage, true,
                new SaveBitmapCallBack() {
                    @Override
                    public void onIOFailed(IOException e) {
                        Toast.makeText(getApplicationContext(), R.string.puzzle_save_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Only here does the caller get RESULT_OK; leaving the screen any other
                        // way returns no path.
                        setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
                        finish();
                    }

                    @Override
                    public void onCreateDirFailed() {
                        Toast.makeText(getApplicationContext(), R.string.puzzle_save_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
