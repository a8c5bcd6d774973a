package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** Stand-in for EasyPhotos' Setting (EasyPhotos is not served): imageEngine is the image engine in use. */
public class Setting {
    public static ImageEngine imageEngine;
}
