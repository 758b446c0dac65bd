/*
 * Holds one guardian entry: id, type, level, names, logo url, an expiry and a followed flag, all
 * as strings. Accessors pass values through unchanged. The followed flag uses the names
 * is_followed and set_followed instead of the get/set pattern of the other fields.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class GuardInfo extends Content implements Serializable {

    /**
     * expire_time is kept as text; nothing here parses it or compares it with the current time.
     */
    private String expire_time;
    private String guardian_id;
    private String guardian_type;
    private String is_followed;
    private String level;
    private String logourl;
    private String name;
    private String nickname;

    public final String getExpire_time() {
        return expire_time;
    }

    public final String getGuardian_id() {
        return guardian_id;
    }

    public final String getGuardian_type() {
        return guardian_type;
    }

    public final String getLevel() {
        return level;
    }

    public final String getLogourl() {
        return logourl;
    }

    public final String getName() {
        return name;
    }

    public final String getNickname() {
        return nickname;
    }

    /**
     * Returns the raw string rather than a boolean, so callers must compare its value themselves.
     */
    public final String is_followed() {
        return is_followed;
    }

    public final void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public final void setGuardian_id(String guardian_id) {
        this.guardian_id = guardian_id;
    }

    public final void setGuardian_type(String guardian_type) {
        this.guardian_type = guardian_type;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Stores the followed value under a name that pairs with is_followed instead of the setX form
     * used above.
     */
    public final void set_followed(String is_followed) {
        this.is_followed = is_followed;
    }

}
