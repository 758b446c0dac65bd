package app.room.base;

/**
 * Base of the listeners through which a room presenter talks to its screen (see AnchorEventListener).
 */
public interface RoomEventListener {
}
