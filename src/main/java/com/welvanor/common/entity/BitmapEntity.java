package com.welvanor.common.entity;

/**
 * A bitmap's size in pixels, e.g. the size it is shown at.
 */
public class BitmapEntity {
    public int width;
    public int height;

    public BitmapEntity(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
