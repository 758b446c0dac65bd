package app.room.base;

/**
 * What a room screen asks of its presenter: the room's socket, the 1v1 calls and starting a live.
 */
public interface RoomListener {

    /** connects the room's WebSocket */
    void initWebSocket();

    /** ends the current 1v1 session */
    void stopSolo();

    /** calls an anchor at the price per minute */
    void callAnchor(int price);

    /** checks camera/microphone permissions, then starts in the mode (1 = live, other = 1v1) */
    void checkPermissionAndStart(int mode);
}
