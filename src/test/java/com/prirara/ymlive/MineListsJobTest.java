package com.prirara.ymlive;

import android.app.Activity;
import android.content.Intent;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.ymlive.activity.MagicPrivateLiveActivity;
import com.prirara.ymlive.activity.MagicVideoRecordActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The video records and the private (1-on-1) live list of the mine tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineListsJobTest {
    private BackendServer backend;
    private AppRunner runner;

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        TestAccounts.loginAs(RuntimeEnvironment.getApplication(), backend, "我自己", 31.2304, 121.4737);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void videoRecordsShowTheReplaysAndOneOpensTheRoomOnIt() throws Exception {
        String anchor = backend.addUser("回放主播", 31.3, 121.5);
        String vid = backend.notices().addReplay(anchor, "昨晚的直播", "2");
        backend.startLive(anchor, "正在直播");
        Activity records = openFromMineTab(R.id.mine_item_video_record);
        assertTrue(String.valueOf(records), records instanceof MagicVideoRecordActivity);
        assertNull("lives on air are no replays", AppRunner.textView(records.getWindow().getDecorView(), "正在直播"));

        AppRunner.row(records, "昨晚的直播").performClick();
        Intent room = runner.followUntilStarted(PlayerActivity.class, 500);
        assertEquals(vid, room.getStringExtra("extra_video_id"));
        assertEquals(anchor, room.getStringExtra("name"));
    }

    @Test
    public void privateLiveListShowsTheAnchorsOpenForCallsAndOneOpensTheWaitingCall() throws Exception {
        backend.notices().openSolo(backend.addUser("私聊主播", 31.3, 121.5), "30");
        Activity solos = openFromMineTab(R.id.mine_item_private_live);
        assertTrue(String.valueOf(solos), solos instanceof MagicPrivateLiveActivity);

        AppRunner.row(solos, "私聊主播").performClick();
        assertNotNull(runner.followUntilStarted(LiveWaitingCallActivity.class, 500).getSerializableExtra("data"));
    }

    private Activity openFromMineTab(int item) throws InterruptedException {
        runner = new AppRunner();
        return runner.openFromMineTab(item);
    }
}
