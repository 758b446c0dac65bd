/*
 * Describes one home banner as a thumb string plus a nested content object, which carries a type
 * string and a data object holding activity, notice, title and web link strings. Each level is its
 * own Serializable class whose setters and getters store and return values unchanged. A caller
 * reaches the link fields through getContent and then getData, checking each step for null.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class HomeBannerInfo extends Content implements Serializable {
    private HomeBannerContentInfo content;
    private String thumb;

    /**
     * Static nested, so an instance keeps no reference to an enclosing HomeBannerInfo and can be
     * built or serialized on its own.
     */
    public static final class HomeBannerContentInfo extends Content implements Serializable {
        private HomeBannerDataInfo data;
        private String type;

        public final HomeBannerDataInfo getData() {
            return this.data;
        }

        public final String getType() {
            return this.type;
        }

        public final void setData(HomeBannerDataInfo homeBannerDataInfo) {
            this.data = homeBannerDataInfo;
        }

        public final void setType(String str) {
            this.type = str;
        }
    }

    /**
     * Every field is a plain string, and nothing here ties which id field is set to the type value
     * held by the enclosing content object.
     */
    public static final class HomeBannerDataInfo extends Content implements Serializable {
        private String activity_id;
        private String notice_id;
        private String title;
        private String web_url;

        public final String getActivity_id() {
            return this.activity_id;
        }

        public final String getNotice_id() {
            return this.notice_id;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getWeb_url() {
            return this.web_url;
        }

        public final void setActivity_id(String str) {
            this.activity_id = str;
        }

        public final void setNotice_id(String str) {
            this.notice_id = str;
        }

        public final void setTitle(String str) {
            this.title = str;
        }

        public final void setWeb_url(String str) {
            this.web_url = str;
        }
    }

    public final HomeBannerContentInfo getContent() {
        return this.content;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final void setContent(HomeBannerContentInfo homeBannerContentInfo) {
        this.content = homeBannerContentInfo;
    }

    public final void setThumb(String str) {
        this.thumb = str;
    }
}
