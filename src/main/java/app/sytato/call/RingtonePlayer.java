/*
 * Plays the bundled call.wav asset on a loop through a SoundPool, and lets callers pause, resume
 * and release that playback.
 */
package app.sytato.call;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class RingtonePlayer {
    private SoundPool soundPool;

    public void playRingtone(Context context) {
        // Releasing the previous pool first keeps at most one looping ringtone per instance.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd("call.wav");
            int callId = soundPool.load(fileDescriptor, 1);
            // load returns a sample ID before decoding finishes, so the call waits a fixed second
            // before play; a loop value of -1 repeats until the pool is paused or released.
            Thread.sleep(1000);
            soundPool.play(callId, 1, 1, 1, -1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    public void resume() {
        if (soundPool != null) {
            soundPool.autoResume();
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
