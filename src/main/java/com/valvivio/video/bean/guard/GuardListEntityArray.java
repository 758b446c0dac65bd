/*
 * List response for guards, carrying two lists of the nested GuardEntity type (list and users)
 * plus a total, on top of BaseEntityArray. GuardEntity holds one person's profile and guard data.
 * Its guardian_type takes one of the three TYPE_GUARD_* tier codes of the outer class, and its
 * type takes one of its own role codes. The two lists are independent fields: neither getter
 * copies or fills the other.
 */
package com.valvivio.video.bean.guard;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class GuardListEntityArray extends BaseEntityArray {

    /**
     * Guard tier codes meant for GuardEntity.guardian_type; the three values are distinct, so an
     * equality test or switch tells the tiers apart.
     */
    public static final int TYPE_GUARD_SILENT = 1;
    public static final int TYPE_GUARD_LIFE = 2;
    public static final int TYPE_GUARD_LOVE = 3;

    /**
     * Two separate lists of the same element type; nothing here links them, and both stay null
     * until set.
     */
    private List<GuardEntity> list;
    private List<GuardEntity> users;
    private int total;

    public List<GuardEntity> getList() {
        return list;
    }

    public List<GuardEntity> getUsers() {
        return users;
    }

    /** the server's count of all guards of the room */
    public int getTotal() {
        return total;
    }

    public void setList(List<GuardEntity> list) {
        this.list = list;
    }

    public void setUsers(List<GuardEntity> users) {
        this.users = users;
    }

    /**
     * Static nested class, so instances can be created without an enclosing GuardListEntityArray,
     * which reflection-based parsers need.
     */
    public static class GuardEntity {

        /**
         * Role codes for type, separate from the tier codes in guardian_type. is_manager is a
         * separate boolean, and no code here ties it to type being TYPE_MANAGER.
         */
        public static final int TYPE_GUARD = 1;
        public static final int TYPE_MANAGER = 2;

        private String name;
        /**
         * An int flag rather than a boolean, so callers compare it against numbers; it is 0 when
         * unset.
         */
        private int is_followed;
        private String signature;
        private String logourl;
        private String gender;
        private String nickname;
        private int guardian_type;//GuardListEntityArray.TYPE_GUARD_LIFE、GuardListEntityArray.TYPE_GUARD_SILENT、GuardListEntityArray.TYPE_GUARD_LOVE
        private int type;//1.守护者 2.管理者
        private int guardian_level;
        private int certification;
        /**
         * Held as int, unlike the long expire_time in GuardUserInfoEntity and GuardOption.
         */
        private int expire_time;
        private int level;
        private boolean is_manager;

        public int getCertification() {
            return certification;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public String getGender() {
            return gender;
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

        public String getSignature() {
            return signature;
        }

        public int getType() {
            return type;
        }

        public boolean isIs_manager() {
            return is_manager;
        }

        public void setCertification(int certification) {
            this.certification = certification;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        public void setGender(String gender) {
            this.gender = gender;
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

        public void setIs_manager(boolean is_manager) {
            this.is_manager = is_manager;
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

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
