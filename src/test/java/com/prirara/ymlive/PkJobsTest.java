package com.prirara.ymlive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirara.ymlive.activity.MagicMainActivity;
import com.valvivio.video.activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** PK: the viewers' overlay, two anchors in a PK on one stand-in; the anchors' side is in PkAnchorJobTest. */
@RunWith(RobolectricTestRunner.class)
public class PkJobsTest extends PkAnchorFixture {
    private String anchorA;
    private String anchorB;
    private String vidB;

    @Test
    public void aViewerSeesTheScoresAndTimerOfThePkTheGiversAndGoesToTheOpponentsRoom() throws Exception {
        anchorA = backend.addUser("主播甲", 31.3, 121.5);
        anchorB = backend.addUser("主播乙", 31.3, 121.5);
        vidB = backend.startLive(anchorB, "乙的直播间");
        backend.startLive(anchorA, "甲的直播间"); // the newest live, first in the lists
        backend.pk().setDurations(300, 180, 30);
        backend.pk().start(anchorA, anchorB);
        backend.pk().giftSent(vidB, backend.addUser("乙的粉丝", 31.3, 121.5), 30);
        TestAccounts.loginAs(app, backend, "观众", 31.23, 121.47);
        runner.open(MagicMainActivity.class);
        runner.followWithClock(1500);
        AppRunner.clickText(runner.front.findViewById(R.id.view_pager_home), "甲的直播间");
        Activity room = runner.followWithClock(4000);
        assertTrue(String.valueOf(room), room instanceof PlayerActivity);

        View pk = room.findViewById(R.id.layout_pk);
        assertTrue("the PK overlay shows", pk.isShown());
        assertEquals("我方 0", text(pk, R.id.our_score_text));
        assertEquals("对方 30", text(pk, R.id.other_score_text));
        assertTrue(text(pk, R.id.countdown_text), text(pk, R.id.countdown_text).matches("PK倒计时 2\\d\\ds"));
        pk.findViewById(R.id.pk_score_right).performClick();
        runner.followWithClock(1000);
        Dialog roll = ShadowDialog.getLatestDialog();
        assertNotNull("the opponent's givers", AppRunner.textView(roll.getWindow().getDecorView(), "1. 乙的粉丝"));
        roll.dismiss();
        pk.findViewById(R.id.help_btn).performClick(); // the rules, as the stand-in keeps them
        runner.followWithClock(1000);
        assertNotNull(AppRunner.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PK规则"));
        pk.findViewById(R.id.close_btn).performClick();
        Intent opponent = runner.followUntilStarted(PlayerActivity.class, 1000);
        assertEquals(vidB, opponent.getStringExtra("extra_video_id"));
    }

    @Test
    public void aPkStartingWhileAViewerWatchesShowsBothAnchorsByName() throws Exception {
        anchorA = backend.addUser("主播甲", 31.3, 121.5);
        anchorB = backend.addUser("主播乙", 31.3, 121.5);
        backend.startLive(anchorB, "乙的直播间");
        backend.startLive(anchorA, "甲的直播间");
        TestAccounts.loginAs(app, backend, "观众", 31.23, 121.47);
        runner.open(MagicMainActivity.class);
        runner.followWithClock(1500);
        AppRunner.clickText(runner.front.findViewById(R.id.view_pager_home), "甲的直播间");
        Activity room = runner.followWithClock(4000);
        backend.pk().start(anchorA, anchorB);
        runner.followWithClock(2000);
        View pk = room.findViewById(R.id.layout_pk);
        assertEquals("主播甲", text(pk, R.id.our_nick_text));
        assertEquals("主播乙", text(pk, R.id.other_nick_text));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
