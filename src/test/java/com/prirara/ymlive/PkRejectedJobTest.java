package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.live.pk.dialog.PkResultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The anchors' PK (issue 14 job 4): the invited anchor rejects, and the inviting anchor's live screen says so. */
@RunWith(RobolectricTestRunner.class)
public class PkRejectedJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();
    private BackendServer backend;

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

    @Test
    public void anInvitedAnchorRejects() throws Exception {
        OtherUser other = new OtherUser(app, backend, "主播乙");
        backend.startLive(other.name, "乙的直播间");
        PkAnchorJobTest.invites(backend, runner);
        assertEquals("ok", other.asks("v2/pk/reject").get("retval").getAsString());
        runner.followWithClock(1500);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull("the inviter is told", AppRunner.textView(refused.getWindow().getDecorView(), "主播乙拒绝了你的PK邀请"));
    }
}
