/*
 * Serializable holder of a hide flag and a list of Images, so the whole object can go through Java
 * serialization. Its toString prints both fields, showing the list through each element's own
 * toString.
 */
package com.valvivio.video.bean.guard;

import java.io.Serializable;
import java.util.List;

public class GuardImageInfo implements Serializable {

    private boolean hide_image;

    private List<Images> guardian;

    public List<Images> getGuardian() {
        return guardian;
    }

    public boolean isHide_image() {
        return hide_image;
    }

    public void setGuardian(List<Images> guardian) {
        this.guardian = guardian;
    }

    public void setHide_image(boolean hide_image) {
        this.hide_image = hide_image;
    }

    @Override
    public String toString() {
        return "GuardImageInfo{" +
                "hide_image=" + hide_image +
                ", guardian=" + guardian +
                '}';
    }
}
