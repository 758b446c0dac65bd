package com.player.panoplayer.hotpot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.player.control.HotspotListener;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.hotpot.view.Impl.HotpotDefaultStyleView;
import com.player.panoplayer.hotpot.view.Impl.HotpotGraphicStyleView;
import com.player.panoplayer.hotpot.view.Impl.HotpotLinkPointStyleView;
import com.player.panoplayer.music.AbsMusicPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotspots of the current scene: AddPanoData makes a view for each (by its style: "graphic", "linkpoint", or
 * the default) in the player's hot layout, Render places them every frame, ClearHot removes them. A hotspot with
 * music gets a music player that its view's play state drives.
 */
public class HotspotManager implements HotspotListener {
    private final Context context;
    private final PanoPlayer panoPlayer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AbsHotspotView> views = new ArrayList<AbsHotspotView>();
    private int generation;
    private String basePath;

    public HotspotManager(Context context, PanoPlayer panoPlayer) {
        this.context = context;
        this.panoPlayer = panoPlayer;
    }

    public void setBasepath(String basePath) {
        this.basePath = basePath;
    }

    private AbsHotspotView createView(Hotspot hotspot) {
        String style = hotspot.style == null ? "" : hotspot.style;
        if ("graphic".equalsIgnoreCase(style)) {
            return new HotpotGraphicStyleView(panoPlayer, hotspot, basePath);
        }
        if ("linkpoint".equalsIgnoreCase(style)) {
            return new HotpotLinkPointStyleView(panoPlayer, hotspot, basePath);
        }
        return new HotpotDefaultStyleView(panoPlayer, hotspot, basePath);
    }

    public void AddPanoData(final PanoramaData data) {
        if (data == null || data.hotspots.isEmpty()) {
            return;
        }
        final int gen;
        synchronized (views) {
            gen = generation;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout layout = panoPlayer.getHotLayout();
                for (Hotspot hotspot : data.hotspots) {
                    AbsHotspotView view = createView(hotspot);
                    if (hotspot.backmp3 != null && !TextUtils.isEmpty(hotspot.backmp3.url)) {
                        view.eventType = new AbsHotspotView.EventType(view, HotspotManager.this);
                    }
                    synchronized (views) {
                        if (gen != generation) {
                            view.release();
                            return;
                        }
                        views.add(view);
                    }
                    if (layout != null) {
                        layout.addView(view);
                    }
                }
            }
        });
    }

    public void Render(GLPlayerView.ViewModeType type) {
        List<AbsHotspotView> current;
        synchronized (views) {
            current = new ArrayList<AbsHotspotView>(views);
        }
        for (AbsHotspotView view : current) {
            view.HotRender(type);
        }
    }

    public void ClearHot() {
        final List<AbsHotspotView> removed;
        synchronized (views) {
            removed = new ArrayList<AbsHotspotView>(views);
            views.clear();
            generation++;
        }
        for (AbsHotspotView view : removed) {
            releaseMusic(view);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout layout = panoPlayer.getHotLayout();
                for (AbsHotspotView view : removed) {
                    view.release();
                    if (layout != null) {
                        layout.removeView(view);
                    }
                }
            }
        });
    }

    private AbsMusicPlayer musicOf(AbsHotspotView view) {
        String id = panoPlayer.getMusicManager().getMusicPlayerFactory().getHotMusicPlayerId(view.hotspot);
        return panoPlayer.getMusicManager().getMusicPlayerById(id);
    }

    private void releaseMusic(AbsHotspotView view) {
        AbsMusicPlayer player = musicOf(view);
        if (player != null) {
            panoPlayer.getMusicManager().release(player);
        }
    }

    public void pauseHotMusic() {
        synchronized (views) {
            for (AbsHotspotView view : views) {
                if (view.eventType != null && (view.getState() == AbsHotspotView.UIState.Start
                        || view.getState() == AbsHotspotView.UIState.Resume)) {
                    view.eventType.eventTargChange(AbsHotspotView.UIState.Pause);
                }
            }
        }
    }

    public void resumeHotMusic() {
        synchronized (views) {
            for (AbsHotspotView view : views) {
                if (view.eventType != null && view.getState() == AbsHotspotView.UIState.Pause) {
                    view.eventType.eventTargChange(AbsHotspotView.UIState.Resume);
                }
            }
        }
    }

    @Override
    public void onPlay(AbsHotspotView view) {
        AbsMusicPlayer player = musicOf(view);
        if (player == null) {
            player = panoPlayer.getMusicManager().getMusicPlayerFactory()
                    .createHotMusicPlayer(context, view.hotspot.backmp3, view.hotspot);
        }
        player.startBackgroundMusic();
    }

    @Override
    public void onRelease(AbsHotspotView view) {
        releaseMusic(view);
    }

    @Override
    public void onPause(AbsHotspotView view) {
        AbsMusicPlayer player = musicOf(view);
        if (player != null) {
            player.pauseBackgroundMusic();
        }
    }

    @Override
    public void onStop(AbsHotspotView view) {
        AbsMusicPlayer player = musicOf(view);
        if (player != null) {
            player.stopBackgroundMusic();
        }
    }

    @Override
    public void onResume(AbsHotspotView view) {
        AbsMusicPlayer player = musicOf(view);
        if (player != null) {
            player.resumeBackgroundMusic();
        }
    }
}
