package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.activity.NewLivePrepareActivity;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.activity.list.LiveTopicSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going live: from the main screen's live button through the prepare screen to the live, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveJobTest {
    private BackendServer backend;
    private Application app;
    private String anchor;
    private AppRunner runner;

    @Before
    public void loggedIn() throws Exception {
        backend = TestAccounts.startBackend();
        app = RuntimeEnvironment.getApplication();
        // the live screens' store is a singleton that outlives a test's app: a live an earlier test left on air would be
        // offered to go on with
        com.valvivio.video.db.AppSysPrefs.getInstance(app).remove("last_live_interrupt_vid");
        anchor = TestAccounts.loginAs(app, backend, "主播小林", 31.2304, 121.4737);
        runner = new AppRunner();
    }

    @After
    public void stop() {
        runner.close();
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theLiveButtonPreparesAndStartsALiveThatOthersSee() throws Exception {
        long singing = backend.broadcasts().addTopic("唱歌", false);
        backend.broadcasts().addTopic("聊天", true);
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.btn_live);
        Activity prepare = runner.followWithClock(2000);
        assertTrue(String.valueOf(prepare), prepare instanceof LivePrepareActivity);
        assertFalse("the app holds no gag for the anchor", toldGagged());

        ((EditText) prepare.findViewById(R.id.ksyun_et_live_title)).setText("今晚唱歌");
        prepare.findViewById(R.id.ksyun_tv_select_cover).performClick();
        runner.follow(300);
        chooseItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        runner.follow(300);
        ShadowActivity.IntentForResult album = startedForResult(prepare, Intent.ACTION_GET_CONTENT);
        File picked = image("picked.png");
        cropperFor(Uri.fromFile(picked));
        shadowOf(prepare).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = startedForResult(prepare, "com.android.camera.action.CROP");
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cover = java.nio.file.Files.readAllBytes(image(new File(cropped.getPath())).toPath());
        shadowOf(prepare).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        prepare.findViewById(R.id.ksyun_tv_select_topic).performClick();
        Activity topics = runner.followWithClock(500);
        assertTrue(String.valueOf(topics), topics instanceof LiveTopicSetActivity);
        chooseItem(topics.getWindow().getDecorView(), "#唱歌#");
        returnResult(prepare, topics);
        assertEquals("#唱歌#", ((TextView) prepare.findViewById(R.id.ksyun_tv_select_topic)).getText().toString());

        prepare.findViewById(R.id.ksyun_btn_live_start).performClick();
        Activity live = runner.followWithClock(4000);
        assertTrue(String.valueOf(live), live instanceof RecorderActivity);

        String vid = backend.broadcasts().liveOf(anchor);
        assertNotNull("on air", vid);
        assertEquals(singing, backend.broadcasts().topicOf(vid));
        assertFalse("going live shares to no platform", org.robolectric.shadows.ShadowToast.showedToast("share to 0 is not available"));
        String viewer = backend.openSession(backend.addUser("观众", 31.24, 121.48));
        String recommended = get("v2/recommendhotuserlive?sessionid=" + viewer);
        assertTrue(recommended, recommended.contains("今晚唱歌"));
        String nearby = get("v2/videonearby?sessionid=" + viewer + "&gps_latitude=31.24&gps_longitude=121.48");
        assertTrue(nearby, nearby.contains("今晚唱歌"));
        try (InputStream in = new URL(backend.broadcasts().coverOf(vid)).openStream()) {
            assertTrue(cover.length > 0 && in.readAllBytes().length > 0);
        }

        live.findViewById(R.id.live_close).performClick();
        runner.follow(300);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Activity ended = runner.followWithClock(3000);
        assertNotNull("the live's summary", ended.findViewById(R.id.play_end_status_bar));
        assertEquals(3, backend.broadcasts().stateOf(vid));
        assertTrue(!get("v2/recommendhotuserlive?sessionid=" + viewer).contains("今晚唱歌"));
    }

    @Test
    public void anActivityPagesJoinLinkGoesLiveTheSameWayWithTheTopicChosen() throws Exception {
        backend.broadcasts().addTopic("唱歌", false);
        backend.broadcasts().addTopic("聊天", true);
        long dancing = backend.broadcasts().addTopic("跳舞", false);
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        MagicWebViewActivity.Companion.launch((com.prirara.ymlive.activity.MagicBaseActivity) runner.front,
                backend.getBaseUrl() + "pages/activity.html", null, false);
        Activity web = runner.followWithClock(1000);
        assertTrue(String.valueOf(web), web instanceof MagicWebViewActivity);
        shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getWebViewClient()
                .shouldOverrideUrlLoading(null, "oupai://joinIn?activity_id=42");
        Activity prepare = runner.followWithClock(2000);
        assertTrue(String.valueOf(prepare), prepare instanceof NewLivePrepareActivity);
        assertFalse("the app holds no gag for the anchor", toldGagged());
        prepare.findViewById(R.id.ksyun_tv_select_topic).performClick();
        runner.followWithClock(500);
        AppRunner.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "跳舞").performClick();
        runner.followWithClock(300);
        assertEquals("#跳舞#", ((TextView) prepare.findViewById(R.id.ksyun_tv_select_topic)).getText().toString());
        start(prepare, "活动直播");
        assertNotNull("on air", backend.broadcasts().liveOf(anchor));
        assertEquals(dancing, backend.broadcasts().topicOf(backend.broadcasts().liveOf(anchor)));
        String viewer = backend.openSession(backend.addUser("观众", 31.24, 121.48));
        assertTrue(get("v2/recommendhotuserlive?sessionid=" + viewer).contains("活动直播"));
    }

    @Test
    public void aLiveForChosenFriendsLetsThemWatchAndNobodyElse() throws Exception {
        String chosen = backend.addUser("好友甲", 31.24, 121.48), other = backend.addUser("好友乙", 31.24, 121.48);
        for (String friend : new String[] {chosen, other}) {
            backend.profiles().follow(anchor, friend);
            backend.profiles().follow(friend, anchor);
        }
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.btn_live);
        Activity prepare = runner.followWithClock(2000);
        prepare.findViewById(R.id.ksyun_cb_live_permission).performClick();
        Activity limits = runner.followWithClock(500);
        chooseItem(limits.getWindow().getDecorView(),
                limits.getString(R.string.live_permission_friend) + "\n" + limits.getString(R.string.live_permission_friend_hint));
        Activity friends = runner.followWithClock(1500);
        chooseItem(friends.getWindow().getDecorView(), "好友甲");
        AppRunner.click(friends, R.id.img_topbar_back);
        returnResult(limits, friends);
        returnResult(prepare, limits);
        start(runner.followWithClock(500), "好友专场");

        String vid = backend.broadcasts().liveOf(anchor);
        assertEquals(85, backend.broadcasts().topicOf(vid)); // no topic picked: the app's default, 热门
        assertTrue(get("v2/video?sessionid=" + backend.openSession(chosen) + "&vid=" + vid).contains("\"retval\":\"ok\""));
        assertTrue(get("v2/video?sessionid=" + backend.openSession(other) + "&vid=" + vid).contains("E_VIDEO_PERMISSION"));
    }

    @Test
    public void whileLiveAViewersJoinGiftAndCommentReachTheAnchorAndTheAnchorsCommentsReachTheViewer() throws Exception {
        long rose = backend.gifts().addGift("玫瑰", 10);
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.btn_live);
        Activity live = start(runner.followWithClock(2000), "今晚聊天");
        // the flipper's first page holds the comment list; Robolectric's ViewAnimator shadow keeps the index past
        // the last child that addView hands it, where a device wraps it round to the first page
        ((android.widget.ViewFlipper) live.findViewById(R.id.layout_flipper)).setDisplayedChild(0);
        String vid = backend.broadcasts().liveOf(anchor);
        String viewer = backend.addUser("观众乙", 31.24, 121.48);
        backend.wallet().asset(viewer).setEcoin(100);

        RoomJobsTest.Viewer other = new RoomJobsTest.Viewer(backend, vid, viewer);
        assertTrue(get("v2/pay/sendgift?sessionid=" + other.session + "&vid=" + vid + "&goodsid=" + rose + "&number=1")
                .contains("ok"));
        runner.followWithClock(2000);
        assertEquals("the join", "1", ((TextView) live.findViewById(R.id.tv_watching_count)).getText().toString());
        assertTrue("the gift", ((TextView) live.findViewById(R.id.tv_rice_roll)).getText().toString().endsWith(" 10"));

        ((EditText) live.findViewById(R.id.et_msg)).setText("欢迎观众乙");
        AppRunner.click(live, R.id.btn_send);
        runner.followWithClock(500);
        assertNotNull(other.awaitFrame("comment", "欢迎观众乙"));
        other.send("comment", "主播好");
        for (int i = 0; i < 20 && !RoomJobsTest.shows(live, "主播好"); i++) {
            runner.followWithClock(250);
        }
        assertTrue("the viewer's comment in the anchor's list", RoomJobsTest.shows(live, "主播好"));
    }

    @Test
    public void theAnchorPicksAViewerWhoAsksToLinkMic() throws Exception {
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.btn_live);
        Activity live = start(runner.followWithClock(2000), "连麦直播");
        String vid = backend.broadcasts().liveOf(anchor);
        RoomJobsTest.Viewer other = new RoomJobsTest.Viewer(backend, vid, backend.addUser("观众乙", 31.24, 121.48));
        assertTrue(get("v2/videostatea?sessionid=" + other.session + "&vid=" + vid).contains("ok"));
        runner.followWithClock(1000);

        live.findViewById(R.id.iv_link_mic).performClick();
        runner.followWithClock(1000);
        View waiting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppRunner.textView(waiting, "1人想与你连线"));
        View row = AppRunner.textView(waiting, "观众乙");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        waiting.findViewById(R.id.checkbox_action).performClick();
        runner.followWithClock(1000);
        assertNotNull("the viewer is asked to confirm", other.awaitFrame("messages", "mic_assist_confirm"));
    }

    @Test
    public void theBeautyDialogOpensOnThePrepareScreenAndKeepsASeekBarsMove() throws Exception {
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.btn_live);
        Activity prepare = runner.followWithClock(2000);
        prepare.findViewById(R.id.ksyun_cb_live_beauty).performClick();
        runner.follow(300);
        android.app.Dialog beauty = ShadowDialog.getLatestDialog();
        SeekBar skin = beauty.findViewById(R.id.sb_skin);
        int level = skin.getProgress() + skin.getKeyProgressIncrement();
        skin.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(((TextView) beauty.findViewById(R.id.tv_skin_value)).getText().toString().endsWith(level + "%"));
        assertEquals(level, com.valvivio.video.db.AppSysPrefs.getInstance(app).getInt("key_beauty_simple_skin", -1));
        beauty.onBackPressed();
        runner.follow(300);
        assertEquals(View.VISIBLE, prepare.findViewById(R.id.ksyun_rl_layout_content).getVisibility());
    }

    @Test
    public void theMoreMenuOpensOnAirAndItsMicTurnsOff() throws Exception {
        View menu = moreMenu(onAir("更多菜单"));
        ImageView mic = menu.findViewById(R.id.iv_mic_open);
        mic.performClick();
        assertEquals(R.drawable.btn_micclose, shadowOf(mic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theToolsIconShowsTheAnchorsTasksAndASignInsRewardIsClaimedOnce() throws Exception {
        moreMenu(onAir("做任务")).findViewById(R.id.iv_tools_icon).performClick();
        runner.followWithClock(1500);
        View tasks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("每日签到", ((TextView) tasks.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("送出礼物", ((TextView) tasks.findViewById(R.id.tv_task_name_3)).getText().toString());
        TextView sign = tasks.findViewById(R.id.tv_task_button);
        sign.performClick();
        runner.followWithClock(1000);
        assertEquals(app.getString(R.string.view_reward), sign.getText().toString());
        sign.performClick();
        runner.followWithClock(1000);
        assertEquals(app.getString(R.string.success), sign.getText().toString());
        assertFalse("claimed once", sign.isClickable());
    }

    @Test
    public void aFreeLiveTurnedPaidThroughThePrivacySwitchAsksANewViewerToPay() throws Exception {
        backend.getServerConfig().setVideo_check_to_public_desc("转为私密直播");
        View menu = moreMenu(onAir("转付费"));
        menu.findViewById(R.id.ll_close_limit).performClick();
        runner.follow(300);
        android.app.Dialog limit = ShadowDialog.getLatestDialog();
        limit.findViewById(R.id.rb_emoji).performClick();
        ((EditText) limit.findViewById(R.id.et_content)).setText("50");
        AppRunner.clickText(limit.getWindow().getDecorView(), "确定"); // the dialog's confirm, by its label
        runner.followWithClock(4000);
        String viewer = backend.openSession(backend.addUser("新观众", 31.24, 121.48));
        String cost = get("v2/liveprepare?sessionid=" + viewer + "&vid=" + backend.broadcasts().liveOf(anchor));
        assertTrue(cost, cost.contains("\"price\":50") && cost.contains("\"payment\":false"));
    }

    /** The main screen's live button, the prepare screen's title and start: the live screen on air. */
    private Activity onAir(String title) throws InterruptedException {
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.btn_live);
        return start(runner.followWithClock(2000), title);
    }

    /** The anchor's more button: its menu. */
    private View moreMenu(Activity live) throws InterruptedException {
        AppRunner.click(live, R.id.anchor_live_more);
        runner.follow(300);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The tip 你已被禁言 is on the screen. */
    private static boolean toldGagged() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppRunner.textView(dialog.getWindow().getDecorView(), "你已被禁言") != null) {
                return true;
            }
        }
        return false;
    }

    /** The prepare screen's title, then start: the live screen comes up. */
    private Activity start(Activity prepare, String title) throws InterruptedException {
        ((TextView) prepare.findViewById(R.id.ksyun_et_live_title)).setText(title);
        prepare.findViewById(R.id.ksyun_btn_live_start).performClick();
        Activity live = runner.followWithClock(4000);
        assertTrue(String.valueOf(live), live instanceof RecorderActivity);
        return live;
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(backend.getBaseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The user picks the item showing the text in a list (a sheet's, a screen's). */
    private static void chooseItem(View root, String text) {
        for (View list : AppRunner.views(root, AdapterView.class)) {
            AdapterView<?> items = (AdapterView<?>) list;
            for (int i = 0; i < items.getChildCount(); i++) {
                if (AppRunner.textView(items.getChildAt(i), text) != null) {
                    int position = items.getFirstVisiblePosition() + i;
                    items.performItemClick(items.getChildAt(i), position, items.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        throw new AssertionError("no " + text + " in a list");
    }

    /** The latest request the activity made for a result with the action (the system's pickers). */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String action) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(r.intent.getAction())) {
                return r;
            }
        }
        throw new AssertionError("no " + action + " asked for");
    }

    /** The finished screen's result goes back to the screen that started it for one, as the system hands it. */
    private static void returnResult(Activity caller, Activity callee) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private File image(String name) throws Exception {
        return image(new File(app.getCacheDir(), name));
    }

    private static File image(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The system's cropper is there for the picture, as on a phone (the app asks it to crop its covers). */
    private void cropperFor(Uri picture) {
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.android.camera";
        cropper.activityInfo.name = "com.android.camera.CropActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(picture, "image/*"), cropper);
    }
}
