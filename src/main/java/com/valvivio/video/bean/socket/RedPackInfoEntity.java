package com.valvivio.video.bean.socket;

import java.io.Serializable;
import java.util.List;

/**
 * A red pack sent in the room: who sent it, its kind and duration, and the users who opened it.
 */
public class RedPackInfoEntity implements Serializable {
    private String id;
    private String name;
    private String logo;
    private int type;
    private int duration;
    private boolean newRedPack;
    private String senderNickName;
    private List<ChatRedPackUserEntity> users = new java.util.ArrayList<>();
    private int currentUserAmount;
    private boolean getRedPack;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isNewRedPack() {
        return newRedPack;
    }

    public void setNewRedPack(boolean newRedPack) {
        this.newRedPack = newRedPack;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public List<ChatRedPackUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<ChatRedPackUserEntity> users) {
        this.users = users;
    }


    /** What the current user got from this red pack. */
    public int getCurrentUserAmount() {
        return currentUserAmount;
    }

    public void setCurrentUserAmount(int currentUserAmount) {
        this.currentUserAmount = currentUserAmount;
    }

    /** Whether the current user has opened it. */
    public boolean isGetRedPack() {
        return getRedPack;
    }

    public void setGetRedPack(boolean getRedPack) {
        this.getRedPack = getRedPack;
    }
}
