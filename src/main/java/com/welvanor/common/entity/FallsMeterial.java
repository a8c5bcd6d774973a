/*
 * Serializable list item that adds an image size, a set of image URLs and an author record to the
 * inherited elementType. Gson @SerializedName annotations bind JSON keys such as raw, first_name
 * and profile_image to camelCase fields, so one parse fills UrlBean, UserBean and its nested
 * ProfileImageBean. Each nested type implements Serializable too, which Java serialization of the
 * outer object needs for every non-null field it holds.
 */
package com.welvanor.common.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FallsMeterial extends BaseFallsEntity   {

    private UrlBean urls;
    private UserBean user;
    /**
     * Ints stay 0 when no value is supplied, so a width or height of 0 can mean either missing or
     * zero.
     */
    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public UrlBean getUrls() {
        return urls;
    }

    public UserBean getUser() {
        return user;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Stores the given reference as is, null included, with no copy, so later changes to that
     * UrlBean show through this entity.
     */
    public void setUrls(UrlBean urls) {
        this.urls = urls;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public static class UrlBean implements Serializable {
        /**
         * The annotation value, not the field name, is the JSON key: renaming rawUrl is harmless,
         * but changing "raw" changes which key fills it.
         */
        @SerializedName("raw")
        private String rawUrl;
        @SerializedName("full")
        private String fullUrl;
        @SerializedName("regular")
        private String regularUrl;
        @SerializedName("small")
        private String smallUrl;
        @SerializedName("thumb")
        private String thumbUrl;

        public String getFullUrl() {
            return fullUrl;
        }

        public String getRawUrl() {
            return rawUrl;
        }

        public String getRegularUrl() {
            return regularUrl;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setFullUrl(String fullUrl) {
            this.fullUrl = fullUrl;
        }

        public void setRawUrl(String rawUrl) {
            this.rawUrl = rawUrl;
        }

        public void setRegularUrl(String regularUrl) {
            this.regularUrl = regularUrl;
        }

        public void setSmallUrl(String smallUrl) {
            this.smallUrl = smallUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }

    public static class UserBean implements Serializable {

        @SerializedName("first_name")
        private String firstName;
        /**
         * id and name carry no annotation, so their JSON keys must equal the field names exactly.
         */
        private String id;
        @SerializedName("last_name")
        private Object lastName;
        private String name;
        @SerializedName("profile_image")
        private ProfileImageBean profileImage;
        @SerializedName("twitter_username")
        private String twitterUsername;
        /**
         * Kept as the raw string; nothing here parses it into a time.
         */
        @SerializedName("updated_at")
        private String updatedTime;
        /**
         * Distinct from name: this field binds the username key, while name binds the name key.
         */
        @SerializedName("username")
        private String userName;

        public String getFirstName() {
            return firstName;
        }

        public String getId() {
            return id;
        }

        public Object getLastName() {
            return lastName;
        }

        public String getName() {
            return name;
        }

        public ProfileImageBean getProfileImage() {
            return profileImage;
        }

        public String getTwitterUsername() {
            return twitterUsername;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastName(Object lastName) {
            this.lastName = lastName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfileImage(ProfileImageBean profileImage) {
            this.profileImage = profileImage;
        }

        public void setTwitterUsername(String twitterUsername) {
            this.twitterUsername = twitterUsername;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Separate from the profile image types in MeterialEntity, so values cannot be shared
         * between them without copying field by field.
         */
        public static class ProfileImageBean implements Serializable {
            @SerializedName("large")
            private String largePicUrl;
            @SerializedName("medium")
            private String mediumPicUrl;
            /**
             * The key "small" here lives inside profile_image and is independent of the small key
             * in UrlBean.
             */
            @SerializedName("small")
            private String smallPicUrl;

            public String getLargePicUrl() {
                return largePicUrl;
            }

            public String getMediumPicUrl() {
                return mediumPicUrl;
            }

            public String getSmallPicUrl() {
                return smallPicUrl;
            }

            public void setLargePicUrl(String largePicUrl) {
                this.largePicUrl = largePicUrl;
            }

            public void setMediumPicUrl(String mediumPicUrl) {
                this.mediumPicUrl = mediumPicUrl;
            }

            public void setSmallPicUrl(String smallPicUrl) {
                this.smallPicUrl = smallPicUrl;
            }
        }
    }
}
