package com.huantansheng.easyphotos.models.album.entity;

import java.io.Serializable;

/** Stand-in for EasyPhotos' Photo (EasyPhotos is not served): a picked image file. */
public class Photo implements Serializable {
    public final String path;

    public Photo(String path) {
        this.path = path;
    }
}
