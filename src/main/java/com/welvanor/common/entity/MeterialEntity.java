/*
 * Plain data holder mirroring a nested JSON photo record. The top level holds an id, created_at
 * and updated_at strings, size, color, blur hash, descriptions and a like count. Five nested types
 * hold the image URLs, the links, a sponsorship with its sponsor, and a user record. Getters
 * return the stored value or reference and setters replace it. Fields keep their snake_case names
 * with no annotations, so a name-matching mapper such as Gson binds keys like created_at straight
 * to them, and renaming a field changes which key fills it. Unlike FallsMeterial and ModelEntity,
 * neither this class nor its nested types implement Serializable.
 */
package com.welvanor.common.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MeterialEntity {

    private String id;
    /**
     * Both timestamps stay as the strings received; no parsing or time-zone handling happens here.
     */
    private String created_at;
    private String updated_at;
    /**
     * Object rather than String, so the field accepts whatever the source sends. A caller must
     * check instanceof String before treating it as text.
     */
    private Object promoted_at;
    /**
     * width, height and likes default to 0, and liked_by_user to false, when the key is absent, so
     * a missing value cannot be told from a real 0. An aspect ratio computed as height / width
     * with a missing width would throw ArithmeticException in int division.
     */
    private int width;
    private int height;
    /**
     * color and blur_hash stay as the source strings; nothing here converts them into a colour or
     * an image.
     */
    private String color;
    private String blur_hash;
    /**
     * description is Object while alt_description is String, so only alt_description can be read
     * as text without a type check.
     */
    private Object description;
    private String alt_description;
    /**
     * urls, links, sponsorship and user stay null until set, and each getter returns that null
     * unchanged, so a chained call such as getUrls().getThumb() needs a check first.
     */
    private UrlsBean urls;
    private LinksBean links;
    private int likes;
    /**
     * A primitive boolean read through isLiked_by_user rather than a get prefix; an absent key
     * leaves it false.
     */
    private boolean liked_by_user;
    private SponsorshipBean sponsorship;
    private UserBean user;
    /**
     * Wildcard lists have an unknown element type, so callers can read elements only as Object and
     * cannot add anything but null through these references.
     */
    private List<?> categories;
    private List<?> current_user_collections;

    public String getAlt_description() {
        return alt_description;
    }

    public String getBlur_hash() {
        return blur_hash;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made through it show up in this entity,
     * and it is null until set.
     */
    public List<?> getCategories() {
        return categories;
    }

    public String getColor() {
        return color;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<?> getCurrent_user_collections() {
        return current_user_collections;
    }

    public Object getDescription() {
        return description;
    }

    /**
     * Returns the stored int directly, with no scaling or unit conversion.
     */
    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public LinksBean getLinks() {
        return links;
    }

    public Object getPromoted_at() {
        return promoted_at;
    }

    public SponsorshipBean getSponsorship() {
        return sponsorship;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public UrlsBean getUrls() {
        return urls;
    }

    public UserBean getUser() {
        return user;
    }

    public int getWidth() {
        return width;
    }

    public boolean isLiked_by_user() {
        return liked_by_user;
    }

    /**
     * Setters store the argument as given, null included, with no validation or copying.
     */
    public void setAlt_description(String alt_description) {
        this.alt_description = alt_description;
    }

    public void setBlur_hash(String blur_hash) {
        this.blur_hash = blur_hash;
    }

    public void setCategories(List<?> categories) {
        this.categories = categories;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrent_user_collections(List<?> current_user_collections) {
        this.current_user_collections = current_user_collections;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiked_by_user(boolean liked_by_user) {
        this.liked_by_user = liked_by_user;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLinks(LinksBean links) {
        this.links = links;
    }

    public void setPromoted_at(Object promoted_at) {
        this.promoted_at = promoted_at;
    }

    public void setSponsorship(SponsorshipBean sponsorship) {
        this.sponsorship = sponsorship;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrls(UrlsBean urls) {
        this.urls = urls;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Five URL strings for the same image, keyed raw, full, regular, small and thumb. Nothing here
     * checks that they are set or well formed, so each getter may return null.
     */
    public static class UrlsBean {

        private String raw;
        private String full;
        private String regular;
        private String small;
        private String thumb;

        public String getFull() {
            return full;
        }

        public String getRaw() {
            return raw;
        }

        public String getRegular() {
            return regular;
        }

        public String getSmall() {
            return small;
        }

        public String getThumb() {
            return thumb;
        }

        public void setFull(String full) {
            this.full = full;
        }

        public void setRaw(String raw) {
            this.raw = raw;
        }

        public void setRegular(String regular) {
            this.regular = regular;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * Link strings of the record itself, kept apart from the sponsor and user link types, which
     * hold a different set of keys.
     */
    public static class LinksBean {

        private String self;
        private String html;
        /**
         * download is only a link string; nothing here fetches it or records that it was used.
         */
        private String download;
        private String download_location;

        public String getDownload() {
            return download;
        }

        public String getDownload_location() {
            return download_location;
        }

        public String getHtml() {
            return html;
        }

        public String getSelf() {
            return self;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public void setDownload_location(String download_location) {
            this.download_location = download_location;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setSelf(String self) {
            this.self = self;
        }
    }

    /**
     * Sponsorship block. When the source has none, the outer entity's field stays null, so callers
     * must null-check getSponsorship before reading the tagline or sponsor.
     */
    public static class SponsorshipBean {

        /**
         * tagline and tagline_url are separate strings; nothing ties the URL to the text or checks
         * it.
         */
        private String tagline;
        private String tagline_url;
        private SponsorBean sponsor;
        /**
         * The only typed list in this file; it holds strings, unlike the wildcard lists on the
         * outer entity.
         */
        private List<String> impression_urls;

        /**
         * As with the outer lists, the stored reference is returned, so callers that add or remove
         * URLs change this object.
         */
        public List<String> getImpression_urls() {
            return impression_urls;
        }

        public SponsorBean getSponsor() {
            return sponsor;
        }

        public String getTagline() {
            return tagline;
        }

        public String getTagline_url() {
            return tagline_url;
        }

        public void setImpression_urls(List<String> impression_urls) {
            this.impression_urls = impression_urls;
        }

        public void setSponsor(SponsorBean sponsor) {
            this.sponsor = sponsor;
        }

        public void setTagline(String tagline) {
            this.tagline = tagline;
        }

        public void setTagline_url(String tagline_url) {
            this.tagline_url = tagline_url;
        }

        /**
         * Same field names and types as UserBean below, but a separate class, so a sponsor cannot
         * be passed where a UserBean is expected and copying between them goes field by field.
         */
        public static class SponsorBean {

            /**
             * id is a String, so identifiers must be compared with equals, not ==.
             */
            private String id;
            private String updated_at;
            private String username;
            private String name;
            private String first_name;
            /**
             * last_name and location are Object, so they accept any JSON value; callers must check
             * the runtime type before use.
             */
            private Object last_name;
            private String twitter_username;
            private String portfolio_url;
            private String bio;
            private Object location;
            private LinksBeanX links;
            private ProfileImageBean profile_image;
            private String instagram_username;
            /**
             * The three totals and two flags are primitives that default to 0 and false, so an
             * absent count reads as zero.
             */
            private int total_collections;
            private int total_likes;
            private int total_photos;
            /**
             * accepted_tos and for_hire use is-prefixed getters, as Java bean naming does for
             * primitive booleans.
             */
            private boolean accepted_tos;
            private boolean for_hire;

            public String getBio() {
                return bio;
            }

            public String getFirst_name() {
                return first_name;
            }

            public String getId() {
                return id;
            }

            public String getInstagram_username() {
                return instagram_username;
            }

            public Object getLast_name() {
                return last_name;
            }

            public LinksBeanX getLinks() {
                return links;
            }

            public Object getLocation() {
                return location;
            }

            public String getName() {
                return name;
            }

            public String getPortfolio_url() {
                return portfolio_url;
            }

            public ProfileImageBean getProfile_image() {
                return profile_image;
            }

            public int getTotal_collections() {
                return total_collections;
            }

            public int getTotal_likes() {
                return total_likes;
            }

            public int getTotal_photos() {
                return total_photos;
            }

            public String getTwitter_username() {
                return twitter_username;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getUsername() {
                return username;
            }

            public boolean isAccepted_tos() {
                return accepted_tos;
            }

            public boolean isFor_hire() {
                return for_hire;
            }

            public void setAccepted_tos(boolean accepted_tos) {
                this.accepted_tos = accepted_tos;
            }

            public void setBio(String bio) {
                this.bio = bio;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public void setFor_hire(boolean for_hire) {
                this.for_hire = for_hire;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInstagram_username(String instagram_username) {
                this.instagram_username = instagram_username;
            }

            public void setLast_name(Object last_name) {
                this.last_name = last_name;
            }

            public void setLinks(LinksBeanX links) {
                this.links = links;
            }

            public void setLocation(Object location) {
                this.location = location;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPortfolio_url(String portfolio_url) {
                this.portfolio_url = portfolio_url;
            }

            public void setProfile_image(ProfileImageBean profile_image) {
                this.profile_image = profile_image;
            }

            public void setTotal_collections(int total_collections) {
                this.total_collections = total_collections;
            }

            public void setTotal_likes(int total_likes) {
                this.total_likes = total_likes;
            }

            public void setTotal_photos(int total_photos) {
                this.total_photos = total_photos;
            }

            public void setTwitter_username(String twitter_username) {
                this.twitter_username = twitter_username;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Seven link strings for the sponsor. It shares its field names with the user's
             * LinksBeanXX but is a different type, so neither can stand in for the other.
             */
            public static class LinksBeanX {

                private String self;
                private String html;
                private String photos;
                private String likes;
                private String portfolio;
                private String following;
                private String followers;

                public String getFollowers() {
                    return followers;
                }

                public String getFollowing() {
                    return following;
                }

                public String getHtml() {
                    return html;
                }

                /**
                 * likes here is a link string, not a count like the int likes on the outer entity.
                 */
                public String getLikes() {
                    return likes;
                }

                public String getPhotos() {
                    return photos;
                }

                public String getPortfolio() {
                    return portfolio;
                }

                public String getSelf() {
                    return self;
                }

                public void setFollowers(String followers) {
                    this.followers = followers;
                }

                public void setFollowing(String following) {
                    this.following = following;
                }

                public void setHtml(String html) {
                    this.html = html;
                }

                public void setLikes(String likes) {
                    this.likes = likes;
                }

                public void setPhotos(String photos) {
                    this.photos = photos;
                }

                public void setPortfolio(String portfolio) {
                    this.portfolio = portfolio;
                }

                public void setSelf(String self) {
                    this.self = self;
                }
            }

            /**
             * Three profile image URL strings keyed small, medium and large. It is a separate type
             * from UserBean's ProfileImageBeanX and from FallsMeterial's ProfileImageBean, even
             * though they hold the same keys.
             */
            public static class ProfileImageBean {

                /**
                 * Each size is an independent string; a missing size stays null rather than
                 * falling back to another.
                 */
                private String small;
                private String medium;
                private String large;

                public String getLarge() {
                    return large;
                }

                public String getMedium() {
                    return medium;
                }

                public String getSmall() {
                    return small;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public void setMedium(String medium) {
                    this.medium = medium;
                }

                public void setSmall(String small) {
                    this.small = small;
                }
            }
        }
    }

    /**
     * User record attached to the entity. It mirrors SponsorBean field for field, but its nested
     * link and image types are separate classes too, so code written for the sponsor's types
     * cannot take these.
     */
    public static class UserBean {

        private String id;
        private String updated_at;
        private String username;
        private String name;
        private String first_name;
        /**
         * Object-typed like the sponsor's fields: last_name and location take any JSON value, null
         * included.
         */
        private Object last_name;
        private String twitter_username;
        private String portfolio_url;
        private String bio;
        private Object location;
        /**
         * links and profile_image use LinksBeanXX and ProfileImageBeanX, not the sponsor's types,
         * so a mapper fills these classes for the user block.
         */
        private LinksBeanXX links;
        private ProfileImageBeanX profile_image;
        private String instagram_username;
        /**
         * As on the sponsor, counts default to 0 and flags to false when the key is missing; a
         * record with no total_photos reads as 0 photos.
         */
        private int total_collections;
        private int total_likes;
        private int total_photos;
        private boolean accepted_tos;
        private boolean for_hire;

        public String getBio() {
            return bio;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getId() {
            return id;
        }

        public String getInstagram_username() {
            return instagram_username;
        }

        public Object getLast_name() {
            return last_name;
        }

        public LinksBeanXX getLinks() {
            return links;
        }

        public Object getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getPortfolio_url() {
            return portfolio_url;
        }

        public ProfileImageBeanX getProfile_image() {
            return profile_image;
        }

        public int getTotal_collections() {
            return total_collections;
        }

        public int getTotal_likes() {
            return total_likes;
        }

        public int getTotal_photos() {
            return total_photos;
        }

        public String getTwitter_username() {
            return twitter_username;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUsername() {
            return username;
        }

        public boolean isAccepted_tos() {
            return accepted_tos;
        }

        public boolean isFor_hire() {
            return for_hire;
        }

        public void setAccepted_tos(boolean accepted_tos) {
            this.accepted_tos = accepted_tos;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setFor_hire(boolean for_hire) {
            this.for_hire = for_hire;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInstagram_username(String instagram_username) {
            this.instagram_username = instagram_username;
        }

        public void setLast_name(Object last_name) {
            this.last_name = last_name;
        }

        public void setLinks(LinksBeanXX links) {
            this.links = links;
        }

        public void setLocation(Object location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortfolio_url(String portfolio_url) {
            this.portfolio_url = portfolio_url;
        }

        public void setProfile_image(ProfileImageBeanX profile_image) {
            this.profile_image = profile_image;
        }

        public void setTotal_collections(int total_collections) {
            this.total_collections = total_collections;
        }

        public void setTotal_likes(int total_likes) {
            this.total_likes = total_likes;
        }

        public void setTotal_photos(int total_photos) {
            this.total_photos = total_photos;
        }

        public void setTwitter_username(String twitter_username) {
            this.twitter_username = twitter_username;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Holds the same seven link keys as the sponsor's LinksBeanX, in a separate class
         * referenced from UserBean.
         */
        public static class LinksBeanXX {

            private String self;
            private String html;
            private String photos;
            private String likes;
            private String portfolio;
            private String following;
            private String followers;

            public String getFollowers() {
                return followers;
            }

            public String getFollowing() {
                return following;
            }

            public String getHtml() {
                return html;
            }

            public String getLikes() {
                return likes;
            }

            public String getPhotos() {
                return photos;
            }

            public String getPortfolio() {
                return portfolio;
            }

            public String getSelf() {
                return self;
            }

            public void setFollowers(String followers) {
                this.followers = followers;
            }

            public void setFollowing(String following) {
                this.following = following;
            }

            public void setHtml(String html) {
                this.html = html;
            }

            public void setLikes(String likes) {
                this.likes = likes;
            }

            public void setPhotos(String photos) {
                this.photos = photos;
            }

            public void setPortfolio(String portfolio) {
                this.portfolio = portfolio;
            }

            public void setSelf(String self) {
                this.self = self;
            }
        }

        /**
         * Profile image URLs for the user. It has the same shape as the sponsor's
         * ProfileImageBean, so converting between them means copying small, medium and large one
         * by one.
         */
        public static class ProfileImageBeanX {

            /**
             * Same rule as the sponsor's image sizes: each string stands alone, and a missing one
             * is null.
             */
            private String small;
            private String medium;
            private String large;

            public String getLarge() {
                return large;
            }

            public String getMedium() {
                return medium;
            }

            public String getSmall() {
                return small;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setMedium(String medium) {
                this.medium = medium;
            }

            public void setSmall(String small) {
                this.small = small;
            }
        }
    }
}
