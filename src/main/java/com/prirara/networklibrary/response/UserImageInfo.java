/*
 * Describes one item in UserImageListInfo's images using six text fields, each with a plain getter
 * and setter and no checks.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class UserImageInfo extends Content implements Serializable {
    /**
     * audit_status and type are free text with no allowed values enforced here, so callers compare
     * the strings themselves.
     */
    private String audit_status;
    private String cover_thumb;
    private String image_id;
    private String play_url;
    private String type;
    /**
     * watch_count is text too, so counting or formatting it needs parsing by the caller.
     */
    private String watch_count;

    public final String getAudit_status() {
        return this.audit_status;
    }

    public final String getCover_thumb() {
        return this.cover_thumb;
    }

    public final String getImage_id() {
        return this.image_id;
    }

    public final String getPlay_url() {
        return this.play_url;
    }

    public final String getType() {
        return this.type;
    }

    public final String getWatch_count() {
        return this.watch_count;
    }

    public final void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public final void setCover_thumb(String cover_thumb) {
        this.cover_thumb = cover_thumb;
    }

    public final void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public final void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setWatch_count(String watch_count) {
        this.watch_count = watch_count;
    }
}
