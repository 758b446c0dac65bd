/*
 * Response wrapper that adds a OneToOneArrayEntity payload, retinfo, to BaseEntity.
 */
package com.valvivio.video.bean.solo;

import com.valvivio.video.chat_new.base.BaseEntity;

public class OneToOneResult extends BaseEntity{
    private OneToOneArrayEntity retinfo;

    public OneToOneArrayEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(OneToOneArrayEntity retinfo) {
        this.retinfo = retinfo;
    }
}
