package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WatchingUserAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ksyun.media.player.KSYTextureView;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.VideoInfo;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.prirara.ymlive.live.WatcherActivity;
import com.prirara.ymlive.live.WatcherFragment;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity.SetPasswordActivity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.view.recycler.PullToLoadView;

import live.footish.studio.service.WatcherService;
import live.footish.studio.watcher.WatcherHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer's room jobs, from where the app opens a room, logged in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    private BackendServer backend;
    private String me;
    private String anchor;
    private AppRunner runner;

    @Before
    public void loggedIn() throws Exception {
        backend = TestAccounts.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        backend.getServerConfig().setLottery_h5_url(backend.getBaseUrl() + "pages/lottery.html"); // the room's draw
        me = TestAccounts.loginAs(app, backend, "观众甲", 31.2304, 121.4737);
        anchor = backend.addUser("唱歌主播", 31.3, 121.5);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void enterTheRoomFromTheRecommendListFollowTheAnchorAndLeave() throws Exception {
        String vid = backend.startLive(anchor, "今晚唱歌");
        Activity room = enter("今晚唱歌");
        assertTrue(String.valueOf(room), room instanceof PlayerActivity);
        assertEquals("rtmp://127.0.0.1/live/" + vid,
                ((KSYTextureView) room.findViewById(R.id.surfaceView)).getDataSource());
        assertTrue(backend.rooms().watching(vid).contains(me));

        AppRunner.click(room, R.id.player_follow);
        runner.followWithClock(1000);
        assertEquals(View.GONE, room.findViewById(R.id.player_follow).getVisibility());

        for (int i = 0; i < 3 && !room.isFinishing(); i++) { // back closes what is open, then the room
            room.onBackPressed();
            runner.followWithClock(500);
        }
        assertTrue(room.isFinishing());
        runner.close();
        for (long end = System.currentTimeMillis() + 3000; backend.rooms().watching(vid).contains(me)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertFalse(backend.rooms().watching(vid).contains(me));
    }

    @Test
    public void commentsBarragesAndJoinsGoThroughTheRoomChat() throws Exception {
        String vid = backend.startLive(anchor, "今晚唱歌");
        Viewer other = new Viewer(backend, vid, backend.addUser("观众乙", 31.2, 121.4));
        for (int i = 1; i <= 25; i++) {
            other.send("comment", "第" + i + "条");
        }
        Activity room = enter("今晚唱歌");
        assertNotNull(other.awaitFrame("user_join", "观众甲"));
        View hearts = room.findViewById(R.id.bubble_view); // a tap gives a like; the likes are reported every 2 s
        hearts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        hearts.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        runner.followWithClock(2500);
        assertNotNull(other.awaitFrame("like", "1"));
        RecyclerView list = room.findViewById(R.id.rv_comments);
        int shown = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(shown - 1); // up to the oldest comment shown: the older ones load
        runner.followWithClock(1500);
        assertEquals(shown + 5, list.getAdapter().getItemCount());

        EditText input = room.findViewById(R.id.et_msg);
        input.setText("大家好");
        AppRunner.click(room, R.id.btn_send);
        runner.followWithClock(500);
        assertNotNull(other.awaitFrame("comment", "大家好"));
        input.setText("弹幕来了");
        AppRunner.click(room, R.id.cb_buble_comment);
        AppRunner.click(room, R.id.btn_send);
        runner.followWithClock(500);
        assertNotNull(other.awaitFrame("messages", "弹幕来了"));

        other.send("comment", "欢迎观众甲");
        other.send("comment", "@观众甲:早上好:)"); // a reply: only its "@name:" is dropped
        runner.followWithClock(1000);
        AppRunner.click(room, R.id.tv_new_comment_tip); // comments that came while the viewer wrote
        runner.followWithClock(500);
        assertTrue(shows(room, "欢迎观众甲"));
        assertTrue(shows(room, "观众乙 早上好:)"));
    }

    @Test
    public void theAnchorsAvatarShowsHerCardWhoseFollowReachesTheStandIn() throws Exception {
        OtherUser host = new OtherUser(RuntimeEnvironment.getApplication(), backend, "跳舞主播");
        backend.startLive(host.name, "今晚跳舞");
        Activity room = enter("今晚跳舞");
        AppRunner.click(room, R.id.player_anchor_avatar);
        runner.followWithClock(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_follow).performClick();
        runner.followWithClock(1000);
        assertEquals("1", host.asks("v2/userinfo").getAsJsonObject("retinfo").get("fans_count").getAsString());
    }

    @Test
    public void aGameChosenFromTheRoomsGameListOpensItsPage() throws Exception {
        backend.gifts().addGame("斗地主", backend.getBaseUrl() + "game/ddz");
        backend.startLive(anchor, "今晚唱歌");
        Activity room = enter("今晚唱歌");
        AppRunner.click(room, R.id.player_game);
        runner.followWithClock(1000);
        ((RecyclerView) room.findViewById(R.id.rv_game_list)).getChildAt(0).performClick();
        runner.followWithClock(1000);
        WebView page = (WebView) AppRunner.views(room.findViewById(R.id.game_view), WebView.class).get(0);
        assertEquals(backend.getBaseUrl() + "game/ddz", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theAnchorsShopLoadsItsSecondPageOnceAndARefreshStartsAgainFromItsFirstItem() throws Exception {
        for (int i = 1; i <= 25; i++) {
            backend.gifts().addShopItem(anchor, "商品" + i, "9.9");
        }
        backend.startLive(anchor, "今晚唱歌");
        Activity room = enter("今晚唱歌");
        AppRunner.click(room, R.id.iv_goods);
        runner.followWithClock(1000);
        Dialog shop = ShadowDialog.getLatestDialog();
        PullToLoadView list = shop.findViewById(R.id.ptl_list);
        for (int i = 0; i < 50; i++) {
            list.getRecyclerView().scrollBy(0, 100); // to the end of the first page: the second loads, once
        }
        runner.followWithClock(1000);
        assertEquals(25, list.getRecyclerView().getAdapter().getItemCount());
        list.initLoad(); // the pull to refresh
        runner.followWithClock(1000);
        assertEquals(20, list.getRecyclerView().getAdapter().getItemCount()); // the first page again
    }

    @Test
    public void aPaidRoomPlaysItsFreePreviewThenAsksToPay() throws Exception {
        String vid = backend.startLive(anchor, "付费房");
        backend.rooms().charge(vid, 100);
        Activity room = enter("付费房");
        KSYTextureView player = room.findViewById(R.id.surfaceView);
        assertTrue(player.isPlaying());
        assertNull(room.findViewById(R.id.tv_value));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        runner.followWithClock(500);
        assertFalse(player.isPlaying());
        assertEquals("100", ((TextView) room.findViewById(R.id.tv_value)).getText().toString());
        AppRunner.click(room, R.id.roundiv); // pay with coins: none, so the recharge tip
        runner.followWithClock(500);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aPaidRoomPlaysItsLiveOnceThePreviewIsOverAndTheViewerPays() throws Exception {
        String vid = backend.startLive(anchor, "付费房");
        backend.rooms().charge(vid, 60);
        backend.wallet().asset(me).setEcoin(150);
        Activity room = enter("付费房");
        KSYTextureView player = room.findViewById(R.id.surfaceView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        runner.followWithClock(500);
        assertFalse(player.isPlaying());
        AppRunner.click(room, R.id.btn_action); // pay with coins
        for (int i = 0; i < 25 && !player.isPlaying(); i++) {
            runner.followWithClock(200);
        }
        assertEquals(90, backend.wallet().asset(me).getEcoin());
        assertEquals(60, backend.wallet().asset(anchor).getRiceroll());
        assertTrue(player.isPlaying());
        assertEquals("rtmp://127.0.0.1/live/" + vid, player.getDataSource());
    }

    @Test
    public void aPasswordRoomAsksForItsPasswordRefusesAWrongOneAndLetsTheRightOneIn() throws Exception {
        String vid = backend.startLive(anchor, "密码房");
        backend.rooms().lock(vid, "1234");
        Activity ask = enter("密码房");
        assertTrue(String.valueOf(ask), ask instanceof SetPasswordActivity);
        EditText password = (EditText) AppRunner.views(ask.getWindow().getDecorView(), EditText.class).get(0);
        password.setText("0000");
        ShadowToast.reset();
        AppRunner.clickText(ask.getWindow().getDecorView(), "进入直播");
        assertSame(ask, runner.followWithClock(1000));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        password.setText("1234");
        AppRunner.clickText(ask.getWindow().getDecorView(), "进入直播");
        assertTrue(runner.followWithClock(3000) instanceof PlayerActivity);
        assertTrue(backend.rooms().watching(vid).contains(me));
    }

    @Test
    public void whenTheLiveEndsThePlayEndPanelShows() throws Exception {
        String vid = backend.startLive(anchor, "今晚唱歌");
        Activity room = enter("今晚唱歌");
        backend.rooms().endLive(vid);
        runner.followWithClock(1500);
        assertTrue(shows(room, room.getString(R.string.live_finished)));
        AppRunner.click(room, R.id.image_like); // the like is kept: another viewer's app is told of it
        runner.followWithClock(1000);
        OtherUser other = new OtherUser(RuntimeEnvironment.getApplication(), backend, "观众乙");
        assertEquals(1, other.asks("v2/video", "vid", vid).getAsJsonObject("retinfo").get("like").getAsInt());
    }

    @Test
    public void herLiveDeletedFromHerEndPanelLeavesTheVideoRecords() throws Exception {
        backend.rooms().endLive(backend.startLive(anchor, "昨晚唱歌"));
        String vid = backend.startLive(me, "我的直播");
        Activity room = enter("我的直播");
        backend.rooms().endLive(vid);
        runner.followWithClock(1500);
        AppRunner.click(room, R.id.btn_talk); // 删除, on the end panel of her own live
        runner.followWithClock(1000);
        View records = runner.openFromMineTab(R.id.mine_item_video_record).getWindow().getDecorView();
        assertNotNull(AppRunner.textView(records, "昨晚唱歌"));
        assertNull(AppRunner.textView(records, "我的直播"));
    }

    @Test
    public void herRoomFromHerProfileCountsTheViewerShowsTheEndOfHerLiveAndPlaysHerNextLive() throws Exception {
        String vid = backend.startLive(anchor, "今晚唱歌");
        runner = new AppRunner();
        runner.front = Robolectric.buildActivity(MagicPersonalInformationActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MagicPersonalInformationActivity.class).putExtra("EXTRA_NAME", anchor)).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.tv_live_room);
        Activity room = runner.followWithClock(3000);
        assertTrue(backend.rooms().watching(vid).contains(me));
        backend.rooms().endLive(vid);
        runner.followWithClock(1500);
        TextView status = room.findViewById(R.id.statusTextView);
        assertEquals(room.getString(R.string.message_status_exception), status.getText().toString());
        String next = backend.startLive(anchor, "再唱一首");
        runner.followWithClock(5000);
        assertEquals(room.getString(R.string.message_status_loading_video), status.getText().toString());
        assertEquals("rtmp://127.0.0.1/live/" + next, ((KSYTextureView) room.findViewById(R.id.surfaceView)).getDataSource());
        assertTrue(room.findViewById(R.id.surfaceView).isShown()); // her next live's picture
        assertTrue(backend.rooms().watching(next).contains(me)); // in her new live's chat
    }

    @Test
    public void aLiveThatEndedBeforeTheViewerCameInPlaysAsAReplay() throws Exception {
        String vid = backend.startLive(anchor, "今晚唱歌");
        mainScreen();
        backend.rooms().endLive(vid);
        assertPlaysTheReplay(enter("今晚唱歌"), vid);
    }

    @Test
    public void aLiveThatEndedShowsInTheVideoRecordsAndItsReplayPlays() throws Exception {
        String vid = backend.startLive(anchor, "昨晚唱歌");
        backend.rooms().endLive(vid);
        runner = new AppRunner();
        AppRunner.row(runner.openFromMineTab(R.id.mine_item_video_record), "昨晚唱歌").performClick();
        assertPlaysTheReplay(runner.followWithClock(3000), vid);
    }

    /** The room opened on the replay the stand-in serves for the ended live. */
    private void assertPlaysTheReplay(Activity room, String vid) {
        assertTrue(String.valueOf(room), room instanceof PlayerActivity);
        assertEquals(backend.getBaseUrl() + "replay/" + vid + ".m3u8",
                ((KSYTextureView) room.findViewById(R.id.surfaceView)).getDataSource());
    }

    @Test
    public void theRoomsButtonsShowTheWatchersThePrivateChatTheDrawAndTheOrientationAndCloseTheRoom() throws Exception {
        backend.getServerConfig().setLotteryAvailable("1"); // the viewer's bottom bar, with the orientation button
        OtherUser host = new OtherUser(RuntimeEnvironment.getApplication(), backend, "跳舞主播");
        BlockingQueue<JsonObject> inbox = host.online();
        String vid = backend.startLive(host.name, "今晚跳舞");
        String second = backend.addUser("观众乙", 31.2, 121.4);
        String third = backend.addUser("观众丙", 31.2, 121.4);
        new Viewer(backend, vid, second);
        new Viewer(backend, vid, third);
        Activity room = enter("今晚跳舞");
        AppRunner.click(room, R.id.player_watchers);
        RecyclerView watchers = room.findViewById(R.id.rv_live_chat);
        assertTrue(watchers.isShown());
        assertFalse(room.findViewById(R.id.rv_gift_quantity).isShown()); // not the gift quantities
        List<String> shown = new ArrayList<>();
        for (WatchingUserEntity user : ((WatchingUserAdapter) watchers.getAdapter()).getList()) {
            shown.add(user.getName());
        }
        assertTrue(shown.toString(), shown.contains(second) && shown.contains(third));

        AppRunner.click(room, R.id.player_private_chat);
        runner.followWithClock(1000);
        Dialog chat = ShadowDialog.getLatestDialog();
        assertTrue(chat.isShowing());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_dialog_view).getVisibility()); // the chats list
        AppRunner.clickText(chat.getWindow().getDecorView(), "跳舞主播");
        runner.followWithClock(1000);
        assertSendingReachesHerIm(chat, inbox);
        chat.dismiss();

        AppRunner.click(room, R.id.player_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        AppRunner.click(room, R.id.player_lottery);
        View draw = room.findViewById(R.id.lottery_draw_view);
        assertEquals(View.VISIBLE, draw.getVisibility());
        WebView page = (WebView) AppRunner.views(draw, WebView.class).get(0);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith(backend.getBaseUrl() + "pages/lottery.html?vid=" + vid));
        AppRunner.click(room, R.id.player_close);
        assertTrue(room.isFinishing());
    }

    @Test
    public void anOfficialMessageShowsInTheRoomsChatsDialog() throws Exception {
        backend.messages().postSystemMessage(me, "系统通知", "欢迎来到直播间");
        backend.startLive(anchor, "今晚唱歌");
        Activity room = enter("今晚唱歌");
        AppRunner.click(room, R.id.player_private_chat);
        runner.followWithClock(1000);
        Dialog chat = ShadowDialog.getLatestDialog();
        AppRunner.clickText(chat.getWindow().getDecorView(), "官方消息");
        runner.followWithClock(1000);
        assertNotNull(AppRunner.textView(chat.findViewById(R.id.chat_list_dialog_list), "欢迎来到直播间"));
    }

    @Test
    public void aPanoramaRoomPlaysThroughThePanoramaPlayer() throws Exception {
        String vid = backend.startLive(anchor, "全景直播");
        backend.rooms().panorama(vid);
        Activity room = enter("全景直播");
        assertTrue(String.valueOf(room), room instanceof PlayerActivity);
        assertNotNull(room.findViewById(R.id.surface_texture));
        AppRunner.click(room, R.id.player_gyro); // the panorama controls' gyro and VR buttons
        assertTrue(room.findViewById(R.id.player_gyro).isSelected());
        AppRunner.click(room, R.id.player_vr);
        assertTrue("VR split view on", room.findViewById(R.id.player_vr).isSelected());
    }

    /** Whether a shown text view on the screen holds the text (a comment row shows the name before it). */
    static boolean shows(Activity activity, String text) {
        for (View v : AppRunner.views(activity.getWindow().getDecorView(), TextView.class)) {
            if (v.isShown() && ((TextView) v).getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void mainScreen() throws InterruptedException {
        runner = new AppRunner();
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1500);
    }

    /** The room the recommend list shows under the title, opened from the main screen, on its room page. */
    @Test
    public void swipingUpMovesToTheNextRoomOnAir() throws Exception {
        String next = backend.startLive(backend.addUser("跳舞主播", 31.3, 121.5), "今晚跳舞");
        backend.startLive(anchor, "今晚唱歌");
        Activity room = enter("今晚唱歌");
        float[] ys = {400, 250, 100, 100};
        for (int i = 0; i < ys.length; i++) { // down, two moves up, up
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            room.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L, action, 160, ys[i], 0));
        }
        runner.followWithClock(3000);
        assertEquals("rtmp://127.0.0.1/live/" + next, ((KSYTextureView) room.findViewById(R.id.surfaceView)).getDataSource());
        for (int i = 0; i < 25 && !backend.rooms().watching(next).contains(me); i++) {
            runner.followWithClock(200);
        }
        assertTrue(backend.rooms().watching(next).contains(me));
    }

    /** The swipe watcher, started as a caller would with a listed room's VideoInfo, joins it; swipes move on. */
    @Test
    @SuppressWarnings("unchecked")
    public void theSwipeWatcherJoinsAListedRoomAndSwipesToTheRoomsAfterAndBeforeIt() throws Exception {
        String next = backend.startLive(backend.addUser("跳舞主播", 31.3, 121.5), "今晚跳舞");
        String vid = backend.startLive(anchor, "今晚唱歌");
        mainScreen();
        Application app = RuntimeEnvironment.getApplication();
        WatcherService service = Robolectric.buildService(WatcherService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WatcherService.class),
                service.onBind(new Intent(app, WatcherService.class)));
        RecyclerView lives = runner.front.findViewById(R.id.magic_recommend_live_view).findViewById(R.id.recycler_view);
        for (VideoInfo info : ((BaseQuickAdapter<VideoInfo, ?>) lives.getAdapter()).getData()) {
            if (vid.equals(info.getVid())) {
                WatcherActivity.Companion.start(runner.front, info);
            }
        }
        ActivityController<WatcherActivity> watcher = Robolectric.buildActivity(WatcherActivity.class,
                runner.followUntilStarted(WatcherActivity.class, 3000)).create(); // it starts and binds its service
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(WatcherService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        service.onStartCommand(started, 0, 1); // the system starts the service before it answers the binding
        runner.front = watcher.start().postCreate(null).resume().visible().get();
        runner.followWithClock(1000);
        TextureView preview = runner.front.findViewById(R.id.camera_preview);
        SurfaceTexture texture = new SurfaceTexture(0); // the view's first frame on a device gives it its surface
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 470);
        WatcherHelper helper = null;
        for (Fragment page : watcher.get().getSupportFragmentManager().getFragments()) {
            helper = page instanceof WatcherFragment ? (WatcherHelper) page.getArguments().getSerializable("ARG_WATCHER_HELPER") : helper;
        }
        for (int i = 0; i < 50 && !backend.rooms().watching(vid).contains(me); i++) {
            runner.followWithClock(200);
        }
        assertTrue(backend.rooms().watching(vid).contains(me));
        assertEquals("rtmp://127.0.0.1/live/" + vid, helper.getKSYMediaPlayer().getDataSource());
        runner.followWithClock(500); // the player opens its source
        assertTrue("it plays", helper.getKSYMediaPlayer().isPlaying());

        View pager = runner.front.findViewById(R.id.vertical_view_pager);
        swipe(pager, 400, 100); // up: the next room in the list
        for (int i = 0; i < 50 && !backend.rooms().watching(next).contains(me); i++) {
            runner.followWithClock(200);
        }
        assertTrue(backend.rooms().watching(next).contains(me));
        assertFalse(backend.rooms().watching(vid).contains(me));
        assertEquals("rtmp://127.0.0.1/live/" + next, helper.getKSYMediaPlayer().getDataSource());
        runner.followWithClock(500); // the player opens its source
        assertTrue("it plays", helper.getKSYMediaPlayer().isPlaying());
        swipe(pager, 100, 400); // down: back to the room before it
        for (int i = 0; i < 50 && !backend.rooms().watching(vid).contains(me); i++) {
            runner.followWithClock(200);
        }
        assertEquals("rtmp://127.0.0.1/live/" + vid, helper.getKSYMediaPlayer().getDataSource());
    }

    /** A finger's vertical swipe over the view: down, two moves, up. */
    private static void swipe(View view, float fromY, float toY) {
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L, action, 160, ys[i], 0));
        }
    }

    @Test
    public void theCardsChatButtonOpensAPrivateChatWithTheAnchor() throws Exception {
        OtherUser host = new OtherUser(RuntimeEnvironment.getApplication(), backend, "跳舞主播");
        BlockingQueue<JsonObject> inbox = host.online();
        backend.startLive(host.name, "今晚跳舞");
        Activity room = enter("今晚跳舞");
        AppRunner.click(room, R.id.player_anchor_avatar);
        runner.followWithClock(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat).performClick();
        runner.followWithClock(1000);
        Dialog chat = ShadowDialog.getLatestDialog();
        assertTrue(chat.isShowing());
        assertEquals("跳舞主播", ((TextView) chat.findViewById(R.id.chat_dialog_chat_title)).getText().toString());
        assertSendingReachesHerIm(chat, inbox);
    }

    @Test
    public void aChatWithAUserNotYetCachedShowsHerNameInTheRoomsChatsList() throws Exception {
        OtherUser friend = new OtherUser(RuntimeEnvironment.getApplication(), backend, "小红");
        friend.sends(new LoginCache(RuntimeEnvironment.getApplication()).getUserInfo().getNew_imuser(), "0", "在吗");
        backend.startLive(anchor, "今晚唱歌");
        Activity room = enter("今晚唱歌");
        AppRunner.click(room, R.id.player_private_chat);
        runner.followWithClock(1000);
        assertNotNull(AppRunner.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小红"));
    }

    /** A message written in the chat dialog's open conversation and sent reaches the anchor's IM. */
    private void assertSendingReachesHerIm(Dialog chat, BlockingQueue<JsonObject> inbox) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_dialog_chat_edit)).setText("主播好");
        chat.findViewById(R.id.chat_dialog_chat_send).performClick();
        runner.followWithClock(1000);
        JsonObject letter = inbox.poll(10, TimeUnit.SECONDS);
        assertNotNull("delivered to her IM", letter);
        assertEquals("主播好", letter.getAsJsonObject("pl_message").get("messageContent").getAsString());
    }

    @Test
    public void aRedPackInTheRoomIsGrabbedByAViewerWhoseCoinsGrow() throws Exception {
        String vid = backend.startLive(anchor, "今晚唱歌");
        String sender = backend.addUser("观众乙", 31.2, 121.4);
        backend.wallet().asset(sender).setEcoin(100);
        enter("今晚唱歌");
        backend.gifts().sendRedPack(sender, vid, 100, 1); // the room chat brings it: its dialog opens
        runner.followWithClock(1000);
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开");
        for (int i = 0; i < 25 && backend.wallet().asset(me).getEcoin() == 0; i++) {
            runner.followWithClock(200);
        }
        assertEquals(0, backend.wallet().asset(sender).getEcoin());
        assertEquals(100, backend.wallet().asset(me).getEcoin());
        runner.followWithClock(10000); // the pack's tip goes after ten seconds
    }

    private Activity enter(String title) throws InterruptedException {
        if (runner == null) {
            mainScreen();
        }
        AppRunner.row(runner.front, title).performClick();
        Activity room = runner.followWithClock(3000);
        ViewFlipper pages = room.findViewById(R.id.layout_flipper);
        if (pages != null) { // Robolectric's ShadowViewAnimator shows the page added last; a device, the first
            pages.setDisplayedChild(0);
        }
        return room;
    }

    /** Another viewer of the room on the same stand-in: its own session and chat connection, as the app opens one. */
    static final class Viewer extends WebSocketListener {
        final List<JsonObject> frames = new CopyOnWriteArrayList<>();
        final String session;
        private final WebSocket socket;
        private final String vid;

        Viewer(BackendServer backend, String vid, String name) throws Exception {
            this.vid = vid;
            session = backend.openSession(name);
            OkHttpClient client = new OkHttpClient();
            try (Response r = client.newCall(new Request.Builder()
                    .url(backend.getBaseUrl() + "v2/video?sessionid=" + session + "&vid=" + vid).build()).execute()) {
                JsonObject video = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("retinfo");
                socket = client.newWebSocket(new Request.Builder().url("ws://" + video.get("hcs_ip").getAsString()
                        + ":" + video.get("hcs_port").getAsString() + "/chat").build(), this);
            }
            JsonObject join = new JsonObject();
            join.addProperty("type", "join");
            join.addProperty("vid", vid);
            join.addProperty("name", name);
            join.addProperty("sessionid", session);
            socket.send(join.toString());
            awaitFrame("join_ok", "");
        }

        void send(String type, String content) {
            JsonObject frame = new JsonObject();
            frame.addProperty("type", type);
            frame.addProperty("vid", vid);
            JsonObject data = new JsonObject();
            data.addProperty("content", content);
            frame.add("data", data);
            socket.send(frame.toString());
        }

        /** The first frame of the type whose data shows the text, waiting up to 3 s for it. */
        JsonObject awaitFrame(String type, String text) throws InterruptedException {
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                for (JsonObject f : frames) {
                    if (type.equals(f.get("type").getAsString()) && String.valueOf(f.get("data")).contains(text)) {
                        return f;
                    }
                }
                Thread.sleep(50);
            }
            return null;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }
    }
}
