// Stands in for io.agora.rtc.gl.EglBase of the Agora RTC 2.x SDK (not served): only its shared-context type, which
// texture sources take. Rendering is not rebuilt.
package io.agora.rtc.gl;

public abstract class EglBase {
    public interface Context {
    }
}
