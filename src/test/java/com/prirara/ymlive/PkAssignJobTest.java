package com.prirara.ymlive;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.prirara.backend.Pk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The anchors' PK: the panel's help, a match asked from the invite list, the rules during the PK. */
@RunWith(RobolectricTestRunner.class)
public class PkAssignJobTest extends PkAnchorFixture {
    @Test
    public void anAnchorReadsTheHelpIsMatchedFromTheAssignListAndReadsTheRules() throws Exception {
        backend.pk().setTexts(Pk.texts("比分规则", "一币计一分"), Pk.texts("怎样发起PK", "邀请列表左上角发起匹配"));
        OtherUser other = new OtherUser(app, backend, "主播乙");
        backend.startLive(other.name, "乙的直播间");
        Activity live = PkAnchorJobTest.goesLive(backend, runner);
        AppRunner.click(live, R.id.top_banner);
        runner.followWithClock(500);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.pk_panel_help_btn).performClick();
        runner.followWithClock(1000);
        assertNotNull("the stand-in's help", AppRunner.textView(shown(), "怎样发起PK"));
        panel.findViewById(R.id.pk_panel_invite_btn).performClick();
        runner.followWithClock(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pk_ok).performClick();
        runner.followWithClock(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id._left_image).performClick();
        runner.followWithClock(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pk_ok).performClick();
        runner.followWithClock(1000);
        assertEquals("ok", other.asks("v2/pk/apply").get("retval").getAsString());
        runner.followWithClock(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pk_countdown).performClick();
        runner.followWithClock(1000);
        assertEquals("ok", other.asks("v2/pk/record").get("retval").getAsString());
        runner.followWithClock(2000);
        View pk = live.findViewById(R.id.pk_view_manager);
        assertEquals("主播乙", PkJobsTest.text(pk, R.id.pk_vs_opponent_nickname));
        pk.findViewById(R.id.rules_btn).performClick();
        runner.followWithClock(1000);
        assertNotNull("the stand-in's rules", AppRunner.textView(shown(), "比分规则"));
    }

    private static View shown() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
