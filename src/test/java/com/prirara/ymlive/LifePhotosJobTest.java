package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.UserImageInfo;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicMyInformationActivity;
import com.prirara.ymlive.activity.MagicPlayPersonalImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Life photos uploaded from my own images tab through the STS token and OSS. */
@RunWith(RobolectricTestRunner.class)
public class LifePhotosJobTest {
    private BackendServer backend;
    private Application app;
    private String me;
    private final AppRunner runner = new AppRunner();

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        me = TestAccounts.loginAs(app, backend, "我自己", 31.23, 121.47);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aPhotoIsUploadedShownInTheTabAndPlayed() throws Exception {
        backend.profiles().certifyRealName(me);
        Activity images = myImages();
        File photo = photo("photo.jpg");
        upload(images, photo);
        assertEquals("上传成功，等待审核。", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        runner.followWithClock(1000);

        View row = AppRunner.textView(images.findViewById(R.id.fragment_container), "0人已看");
        ((View) row.getParent()).performClick();
        Activity player = runner.followWithClock(500);
        assertTrue(String.valueOf(player), player instanceof MagicPlayPersonalImageActivity);
        String url = ((UserImageInfo) player.getIntent().getSerializableExtra("EXTRA_USER_IMAGE_INFO")).getPlay_url();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        View loading = player.findViewById(R.id.avi);
        for (int waited = 0; waited < 20000 && loading.getVisibility() == View.VISIBLE; waited += 500) {
            runner.followWithClock(500);
        }
        assertEquals("prepared and started", View.GONE, loading.getVisibility());
        assertSame("it loops on", player, runner.followWithClock(3000));
    }

    @Test
    public void uploadsAreRefusedWithoutCertificationOrForAFileThatIsNoPhotoOrVideo() throws Exception {
        TestAccounts.registerAndSave(app, backend, "13800138009", "secret1"); // a user with a phone
        me = new LoginCache(app).getUserInfo().getName();
        Activity images = myImages();
        images.findViewById(R.id.btn_upload_image).performClick();
        runner.followWithClock(1000);
        assertEquals("未实名认证", dialogTitle());

        backend.profiles().certifyRealName(me);
        upload(images, photo("notes.txt"));
        assertEquals("上传失败，请稍后重试。", dialogTitle());
    }

    /** My images tab, from the mine tab of the main screen. */
    private Activity myImages() throws InterruptedException {
        runner.front = Robolectric.buildActivity(MagicMainActivity.class).setup().get();
        runner.followWithClock(1000);
        AppRunner.click(runner.front, R.id.mRadioButtonMe);
        AppRunner.click(runner.front, R.id.mine_item_image);
        Activity images = runner.followWithClock(1000);
        assertTrue(String.valueOf(images), images instanceof MagicMyInformationActivity);
        return images;
    }

    /** The user taps upload, allows the permissions and picks the file. */
    private void upload(Activity images, File file) throws InterruptedException {
        images.findViewById(R.id.btn_upload_image).performClick();
        runner.followWithClock(1000);
        Intent picker = shadowOf(images).getNextStartedActivityForResult().intent;
        shadowOf(images).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        runner.followWithClock(2000);
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    private File photo(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
