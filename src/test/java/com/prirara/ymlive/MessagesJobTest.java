package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.ChatService;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.WalletApi;
import com.prirara.networklibrary.builder.SendMessageParamBuilder;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.UserChatMessageInfo;
import com.prirara.uilibrary.unread.UnreadMessageUtils;
import com.prirara.ymlive.activity.MagicChatRoomActivity;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicMakeRedPacketsActivity;
import com.prirara.ymlive.activity.MagicMessageListActivity;
import com.prirara.ymlive.activity.MagicMessageActivity;
import com.prirara.ymlive.activity.MagicOfficialMessageActivity;
import com.prirara.ymlive.im.IMServiceManager;

import app.api.ApiCacheHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.prirara.ymlive.OtherUser.call;
import static com.prirara.ymlive.OtherUser.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM connection, the message centre, the 1:1 chat and its red packets, logged in, against the stand-in. The
 * other user of each chat is a second user of the stand-in whose IM is a centrifuge client of her own.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private String me;
    private OtherUser friend;

    @Before
    public void meAndAFriend() throws Exception {
        backend = TestAccounts.startBackend();
        me = TestAccounts.loginAs(app, backend, "我自己", 31.2304, 121.4737);
        friend = new OtherUser(app, backend, "小红");
    }

    @After
    public void stop() throws Exception {
        friend.offline();
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aMessageFromAFriendShowsInTheMessageCentreFromTheMineTab() throws Exception {
        backend.messages().postSystemMessage(me, "系统通知", "欢迎来到直播");
        friend.follows(me);
        AppRunner runner = new AppRunner();
        runner.launch();
        Activity main = runner.followWithClock(5000);
        assertTrue(String.valueOf(main), main instanceof MagicMainActivity);

        friend.sends(myImUser(), "0", "你好呀");
        runner.followWithClock(1500);
        assertEquals("mine tab red point", View.VISIBLE, main.findViewById(R.id.iv_mine_red_point).getVisibility());

        AppRunner.click(main, R.id.mRadioButtonMe);
        AppRunner.click(main, R.id.mine_item_message);
        Activity centre = runner.followWithClock(2000);
        assertTrue(String.valueOf(centre), centre instanceof MagicMessageActivity);
        View chats = centre.findViewById(R.id.magic_chat_message_list_view);
        assertNotNull(AppRunner.screen(centre), AppRunner.textView(chats, "小红"));
        assertNotNull("last message", AppRunner.textView(chats, "你好呀"));
        assertNotNull("unread count", AppRunner.textView(chats, "1"));
        assertNotNull("official message", AppRunner.textView(centre.findViewById(R.id.magic_system_message_list_view), "欢迎来到直播"));

        clickRow(centre.getWindow().getDecorView(), "官方消息");
        Activity official = runner.followWithClock(1500);
        assertTrue(String.valueOf(official), official instanceof MagicOfficialMessageActivity);
        assertNotNull(AppRunner.screen(official), AppRunner.textView(official.getWindow().getDecorView(), "欢迎来到直播"));
        official.finish();
        runner.followWithClock(500);
        clickRow(centre.getWindow().getDecorView(), "小红 关注了你");
        Activity followers = runner.followWithClock(1500);
        assertTrue(String.valueOf(followers), followers instanceof MagicMessageListActivity);
        assertNotNull(AppRunner.screen(followers), AppRunner.textView(followers.getWindow().getDecorView(), "小红"));
        followers.finish();
        runner.followWithClock(500);

        laidOut();
        View delete = AppRunner.views(chats, TextView.class).stream()
                .filter(v -> "删除".contentEquals(((TextView) v).getText())).findFirst().get();
        ((View) delete.getParent()).performClick(); // the row's swipe menu
        ShadowDialog.getLatestDialog().findViewById(com.prirara.uilibrary.R.id.btn_right).performClick();
        runner.followWithClock(1500);
        assertNull("chat deleted", AppRunner.textView(chats, "小红"));
        assertTrue("deleted on the stand-in", chatList().isEmpty());
        centre.finish();
        assertTrue("red point cleared", !UnreadMessageUtils.isMineRedPoint(app));
    }

    @Test
    public void chatFromTheMessageCentreReachesTheFriendAndHerRepliesArrive() throws Exception {
        BlockingQueue<JsonObject> friendInbox = friend.online();
        friend.sends(myImUser(), "0", "在吗");
        AppRunner runner = new AppRunner();
        Activity chat = openChatWithFriend(runner);
        assertNotNull("history", AppRunner.textView(chat.getWindow().getDecorView(), "在吗"));

        say(chat, "在的");
        runner.followWithClock(1500);
        JsonObject received = friendInbox.poll(10, TimeUnit.SECONDS);
        assertNotNull("delivered to the friend's IM", received);
        assertEquals("privateletter", received.get("module").getAsString());
        assertEquals("在的", received.getAsJsonObject("pl_message").get("messageContent").getAsString());
        assertEquals(myImUser(), received.getAsJsonObject("pl_message").get("imUser").getAsString());

        friend.sends(myImUser(), "0", "好的");
        runner.followWithClock(1500);
        assertNotNull("her reply in the open chat", AppRunner.textView(chat.getWindow().getDecorView(), "好的"));
        assertEquals("read", "0", chatList().get(0).getUnreadCount());

        runner.close();
        TestAccounts.loginAs(app, backend, "另一个账号", 31.2304, 121.4737); // a second account on this phone
        AppRunner other = new AppRunner();
        other.launch();
        Activity main = other.followWithClock(5000);
        AppRunner.click(main, R.id.mRadioButtonMe);
        AppRunner.click(main, R.id.mine_item_message);
        Activity centre = other.followWithClock(2000);
        assertNull("the first account's chats stay its own",
                AppRunner.textView(centre.findViewById(R.id.magic_chat_message_list_view), "小红"));
    }

    @Test
    public void aFollowTheServerRefusesIsToldAsFailed() throws Exception {
        ApiCacheHelper.followUser(app, me, true, null); // the follow-back box of a follower's message; no self-follows
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast("关注失败"));
        assertFalse(ShadowToast.showedToast("关注成功"));
    }

    @Test
    public void redPacketsInTheChatMoveCoinsAndAnAmountOverTheBalanceIsRefused() throws Exception {
        backend.wallet().asset(me).setEcoin(100);
        BlockingQueue<JsonObject> friendInbox = friend.online();
        friend.sends(myImUser(), "0", "在吗");
        AppRunner runner = new AppRunner();
        Activity chat = openChatWithFriend(runner);

        chat.findViewById(R.id.ib_red_packets).performClick();
        Activity make = runner.followWithClock(1000);
        assertTrue(String.valueOf(make), make instanceof MagicMakeRedPacketsActivity);
        ((EditText) make.findViewById(R.id.amount_edit_text)).setText("30");
        ((EditText) make.findViewById(R.id.tv_title)).setText("恭喜发财");
        AppRunner.click(make, R.id.btn_send_red_pack);
        runner.followWithClock(1500);
        assertTrue("made", make.isFinishing());
        shadowOf(chat).receiveResult(new Intent(app, MagicMakeRedPacketsActivity.class),
                shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        runner.followWithClock(1500);

        JsonObject letter = friendInbox.poll(10, TimeUnit.SECONDS).getAsJsonObject("pl_message");
        assertEquals("red packet message", "2", letter.get("messageContentType").getAsString());
        String code = new Gson().fromJson(letter.get("messageContent").getAsString(), JsonObject.class)
                .get("content").getAsString();
        HashMap<String, String> open = session(friend.session);
        open.put("code", code);
        open.put("open", "1");
        assertTrue(call(() -> WalletApi.INSTANCE.openRedPacket(app, open)).isSuccess());
        assertEquals("my coins", 70, coins(mySession()));
        assertEquals("her coins", 30, coins(friend.session));

        HashMap<String, String> make2 = session(friend.session);
        make2.put("ecoin", "20");
        make2.put("count", "1");
        make2.put("title", "回礼");
        String back = call(() -> WalletApi.INSTANCE.makeRedPacket(app, make2)).getData().getCode();
        friend.sends(myImUser(), "2", new Gson().toJson(new SendMessageParamBuilder.SendRedPacket("回礼", 20, back)));
        runner.followWithClock(1500);
        laidOut();
        List<View> packets = AppRunner.views(chat.getWindow().getDecorView(), View.class);
        packets.removeIf(v -> v.getId() != R.id.chat_red_packet_container || !v.hasOnClickListeners());
        packets.get(0).performClick();
        runner.followWithClock(1500);
        ShadowDialog.getLatestDialog().findViewById(com.prirara.uilibrary.R.id.btn_open).performClick();
        runner.followWithClock(1500);
        assertEquals("opened her red packet", 90, coins(mySession()));

        chat.findViewById(R.id.ib_red_packets).performClick();
        make = runner.followWithClock(1000);
        ((EditText) make.findViewById(R.id.amount_edit_text)).setText("500");
        AppRunner.click(make, R.id.btn_send_red_pack);
        runner.followWithClock(1500);
        assertEquals("余额不足", TestAccounts.latestToast());
        assertEquals("balance kept", 90, coins(mySession()));
    }

    @Test
    public void whileTheServerIsDownASendFailsThenTheImReconnectsAndTheMessageIsResent() throws Exception {
        friend.sends(myImUser(), "0", "在吗");
        AppRunner runner = new AppRunner();
        Activity chat = openChatWithFriend(runner);
        say(chat, "");
        assertEquals("请输入消息", TestAccounts.latestToast());

        backend.stop();
        runner.followWithClock(1000);
        assertTrue("IM disconnected", !IMServiceManager.INSTANCE.isServiceConnected());
        say(chat, "还在吗");
        runner.followWithClock(2000);

        backend.start();
        BlockingQueue<JsonObject> friendInbox = friend.online();
        chat.finish(); // the user goes back and opens the chat again
        runner.followWithClock(1000);
        chat = openChatWithFriend(runner, runner.front);
        assertTrue("IM reconnected", IMServiceManager.INSTANCE.isServiceConnected());
        boolean resent = false;
        for (int taps = 0; !resent && taps < 4; taps++) { // a tap while the list redraws is lost: tap again
            laidOut();
            View list = chat.findViewById(R.id.recycler_view);
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom()); // the list's next frame
            Optional<View> resend = AppRunner.views(chat.getWindow().getDecorView(), View.class).stream()
                    .filter(v -> v.getId() == R.id.chat_message_text_resend && v.isShown()).findFirst();
            assertTrue("the failed message offers a resend", taps > 0 || resend.isPresent());
            resend.ifPresent(View::performClick);
            for (long end = System.currentTimeMillis() + 15000; !resent && System.currentTimeMillis() < end; ) {
                runner.followWithClock(500); // wait for the resent message itself, however slow the machine
                resent = friendInbox.poll(0, TimeUnit.SECONDS) != null
                        || friend.asks("v1/message/gethistorymessage", "sender", myImUser()).toString().contains("还在吗");
            }
        }
        assertTrue("resent", friend.asks("v1/message/gethistorymessage", "sender", myImUser()).toString()
                .contains("还在吗"));
    }

    // ---- the user's steps ----

    /** From the main screen's mine tab, the message centre, then the friend's row in the chat list. */
    private Activity openChatWithFriend(AppRunner runner) throws Exception {
        runner.launch();
        Activity main = runner.followWithClock(5000);
        AppRunner.click(main, R.id.mRadioButtonMe);
        AppRunner.click(main, R.id.mine_item_message);
        return openChatWithFriend(runner, runner.followWithClock(2000));
    }

    private Activity openChatWithFriend(AppRunner runner, Activity centre) throws Exception {
        clickRow(centre.findViewById(R.id.magic_chat_message_list_view), "小红");
        Activity chat = runner.followWithClock(2500);
        assertTrue(String.valueOf(chat), chat instanceof MagicChatRoomActivity);
        return chat;
    }

    private static void say(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.ib_send).performClick();
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(View list, String text) {
        laidOut();
        View row = AppRunner.textView(list, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Lets a frame run, so that lists changed by the last replies are laid out and their rows can be clicked. */
    private static void laidOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<UserChatMessageInfo> chatList() {
        return call(() -> ChatService.INSTANCE.getUserChatHistory(app, session(mySession()))).getData()
                .getMessages();
    }

    private long coins(String sessionId) {
        return call(() -> WalletApi.INSTANCE.getAccountAsset2(app, session(sessionId))).getData().getEcoin();
    }

    private String myImUser() {
        return new LoginCache(app).getUserInfo().getNew_imuser();
    }

    private String mySession() {
        return new LoginCache(app).getSessionId();
    }
}
