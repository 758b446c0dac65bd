package com.player.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;

import tv.danmaku.ijk.media.player.StatisticsData;

/** Wraps listeners so that their callbacks, from whatever thread the player reports on, run on the main thread. */
public class ThreadConvert {

    public static IPanoPlayerVideoPluginListener convertVideo(Context context,
                                                              final IPanoPlayerVideoPluginListener listener) {
        if (listener == null) {
            return null;
        }
        Looper looper = context != null ? context.getMainLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        return new IPanoPlayerVideoPluginListener() {
            private void post(Runnable r) {
                if (Looper.myLooper() == handler.getLooper()) {
                    r.run();
                } else {
                    handler.post(r);
                }
            }

            @Override
            public void PluginVideoOnStatusChanged(final PanoPlayer.PanoVideoPluginStatus status) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnStatusChanged(status);
                    }
                });
            }

            @Override
            public void PluginVideOnPlayerError(final PanoPlayer.PanoPlayerErrorStatus error, final String description) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideOnPlayerError(error, description);
                    }
                });
            }

            @Override
            public void PluginVideoOnSeekFinished() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnSeekFinished();
                    }
                });
            }

            @Override
            public void PluginVideoOnProgressChanged(final int duration, final int position, final int buffer) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnProgressChanged(duration, position, buffer);
                    }
                });
            }

            @Override
            public void PluginVideoOnInit() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnInit();
                    }
                });
            }

            @Override
            public void PluginVideoOnStatisticsChanged(final StatisticsData value) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnStatisticsChanged(value);
                    }
                });
            }
        };
    }
}
