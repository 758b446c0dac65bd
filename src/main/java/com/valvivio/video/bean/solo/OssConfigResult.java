/*
 * Response wrapper that adds an OssConfigEntity payload, retinfo, to BaseEntity.
 */
package com.valvivio.video.bean.solo;

import com.valvivio.video.chat_new.base.BaseEntity;

public class OssConfigResult extends BaseEntity {
    private OssConfigEntity retinfo;

    public OssConfigEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(OssConfigEntity retinfo) {
        this.retinfo = retinfo;
    }
}
