package app.sytato.call.engine;

/**
 * The settings of the current RTC session (after the Agora sample's EngineConfig): the channel joined, the local
 * uid, the client role, the video profile and the url the session publishes to.
 */
public class SessionHandler {

    /** the channel joined; null when not in a channel */
    public String channel;

    /** the local user's uid in the channel (0: let the engine choose) */
    public int uid;

    public int clientRole;

    public int videoProfile;

    /** the CDN url the session publishes to; null when not publishing */
    public String publishUrl;

    void reset() {
        channel = null;
        publishUrl = null;
    }
}
