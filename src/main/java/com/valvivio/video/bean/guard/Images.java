/*
 * Serializable description of one guard image: its id, a level range kept as an unparsed string, a
 * URL and two flags. Being Serializable lets a GuardImageInfo holding a list of these be
 * serialized as a whole.
 */
package com.valvivio.video.bean.guard;

import java.io.Serializable;

public class Images implements Serializable {

    private String image_id;
    private String level_range;
    private String url;
    private boolean is_own;
    private boolean is_default;

    public String getImage_id() {
        return image_id;
    }

    public String getLevel_range() {
        return level_range;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public boolean isIs_own() {
        return is_own;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setIs_own(boolean is_own) {
        this.is_own = is_own;
    }

    public void setLevel_range(String level_range) {
        this.level_range = level_range;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Wraps the three string fields in single quotes and leaves the booleans bare, so a null
        // string prints as 'null' inside quotes.
        return "Images{" +
                "image_id='" + image_id + '\'' +
                ", level_range='" + level_range + '\'' +
                ", url='" + url + '\'' +
                ", is_own=" + is_own +
                ", is_default=" + is_default +
                '}';
    }
}
