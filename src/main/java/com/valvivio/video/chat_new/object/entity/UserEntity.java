/*
 * Response wrapper that extends BaseEntity and carries a single User in retinfo.
 */
package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;

public class UserEntity extends BaseEntity {
    private User retinfo;

    public User getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(User retinfo) {
        this.retinfo = retinfo;
    }
}
