package com.valvivio.video.bean.video;

import java.io.Serializable;

/**
 * A game offered inside the live room: name, icon, page, and whether it is hidden (on Android or everywhere).
 */
public class GameInPlayerEntity implements Serializable {
    private String name;
    private String icon_url;
    private String game_url;
    private int android_hide;
    private int is_hide;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public int getAndroid_hide() {
        return android_hide;
    }

    public void setAndroid_hide(int android_hide) {
        this.android_hide = android_hide;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

}
