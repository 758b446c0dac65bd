package com.valvivio.video.bean.socket;

import java.io.Serializable;

/**
 * A user's guard was upgraded: who, and the new guard type and title.
 */
public class GuardianUpgradeEntity implements Serializable {
    private String name;
    private String nickname;
    private int guardian_type;
    private String guardian_title;
    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGuardian_type() {
        return guardian_type;
    }

    public void setGuardian_type(int guardian_type) {
        this.guardian_type = guardian_type;
    }

    public String getGuardian_title() {
        return guardian_title;
    }

    public void setGuardian_title(String guardian_title) {
        this.guardian_title = guardian_title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
