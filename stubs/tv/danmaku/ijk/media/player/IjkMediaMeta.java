// Stands in for IjkMediaMeta of ijkplayer (DETU fork, not served): the stream metadata bundle that the player's
// getMediaMeta() returns, read through getString(key) and the list of streams.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

import java.util.ArrayList;

public class IjkMediaMeta {
    public static final String IJKM_KEY_STREAMS = "streams";

    public Bundle mMediaMeta;
    public ArrayList<Bundle> mStreams;

    public static IjkMediaMeta parse(Bundle mediaMeta) {
        if (mediaMeta == null) {
            return null;
        }
        IjkMediaMeta meta = new IjkMediaMeta();
        meta.mMediaMeta = mediaMeta;
        ArrayList<Bundle> streams = mediaMeta.getParcelableArrayList(IJKM_KEY_STREAMS);
        meta.mStreams = streams != null ? streams : new ArrayList<Bundle>();
        return meta;
    }

    public String getString(String key) {
        return mMediaMeta == null ? null : mMediaMeta.getString(key);
    }
}
