/*
 * Response wrapper that adds a PersonalImageArrayEntity payload, retinfo, to BaseEntity.
 */
package com.valvivio.video.bean.solo;

import com.valvivio.video.chat_new.base.BaseEntity;

public class PersonImageResult extends BaseEntity{
    private PersonalImageArrayEntity retinfo;

    public PersonalImageArrayEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(PersonalImageArrayEntity retinfo) {
        this.retinfo = retinfo;
    }
}
