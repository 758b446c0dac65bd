/*
 * Carries ten values for a solo session (a role flag, video and push addresses, title, channel id,
 * token, name, chat host and port, and a follow flag) and makes them Parcelable so Android can
 * pass them between components. writeToParcel and the Parcel constructor must visit the fields in
 * the same order. CREATOR is the hook the platform uses to reach that constructor. The getters and
 * setters only read and write fields; nothing is checked or derived.
 */
package com.valvivio.video.bean.solo;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorAcceptSoloEntity implements Parcelable {

    private boolean isAnchor;//是否是主播
    private String vid;//视频链接
    private String push_url;//推流地址
    private String title;//标题
    private String channel_id;//频道ID
    private String token;//token
    private String name;//name
    private String chat_ip;
    /**
     * Unlike the other fields this one is public, so code can change it directly as well as
     * through setChat_port; either way the current value is what gets parcelled.
     */
    public String chat_port;
    private boolean is_followed;//是否是关注的主播

    public AnchorAcceptSoloEntity() {
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChat_ip() {
        return chat_ip;
    }

    public String getChat_port() {
        return chat_port;
    }

    public String getName() {
        return name;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getVid() {
        return vid;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public boolean isIs_followed() {
        return is_followed;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChat_ip(String chat_ip) {
        this.chat_ip = chat_ip;
    }

    public void setChat_port(String chat_port) {
        this.chat_port = chat_port;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays;
     * newArray leaves every slot null.
     */
    public static final Parcelable.Creator<AnchorAcceptSoloEntity> CREATOR = new Parcelable.Creator<AnchorAcceptSoloEntity>() {
        @Override
        public AnchorAcceptSoloEntity createFromParcel(Parcel source) {
            return new AnchorAcceptSoloEntity(source);
        }

        @Override
        public AnchorAcceptSoloEntity[] newArray(int size) {
            return new AnchorAcceptSoloEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0. This write order is the parcel layout and must
        // mirror the constructor below, so a new field has to be added at the same position in
        // both.
        dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
        dest.writeString(this.vid);
        dest.writeString(this.push_url);
        dest.writeString(this.title);
        dest.writeString(this.channel_id);
        dest.writeString(this.token);
        dest.writeString(this.name);
        dest.writeString(this.chat_ip);
        dest.writeString(this.chat_port);
        dest.writeByte(this.is_followed ? (byte) 1 : (byte) 0);
    }

    protected AnchorAcceptSoloEntity(Parcel in) {
        // Any nonzero byte reads as true. Reads follow the exact write order; swapping two string
        // reads would silently put, say, the token into the title.
        this.isAnchor = in.readByte() != 0;
        this.vid = in.readString();
        this.push_url = in.readString();
        this.title = in.readString();
        this.channel_id = in.readString();
        this.token = in.readString();
        this.name = in.readString();
        this.chat_ip = in.readString();
        this.chat_port = in.readString();
        this.is_followed = in.readByte() != 0;
    }
}
