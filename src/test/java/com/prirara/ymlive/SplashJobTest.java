package com.prirara.ymlive;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.uilibrary.view.UpdateDialog;
import com.prirara.ymlive.activity.MagicLoginActivity;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.valvivio.video.db.AppSysPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, the splash from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {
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
    public void withASessionTheSplashRegistersTheDeviceSavesTheConfigShowsTheAdvertAndGoesHome() throws Exception {
        server.addAdvert(server.getBaseUrl() + "files/advert.png");
        server.getServerConfig().setGm_hall_url("http://example.org/hall");
        TestAccounts.registerAndSave(app, server, "13800138001", "secret1");

        runner.launch();
        runner.follow(4000);

        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        LoginCache cache = new LoginCache(app);
        assertNotNull(cache.getTraceId());
        assertEquals(com.prirara.pushlibrary.JPushUtilKtKt.getPushId(app), cache.getPushId());
        assertEquals(server.getBaseUrl() + "files/advert.png", cache.getServerConfig().getScreenlist().get(0).getUrl());
        assertEquals("http://example.org/hall", AppSysPrefs.getInstance(app).getString("key_param_game_room_url"));
        View advert = runner.front.findViewById(R.id.advertisement_view);
        assertEquals(View.VISIBLE, advert.getVisibility());

        advert.findViewById(R.id.btn_skip).performClick();
        assertTrue(runner.follow(3000) instanceof MagicMainActivity);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndClosingItGoesOn() throws Exception {
        server.setCurrentVersion("5.6.0", 2019120101L, "http://example.org/ymlive.apk", "修复问题", false);

        runner.launch();
        runner.follow(3000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString().contains("5.6.0"));
        dialog.findViewById(R.id.ib_close).performClick();
        assertNotNull(runner.followUntilStarted(MagicLoginActivity.class, 3000));
    }

    @Test
    public void aSessionTheServerDoesNotKnowShowsTheToastAndOpensLoginOnce() throws Exception {
        new LoginCache(app).setSessionId("no-such-session");

        runner.launch();

        assertNotNull(runner.followUntilStarted(MagicLoginActivity.class, 4000));
        assertEquals(app.getString(R.string.session_invalid), TestAccounts.latestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
