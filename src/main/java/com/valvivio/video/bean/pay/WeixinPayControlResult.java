/*
 * Adds one retinfo field, holding a WeixinPayControlEntity, to whatever the BaseEntity parent
 * already carries; it starts null.
 */
package com.valvivio.video.bean.pay;

import com.valvivio.video.chat_new.base.BaseEntity;

public class WeixinPayControlResult extends BaseEntity {

    private WeixinPayControlEntity retinfo;

    public WeixinPayControlEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(WeixinPayControlEntity retinfo) {
        this.retinfo = retinfo;
    }
}
