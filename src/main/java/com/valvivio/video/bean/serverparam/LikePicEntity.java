package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * A like-animation picture and the period (start/end time) when it is used.
 */
public class LikePicEntity implements Serializable {
    private String url;
    private long start_time;
    private long end_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

}
