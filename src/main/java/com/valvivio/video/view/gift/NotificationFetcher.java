/*
 * A worker thread that takes notification actions from its queue, gives them the NOTIFICATION
 * animation type when none is set, reports each to a weakly held callback, and then plays it on a
 * banner animation. It blocks on a latch until playback releases it. The constructor builds the
 * banner according to the TOP or BOTTOM position and hands the same banner to a LockingQueue, so
 * that queue can stop it when local actions follow each other.
 */
package com.valvivio.video.view.gift;

import android.view.ViewGroup;

import app.util.LogUtils;

import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.animation.BannerGiftAnimation;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.NotificationAction;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class NotificationFetcher extends Thread implements Cancelable {

    private BannerGiftAnimation animation;

    private WeakReference<rx.functions.Action1<NotificationAction>> callback;

    private boolean running = true;

    private ActionQueue queue;

    public NotificationFetcher(ViewGroup container,
                               Type type,
                               WeakReference<rx.functions.Action1<NotificationAction>> callback,
                               ActionQueue queue) {
        this.callback = callback;
        this.queue = queue;
        // TOP builds the banner with false, and BOTTOM with true.
        if (type == Type.TOP) {
            animation = new BannerGiftAnimation(container, false);
        } else {
            animation = new BannerGiftAnimation(container, true);
        }

        if (queue instanceof ActionQueue.LockingQueue) {
            ((ActionQueue.LockingQueue) queue).setAnimation(animation);
        }
    }

    private void fetchNext() throws InterruptedException {
        GiftAction action = queue.take();
        if (action == null)
            return;

        LogUtils.debug(NotificationFetcher.class, action.toString());

        if (animation != null) {
            if (action.getAnimType() == null) {
                action.setAnimType(AnimType.NOTIFICATION);
            }

            // The callback runs before playback starts. Its referent must still be reachable,
            // because get() is used without a check. The cast requires the queue to hold only
            // NotificationAction.
            callback.get().call((NotificationAction) action);
            CountDownLatch latch = new CountDownLatch(1);
            animation.play(action, latch);
            latch.await();
        }
    }

    /**
     * Guarded by running, so a second call does nothing. The banner is released and stopped before
     * the interrupt wakes the thread from take or await.
     */
    @Override public void cancel() {
        if (running) {
            if (animation != null) {
                animation.release();
            }

            running = false;
            if (animation != null) {
                animation.stop();
            }

            interrupt();
        }
    }

    @Override public void run() {
        while (running) {
            try {
                fetchNext();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void start() {
        super.start();
    }

    public enum Type {
        TOP, BOTTOM
    }

    /**
     * Forwards the flag to the banner's expanded state.
     */
    public void setLianSong(boolean isSonger) {
        animation.setExpanded(isSonger);
    }
}
