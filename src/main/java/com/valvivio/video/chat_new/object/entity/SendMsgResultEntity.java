/*
 * Response wrapper for sending a private message: it extends BaseEntity and holds the send result,
 * a SendMsgResult, in retinfo.
 */
package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.chat_new.object.SendMsgResult;

/**
 * 填充发送私信的结果
 */

public class SendMsgResultEntity extends BaseEntity {
    private SendMsgResult retinfo;

    public SendMsgResult getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(SendMsgResult retinfo) {
        this.retinfo = retinfo;
    }
}
