package com.valvivio.video.base;

import android.content.Context;
import android.os.Bundle;

import app.sytato.call.engine.EngineThread;
import app.sytato.call.engine.PlayerHandler;
import app.sytato.call.engine.SessionHandler;

import io.agora.rtc.RtcEngine;

/**
 * Base of the room screens (PlayerActivity and, through it, RecorderActivity): holds the RTC engine thread used
 * for link-mic and PK. The engine is started on demand ({@link #startEngineThread()}) and stopped when the
 * channel is left or the screen is destroyed.
 */
public abstract class BasePlayerActivity extends BaseActivity {

    /** This screen, as the context its views and helpers are created with. */
    protected Context context;

    private EngineThread engineThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    public synchronized void startEngineThread() {
        if (engineThread == null) {
            engineThread = new EngineThread(getApplicationContext(), 1);
            engineThread.start();

            engineThread.init();
        }
    }

    public synchronized void stopEngineThread() {
        if (engineThread == null) {
            return;
        }
        engineThread.quit();
        try {
            engineThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        engineThread = null;
    }

    public synchronized EngineThread getEngineThread() {
        if (engineThread == null)
            startEngineThread();

        return engineThread;
    }

    /** Whether the RTC engine thread is running. */
    protected synchronized boolean isRtcEnabled() {
        return engineThread != null;
    }

    /** Whether the running engine is in a channel. */
    protected synchronized boolean isChannelJoined() {
        return engineThread != null && engineThread.getSessionHandler().channel != null;
    }

    protected RtcEngine getRtcEngine() {
        return getEngineThread().getRtcEngine();
    }

    protected final EngineThread getEngineHandle() {
        return getEngineThread();
    }

    protected final SessionHandler getSessionHandler() {
        return getEngineThread().getSessionHandler();
    }

    protected final PlayerHandler getPlayerHandler() {
        return getEngineThread().getPlayerHandler();
    }

    /** Sets up the views and event handlers of an RTC session (link-mic, PK); subclasses add theirs. */
    public void initUIAndEvent() {
    }

    /** Tears down what {@link #initUIAndEvent()} set up. */
    public void deInitUIAndEvent() {
    }

    @Override
    protected void onDestroy() {
        stopEngineThread();
        super.onDestroy();
    }
}
