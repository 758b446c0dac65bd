/*
 * Mutable, serializable settings for one room: three independent booleans for live, live room and
 * own room, plus the IM user, room id and name. No code here keeps the flags consistent, so
 * isSelfRoom can be true while isLiveRoom is false; the flags default to false and the strings to
 * null.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

public class LiveRoomConfig implements Serializable {
    private boolean isLive;
    private boolean isLiveRoom;
    private boolean isSelfRoom;
    private String imUser;
    private String roomId;
    private String name;

    public String getImUser() {
        return imUser;
    }

    public String getName() {
        return name;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isLiveRoom() {
        return isLiveRoom;
    }

    public boolean isSelfRoom() {
        return isSelfRoom;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setLiveRoom(boolean liveRoom) {
        isLiveRoom = liveRoom;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSelfRoom(boolean selfRoom) {
        isSelfRoom = selfRoom;
    }
}
