package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.WalletApi;
import com.prirara.networklibrary.cache.LoginCache;
import com.valvivio.video.activity.ChatCreateRedPackActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live screens' private chat (SingleChatActivity, its greenDAO store), logged in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private String me;
    private OtherUser neighbour;

    @Before
    public void meAndANeighbour() throws Exception {
        backend = TestAccounts.startBackend();
        me = TestAccounts.loginAs(app, backend, "我自己", 31.2304, 121.4737);
        neighbour = new OtherUser(app, backend, "小红");
    }

    @After
    public void stop() throws Exception {
        neighbour.offline();
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void chatFromNearbyPeopleSendsReceivesAndShowsItsMessagesAgain() throws Exception {
        BlockingQueue<JsonObject> inbox = neighbour.online();
        AppRunner runner = new AppRunner();
        runner.launch();
        Activity chat = openChatFromNearbyPeople(runner);

        ((EditText) chat.findViewById(com.prirara.commonlibrary.R.id.et_live_chat)).setText("你好，我在附近");
        chat.findViewById(com.prirara.commonlibrary.R.id.button_send).performClick();
        runner.followWithClock(1500);
        JsonObject received = inbox.poll(10, TimeUnit.SECONDS);
        assertNotNull("delivered to her IM", received);
        assertEquals("你好，我在附近", received.getAsJsonObject("pl_message").get("messageContent").getAsString());

        neighbour.sends(new LoginCache(app).getUserInfo().getNew_imuser(), "0", "你好呀");
        runner.followWithClock(1500);
        assertEquals("her message in the open chat", Arrays.asList("你好，我在附近", "你好呀"), shown(chat));

        chat.finish();
        runner.followWithClock(500);
        chat = openChatFromNearbyPeople(runner);
        assertEquals("both kept", Arrays.asList("你好，我在附近", "你好呀"), shown(chat));
    }

    @Test
    public void redPackSentInThePrivateChatIsOpenedByTheOtherUser() throws Exception {
        backend.getServerConfig().setSxhb_desc("私信红包"); // the server offers red packs in private chats
        backend.wallet().asset(me).setEcoin(50);
        BlockingQueue<JsonObject> inbox = neighbour.online();
        AppRunner runner = new AppRunner();
        runner.launch();
        Activity chat = openChatFromNearbyPeople(runner);

        chat.findViewById(com.prirara.commonlibrary.R.id.iv_extra_send).performClick();
        runner.followWithClock(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) chat.findViewById(com.prirara.commonlibrary.R.id.rv_send_extra_list)).getChildAt(0).performClick();
        Activity create = runner.followWithClock(1000);
        assertTrue(String.valueOf(create), create instanceof ChatCreateRedPackActivity);
        ((EditText) create.findViewById(com.prirara.commonlibrary.R.id.et_red_pack_quantity)).setText("20");
        create.findViewById(com.prirara.commonlibrary.R.id.send).performClick();
        runner.followWithClock(1500);
        assertTrue("made", create.isFinishing());
        shadowOf(chat).receiveResult(new Intent(app, ChatCreateRedPackActivity.class),
                shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        runner.followWithClock(1500);

        JsonObject letter = inbox.poll(10, TimeUnit.SECONDS).getAsJsonObject("pl_message");
        assertEquals("red pack message", "2", letter.get("messageContentType").getAsString());
        HashMap<String, String> open = OtherUser.session(neighbour.session);
        open.put("code", new Gson().fromJson(letter.get("messageContent").getAsString(), JsonObject.class)
                .get("content").getAsString());
        open.put("open", "1");
        assertTrue(OtherUser.call(() -> WalletApi.INSTANCE.openRedPacket(app, open)).isSuccess());
        assertEquals("my coins", 30, OtherUser.call(() -> WalletApi.INSTANCE.getAccountAsset2(app,
                OtherUser.session(new LoginCache(app).getSessionId()))).getData().getEcoin());
    }

    @Test
    public void aTransferInThePrivateChatMovesTheCoinsToTheOtherUser() throws Exception {
        backend.getServerConfig().setSxzz_desc("私信转账"); // the server offers transfers in private chats
        backend.wallet().asset(me).setEcoin(50);
        AppRunner runner = new AppRunner();
        runner.launch();
        Activity chat = openChatFromNearbyPeople(runner);
        chat.findViewById(com.prirara.commonlibrary.R.id.iv_extra_send).performClick();
        runner.followWithClock(500);
        AppRunner.clickText(chat.findViewById(com.prirara.commonlibrary.R.id.rv_send_extra_list),
                app.getString(R.string.activity_transfer_accounts));
        Dialog transfer = ShadowDialog.getLatestDialog();
        ((EditText) transfer.findViewById(R.id.etAccount)).setText("20");
        transfer.findViewById(R.id.btnSubmit).performClick();
        runner.followWithClock(1500);
        assertEquals(30, backend.wallet().asset(me).getEcoin());
        assertEquals(20, backend.wallet().asset(neighbour.name).getEcoin());
    }

    @Test
    public void pictureAndVideoSentInThePrivateChatGoThroughOssToTheOtherUserAndAreKept() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(photo); FileOutputStream video = new FileOutputStream(clip)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            video.write(new byte[4096]);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() { // the album
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                File file = uri.getPathSegments().contains("video") ? clip : photo;
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : columns) { // one file of 5 s
                    row.add(MediaStore.MediaColumns.DATA.equals(column) ? file : "duration".equals(column) ? 5000 : 1);
                }
                return cursor;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        BlockingQueue<JsonObject> inbox = neighbour.online();
        AppRunner runner = new AppRunner();
        runner.launch();
        Activity chat = openChatFromNearbyPeople(runner);
        chat.findViewById(com.prirara.commonlibrary.R.id.iv_extra_send).performClick();
        runner.followWithClock(500);

        RecyclerView extras = chat.findViewById(com.prirara.commonlibrary.R.id.rv_send_extra_list);
        for (Object[] media : new Object[][]{{0, R.string.yz_send_image_message_text, "1", photo},
                {1, R.string.yz_send_video_message_text, "4", clip}}) {
            extras.scrollToPosition((int) media[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppRunner.clickText(extras, app.getString((int) media[1]));
            Activity album = runner.followWithClock(1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ((RecyclerView) album.findViewById(com.prirara.commonlibrary.R.id.recycler_view)).getChildAt(0).performClick();
            album.findViewById(com.prirara.commonlibrary.R.id.tv_send_btn).performClick();
            runner.followWithClock(3000);
            assertTrue("uploaded", album.isFinishing());
            shadowOf(chat).receiveResult(new Intent(app, album.getClass()),
                    shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
            runner.followWithClock(1500);

            JsonObject letter = inbox.poll(10, TimeUnit.SECONDS).getAsJsonObject("pl_message");
            assertEquals("message type", media[2], letter.get("messageContentType").getAsString());
            String url = new Gson().fromJson(letter.get("messageContent").getAsString(), JsonObject.class)
                    .get("url").getAsString();
            try (InputStream in = new URL(url).openStream()) {
                assertEquals("the file on the bucket", ((File) media[3]).length(), in.readAllBytes().length);
            }
        }
        List<String> kept = new ArrayList<>();
        for (ChatMessageEntity message : YZBApplication.getDaoSession().getChatMessageEntityDao().loadAll()) {
            kept.add(message.getMessage_content_type() + ":" + message.getSend_state());
        }
        assertEquals("both kept as sent", Arrays.asList("1:16", "4:16"), kept);
    }

    /** The messages the chat's list holds, oldest first. */
    private static List<String> shown(Activity chat) {
        RecyclerView list = chat.findViewById(com.prirara.commonlibrary.R.id.rv_send_message_list);
        List<String> contents = new ArrayList<>();
        for (Object message : ((MessageRvAdapter) list.getAdapter()).getList()) {
            contents.add(((ChatMessageEntity) message).getMessage_content());
        }
        return contents;
    }

    /** The main screen's nearby tab, then the chat button on the neighbour's row of nearby people. */
    private static Activity openChatFromNearbyPeople(AppRunner runner) throws Exception {
        Activity main = runner.followWithClock(3000);
        AppRunner.click(main, R.id.mRadioButtonNearby);
        runner.followWithClock(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the list out
        TextView name = AppRunner.textView(main.findViewById(R.id.view_pager_nearby), "小红");
        ((View) name.getParent()).findViewById(R.id.tvFocus).performClick();
        Activity chat = runner.followWithClock(2000);
        assertTrue(String.valueOf(chat), chat instanceof SingleChatActivity);
        return chat;
    }
}
