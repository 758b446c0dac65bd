/*
 * Plays a gift action's audience sound through one shared static SoundPlayer, stopping any sound
 * still going before queuing the new play on a background executor. pause stops playback, and
 * release frees the player and clears the field, so a later playGift gets an instance again.
 */
package com.valvivio.video.activity_new.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.util.SoundPlayer;
import b.h.b.k.executor.AsyncExecutor;
import com.valvivio.video.view.gift.action.GiftAction;

public class GiftAnimHelper {
    static SoundPlayer player;

    public static void playGift(final Context context, final GiftAction action, final ViewGroup audienceListView) {
        if (action == null) {
            return;
        }
        if (TextUtils.isEmpty(action.getAudience())) {
            return;
        }
        if (player == null) {
            player = SoundPlayer.getInstance();
        } else {
            player.stop();
        }
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Read the field once into a local, since release may clear it before this task
                // runs, and then nothing plays.
                SoundPlayer current = player;
                if (current != null) {
                    current.play(action.getAudience());
                }
            }
        });
    }
    public static void pause() {
        if (player != null) {
            player.stop();
        }
    }
    public static void release(){
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
