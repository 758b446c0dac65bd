/*
 * Holds the detail of one private-message red envelope: the envelope's own record in redpackInfo,
 * the list of users who opened it, and the best, value and time fields.
 */
package com.valvivio.video.chat_new.object.entity;

import java.util.List;

/**
 * 私信红包详情实体类
 */
public class ChatRedEnvelopDetailEntity {
    private int best;
    private List<OpenRedDevelopUserEntity> openList;
    private int value;
    private String time;
    private RedEnvelopDetailEntity redpackInfo;

    public int getBest() {
        return best;
    }

    /**
     * The field is named openList but its accessors are getOpenlist and setOpenlist, so bean-style
     * tools that derive property names from accessors see openlist.
     */
    public List<OpenRedDevelopUserEntity> getOpenlist() {
        return openList;
    }

    public RedEnvelopDetailEntity getRedpackInfo() {
        return redpackInfo;
    }

    public String getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }

    public void setBest(int best) {
        this.best = best;
    }

    public void setOpenlist(List<OpenRedDevelopUserEntity> openList) {
        this.openList = openList;
    }

    public void setRedpackInfo(RedEnvelopDetailEntity redpackInfo) {
        this.redpackInfo = redpackInfo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
