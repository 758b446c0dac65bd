/*
 * Wraps the list of opened guardian entries, each an OpenGuard with an expiry, privilege codes, a
 * guardian type and an open status. Unlike the numeric expiry fields of the other guard types,
 * expired_time here is a String, so it must be parsed before any arithmetic.
 */
package com.valvivio.video.bean.guard;

import java.util.List;

public class OpenGuardEntity {

    private List<OpenGuard> opened_guardian;

    public List<OpenGuard> getOpened_guardian() {
        return opened_guardian;
    }

    public void setOpened_guardian(List<OpenGuard> opened_guardian) {
        this.opened_guardian = opened_guardian;
    }

    /**
     * Inner rather than static, so each OpenGuard belongs to an OpenGuardEntity instance and needs
     * one to be created.
     */
    public class OpenGuard {

        /**
         * expired_time : 0
         * guardian_type : 2
         * open_status : 1
         */

        private String expired_time;
        /**
         * Privilege codes as boxed integers; null until set.
         */
        private List<Integer> privilege;
        private int guardian_type;
        private int open_status;

        public String getExpired_time() {
            return expired_time;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public int getOpen_status() {
            return open_status;
        }

        public List<Integer> getPrivilege() {
            return privilege;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
        }

        public void setGuardian_type(int guardian_type) {
            this.guardian_type = guardian_type;
        }

        public void setOpen_status(int open_status) {
            this.open_status = open_status;
        }

        public void setPrivilege(List<Integer> privilege) {
            this.privilege = privilege;
        }
    }
}
