package com.prirara.ymlive;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The anchors' PK: another anchor invites the app's anchor, who accepts from her live screen. */
@RunWith(RobolectricTestRunner.class)
public class PkInvitedJobTest extends PkAnchorFixture {
    @Test
    public void anotherAnchorInvitesAndTheAppsAnchorAccepts() throws Exception {
        OtherUser other = new OtherUser(app, backend, "主播乙");
        backend.startLive(other.name, "乙的直播间");
        Activity live = PkAnchorJobTest.goesLive(backend, runner);
        assertEquals("ok", other.asks("v2/pk/acceptinvite").get("retval").getAsString());
        String me = com.valvivio.video.db.AppSysPrefs.getInstance(app).getName();
        assertEquals("ok", other.asks("v2/pk/invite", "name", me).get("retval").getAsString());
        runner.followWithClock(1000);
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("主播乙", PkJobsTest.text(invite.getWindow().getDecorView(), R.id.tv_pk_nickname));
        invite.findViewById(R.id.tv_pk_countdown).performClick();
        runner.followWithClock(2000);
        assertEquals("主播乙", PkJobsTest.text(live.findViewById(R.id.pk_view_manager), R.id.pk_vs_opponent_nickname));
    }
}
