/*
 * Holds one share request as a serializable value object. The title and content are fixed by the
 * constructor, while the link, image URL and image-only flag are set afterwards through setters.
 * imageResId has a getter but no setter, so it stays 0 unless the public field is assigned
 * directly.
 */
package com.welvanor.common.sharelibrary.bean;

import java.io.Serializable;

/**
 * 分享内容：标题、描述、链接、图片（网址/本地路径或资源id），imageOnly 表示只分享图片
 */
public class ShareEntity implements Serializable {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public int imageResId;
    public boolean imageOnly;

    public ShareEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }

    public void setImageOnly(boolean imageOnly) {
        this.imageOnly = imageOnly;
    }
}
