// Stands in for io.agora.rtc.live.LiveTranscoding of the Agora RTC 2.x SDK (not served): the layout of a CDN
// transcoded stream (canvas, codecs, users). A plain value holder: the RTC engine is not rebuilt.
package io.agora.rtc.live;

import io.agora.rtc.video.AgoraImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveTranscoding {
    public enum AudioCodecProfileType {
        LC_AAC, HE_AAC
    }

    public enum VideoCodecProfileType {
        BASELINE, MAIN, HIGH
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int audioBitrate = 48;
    public int audioChannels = 1;
    public int userCount;
    public AgoraImage backgroundImage;
    public AudioCodecProfileType audioCodecProfile = AudioCodecProfileType.LC_AAC;
    public VideoCodecProfileType videoCodecProfile = VideoCodecProfileType.HIGH;
    private final List<TranscodingUser> users = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        if (user == null) {
            return -2;
        }
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == user.uid) {
                users.set(i, user);
                userCount = users.size();
                return 0;
            }
        }
        users.add(user);
        userCount = users.size();
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return Collections.unmodifiableList(users);
    }
}
