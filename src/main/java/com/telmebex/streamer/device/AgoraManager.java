package com.telmebex.streamer.device;

import com.telmebex.streamer.capture.AudioCapture;

import io.agora.extvideo.AgoraVideoSource;
import io.agora.pushrtmpvideosource.VideoPreProcessing;

/**
 * The link between the streamer and an Agora co-host session: when enabled, captured frames also go to the RTC
 * engine's video source and the streamed picture and audio come from its pre-processing (the mixed result).
 */
public class AgoraManager {
    private static AgoraManager instance;

    /** The RTC engine side the capture hands frames to. */
    public static class Engine {
        private final AgoraVideoSource videoSource = new AgoraVideoSource();

        public AgoraVideoSource getVideoSource() {
            return videoSource;
        }
    }

    private final Engine engine = new Engine();
    private final VideoPreProcessing preProcessing = new VideoPreProcessing();
    private volatile boolean enabled;
    private volatile boolean playing;
    private AudioCapture audioCapture;

    public static synchronized AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Turns the co-host session on or off. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            playing = false;
        }
    }

    /** Whether the session's mixed audio is playing (and replaces the microphone). */
    public boolean isPlaying() {
        return enabled && playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public Engine getEngine() {
        return engine;
    }

    public VideoPreProcessing getPreProcessing() {
        return preProcessing;
    }

    /** The audio capture that mixes the session's audio. */
    public void register(AudioCapture audioCapture) {
        this.audioCapture = audioCapture;
    }

    public AudioCapture getAudioCapture() {
        return audioCapture;
    }
}
