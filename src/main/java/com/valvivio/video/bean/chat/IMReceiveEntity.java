/*
 * Holds one incoming instant-message event: a module string, a cancel status string and several
 * payload slots, each typed as UserCall, AnchorAccept or PrivateLetter. Some slots share a payload
 * type: anchor_refuse, push_stop and user_run_out reuse UserCall, and anchor_cancel reuses
 * AnchorAccept. The slot that holds a value, not the payload type, is what tells these events
 * apart. The class only stores values, never checks that module matches the slot that is set, and
 * leaves unset slots null.
 */
package com.valvivio.video.bean.chat;

public class IMReceiveEntity {
    /**
     * These module and cancel-status values are for comparison by readers of this object; nothing
     * in this class reads them.
     */
    public static final String MODULE_CHAT = "privateletter";
    public static final String MODULE_SOLO = "solo";
    public static final String CANCEL_STATUS = "cancel";

    /**
     * Free-form string with no check against MODULE_CHAT or MODULE_SOLO.
     */
    private String module;

    private UserCall user_call;

    private AnchorAccept anchor_accept;

    private UserCall anchor_refuse;

    private UserCall push_stop;

    private UserCall user_run_out;

    private AnchorAccept anchor_cancel;

    private PrivateLetter pl_message;

    /**
     * Plain string; compare it with CANCEL_STATUS, since the class stores no boolean for it.
     */
    private String cancel_status;

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule() {
        return this.module;
    }

    public void setUser_call(UserCall user_call) {
        this.user_call = user_call;
    }

    public UserCall getUser_call() {
        return this.user_call;
    }

    public void setAnchor_accept(AnchorAccept anchor_accept) {
        this.anchor_accept = anchor_accept;
    }

    public AnchorAccept getAnchor_accept() {
        return this.anchor_accept;
    }

    public void setAnchor_refuse(UserCall anchor_refuse) {
        this.anchor_refuse = anchor_refuse;
    }

    public UserCall getAnchor_refuse() {
        return this.anchor_refuse;
    }

    public void setPush_stop(UserCall push_stop) {
        this.push_stop = push_stop;
    }

    public UserCall getPush_stop() {
        return this.push_stop;
    }

    public void setUser_run_out(UserCall user_run_out) {
        this.user_run_out = user_run_out;
    }

    public UserCall getUser_run_out() {
        return this.user_run_out;
    }

    public void setAnchor_cancel(AnchorAccept anchor_cancel) {
        this.anchor_cancel = anchor_cancel;
    }

    public AnchorAccept getAnchor_cancel() {
        return this.anchor_cancel;
    }

    public void setPl_message(PrivateLetter pl_message) {
        this.pl_message = pl_message;
    }

    public PrivateLetter getPl_message() {
        return this.pl_message;
    }

    public void setCancel_status(String cancel_status) {
        this.cancel_status = cancel_status;
    }

    public String getCancel_status() {
        return this.cancel_status;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing IMReceiveEntity instance.
     */
    public class UserCall {
        private String content;

        private String user;

        /**
         * Stays 0 when never set; no unit is fixed by this code.
         */
        private int expire_time;

        private String user_logo;

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getUser() {
            return this.user;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        public int getExpire_time() {
            return this.expire_time;
        }

        public void setUser_logo(String user_logo) {
            this.user_logo = user_logo;
        }

        public String getUser_logo() {
            return this.user_logo;
        }

    }

    /**
     * Also used as the payload type of anchor_cancel. Like UserCall, it is an inner class bound to
     * an outer instance.
     */
    public class AnchorAccept {
        private String content;

        private String user;

        private String solo_id;

        /**
         * Kept as an int rather than a boolean, and stays 0 when unset.
         */
        private int is_followed;

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getUser() {
            return this.user;
        }

        public void setSolo_id(String solo_id) {
            this.solo_id = solo_id;
        }

        public String getSolo_id() {
            return this.solo_id;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public int getIs_followed() {
            return this.is_followed;
        }

    }

}
