package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.uilibrary.view.MagicToolBar;
import com.prirara.ymlive.activity.MagicChoseUserTagActivity;
import com.prirara.ymlive.activity.MagicEditPersonalInformationActivity;
import com.prirara.ymlive.activity.MagicEditSignatureActivity;
import com.prirara.ymlive.activity.MagicMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile from the mine header, each field saved on the stand-in and shown again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {
    private BackendServer backend;
    private Application app;
    private final AppRunner runner = new AppRunner();
    private ActivityController<MagicMainActivity> main;

    @Before
    public void loggedInOnTheMineTab() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestAccounts.loginAs(app, backend, "我自己", 31.23, 121.47);
        main = Robolectric.buildActivity(MagicMainActivity.class).setup();
        runner.front = main.get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.mRadioButtonMe);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void eachFieldIsSavedAndShownOnTheMineHeaderAndInTheSavedUser() throws Exception {
        backend.profiles().addTag("唱歌");
        backend.profiles().addTag("跳舞");
        Activity edit = openEditProfile();

        edit.findViewById(R.id.rl_chose_photo).performClick();
        runner.follow(300);
        click("图册");
        runner.follow(500);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        runner.followWithClock(1000);
        assertEquals(app.getString(R.string.tip_upload_success), TestAccounts.latestToast());

        ((EditText) edit.findViewById(R.id.et_nike_name)).setText("新名字");
        edit.findViewById(R.id.ll_chose_sex).performClick();
        runner.follow(300);
        click("女");
        edit.findViewById(R.id.ll_chose_birthday).performClick();
        runner.follow(300);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        edit.findViewById(R.id.ll_chose_address).performClick();
        runner.follow(300);
        click("确定");

        edit.findViewById(R.id.ll_edit_personal_signature).performClick();
        Activity signature = runner.follow(300);
        assertTrue(String.valueOf(signature), signature instanceof MagicEditSignatureActivity);
        ((EditText) signature.findViewById(R.id.et_user_signature)).setText("爱唱歌");
        ((MagicToolBar) signature.findViewById(R.id.magic_toolbar)).getRightTextView().performClick();
        returnResult(edit, signature);

        edit.findViewById(R.id.ll_chose_personal_tags).performClick();
        Activity tags = runner.followWithClock(1000);
        assertTrue(String.valueOf(tags), tags instanceof MagicChoseUserTagActivity);
        ((CheckBox) AppRunner.textView(tags.findViewById(R.id.magic_checkable_tag_layout), "唱歌")).setChecked(true);
        ((MagicToolBar) tags.findViewById(R.id.magic_toolbar)).getRightTextView().performClick();
        returnResult(edit, tags);
        assertEquals("唱歌 ", ((TextView) edit.findViewById(R.id.tv_personal_tags)).getText().toString());

        assertTrue("the save text is shown", ((MagicToolBar) edit.findViewById(R.id.magic_toolbar)).getRightTextView().isShown());
        ((MagicToolBar) edit.findViewById(R.id.magic_toolbar)).getRightTextView().performClick();
        runner.followWithClock(1000);
        assertTrue(edit.isFinishing());
        main.pause().resume(); // back on the main screen
        runner.followWithClock(1000);

        UserInfo saved = new LoginCache(app).getUserInfo();
        assertEquals("新名字", saved.getNickname());
        assertEquals("female", saved.getGender());
        assertEquals("北京市 北京市", saved.getLocation());
        assertTrue(saved.getLogourl().contains("files/logo/"));
        BitmapFactory.Options avatar = new BitmapFactory.Options();
        avatar.inJustDecodeBounds = true;
        try (InputStream in = new URL(saved.getLogourl()).openStream()) {
            BitmapFactory.decodeStream(in, null, avatar);
        }
        assertEquals("the 16x8 picture cropped 1:1", "8x8", avatar.outWidth + "x" + avatar.outHeight);
        View header = runner.front.findViewById(R.id.personnel_information_header_view);
        assertEquals("爱唱歌", ((TextView) header.findViewById(R.id.tv_signature)).getText().toString());
        assertTrue(AppRunner.textView(header, "#唱歌#") != null);
        assertEquals(saved.getBirthday(), reopened().getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        Activity edit = openEditProfile();
        ((EditText) edit.findViewById(R.id.et_nike_name)).setText(" ");
        ((MagicToolBar) edit.findViewById(R.id.magic_toolbar)).getRightTextView().performClick();
        assertEquals("请输入昵称", TestAccounts.latestToast());
        assertEquals("我自己", new LoginCache(app).getUserInfo().getNickname());
    }

    private Activity openEditProfile() throws InterruptedException {
        AppRunner.click(runner.front, R.id.personnel_information_header_view);
        Activity edit = runner.followWithClock(1000);
        assertTrue(String.valueOf(edit), edit instanceof MagicEditPersonalInformationActivity);
        return edit;
    }

    /** Edit profile opened again shows the birthday the stand-in keeps. */
    private TextView reopened() throws InterruptedException {
        return openEditProfile().findViewById(R.id.tv_birthday);
    }

    /** The finished screen's result goes back to the screen that started it for one, as the system hands it. */
    private static void returnResult(Activity caller, Activity callee) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The user taps the item showing the text in the dialog in front. */
    private static void click(String text) {
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private File image() throws Exception {
        File file = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
