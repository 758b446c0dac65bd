package com.prirara.ymlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.ApiService;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.builder.LoginParamBuilder;
import com.prirara.networklibrary.builder.RegisterByPhoneParamBuilder;
import com.prirara.networklibrary.builder.SignedLoginBuilder;
import com.prirara.networklibrary.builder.VerifySmsParamBuilder;
import com.prirara.networklibrary.enums.SMSType;
import com.prirara.networklibrary.response.BaseResponse;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.ymlive.activity.MagicForgetPasswordActivity;
import com.prirara.ymlive.activity.MagicLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.util.ActivityLauncher;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.prirara.ymlive.RegisterJobTest.toast;
import static com.prirara.ymlive.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password from the page the login page opens: SMS code and a new password, then login with it works. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {
    private static final String PHONE = "13800138000";
    private BackendServer server;
    private Context context;
    private final AppRunner runner = new AppRunner();

    @Before
    public void startBackendWithAnAccount() throws Exception {
        server = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        SignedLoginBuilder sms = new SignedLoginBuilder(context);
        sms.setType(SMSType.REGISTER.getType());
        sms.setPhoneAndSign("86", PHONE);
        VerifySmsParamBuilder verify = new VerifySmsParamBuilder(context);
        verify.setSmsId(get(() -> ApiService.INSTANCE.sendSms(context, sms.getParams())).getData().getSms_id());
        verify.setSmsCode(server.lastSmsCode(PHONE));
        assertTrue(get(() -> ApiService.INSTANCE.verifySms(context, verify.getParams())).isSuccess());
        RegisterByPhoneParamBuilder account = new RegisterByPhoneParamBuilder(context);
        account.setPhoneNumber("86_" + PHONE);
        account.setPassword(ActivityLauncher.encodePassword("secret1"));
        account.setNickname("Lin");
        assertTrue(get(() -> ApiService.INSTANCE.getUserDetail(context, account.getParams())).isSuccess());
    }

    @After
    public void stopBackend() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void resetsThePasswordAndTheNewOneLogsIn() throws Exception {
        Activity page = openWithCode();
        type(page, R.id.edit_text_captcha, server.lastSmsCode(PHONE));
        type(page, R.id.edit_text_password, "secret22");
        page.findViewById(R.id.btn_login).performClick();
        idle(1500);

        assertEquals("密码修改成功", toast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagicLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login("secret22").isSuccess());
        assertTrue(login("secret1").isUserOrPasswordError());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        Activity page = openWithCode();
        type(page, R.id.edit_text_captcha, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        type(page, R.id.edit_text_password, "secret22");
        page.findViewById(R.id.btn_login).performClick();
        idle(1500);

        assertEquals("验证码不正确", toast());
        assertTrue(login("secret1").isSuccess());
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        Activity page = open();
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", toast());
        type(page, R.id.mCleanableEditTextPhoneNumber, PHONE);
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", toast());
        type(page, R.id.edit_text_captcha, "123456");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", toast());
    }

    /** The forgot-password page as the login page starts it. */
    private Activity open() {
        Intent intent = new Intent(context, MagicForgetPasswordActivity.class);
        runner.front = Robolectric.buildActivity(MagicForgetPasswordActivity.class, intent).setup().get();
        return runner.front;
    }

    private Activity openWithCode() throws InterruptedException {
        Activity page = open();
        type(page, R.id.mCleanableEditTextPhoneNumber, PHONE);
        page.findViewById(R.id.get_captcha_view).performClick();
        runner.follow(1500);
        assertNotNull(server.lastSmsCode(PHONE));
        return page;
    }

    /** Lets the replies arrive on the main looper, without opening what the page starts. */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The login page's call: phone and password through ApiService. */
    private BaseResponse<UserInfo> login(String password) throws Exception {
        LoginParamBuilder builder = new LoginParamBuilder(context, LoginParamBuilder.AuthType.PHONE);
        builder.setTokenAndPhone("86", PHONE);
        builder.setPassword(ActivityLauncher.encrypt(password));
        return get(() -> ApiService.INSTANCE.getUserProfile(context, builder.getParams()));
    }

    /** A request made and awaited here, its answer not handed to the main looper. */
    private static <T> T get(Callable<Observable<T>> request) throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            return request.call().timeout(20, TimeUnit.SECONDS).blockingFirst();
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
