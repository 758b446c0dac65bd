package com.valvivio.video.bean;

import androidx.annotation.DrawableRes;

/**
 * A noble privilege as listed in the noble centre: its name, and its icon when owned and when not.
 */
public class VipCenterEntity {
    private final String title;
    private final int ownedIcon;
    private final int lockedIcon;

    public VipCenterEntity(String title, @DrawableRes int ownedIcon, @DrawableRes int lockedIcon) {
        this.title = title;
        this.ownedIcon = ownedIcon;
        this.lockedIcon = lockedIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getOwnedIcon() {
        return ownedIcon;
    }

    public int getLockedIcon() {
        return lockedIcon;
    }
}
