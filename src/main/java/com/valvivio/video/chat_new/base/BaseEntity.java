/*
 * Holds the two status strings of a chat server JSON reply, retval and reterr, as protected fields
 * with plain getters and setters.
 */
package com.valvivio.video.chat_new.base;

/**
 * 聊天网络返回状态的基础json实体类
 */
public class BaseEntity {

    protected String reterr;
    protected String retval;

    public String getReterr() {
        return reterr;
    }

    public String getRetval() {
        return retval;
    }

    public void setReterr(String reterr) {
        this.reterr = reterr;
    }

    public void setRetval(String retval) {
        this.retval = retval;
    }
}
