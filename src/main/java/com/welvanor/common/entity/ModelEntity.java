/*
 * Serializable response envelope holding an Integer code, a message and a Data body. Data carries
 * an app version string, a Banner that wraps a list of BannerBean, and a list of ModelCategory.
 * Each category names itself and lists ImgsEntity records of thumb, origin and backdrop strings.
 * Every nested class implements Serializable too, because Java serialization of the envelope walks
 * into each non-null field. The list objects placed in these fields must themselves be
 * serializable, as ArrayList is.
 */
package com.welvanor.common.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ModelEntity implements Serializable {

    /**
     * Integer, not int, so code is null when the source omits it. Comparing it with a primitive,
     * as in getCode() == 200, unboxes it and throws NullPointerException on null.
     */
    private Integer code;
    private String message;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data implements Serializable {

        /**
         * Held as the raw string; nothing here compares it with the running app's version.
         */
        private String appversion;
        private Banner banner;
        private List<ModelCategory> categorylist;

        public String getAppversion() {
            return appversion;
        }

        public Banner getBanner() {
            return banner;
        }

        public List<ModelCategory> getCategorylist() {
            return categorylist;
        }

        public void setAppversion(String appversion) {
            this.appversion = appversion;
        }

        public void setBanner(Banner banner) {
            this.banner = banner;
        }

        public void setCategorylist(List<ModelCategory> categorylist) {
            this.categorylist = categorylist;
        }
    }

    public static class ModelCategory implements Serializable {

        private String name;
        private List<ImgsEntity> imgs;

        public String getName() {
            return name;
        }

        /**
         * Returns the stored list, not a copy, and null when unset, so callers must check it
         * before iterating.
         */
        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

    }

    public static class ImgsEntity implements Serializable {

        private String thumb;
        private String origin;
        private String backdrop;

        public String getBackdrop() {
            return backdrop;
        }

        public String getOrigin() {
            return origin;
        }

        public String getThumb() {
            return thumb;
        }

        public void setBackdrop(String backdrop) {
            this.backdrop = backdrop;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    public static class Banner implements Serializable {
        /**
         * Public as well as exposed through the getter and setter, so code can replace the list
         * directly without calling setBanners.
         */
        public List<BannerBean> banners;

        public List<BannerBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannerBean> banners) {
            this.banners = banners;
        }
    }

    /**
     * Carries the same backdrop and origin keys as ImgsEntity plus a banner string, but it is a
     * separate type, so neither can stand in for the other.
     */
    public static class BannerBean implements Serializable {

        private String backdrop;
        private String banner;
        private String origin;

        public String getBackdrop() {
            return backdrop;
        }

        public String getBanner() {
            return banner;
        }

        public String getOrigin() {
            return origin;
        }

        public void setBackdrop(String backdrop) {
            this.backdrop = backdrop;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }
    }
}
