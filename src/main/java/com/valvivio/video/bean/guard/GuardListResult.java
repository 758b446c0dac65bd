/*
 * Response wrapper whose retinfo starts as an empty GuardUserInfoArrayEntity, so getRetinfo
 * returns non-null unless setRetinfo was passed null.
 */
package com.valvivio.video.bean.guard;

import com.valvivio.video.chat_new.base.BaseEntity;

public class GuardListResult extends BaseEntity {

    private GuardUserInfoArrayEntity retinfo = new GuardUserInfoArrayEntity();

    public GuardUserInfoArrayEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(GuardUserInfoArrayEntity retinfo) {
        this.retinfo = retinfo;
    }
}
