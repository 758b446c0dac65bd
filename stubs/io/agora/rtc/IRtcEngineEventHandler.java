// Stands in for io.agora.rtc.IRtcEngineEventHandler of the Agora RTC 2.x SDK (not served): the engine's callbacks.
// The RTC engine is not rebuilt: the stand-in engine reports only joining a channel; subclasses override what
// they need.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** The local user joined the channel with the uid. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }
}
