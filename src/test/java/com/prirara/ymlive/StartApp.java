package com.prirara.ymlive;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the launcher activity from the manifest under Robolectric, follows the
 * app for a while and prints which activity is in front and what its screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        AppRunner runner = new AppRunner();
        Activity launched = runner.launch();
        System.out.println("Launched: " + launched.getClass().getName());
        System.out.print(AppRunner.screen(launched));
        Activity front = runner.follow(Long.getLong("ymlive.follow.ms", 8000L));
        System.out.println("Activity in front: " + front.getClass().getName());
        System.out.print(AppRunner.screen(front));
    }
}
