package com.prirara.ymlive;

import android.app.Application;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.ymlive.activity.MagicLoginActivity;
import com.prirara.ymlive.activity.MagicSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6, logout from the settings screen (MagicBaseActivity.logout), and the invalid-session handler it meets. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private BackendServer server;
    private Application app;
    private final AppRunner runner = new AppRunner();

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void logoutClearsTheSavedSessionAndReturnsToLogin() throws Exception {
        TestAccounts.registerAndSave(app, server, "13800138002", "secret1");

        logOutFromSettings();

        assertNotNull(runner.followUntilStarted(MagicLoginActivity.class, 3000));
        assertTrue(new LoginCache(app).getSessionId() == null || new LoginCache(app).getSessionId().isEmpty());
        assertNull(new LoginCache(app).getUserInfo());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsReportedAndOpensLoginOnce() throws Exception {
        new LoginCache(app).setSessionId("dropped-session");

        logOutFromSettings();

        assertNotNull(runner.followUntilStarted(MagicLoginActivity.class, 3000));
        assertEquals(app.getString(R.string.toast_account_verification_error), TestAccounts.latestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void logOutFromSettings() {
        runner.front = Robolectric.buildActivity(MagicSettingActivity.class).setup().get();
        runner.front.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
    }
}
