/*
 * Holds a list of MultiTypeContentEntity items, each pairing an int type with a
 * MultiContentEntity, plus one share URL string, on top of BaseEntityArray.
 */
package com.valvivio.video.bean;

import java.util.List;

public class MultiContentEntityArray extends BaseEntityArray {
    /**
     * Type codes 0, 1, 2 and 10; nothing in this class checks stored items against them.
     */
    public static final int TYPE_LIVING = 0;
    public static final int TYPE_PLAYBACK = 1;
    public static final int TYPE_LIVE_NOTICE = 2;
    public static final int TYPE_COOPERATION = 10;

    private List<MultiTypeContentEntity> objects;
    private String share_cooperation_url;

    public List<MultiTypeContentEntity> getObjects() {
        return objects;
    }

    public String getShare_cooperation_url() {
        return share_cooperation_url;
    }

    public void setObjects(List<MultiTypeContentEntity> objects) {
        this.objects = objects;
    }

    public void setShare_cooperation_url(String share_cooperation_url) {
        this.share_cooperation_url = share_cooperation_url;
    }
}
