package com.prirara.ymlive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicRechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Gifts and the panels a live room opens, from the main screen's live list, logged in. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {
    private BackendServer backend;
    private AppRunner runner;
    private String me;
    private String anchor;
    private String vid;

    @Before
    public void aLiveOnTheList() throws Exception {
        backend = TestAccounts.startBackend();
        me = TestAccounts.loginAs(RuntimeEnvironment.getApplication(), backend, "观众甲", 31.2304, 121.4737);
        anchor = backend.addUser("唱歌主播", 31.3, 121.5);
        backend.gifts().addGift("玫瑰", 10);
        vid = backend.startLive(anchor, "今晚唱歌");
    }

    @After
    public void stop() {
        if (runner != null) {
            runner.close();
        }
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aViewerTakesTheRoomsSeatForItsCoins() throws Exception {
        backend.wallet().asset(me).setEcoin(5000);
        Activity room = enterRoom();
        AppRunner.click(room, R.id.lay_seat_first);
        runner.followWithClock(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.followWithClock(1500);
        assertEquals(5000 - 10, backend.wallet().asset(me).getEcoin());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_seat_logo_first).getVisibility());
    }

    /** The viewer opens the live from the main screen's list. */
    private Activity enterRoom() throws Exception {
        runner = new AppRunner();
        runner.open(MagicMainActivity.class);
        runner.followWithClock(1500);
        AppRunner.row(runner.front, "今晚唱歌").performClick();
        return runner.followWithClock(3000);
    }

    /** The gift panel's first gift chosen, then sent twice with the combo button (one gift of two). */
    private void sendFirstGiftTwice(Activity room) throws Exception {
        AppRunner.click(room, R.id.iv_gift);
        runner.followWithClock(2000);
        ViewPager pager = room.findViewById(R.id.goods_pager);
        GridView grid = (GridView) AppRunner.views(pager, GridView.class).get(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        runner.followWithClock(300);
        AppRunner.click(room, R.id.gift_send_button);
        runner.followWithClock(300);
        AppRunner.click(room, R.id.btn_send_gift);
        AppRunner.click(room, R.id.btn_send_gift);
        runner.followWithClock(3000);
    }

    @Test
    public void aGiftTakesTheSendersCoinsToTheAnchorAndTheRoomSeesIt() throws Exception {
        backend.wallet().asset(me).setEcoin(5000);
        String other = backend.addUser("观众乙", 31.2, 121.4);
        List<String> frames = new CopyOnWriteArrayList<>();
        WebSocket otherViewer = joinChat(other, frames);
        Activity room = enterRoom();

        sendFirstGiftTwice(room);

        assertEquals(5000 - 2 * 10, backend.wallet().asset(me).getEcoin());
        assertEquals(2 * 10, backend.wallet().asset(anchor).getRiceroll());
        boolean seen = false;
        for (String frame : frames) {
            seen |= frame.contains("\"gifts\"") && frame.contains("玫瑰") && frame.contains("观众甲");
        }
        assertTrue("the other viewer sees the gift: " + frames, seen);
        otherViewer.close(1000, "bye");

        room.onBackPressed(); // the gift panel closes; the rankings show the sender
        runner.followWithClock(500);
        AppRunner.click(room, R.id.tv_rice_roll);
        runner.followWithClock(1500);
        Dialog rank = ShadowDialog.getLatestDialog();
        assertNotNull(AppRunner.textView(rank.getWindow().getDecorView(), "观众甲"));
    }

    @Test
    public void aPackageToolUsedInTheRoomShowsInTheUseRecords() throws Exception {
        backend.gifts().giveTool(me, "幸运星", 1, 3);
        Activity room = enterRoom();
        ((ViewFlipper) room.findViewById(R.id.layout_flipper)).setDisplayedChild(0); // Robolectric shows the last page
        AppRunner.click(room, R.id.iv_gift);
        runner.followWithClock(2000);
        AppRunner.click(room, R.id.gift_tab_package);
        runner.followWithClock(1000);
        GridView grid = (GridView) AppRunner.views(room.findViewById(R.id.tool_pager), GridView.class).get(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppRunner.click(room, R.id.btn_tool_use);
        runner.followWithClock(1500);
        AppRunner.click(room, R.id.package_record_entry);
        Activity records = runner.followWithClock(1500);
        AppRunner.clickText(records.getWindow().getDecorView(), "使用记录");
        runner.followWithClock(1500);
        assertNotNull(AppRunner.screen(records), AppRunner.textView(records.getWindow().getDecorView(), "送出1个幸运星"));
    }

    @Test
    public void tooFewCoinsOpensRecharge() throws Exception {
        Activity room = enterRoom();

        sendFirstGiftTwice(room);

        assertEquals(0, backend.wallet().asset(anchor).getRiceroll());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(runner.followUntilStarted(MagicRechargeActivity.class, 1500));
    }

    @Test
    public void aGuardBoughtInTheRoomPaysTheAnchor() throws Exception {
        backend.wallet().asset(me).setEcoin(5000);
        Activity room = enterRoom();

        AppRunner.click(room, R.id.iv_guard);
        runner.followWithClock(1500);
        Dialog guard = ShadowDialog.getLatestDialog();
        guard.findViewById(R.id.btn_guard).performClick();
        runner.followWithClock(1500);

        assertEquals(1, backend.guards().level(me, anchor));
        assertEquals(5000 - 100, backend.wallet().asset(me).getEcoin());
        assertEquals(100, backend.wallet().asset(anchor).getRiceroll());
    }

    /** Another viewer in the room's chat (the address the room's video hands out), collecting its frames. */
    private WebSocket joinChat(String name, List<String> frames) throws Exception {
        String session = backend.openSession(name);
        String port;
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.getBaseUrl() + "v2/video?sessionid=" + session + "&vid=" + vid).build()).execute()) {
            port = com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("retinfo").get("hcs_port").getAsString();
        }
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + port + "/chat").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        frames.add(text);
                    }
                });
        ws.send("{\"type\":\"join\",\"vid\":\"" + vid + "\",\"name\":\"" + name + "\",\"sessionid\":\"" + session + "\"}");
        return ws;
    }
}
