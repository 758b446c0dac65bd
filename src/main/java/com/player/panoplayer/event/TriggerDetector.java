package com.player.panoplayer.event;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;

/**
 * Gaze trigger for the VR modes: while the centre of the view stays on a visible hotspot (within TRIGGER_DEGREES)
 * for DWELL_MS, the hotspot is tapped for the player's hotspot listener. Called by the player on every frame.
 */
public class TriggerDetector {
    public static final float TRIGGER_DEGREES = 5f;
    public static final long DWELL_MS = 2000;

    private final PanoPlayer panoPlayer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Hotspot gazed;
    private long gazeStart;
    private boolean fired;

    public TriggerDetector(PanoPlayer panoPlayer) {
        this.panoPlayer = panoPlayer;
    }

    public synchronized void clear() {
        gazed = null;
        gazeStart = 0;
        fired = false;
    }

    public synchronized void render(GLPlayerView.ViewModeType type) {
        ViewMode mode = panoPlayer.getViewMode();
        if (mode != ViewMode.VIEWMODE_VR_HORIZONTAL && mode != ViewMode.VIEWMODE_VR_VERTICAL) {
            return;
        }
        if (type == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE) {
            return; // one test a frame is enough
        }
        PanoramaData data = panoPlayer.getCurrentPanoramaData();
        if (data == null || data.hotspots.isEmpty()) {
            clear();
            return;
        }
        PointF center = panoPlayer.getCenterYawAndPitchPoint(type, panoPlayer.getHeight() / 2);
        float yaw = (float) Math.toDegrees(center.x) - 180f;
        float pitch = (float) Math.toDegrees(center.y);
        Hotspot hit = null;
        for (Hotspot hotspot : data.hotspots) {
            if (hotspot.hidden) {
                continue;
            }
            float dYaw = Math.abs(((hotspot.ath - yaw) % 360f + 540f) % 360f - 180f);
            float dPitch = Math.abs(hotspot.atv - pitch);
            if (dYaw <= TRIGGER_DEGREES && dPitch <= TRIGGER_DEGREES) {
                hit = hotspot;
                break;
            }
        }
        long now = System.currentTimeMillis();
        if (hit != gazed) {
            gazed = hit;
            gazeStart = now;
            fired = false;
            return;
        }
        if (hit != null && !fired && now - gazeStart >= DWELL_MS) {
            fired = true;
            final Hotspot target = hit;
            final IPanoPlayerHotpotListener listener = panoPlayer.getHotpotListener();
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PanoPlayOnTapBeforeHotPot(target);
                    }
                });
            }
        }
    }
}
