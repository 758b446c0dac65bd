package com.prirara.ymlive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.uilibrary.view.BottomShareDialog;
import com.prirara.uilibrary.view.FollowButton;
import com.prirara.uilibrary.view.MagicToolBar;
import com.prirara.uilibrary.view.XRefreshView;
import com.prirara.ymlive.activity.MagicLiveNoticeActivity;
import com.prirara.ymlive.activity.MagicLiveNoticeDetailsActivity;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.prirara.ymlive.activity.MagicReleaseLiveNoticeActivity;
import com.prirara.ymlive.adapter.data.LiveNoticeAdapter;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.chat_new.SingleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live notices from the mine tab: the list, subscribing, details, publishing, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveNoticeJobTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private BackendServer backend;
    private AppRunner runner;
    private String me;

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        me = TestAccounts.loginAs(RuntimeEnvironment.getApplication(), backend, "我自己", 31.2304, 121.4737);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aPublishedNoticeWithItsCoverShowsInTheList() throws Exception {
        Activity list = openNotices();
        list.findViewById(R.id.btn_release_live_notice).performClick();
        MagicReleaseLiveNoticeActivity release = (MagicReleaseLiveNoticeActivity) runner.followWithClock(500);
        ((EditText) release.findViewById(R.id.et_live_notice_title)).setText("周末舞会");
        ((EditText) release.findViewById(R.id.et_live_notice_details)).setText("不见不散");
        pickTime(release, new Date(System.currentTimeMillis() + DAY));
        release.findViewById(R.id.iv_cover).performClick();
        runner.follow(300);
        clickText(ShadowDialog.getLatestDialog(), "图册");
        runner.follow(1000);
        Intent album = shadowOf(release).getNextStartedActivityForResult().intent;
        File cover = image();
        shadowOf(release).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        ((MagicToolBar) release.findViewById(R.id.toolbar)).getRightTextView().performClick();
        runner.followWithClock(1500);
        assertEquals("发布成功，等待审核。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(list, runner.follow(300));

        ((XRefreshView) list.findViewById(R.id.swipe_refresh_layout)).autoRefresh(); // the user pulls the list down
        runner.followWithClock(1500);
        assertNotNull(AppRunner.textView(list.getWindow().getDecorView(), "周末舞会"));
        LiveNoticeAdapter adapter = (LiveNoticeAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        try (InputStream in = new URL(adapter.getData().get(0).getThumb()).openStream()) {
            Bitmap shown = BitmapFactory.decodeStream(in); // the picked 8x8 cover, cropped 1:1 by the picker
            assertEquals("8x8", shown.getWidth() + "x" + shown.getHeight());
        }
    }

    @Test
    public void anotherAnchorsNoticeIsSubscribedAndItsDetailsFollowShareAndOpenChatOrProfile() throws Exception {
        String anchor = backend.addUser("预告主播", 31.3, 121.5);
        String nid = backend.notices().addNotice(anchor, "明晚开播", System.currentTimeMillis() + DAY);
        Activity list = openNotices();
        View subscribe = AppRunner.row(list, "明晚开播").findViewById(R.id.live_notice_subscribe_button);
        subscribe.performClick();
        runner.followWithClock(1000);
        assertTrue(backend.notices().isSubscribed(nid, me));
        assertNotNull(AppRunner.textView(list.getWindow().getDecorView(), "1人已订阅"));
        subscribe.performClick();
        runner.followWithClock(1000);
        assertFalse(backend.notices().isSubscribed(nid, me));

        Activity details = openDetails(list, "明晚开播");
        details.findViewById(R.id.follow_button).performClick();
        runner.followWithClock(1000);
        ((MagicToolBar) details.findViewById(R.id.magic_tool_bar)).getRightImageView().performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof BottomShareDialog && share.isShowing());
        share.dismiss();
        details.findViewById(R.id.btn_home).performClick();
        assertEquals(anchor, runner.followUntilStarted(MagicPersonalInformationActivity.class, 500).getStringExtra("EXTRA_NAME"));
        details.findViewById(R.id.btn_message).performClick();
        assertNotNull(runner.followUntilStarted(SingleChatActivity.class, 500).getStringExtra("key_im_user"));
        details.finish();
        runner.follow(200);

        // opened again, the details show the anchor as followed on the stand-in
        assertTrue(((FollowButton) openDetails(list, "明晚开播").findViewById(R.id.follow_button)).isChecked());
    }

    @Test
    public void myOwnNoticeIsDeletedAndOneWhoseTimeHasComeOpensTheRoom() throws Exception {
        backend.notices().addNotice(me, "我的预告", System.currentTimeMillis() + DAY);
        String anchor = backend.addUser("开播主播", 31.3, 121.5);
        backend.notices().addNotice(anchor, "已经开始", System.currentTimeMillis() - 60000);
        Activity list = openNotices();

        AppRunner.row(list, "已经开始").performClick();
        Intent room = runner.followUntilStarted(PlayerActivity.class, 2000);
        assertEquals(anchor, ((LiveRoomConfig) room.getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG")).getName());
        runner.front.finish();
        runner.follow(200);

        Activity mine = openDetails(list, "我的预告");
        assertFalse(mine.findViewById(R.id.btn_message).isShown());
        mine.findViewById(R.id.delete_live_notice_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(list, runner.followWithClock(1000));
        ((XRefreshView) list.findViewById(R.id.swipe_refresh_layout)).autoRefresh();
        runner.followWithClock(1000);
        assertNull(AppRunner.textView(list.getWindow().getDecorView(), "我的预告"));
    }

    @Test
    public void publishingRefusesMissingFieldsAndAPastTime() throws Exception {
        openNotices().findViewById(R.id.btn_release_live_notice).performClick();
        MagicReleaseLiveNoticeActivity release = (MagicReleaseLiveNoticeActivity) runner.followWithClock(500);
        View publish = ((MagicToolBar) release.findViewById(R.id.toolbar)).getRightTextView();
        publish.performClick();
        assertEquals("请输入预告标题", TestAccounts.latestToast());
        ((EditText) release.findViewById(R.id.et_live_notice_title)).setText("周末舞会");
        publish.performClick();
        assertEquals("请选择预告时间", TestAccounts.latestToast());
        pickTime(release, new Date(System.currentTimeMillis() - DAY));
        assertEquals("请设置正确时间", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText());
        pickTime(release, new Date(System.currentTimeMillis() + DAY));
        publish.performClick();
        assertEquals("请添加封面", TestAccounts.latestToast());
        assertEquals(release, runner.follow(300));
    }

    /** Mine tab, then live notices. */
    private Activity openNotices() throws InterruptedException {
        runner = new AppRunner();
        Activity list = runner.openFromMineTab(R.id.mine_item_live_notice);
        assertTrue(String.valueOf(list), list instanceof MagicLiveNoticeActivity);
        return list;
    }

    private Activity openDetails(Activity list, String title) throws InterruptedException {
        AppRunner.row(list, title).performClick();
        Activity details = runner.followWithClock(1500);
        assertTrue(String.valueOf(details), details instanceof MagicLiveNoticeDetailsActivity);
        return details;
    }

    /** The user opens the time picker, which hands the chosen time to the page on confirming. */
    private void pickTime(MagicReleaseLiveNoticeActivity release, Date time) throws InterruptedException {
        release.findViewById(R.id.tv_chose_live_time).performClick();
        runner.follow(200);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.dismiss();
        release.onTimeSelect(time, null);
    }

    private static void clickText(Dialog dialog, String text) {
        View item = AppRunner.textView(dialog.getWindow().getDecorView(), text);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    private static File image() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
