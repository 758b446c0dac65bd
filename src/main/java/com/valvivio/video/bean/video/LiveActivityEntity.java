package com.valvivio.video.bean.video;

import java.io.Serializable;

/**
 * An activity banner of the live room: its picture and the page it opens.
 */
public class LiveActivityEntity implements Serializable {
    private String thumb;
    private String h5;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

}
