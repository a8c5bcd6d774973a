/*
 * Serializable list item carrying four plain strings (a backdrop, an origin URL, a thumbnail URL
 * and a category name) beside the inherited elementType.
 */
package com.welvanor.common.entity;

import androidx.annotation.Keep;

@Keep
public class FallsModel extends BaseFallsEntity {

    private String backdrop;
    private String originUrl;
    private String thumbUrl;
    private String categoryName;

    public String getBackdrop() {
        return backdrop;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
