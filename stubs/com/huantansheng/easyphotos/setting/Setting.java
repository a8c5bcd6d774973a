package com.huantansheng.easyphotos.setting;

/**
 * Stand-in for EasyPhotos' Setting (not served).
 */
public class Setting {
    /** The image engine. */
    public static Object A;
}
