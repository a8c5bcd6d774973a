package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Stand-in for EasyPhotos' image engine (EasyPhotos is not served): shows a photo in a view. */
public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
