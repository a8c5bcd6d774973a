package com.huantansheng.easyphotos.models.album.entity;

/**
 * Stand-in for EasyPhotos' Photo (not served): one picked image.
 */
public class Photo {
}
