/*
 * Plain holder for a channe_id string and two ints, expire_time and heartbt_int. Unlike the
 * classes above it is neither Parcelable nor Serializable, so it cannot be put into an Intent as
 * it is.
 */
package com.valvivio.video.bean.solo;

public class UserCallEntity {
    private String channe_id;
    private int expire_time;
    private int heartbt_int;

    public String getChanne_id() {
        return channe_id;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public int getHeartbt_int() {
        return heartbt_int;
    }

    public void setChanne_id(String channe_id) {
        this.channe_id = channe_id;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setHeartbt_int(int heartbt_int) {
        this.heartbt_int = heartbt_int;
    }
}
