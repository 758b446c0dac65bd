package com.prirara.ymlive;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The anchors' PK by random match: both anchors apply from their PK panels, both confirm the match. */
@RunWith(RobolectricTestRunner.class)
public class PkMatchJobTest extends PkAnchorFixture {
    @Test
    public void twoAnchorsWhoApplyAreMatchedAndBothConfirm() throws Exception {
        OtherUser other = new OtherUser(app, backend, "主播乙");
        backend.startLive(other.name, "乙的直播间");
        Activity live = PkAnchorJobTest.goesLive(backend, runner);
        AppRunner.click(live, R.id.top_banner);
        runner.followWithClock(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_panel_apply_btn).performClick();
        runner.followWithClock(1000);
        assertEquals("ok", other.asks("v2/pk/apply").get("retval").getAsString());
        runner.followWithClock(1000);
        Dialog match = ShadowDialog.getLatestDialog();
        assertEquals("主播乙", PkJobsTest.text(match.getWindow().getDecorView(), R.id.tv_pk_nickname));
        match.findViewById(R.id.tv_pk_countdown).performClick();
        runner.followWithClock(1000);
        assertEquals("ok", other.asks("v2/pk/record").get("retval").getAsString());
        runner.followWithClock(2000);
        assertEquals("主播乙", PkJobsTest.text(live.findViewById(R.id.pk_view_manager), R.id.pk_vs_opponent_nickname));
    }
}
