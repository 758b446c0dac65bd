/*
 * Describes the guard options on offer: a count, a default image, and two lists of GuardOption
 * named guardian_rank and list. Each GuardOption carries one guard tier's id, type, level, expiry,
 * privilege codes, upgrade progress and open status. GuardOption is Comparable by guardian_id
 * alone. Sorting either list with Collections.sort or List.sort therefore orders options by
 * ascending id, and equal ids compare as 0.
 */
package com.valvivio.video.bean.guard;

import androidx.annotation.NonNull;

import java.util.List;

public class GuardOptionsEntity {

    private int opened_peoples;
    private String default_image_pic;
    /**
     * Both lists hold the same GuardOption type and are set independently; either stays null if
     * never set.
     */
    private List<GuardOption> guardian_rank;
    private List<GuardOption> list;

    public String getDefault_image_pic() {
        return default_image_pic;
    }

    public List<GuardOption> getGuardian_rank() {
        return guardian_rank;
    }

    public List<GuardOption> getList() {
        return list;
    }

    public int getOpened_peoples() {
        return opened_peoples;
    }

    public void setDefault_image_pic(String default_image_pic) {
        this.default_image_pic = default_image_pic;
    }

    public void setGuardian_rank(List<GuardOption> guardian_rank) {
        this.guardian_rank = guardian_rank;
    }

    public void setList(List<GuardOption> list) {
        this.list = list;
    }

    public void setOpened_peoples(int opened_peoples) {
        this.opened_peoples = opened_peoples;
    }


    /**
     * Static nested and Comparable, so a list of options can be sorted directly without a separate
     * Comparator.
     */
    public static class GuardOption implements Comparable<GuardOption> {

        /**
         * expire_time : 1509874624
         * guardian_id : 43
         * is_level_max : false
         * guardian_level : 1
         * guardian_privileges : [1,2,3,4,5,]
         * guardian_title : 隐身年卡
         * guardian_type : 2
         * is_expire : false
         * upgrade_progress : 10
         * upgrade_tips
         * "open_status":1//1未开通，2已开通
         * "present_tips":"赠送好友进度",
         * "month_guardian_ecoin":3000
         */

        private String logourl;
        private String guardian_title;
        private int guardian_level;
        /**
         * Held as long, so values past the int range parse without overflow.
         */
        private long expire_time;
        private int guardian_id;
        private boolean is_level_max;
        /**
         * Privilege codes as boxed integers; the list stays null if never set.
         */
        private List<Integer> guardian_privileges;
        private int guardian_type;
        private boolean is_expire;
        private int upgrade_progress;
        private String upgrade_tips;
        /**
         * Compared by value; the unset default 0 matches neither status listed in the comment
         * above.
         */
        private int open_status;
        private String present_tips;
        /**
         * Integer amount that stays 0 if never set.
         */
        private int month_guardian_ecoin;

        public long getExpire_time() {
            return expire_time;
        }

        public int getGuardian_id() {
            return guardian_id;
        }

        public int getGuardian_level() {
            return guardian_level;
        }

        public List<Integer> getGuardian_privileges() {
            return guardian_privileges;
        }

        public String getGuardian_title() {
            return guardian_title;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public String getLogourl() {
            return logourl;
        }

        public int getMonth_guardian_ecoin() {
            return month_guardian_ecoin;
        }

        public int getOpen_status() {
            return open_status;
        }

        public String getPresent_tips() {
            return present_tips;
        }

        public int getUpgrade_progress() {
            return upgrade_progress;
        }

        public String getUpgrade_tips() {
            return upgrade_tips;
        }

        public boolean isIs_expire() {
            return is_expire;
        }

        public boolean isIs_level_max() {
            return is_level_max;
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

        public void setGuardian_privileges(List<Integer> guardian_privileges) {
            this.guardian_privileges = guardian_privileges;
        }

        public void setGuardian_title(String guardian_title) {
            this.guardian_title = guardian_title;
        }

        public void setGuardian_type(int guardian_type) {
            this.guardian_type = guardian_type;
        }

        public void setIs_expire(boolean is_expire) {
            this.is_expire = is_expire;
        }

        public void setIs_level_max(boolean is_level_max) {
            this.is_level_max = is_level_max;
        }

        public void setLogourl(String logourl) {
            this.logourl = logourl;
        }

        public void setMonth_guardian_ecoin(int month_guardian_ecoin) {
            this.month_guardian_ecoin = month_guardian_ecoin;
        }

        public void setOpen_status(int open_status) {
            this.open_status = open_status;
        }

        public void setPresent_tips(String present_tips) {
            this.present_tips = present_tips;
        }

        public void setUpgrade_progress(int upgrade_progress) {
            this.upgrade_progress = upgrade_progress;
        }

        public void setUpgrade_tips(String upgrade_tips) {
            this.upgrade_tips = upgrade_tips;
        }

        @Override
        public int compareTo(@NonNull GuardOption o) {
            if (guardian_id > o.getGuardian_id()) {
                return 1;
            } else if (guardian_id < o.getGuardian_id()) {
                return -1;
            }
            // Equal ids compare as 0 whatever the other fields hold.
            return 0;
        }
    }
}
