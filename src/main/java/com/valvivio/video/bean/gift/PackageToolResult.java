/*
 * Response wrapper that adds a retinfo payload of PackageToolArrayEntity to the fields BaseEntity
 * defines; retinfo stays null until set.
 */
package com.valvivio.video.bean.gift;

import com.valvivio.video.chat_new.base.BaseEntity;

public class PackageToolResult extends BaseEntity {

    private PackageToolArrayEntity retinfo;

    public PackageToolArrayEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(PackageToolArrayEntity retinfo) {
        this.retinfo = retinfo;
    }
}
