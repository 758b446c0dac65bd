/*
 * Holds a channel id, token, solo id and the int heartbt_int, and makes them Parcelable so Android
 * can carry them between components. The parcel layout is solo_id, channel_id, token, then the
 * int. That differs from the field declaration order, but writeToParcel and the Parcel constructor
 * use the same layout.
 */
package com.valvivio.video.bean.solo;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorCallEntity implements Parcelable {
    private String channel_id;
    private String token;
    private int heartbt_int;
    private String solo_id;

    public AnchorCallEntity() {
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public int getHeartbt_int() {
        return heartbt_int;
    }

    public void setHeartbt_int(int heartbt_int) {
        this.heartbt_int = heartbt_int;
    }

    public String getSolo_id() {
        return solo_id;
    }

    public void setSolo_id(String solo_id) {
        this.solo_id = solo_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static final Parcelable.Creator<AnchorCallEntity> CREATOR = new Parcelable.Creator<AnchorCallEntity>() {
        @Override
        public AnchorCallEntity createFromParcel(Parcel source) {
            return new AnchorCallEntity(source);
        }

        @Override
        public AnchorCallEntity[] newArray(int size) {
            return new AnchorCallEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the constructor below, so reorder both or neither.
        dest.writeString(this.solo_id);
        dest.writeString(this.channel_id);
        dest.writeString(this.token);
        dest.writeInt(this.heartbt_int);
    }

    protected AnchorCallEntity(Parcel in) {
        this.solo_id = in.readString();
        this.channel_id = in.readString();
        this.token = in.readString();
        // The int is read last because it was written last; reading it earlier would misalign
        // every later read.
        this.heartbt_int = in.readInt();
    }
}
