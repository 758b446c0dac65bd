package com.prirara.ymlive;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.prirara.backend.BackendServer;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.live.pk.dialog.PkCountdownDialog;
import com.valvivio.video.live.pk.dialog.PkResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The anchors' PK from the anchor's own live screen: the app's anchor invites another anchor on the
 * same stand-in (her app's calls made with her session); a class of its own, as a second live screen in one JVM is
 * not a fresh process. The rejection is in PkRejectedJobTest, the random match in PkMatchJobTest, the app's anchor as
 * the one invited in PkInvitedJobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PkAnchorJobTest extends PkAnchorFixture {
    @Test
    public void anAnchorInvitesAnotherWhoAcceptsTheScoresFollowTheGiftsAndTheLoserIsOfferedARevenge() throws Exception {
        backend.pk().setDurations(6, 60, 30);
        OtherUser other = new OtherUser(app, backend, "主播乙");
        String otherVid = backend.startLive(other.name, "乙的直播间");
        Activity live = invites(backend, runner);
        for (int i = 0; i < 20 && !waits(); i++) {
            runner.followWithClock(250);
        }
        assertTrue("the wait for her answer", waits());
        assertEquals("ok", other.asks("v2/pk/accept").get("retval").getAsString());
        runner.followWithClock(2000);
        assertFalse("the wait closes", waits());
        View pk = live.findViewById(R.id.pk_view_manager);
        assertTrue("the PK overlay shows", pk.isShown());
        assertEquals("主播乙", PkJobsTest.text(pk, R.id.pk_vs_opponent_nickname));

        backend.pk().giftSent(((RecorderActivity) live).getCurrentVid(), backend.addUser("甲的粉丝", 31.3, 121.5), 20);
        backend.pk().giftSent(otherVid, backend.addUser("乙的粉丝", 31.3, 121.5), 50);
        runner.followWithClock(1000);
        assertEquals("我方 20", PkJobsTest.text(pk, R.id.pk_left_score_tv));
        assertEquals("对方 50", PkJobsTest.text(pk, R.id.pk_right_score_tv));
        runner.followWithClock(6000);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue("the loser is offered a revenge", result instanceof PkResultDialog && result.isShowing());
        assertTrue(PkJobsTest.text(result.getWindow().getDecorView(), R.id.tv_pk_countdown).matches("复仇\\(\\d+s\\)"));
    }

    /** The inviter's 等待…接受PK邀请 countdown is on the screen. */
    private static boolean waits() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PkCountdownDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The app's anchor goes live from the main screen's live button and invites the other anchor from the PK panel. */
    static Activity invites(BackendServer backend, AppRunner runner) throws Exception {
        Activity live = goesLive(backend, runner);
        AppRunner.click(live, R.id.top_banner);
        runner.followWithClock(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_panel_invite_btn).performClick();
        runner.followWithClock(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pk_ok).performClick();
        runner.followWithClock(1500);
        View row = AppRunner.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "主播乙");
        while (row.findViewById(R.id.pkButton) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.pkButton).performClick();
        runner.followWithClock(1000);
        return live;
    }

    /** The app's anchor goes live from the main screen's live button; her live screen offers PK. */
    static Activity goesLive(BackendServer backend, AppRunner runner) throws Exception {
        backend.getServerConfig().setPk("1");
        TestAccounts.loginAs(RuntimeEnvironment.getApplication(), backend, "主播甲", 31.3, 121.5);
        runner.open(MagicMainActivity.class);
        runner.followWithClock(1500);
        AppRunner.click(runner.front, R.id.btn_live);
        runner.followWithClock(2000).findViewById(R.id.ksyun_btn_live_start).performClick();
        Activity live = runner.followWithClock(4000);
        assertTrue(String.valueOf(live), live instanceof RecorderActivity);
        assertEquals("the PK entrance", View.VISIBLE, live.findViewById(R.id.top_banner).getVisibility());
        return live;
    }
}
