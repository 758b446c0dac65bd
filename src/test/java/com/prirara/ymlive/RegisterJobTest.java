package com.prirara.ymlive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicRegisterActivity;
import com.prirara.ymlive.activity.MagicRegisterInfoActivity;
import com.prirara.ymlive.fragment.BirthdayFragment;
import com.prirara.ymlive.fragment.MagicRegisterStepOneFragment;
import com.prirara.ymlive.fragment.MagicRegisterStepThreeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration from the register page the login page opens: phone, SMS code, password, then the info steps. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private static final String PHONE = "13800138000";
    private BackendServer server;
    private final AppRunner runner = new AppRunner();

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void registersAndGoesOnToTheMainScreen() throws Exception {
        Activity register = openRegisterPageWithCode();
        type(register, R.id.edit_text_captcha, server.lastSmsCode(PHONE));
        type(register, R.id.edit_text_password, "secret123");
        register.findViewById(R.id.btn_login).performClick();
        Activity info = runner.follow(1500);
        assertTrue(info instanceof MagicRegisterInfoActivity);

        // step one: nickname and gender
        ((EditText) info.findViewById(R.id.et_nickname)).setText("小明");
        info.findViewById(R.id.rb_male).performClick();
        pageButton(info, 0).performClick();
        runner.follow(300);
        // step two: the birthday from the date picker
        pickBirthday(info);
        assertTrue(((TextView) pageView(info, 1, R.id.tv_chose_age)).getText().length() > 0);
        pageButton(info, 1).performClick();
        runner.follow(300);
        // step three: an avatar from the album, then register
        pageView(info, 2, R.id.iv_avatar).performClick();
        runner.follow(300);
        click(ShadowDialog.getLatestDialog(), "图册");
        runner.follow(1000);
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        pageButton(info, 2).performClick();
        Activity main = runner.follow(3000);

        assertTrue(main instanceof MagicMainActivity);
        LoginCache cache = new LoginCache(RuntimeEnvironment.getApplication());
        assertNotNull(cache.getSessionId());
        assertEquals("小明", cache.getUserInfo().getNickname());
        assertEquals("male", cache.getUserInfo().getGender());
        assertEquals(((TextView) pageView(info, 1, R.id.tv_chose_age)).getText().toString(), cache.getUserInfo().getBirthday());
        assertTrue(cache.getUserInfo().getLogourl().contains("files/logo/"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        Activity register = openRegisterPageWithCode();
        String code = server.lastSmsCode(PHONE);
        type(register, R.id.edit_text_captcha, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.edit_text_password, "secret123");
        register.findViewById(R.id.btn_login).performClick();

        assertEquals(register, runner.follow(1500));
        assertEquals("验证码不正确", toast());
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        Activity register = openRegisterPage();
        register.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", toast());
        type(register, R.id.mCleanableEditTextPhoneNumber, PHONE);
        register.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", toast());
        type(register, R.id.edit_text_captcha, "123456");
        register.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", toast());
        assertEquals(register, runner.follow(500));
    }

    @Test
    public void theInfoStepsRefuseEmptyFields() throws Exception {
        RegisterParams params = new RegisterParams();
        params.setCountryCode("86");
        params.setPhoneNumber(PHONE);
        params.setPassword("secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicRegisterInfoActivity.class)
                .putExtra("EXTRA_REGISTER_PARAMS", params); // as the register page starts it
        Activity info = Robolectric.buildActivity(MagicRegisterInfoActivity.class, intent).setup().get();
        runner.front = info;

        pageButton(info, 0).performClick();
        assertEquals("请输入昵称", toast());
        ((EditText) info.findViewById(R.id.et_nickname)).setText("小明");
        pageButton(info, 0).performClick();
        assertEquals("请选择性别", toast());
        info.findViewById(R.id.rb_female).performClick();
        pageButton(info, 0).performClick();
        runner.follow(300);
        pageButton(info, 1).performClick();
        assertEquals("请选择生日", toast());
        pickBirthday(info);
        pageButton(info, 1).performClick();
        runner.follow(300);
        pageButton(info, 2).performClick();
        assertEquals("请选择图片", toast());
        assertEquals(info, runner.follow(500));
    }

    /** The user opens the date picker and confirms the date it shows. */
    private void pickBirthday(Activity info) throws InterruptedException {
        pageView(info, 1, R.id.tv_chose_age).performClick();
        runner.follow(300);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        runner.follow(300);
    }

    /** The register page as the login page starts it. */
    private Activity openRegisterPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicRegisterActivity.class);
        runner.front = Robolectric.buildActivity(MagicRegisterActivity.class, intent).setup().get();
        return runner.front;
    }

    /** The register page with the phone typed in and an SMS code asked for. */
    private Activity openRegisterPageWithCode() throws InterruptedException {
        Activity register = openRegisterPage();
        type(register, R.id.mCleanableEditTextPhoneNumber, PHONE);
        register.findViewById(R.id.get_captcha_view).performClick();
        runner.follow(1500);
        assertNotNull(server.lastSmsCode(PHONE));
        return register;
    }

    /** The text of the last toast (ToastUtils shows it in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.et_message)).getText().toString();
    }

    /** The user types into the edit text inside one of the app's input views. */
    static void type(Activity activity, int inputId, String text) {
        ((EditText) activity.findViewById(inputId).findViewById(R.id.edit_text)).setText(text);
    }

    /** A view on one page of the info steps (0: nickname and gender, 1: birthday, 2: avatar). */
    private static View pageView(Activity info, int page, int id) {
        Class<?> type = page == 0 ? MagicRegisterStepOneFragment.class
                : page == 1 ? BirthdayFragment.class : MagicRegisterStepThreeFragment.class;
        for (Fragment fragment : ((FragmentActivity) info).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView().findViewById(id);
            }
        }
        throw new AssertionError("page " + page + " is not shown");
    }

    private static View pageButton(Activity info, int page) {
        return pageView(info, page, R.id.btn_next_step);
    }

    /** Clicks the dialog's item that shows the text. */
    private static void click(Dialog dialog, String text) {
        View item = find(dialog.getWindow().getDecorView(), text);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File image() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
