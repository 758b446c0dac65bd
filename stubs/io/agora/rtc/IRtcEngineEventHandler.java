// Stands in for io.agora.rtc.IRtcEngineEventHandler of the Agora RTC 2.x SDK (not served): the engine's callbacks.
// The RTC engine is not rebuilt, so the stand-in engine never calls it; subclasses override what they need.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
}
