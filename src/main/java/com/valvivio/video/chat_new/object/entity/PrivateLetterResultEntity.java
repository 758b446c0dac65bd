/*
 * Response wrapper for a private-letter list request: it extends BaseEntity and nests the letters
 * inside a PrivateLetterArrayEntity held in retinfo.
 */
package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.chat_new.base.BaseEntity;

/**
 * 获取私信列表
 */
public class PrivateLetterResultEntity extends BaseEntity {
    private PrivateLetterArrayEntity retinfo;

    public PrivateLetterArrayEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(PrivateLetterArrayEntity retinfo) {
        this.retinfo = retinfo;
    }
}
