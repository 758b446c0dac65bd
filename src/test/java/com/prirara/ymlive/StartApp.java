package com.prirara.ymlive;

import android.app.Activity;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the launcher activity from the manifest under Robolectric, follows the
 * app for a while and prints which activity is in front and what its screen shows. The backend stand-in runs on
 * a free local port (or -Dymlive.backend.port) and the app's setting points at it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(Integer.getInteger("ymlive.backend.port", 0)).start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        AppRunner runner = new AppRunner();
        Activity launched = runner.launch();
        System.out.println("Launched: " + launched.getClass().getName());
        System.out.print(AppRunner.screen(launched));
        Activity front = runner.follow(Long.getLong("ymlive.follow.ms", 8000L));
        System.out.println("Activity in front: " + front.getClass().getName());
        System.out.print(AppRunner.screen(front));
    }
}
