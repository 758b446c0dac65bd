package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.qqhelper.QQSignInGrant;
import com.garnetro.qqhelper.login.model.QQLoginInfo;
import com.garnetro.wechathelper.WCSignInGrant;
import com.garnetro.wechathelper.net.response.AccessTokenInfo;
import com.garnetro.wechathelper.net.response.WeChatUserInfo;
import com.google.gson.Gson;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.ApiService;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.builder.LoginParamBuilder;
import com.prirara.networklibrary.response.BaseResponse;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.uilibrary.view.BindButton;
import com.prirara.uilibrary.view.MagicToolBar;
import com.prirara.ymlive.activity.MagicAccountManagementActivity;
import com.prirara.ymlive.activity.MagicBindPhoneActivity;
import com.prirara.ymlive.activity.MagicChangePasswordActivity;
import com.prirara.ymlive.activity.MagicLoginActivity;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicPhoneVerificationActivity;
import com.prirara.ymlive.activity.MagicSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.util.ActivityLauncher;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.prirara.ymlive.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account management from settings, after starting the app logged in: bindings, phone and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private static final String PHONE = "13800138011";
    private static final String NEW_PHONE = "13900139022";
    private BackendServer backend;
    private Application app;
    private final AppRunner runner = new AppRunner();

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void qqAndWeChatAreBoundThroughTheirSignInAndUnbound() throws Exception {
        TestAccounts.registerAndSave(app, backend, PHONE, "secret1");
        Activity account = accountManagement();
        assertEquals("已绑定 86_" + PHONE, text(account, R.id.tv_phone_number));
        BindButton qq = account.findViewById(R.id.bind_button_qq);

        tap(account, R.id.bind_button_qq); // QQ's sign-in is not granted
        assertEquals("QQ授权异常：-1001", TestAccounts.latestToast());
        QQSignInGrant.grantNextLogin(new Gson().fromJson("{openId: 'qq-7', accessToken: 't', expiresIn: '4102444800'}",
                QQLoginInfo.class));
        tap(account, R.id.bind_button_qq);
        assertEquals("绑定成功", TestAccounts.latestToast());
        assertTrue(qq.isChecked());
        assertTrue(login(LoginParamBuilder.AuthType.QQ, "qq-7", null).isSuccess());
        WCSignInGrant.grantNextLogin(new Gson().fromJson("{openid: 'wx-7', access_token: 't', expires_in: 4102444800}",
                AccessTokenInfo.class), new WeChatUserInfo());
        tap(account, R.id.bind_button_wechat);
        assertTrue(login(LoginParamBuilder.AuthType.WEIXIN, "wx-7", null).isSuccess());

        tap(account, R.id.bind_button_qq);
        assertEquals("解绑成功", TestAccounts.latestToast());
        assertFalse(qq.isChecked());
        assertFalse(login(LoginParamBuilder.AuthType.QQ, "qq-7", null).isSuccess());
    }

    @Test
    public void aPhoneIsBoundWithItsSmsCodeAndThenSignsIn() throws Exception {
        TestAccounts.loginAs(app, backend, "我自己", 31.23, 121.47);
        Activity account = accountManagement();
        assertEquals("未绑定", text(account, R.id.tv_phone_number));
        Activity bind = runner.clickThrough(R.id.btn_bind_phone_number, MagicBindPhoneActivity.class);

        type(bind, R.id.mCleanableEditTextPhoneNumber, PHONE);
        tap(bind, R.id.get_captcha_view);
        type(bind, R.id.edit_text_password, "secret9");
        type(bind, R.id.edit_text_captcha, wrong(backend.lastSmsCode(PHONE)));
        tap(bind, R.id.btn_bind);
        assertEquals("验证码不正确", TestAccounts.latestToast());
        type(bind, R.id.edit_text_captcha, backend.lastSmsCode(PHONE));
        tap(bind, R.id.btn_bind);

        assertEquals("绑定成功", TestAccounts.latestToast());
        assertTrue(bind.isFinishing());
        assertTrue(login(LoginParamBuilder.AuthType.PHONE, PHONE, "secret9").isSuccess());
    }

    @Test
    public void thePhoneIsChangedAfterTheOldNumbersCode() throws Exception {
        TestAccounts.registerAndSave(app, backend, PHONE, "secret1");
        accountManagement();
        Activity verify = runner.clickThrough(R.id.btn_bind_phone_number, MagicPhoneVerificationActivity.class);
        assertEquals(PHONE, text(verify, R.id.tv_phone_number));

        tap(verify, R.id.get_captcha_view);
        type(verify, R.id.edit_text_captcha, wrong(backend.lastSmsCode(PHONE)));
        tap(verify, R.id.btn_next_step);
        assertEquals("验证码不正确", TestAccounts.latestToast());
        type(verify, R.id.edit_text_captcha, backend.lastSmsCode(PHONE));
        Activity change = runner.clickThrough(R.id.btn_next_step, MagicBindPhoneActivity.class);

        type(change, R.id.mCleanableEditTextPhoneNumber, NEW_PHONE);
        tap(change, R.id.get_captcha_view);
        type(change, R.id.edit_text_captcha, backend.lastSmsCode(NEW_PHONE));
        tap(change, R.id.btn_bind);
        assertEquals("绑定成功", TestAccounts.latestToast());
        assertTrue(login(LoginParamBuilder.AuthType.PHONE, NEW_PHONE, "secret1").isSuccess());
        assertFalse(login(LoginParamBuilder.AuthType.PHONE, PHONE, "secret1").isSuccess());
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOneAndAMatchingNewOne() throws Exception {
        TestAccounts.registerAndSave(app, backend, PHONE, "secret1");
        accountManagement();
        Activity change = runner.clickThrough(R.id.tv_change_password, MagicChangePasswordActivity.class);
        TextView done = ((MagicToolBar) change.findViewById(R.id.toolbar)).getRightTextView();

        passwords(change, "secret1", "secret2", "secret3");
        done.performClick();
        assertEquals("两次密码输入不一致", TestAccounts.latestToast());
        passwords(change, "wrong1", "secret2", "secret2");
        done.performClick();
        runner.followWithClock(1000);
        assertEquals("原密码错误", TestAccounts.latestToast());
        passwords(change, "secret1", "secret2", "secret2");
        done.performClick();

        assertNotNull(runner.followUntilStarted(MagicLoginActivity.class, 3000));
        assertTrue(login(LoginParamBuilder.AuthType.PHONE, PHONE, "secret2").isSuccess());
        assertFalse(login(LoginParamBuilder.AuthType.PHONE, PHONE, "secret1").isSuccess());
    }

    /** The app started with the saved login, then mine tab, settings, account management. */
    private Activity accountManagement() throws InterruptedException {
        runner.launch();
        Activity main = runner.followWithClock(6000);
        assertTrue(String.valueOf(main), main instanceof MagicMainActivity);
        AppRunner.click(runner.front, R.id.mRadioButtonMe);
        runner.clickThrough(R.id.mine_item_setting, MagicSettingActivity.class);
        return runner.clickThrough(R.id.tv_auth, MagicAccountManagementActivity.class);
    }

    /** The user taps a view and the app answers. */
    private void tap(Activity page, int id) throws InterruptedException {
        AppRunner.click(page, id);
        runner.followWithClock(1000);
    }

    private static void passwords(Activity page, String old, String fresh, String confirm) {
        ((EditText) page.findViewById(R.id.et_password)).setText(old);
        ((EditText) page.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) page.findViewById(R.id.et_confirm_password)).setText(confirm);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** The login page's request for a phone (with its password) or a QQ/WeChat token. */
    private BaseResponse<UserInfo> login(LoginParamBuilder.AuthType type, String token, String password) {
        LoginParamBuilder builder = new LoginParamBuilder(app, type);
        if (password == null) {
            builder.setToken(token);
        } else {
            builder.setTokenAndPhone("86", token);
            builder.setPassword(ActivityLauncher.encrypt(password));
        }
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            return ApiService.INSTANCE.getUserProfile(app, builder.getParams()).timeout(20, TimeUnit.SECONDS).blockingFirst();
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
