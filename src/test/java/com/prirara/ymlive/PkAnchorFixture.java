package com.prirara.ymlive;

import android.app.Application;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What each PK test class starts with: the stand-in on the legacy port, and the app driven by an AppRunner. */
abstract class PkAnchorFixture {
    final Application app = RuntimeEnvironment.getApplication();
    final AppRunner runner = new AppRunner();
    BackendServer backend;

    @Before
    public void standIn() throws Exception {
        backend = TestAccounts.startBackend();
    }

    @After
    public void stop() {
        runner.close();
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }
}
