package com.telmebex.streamer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.telmebex.streamer.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the streams' start and stop work off the caller's thread. StreamController sends it intents with
 * "action" (0 stop, 1 resume, 2 bitrate changed, 7 release) and "stream_index" (the StreamerRegistry index).
 */
public class StreamerService extends Service {
    private static final String TAG = "StreamerService";
    public static final int ACTION_STOP = 0;
    public static final int ACTION_RESUME = 1;
    public static final int ACTION_BITRATE = 2;
    public static final int ACTION_RELEASE = 7;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return START_NOT_STICKY;
        }
        final int action = extras.getInt("action", -1);
        final int index = extras.getInt("stream_index", -1);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                handle(action, index);
            }
        });
        return START_NOT_STICKY;
    }

    private void handle(int action, int index) {
        Streamer streamer = StreamerRegistry.getInstance().get(index);
        if (!(streamer instanceof StreamController)) {
            Log.w(TAG, "no stream " + index + " for action " + action);
            return;
        }
        StreamController controller = (StreamController) streamer;
        try {
            switch (action) {
                case ACTION_STOP:
                    controller.stopAsync();
                    break;
                case ACTION_RESUME:
                    controller.start();
                    break;
                case ACTION_BITRATE:
                    controller.reportStats();
                    break;
                case ACTION_RELEASE:
                    if (controller.isStreaming()) {
                        controller.stopAsync();
                    }
                    StreamerRegistry.getInstance().remove(index);
                    break;
                default:
                    Log.w(TAG, "unknown action " + action);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "action " + action + " failed", e);
        }
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
