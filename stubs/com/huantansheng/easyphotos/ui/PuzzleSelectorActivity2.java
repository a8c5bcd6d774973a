package com.huantansheng.easyphotos.ui;

import android.app.Activity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Stand-in for EasyPhotos' puzzle photo selector (not served).
 */
public class PuzzleSelectorActivity2 extends Activity {
    /** Receives the picked photos. */
    public interface d_2 {
        void f(ArrayList<Photo> photos);
    }
}
