package com.prirara.ymlive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 1-on-1 calls: a user rings an anchor from the private live list (the anchor another user's app), and an anchor's app takes a call. */
@RunWith(RobolectricTestRunner.class)
public class SoloCallJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private String me;
    private OtherUser anchor;
    private AppRunner runner;
    private final ScheduledExecutorService anchorApp = Executors.newSingleThreadScheduledExecutor();

    @Before
    public void meAndAnAnchorOpenForCalls() throws Exception {
        backend = TestAccounts.startBackend();
        me = TestAccounts.loginAs(app, backend, "我自己", 31.2304, 121.4737);
        anchor = new OtherUser(app, backend, "私聊主播");
        backend.solo().allowCalls(anchor.name);
        assertEquals("ok", anchor.asks("v2/anchorcall", "price", "20").get("retval").getAsString());
        anchorApp.scheduleAtFixedRate(() -> {
            try {
                anchor.asks("v2/configstring"); // the anchor's app beats while the anchor waits for calls
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    @After
    public void stop() throws Exception {
        anchorApp.shutdownNow();
        try {
            if (runner != null) {
                runner.close();
            }
            anchor.offline();
        } finally {
            System.clearProperty(HttpManager.BASE_URL_PROPERTY);
            backend.stop();
        }
    }

    @Test
    public void theAnchorAcceptsAndTheCallIsPaidByTheMinuteUntilTheUserHangsUp() throws Exception {
        backend.wallet().asset(me).setEcoin(100);
        BlockingQueue<JsonObject> anchorIm = anchor.online();
        Activity waiting = openWaitingCall();
        AppRunner.click(waiting, R.id.btn_startCall);
        runner.followWithClock(1500);
        JsonObject incoming = anchorIm.poll(10, TimeUnit.SECONDS);
        assertNotNull("the call reaches the anchor's IM", incoming);
        assertEquals(me, incoming.getAsJsonObject("user_call").get("user").getAsString());

        assertEquals("ok", anchor.asks("v2/acceptsolo", "username", me, "accept", "1").get("retval").getAsString());
        Activity call = runner.followWithClock(3000);
        assertTrue(String.valueOf(call), call instanceof LiveSoloActivity);
        String vid = ((AnchorAcceptSoloEntity) call.getIntent().getParcelableExtra("data")).getVid();
        assertTrue("in the call's chat", backend.rooms().watching(vid).contains(me));
        assertEquals("the first minute paid through the heartbeat", 80, backend.wallet().asset(me).getEcoin());
        assertEquals("the anchor earns it", 20, backend.wallet().asset(anchor.name).getRiceroll());

        AppRunner.click(call, R.id.live_solo_close);
        confirm();
        runner.followWithClock(1500);
        JsonObject stop = anchorIm.poll(10, TimeUnit.SECONDS);
        assertNotNull("the hang-up reaches the anchor", stop);
        assertEquals(me, stop.getAsJsonObject("push_stop").get("user").getAsString());
    }

    @Test
    public void tooFewCoinsForAMinuteRingNoOne() throws Exception {
        backend.wallet().asset(me).setEcoin(5);
        BlockingQueue<JsonObject> anchorIm = anchor.online();
        Activity waiting = openWaitingCall();
        AppRunner.click(waiting, R.id.btn_startCall);
        runner.followWithClock(1500);
        assertEquals("余额不足，是否去充值？", shownMessage());
        assertNull("no call", anchorIm.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void aRefusedCallOffersTheOtherAnchorsAndATimedOutOneToo() throws Exception {
        OtherUser other = new OtherUser(app, backend, "另一位主播");
        backend.solo().allowCalls(other.name);
        other.asks("v2/anchorcall", "price", "10");
        backend.wallet().asset(me).setEcoin(100);
        BlockingQueue<JsonObject> anchorIm = anchor.online();
        Activity waiting = openWaitingCall();
        AppRunner.click(waiting, R.id.btn_startCall);
        runner.followWithClock(1500);
        assertNotNull(anchorIm.poll(10, TimeUnit.SECONDS));
        anchor.asks("v2/acceptsolo", "username", me, "accept", "0");
        runner.followWithClock(1500);
        AlertDialog alternatives = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("主播暂时无法接听", shadowOf(alternatives).getTitle().toString());
        assertEquals("另一位主播", alternatives.getListView().getAdapter().getItem(0).toString());
        assertEquals("20金币/分钟 视频通话", ((TextView) waiting.findViewById(R.id.btn_startCall)).getText().toString());

        backend.solo().setRingSeconds(4); // the countdown shows whole seconds, so at least 3 of them
        AppRunner.click(waiting, R.id.btn_startCall);
        runner.followWithClock(1000);
        assertTrue(((Button) waiting.findViewById(R.id.btn_startCall)).getText().toString().endsWith("秒"));
        Thread.sleep(3500);
        runner.followWithClock(1500);
        assertEquals("主播暂时无法接听", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("too late to accept", "E_SOLO_CALL_NOT_EXISTS",
                anchor.asks("v2/acceptsolo", "username", me, "accept", "1").get("retval").getAsString());
    }

    @Test
    public void theAnchorsAppGetsTheCallThroughImAndAcceptsIntoTheCall() throws Exception {
        OtherUser caller = new OtherUser(app, backend, "来电用户");
        BlockingQueue<JsonObject> callerIm = caller.online();
        androidx.appcompat.app.AlertDialog incoming = ringMeAsAnAnchor(caller);
        assertNotNull(AppRunner.textView(incoming.getWindow().getDecorView(), "来电用户 想和你一对一视频"));
        incoming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity call = runner.followWithClock(3000);
        assertTrue(String.valueOf(call), call instanceof LiveSoloActivity);
        assertTrue(((AnchorAcceptSoloEntity) call.getIntent().getParcelableExtra("data")).isAnchor());
        JsonObject accepted = callerIm.poll(10, TimeUnit.SECONDS);
        assertNotNull("the caller is told", accepted);
        assertEquals(me, accepted.getAsJsonObject("anchor_accept").get("user").getAsString());
    }

    @Test
    public void theAnchorRefusesAndTheCallerIsTold() throws Exception {
        OtherUser caller = new OtherUser(app, backend, "来电用户");
        BlockingQueue<JsonObject> callerIm = caller.online();
        ringMeAsAnAnchor(caller).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runner.followWithClock(1500);
        JsonObject refused = callerIm.poll(10, TimeUnit.SECONDS);
        assertNotNull("the caller is told", refused);
        assertEquals(me, refused.getAsJsonObject("anchor_refuse").get("user").getAsString());
    }

    @Test
    public void aQuestionInTheCallIsPaidAndReachesTheAnchorInTheCallsChat() throws Exception {
        backend.wallet().asset(me).setEcoin(100);
        backend.solo().addQuestion(1, "真心话", "你最近一次心动是什么时候？", 10);
        backend.solo().addQuestion(2, "大冒险", "唱一首你最拿手的歌", 30);
        List<String> anchorChat = new CopyOnWriteArrayList<>();
        Activity call = inACall(anchorChat);
        AppRunner.click(call, R.id.live_solo_invite_stroy);
        runner.followWithClock(1500);
        Dialog questions = ShadowDialog.getLatestDialog();
        questions.findViewById(R.id.lv_tab_2).performClick();
        questions.findViewById(R.id.tv_check_confirm).performClick();
        runner.followWithClock(1500);
        assertEquals("the first minute and the question", 100 - 20 - 30, backend.wallet().asset(me).getEcoin());
        assertEquals(20 + 30, backend.wallet().asset(anchor.name).getRiceroll());
        assertTrue(anchorChat.toString(), anchorChat.toString().matches("(?s).*\"soloquestion\".*唱一首你最拿手的歌.*"));
    }

    @Test
    public void aQuestionOverTheBalanceOffersRecharge() throws Exception {
        backend.wallet().asset(me).setEcoin(25);
        backend.solo().addQuestion(1, "真心话", "你最近一次心动是什么时候？", 10);
        Activity call = inACall(new CopyOnWriteArrayList<>());
        AppRunner.click(call, R.id.live_solo_invite_stroy);
        runner.followWithClock(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_confirm).performClick();
        runner.followWithClock(1500);
        assertEquals("余额不足，是否去充值？", shownMessage());
        assertEquals(5, backend.wallet().asset(me).getEcoin());
    }

    @Test
    public void aGiftInTheCallMovesTheCoinsToTheAnchor() throws Exception {
        backend.wallet().asset(me).setEcoin(100);
        backend.gifts().addGift("玫瑰", 10);
        Activity call = inACall(new CopyOnWriteArrayList<>());
        AppRunner.click(call, R.id.livesolo_showgift);
        runner.followWithClock(1500);
        GridView grid = (GridView) AppRunner.views(call.findViewById(R.id.goods_pager), GridView.class).get(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        runner.followWithClock(300);
        AppRunner.click(call, R.id.gift_send_button);
        runner.followWithClock(300);
        AppRunner.click(call, R.id.liveroom_giftNumCombo);
        runner.followWithClock(3000);
        assertEquals(100 - 20 - 10, backend.wallet().asset(me).getEcoin());
        assertEquals(20 + 10, backend.wallet().asset(anchor.name).getRiceroll());
    }

    /** I ring the anchor, who accepts and is in the call's chat (its frames collected): my side of the call. */
    private Activity inACall(List<String> anchorChat) throws Exception {
        Activity waiting = openWaitingCall();
        AppRunner.click(waiting, R.id.btn_startCall);
        runner.followWithClock(1500);
        JsonObject call = anchor.asks("v2/acceptsolo", "username", me, "accept", "1").getAsJsonObject("retinfo");
        new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + call.get("chat_port").getAsString()
                + "/chat").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                anchorChat.add(text);
            }
        }).send("{\"type\":\"join\",\"vid\":\"" + call.get("vid").getAsString() + "\",\"name\":\"" + anchor.name
                + "\",\"sessionid\":\"" + anchor.session + "\"}");
        Activity solo = runner.followWithClock(3000);
        assertTrue(String.valueOf(solo), solo instanceof LiveSoloActivity);
        return solo;
    }

    /**
     * I take calls: from the launcher, a long press on the live button opens them at the first price; the caller
     * rings me (as her app asks the stand-in) and my app shows the incoming call.
     */
    private androidx.appcompat.app.AlertDialog ringMeAsAnAnchor(OtherUser caller) throws Exception {
        backend.solo().allowCalls(me);
        backend.profiles().certifyRealName(me);
        backend.wallet().asset(caller.name).setEcoin(100);
        runner = new AppRunner();
        runner.launch();
        Activity main = runner.followWithClock(3000);
        main.findViewById(R.id.btn_live).performLongClick();
        runner.followWithClock(1500);
        AlertDialog prices = ShadowAlertDialog.getLatestAlertDialog();
        prices.getListView().performItemClick(prices.getListView().getChildAt(0), 0, 0);
        runner.followWithClock(1500);
        String soloId = null;
        for (com.google.gson.JsonElement solo : caller.asks("v2/sololist").getAsJsonObject("retinfo").getAsJsonArray("list")) {
            if (me.equals(solo.getAsJsonObject().get("name").getAsString())) {
                soloId = solo.getAsJsonObject().get("solo_id").getAsString();
            }
        }
        assertNotNull("my calls are open", soloId);
        assertEquals("ok", caller.asks("v2/usercall", "solo_id", soloId).get("retval").getAsString());
        runner.followWithClock(2000);
        androidx.appcompat.app.AlertDialog incoming = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the call shows", AppRunner.textView(incoming.getWindow().getDecorView(), "私聊邀请"));
        return incoming;
    }

    /** The app from its launcher, the mine tab's private live list, then the anchor's row. */
    private Activity openWaitingCall() throws Exception {
        runner = new AppRunner();
        runner.launch();
        Activity main = runner.followWithClock(3000);
        AppRunner.click(main, R.id.mRadioButtonMe);
        AppRunner.click(main, R.id.mine_item_private_live);
        Activity list = runner.followWithClock(1500);
        AppRunner.row(list, "私聊主播").performClick();
        Activity waiting = runner.followWithClock(1500);
        assertTrue(String.valueOf(waiting), waiting instanceof LiveWaitingCallActivity);
        return waiting;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
