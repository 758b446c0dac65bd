/*
 * Holds a private-message red-envelope detail response: it extends BaseEntity and carries the
 * detail entity in retinfo, read through its getter and setter.
 */
package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.chat_new.base.BaseEntity;

/**
 * 私信红包详情结果
 */

public class ChatRedDevelopDetailResult extends BaseEntity {

    private ChatRedEnvelopDetailEntity retinfo;

    public ChatRedEnvelopDetailEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(ChatRedEnvelopDetailEntity retinfo) {
        this.retinfo = retinfo;
    }
}
