/*
 * Extends RoomEventListener with four callbacks, one taking a flag to show or hide a loading
 * dialog.
 */
package app.live.anchor;

import app.room.base.RoomEventListener;

public interface AnchorEventListener extends RoomEventListener {

    void onAnchorStopWait();

    void onAnchorCalled();

    void onInvisibleTip();

    void onLoadingDialog(boolean show);
}
