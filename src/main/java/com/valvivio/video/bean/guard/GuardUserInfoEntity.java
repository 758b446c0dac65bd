/*
 * Holds one guard user's profile and guard data: names, a logo URL, tier type and level, user
 * level, follow flag, expiry and guardian id. It has only plain getters and setters and no logic.
 */
package com.valvivio.video.bean.guard;

public class GuardUserInfoEntity {

    /**
     * guardian_level : 30
     * expire_time : 1542068528
     * level : 1190002225
     * is_followed : 0
     * guardian_type : 3
     */

    private String logourl;
    private String name;
    private String nickname;
    private int guardian_level;
    /**
     * Held as long, so values beyond the int range parse without overflow; stays 0 when absent.
     */
    private long expire_time;
    private int level;
    /**
     * An int flag rather than a boolean; 0 is both the unset default and the value shown in the
     * sample above.
     */
    private int is_followed;
    private int guardian_type;
    /**
     * Has a getter and setter but no key in the sample above, so it stays 0 when the response
     * omits it.
     */
    private int guardian_id;

    public long getExpire_time() {
        return expire_time;
    }

    public int getGuardian_id() {
        return guardian_id;
    }

    public int getGuardian_level() {
        return guardian_level;
    }

    public int getGuardian_type() {
        return guardian_type;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public int getLevel() {
        return level;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setGuardian_id(int guardian_id) {
        this.guardian_id = guardian_id;
    }

    public void setGuardian_level(int guardian_level) {
        this.guardian_level = guardian_level;
    }

    public void setGuardian_type(int guardian_type) {
        this.guardian_type = guardian_type;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
