/*
 * Plain mutable holder for a uid, a timestamp, a nick, a room id and two ints, isAnchor and multi.
 * It has the same fields and accessors as GameEncryptionEntity plus multi, but the two classes
 * share no type, so neither can be passed where the other is expected.
 */
package com.valvivio.video.bean;

public class DDZGameEncryptionEntity {

    private String uid;
    private int isAnchor;
    private String timestamp;
    private String nick;
    private String roomId;
    private int multi;

    public int getMulti() {
        return multi;
    }

    public String getNick() {
        return nick;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns the raw int despite the boolean-style name; no mapping to true or false is done
     * here.
     */
    public int isAnchor() {
        return isAnchor;
    }

    public void setAnchor(int anchor) {
        isAnchor = anchor;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
