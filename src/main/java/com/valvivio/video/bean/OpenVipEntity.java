/*
 * Extends BaseEntity with one retinfo field holding a VipBean, which carries the name, nickname,
 * noble level and name, and a status flag. Both classes implement Serializable, and retinfo stays
 * null until setRetinfo runs.
 */
package com.valvivio.video.bean;

import com.valvivio.video.chat_new.base.BaseEntity;

import java.io.Serializable;

public class OpenVipEntity extends BaseEntity implements Serializable {
    private VipBean retinfo;

    public VipBean getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(VipBean retinfo) {
        this.retinfo = retinfo;
    }

    /**
     * As a non-static inner class, each VipBean holds a reference to an enclosing OpenVipEntity
     * and must be created as outer.new VipBean(); serializing a VipBean also writes that enclosing
     * object, so OpenVipEntity must stay Serializable.
     */
    public class VipBean implements Serializable {

        private String name;
        private String nickname;
        private int noble_level;
        private String noble_name;
        private boolean status;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNoble_level() {
            return noble_level;
        }

        public String getNoble_name() {
            return noble_name;
        }

        public boolean isStatus() {
            return status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNoble_level(int noble_level) {
            this.noble_level = noble_level;
        }

        public void setNoble_name(String noble_name) {
            this.noble_name = noble_name;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

}
