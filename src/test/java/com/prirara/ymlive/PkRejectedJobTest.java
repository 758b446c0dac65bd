package com.prirara.ymlive;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The anchors' PK: the invited anchor rejects, and the inviting anchor's live screen says so. */
@RunWith(RobolectricTestRunner.class)
public class PkRejectedJobTest extends PkAnchorFixture {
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
