/*
 * Wraps a VideoLiveArrayEntity under retinfo, which starts as an empty instance rather than null,
 * alongside whatever BaseEntity carries.
 */
package com.valvivio.video.bean.video;

import com.valvivio.video.chat_new.base.BaseEntity;

public class VideoListResult extends BaseEntity {

    private VideoLiveArrayEntity retinfo = new VideoLiveArrayEntity();

    public VideoLiveArrayEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(VideoLiveArrayEntity retinfo) {
        this.retinfo = retinfo;
    }
}
