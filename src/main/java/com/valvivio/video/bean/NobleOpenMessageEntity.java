/*
 * Describes one noble opening as a serializable holder for a name and nickname, the noble level
 * and its name, and three display flags. The three booleans are set independently and default to
 * false; no code here makes list_stealth imply live_stealth or ties either one to room_show.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * 贵族开通信息
 */

public class NobleOpenMessageEntity implements Serializable {

    private String name;
    private String nickname;
    /**
     * noble_level is an int kept beside noble_name; no code here derives one from the other.
     */
    private int noble_level;
    private String noble_name;
    private boolean room_show;//是否显示勋章
    private boolean live_stealth;//是否隐身
    private boolean list_stealth;//是否强制隐身

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public boolean isList_stealth() {
        return list_stealth;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public boolean isRoom_show() {
        return room_show;
    }

    public void setList_stealth(boolean list_stealth) {
        this.list_stealth = list_stealth;
    }

    public void setLive_stealth(boolean live_stealth) {
        this.live_stealth = live_stealth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    public void setRoom_show(boolean room_show) {
        this.room_show = room_show;
    }
}
