package com.valvivio.video.bean.video;

/**
 * A user's live room: the room's current video plus the room id (the vid of the live it shows) and its state.
 */
public class LiveRoomEntity extends VideoEntity {
    private String room;
    private int roomstatus;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getRoomstatus() {
        return roomstatus;
    }

    public void setRoomstatus(int roomstatus) {
        this.roomstatus = roomstatus;
    }
}
