package com.valvivio.video.bean.socket;

import java.io.Serializable;

/**
 * Room counters pushed by the chat server: watchers, likes, gifts received (rice rolls), and the anchor's city.
 */
public class InfoUpdate implements Serializable {
    private String city;
    private int watch_count;
    private int watching_count;
    private int like_count;
    private int comment_count;
    private long riceRoll_count;
    private long room_riceRoll_count;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(int watch_count) {
        this.watch_count = watch_count;
    }

    public int getWatching_count() {
        return watching_count;
    }

    public void setWatching_count(int watching_count) {
        this.watching_count = watching_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getRiceRoll_count() {
        return riceRoll_count;
    }

    public void setRiceRoll_count(long riceRoll_count) {
        this.riceRoll_count = riceRoll_count;
    }

    public long getRoom_riceRoll_count() {
        return room_riceRoll_count;
    }

    public void setRoom_riceRoll_count(long room_riceRoll_count) {
        this.room_riceRoll_count = room_riceRoll_count;
    }

}
