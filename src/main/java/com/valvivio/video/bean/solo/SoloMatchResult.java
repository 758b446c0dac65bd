/*
 * Response wrapper that adds a single OneToOneEntity payload, retinfo, to BaseEntity.
 */
package com.valvivio.video.bean.solo;

import com.valvivio.video.chat_new.base.BaseEntity;

public class SoloMatchResult extends BaseEntity{
    private OneToOneEntity retinfo;

    public OneToOneEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(OneToOneEntity retinfo) {
        this.retinfo = retinfo;
    }
}
