package com.welvanor.album.activity;

import android.app.Activity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * The collage screen (its issue fills it).
 */
public class PuzzleImgActivity extends Activity {
    public static void startWithPhotos(Activity activity, ArrayList<Photo> photos, String dir, String prefix,
                                       int requestCode, boolean replaceCustom, Object engine) {
    }
}
