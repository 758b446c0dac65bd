/*
 * Declares no methods of its own; it only gives RoomListener a separate type.
 */
package app.live.anchor;

import app.room.base.RoomListener;

public interface LiveAnchorListener extends RoomListener {

}
