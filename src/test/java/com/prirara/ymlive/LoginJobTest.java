package com.prirara.ymlive;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.garnetro.qqhelper.QQSignInGrant;
import com.garnetro.qqhelper.login.model.QQLoginInfo;
import com.garnetro.wechathelper.WCSignInGrant;
import com.garnetro.wechathelper.net.response.AccessTokenInfo;
import com.garnetro.wechathelper.net.response.WeChatUserInfo;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.OneKeyLoginGrant;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.ApiService;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.builder.RegisterByPhoneParamBuilder;
import com.prirara.networklibrary.builder.SignedLoginBuilder;
import com.prirara.networklibrary.builder.VerifySmsParamBuilder;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.enums.SMSType;
import com.prirara.uilibrary.view.CleanableEditText;
import com.prirara.uilibrary.view.ConcealableEditText;
import com.prirara.ymlive.activity.MagicLoginActivity;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.prirara.ymlive.activity.MagicRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.ActivityLauncher;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login (MagicLoginActivity) against the backend stand-in: by phone and password, one-key, QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "secret1";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopBackend() {
        runner.close();
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void phoneAndPasswordLoginFromTheLauncherSavesTheSessionAndGoesHome() throws Exception {
        registerAccount();
        runner.launch();
        Activity login = followTo(MagicLoginActivity.class);

        login.findViewById(R.id.cb_exchange_login_mode).performClick();
        ((CleanableEditText) login.findViewById(R.id.mCleanableEditTextPhoneNumber)).setText(PHONE);
        ((ConcealableEditText) login.findViewById(R.id.edit_text_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();

        followTo(MagicMainActivity.class);
        assertLoggedIn();
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        registerAccount();
        Activity login = passwordLoginPage();
        ((ConcealableEditText) login.findViewById(R.id.edit_text_password)).setText("secret2");
        login.findViewById(R.id.btn_login).performClick();
        runner.follow(2000);
        assertEquals("用户名或密码错误", toastText());
        assertTrue(runner.front instanceof MagicLoginActivity);
    }

    @Test
    public void anEmptyPasswordAsksForIt() throws Exception {
        Activity login = passwordLoginPage();
        login.findViewById(R.id.btn_login).performClick();
        runner.follow(300);
        assertEquals("请输入密码", toastText());
    }

    @Test
    public void aGrantedOneKeyLoginLogsInTheNumbersAccount() throws Exception {
        registerAccount();
        OneKeyLoginGrant.grantNextToken(PHONE);
        runner.open(MagicLoginActivity.class).findViewById(R.id.btn_login).performClick();
        followTo(MagicMainActivity.class);
        assertLoggedIn();
    }

    @Test
    public void aGrantedQqSignInRegistersThroughTheBackendAndGoesHome() throws Exception {
        QQSignInGrant.grantNextLogin(new Gson().fromJson(
                "{openId: 'qq-open-1', accessToken: 'qq-token', expiresIn: '4102444800', nickname: 'Q'}", QQLoginInfo.class));
        runner.open(MagicLoginActivity.class).findViewById(R.id.ib_qq).performClick();
        followTo(MagicMainActivity.class);
        assertLoggedIn();
    }

    @Test
    public void aGrantedWeChatSignInRegistersThroughTheBackendAndGoesHome() throws Exception {
        WCSignInGrant.grantNextLogin(
                new Gson().fromJson("{openid: 'wx-open-1', access_token: 'wx-token', expires_in: 4102444800}", AccessTokenInfo.class),
                new Gson().fromJson("{openid: 'wx-open-1', nickname: 'W', sex: '1'}", WeChatUserInfo.class));
        runner.open(MagicLoginActivity.class).findViewById(R.id.ib_wechat).performClick();
        followTo(MagicMainActivity.class);
        assertLoggedIn();
    }

    @Test
    public void signInsTheStandInsRefuseShowTheCodesMessages() throws Exception {
        Activity login = runner.open(MagicLoginActivity.class);
        login.findViewById(R.id.ib_qq).performClick();
        assertEquals("QQ授权异常：-1001", toastText());
        login.findViewById(R.id.ib_wechat).performClick();
        assertEquals("微信授权失败：-1001", toastText());

        login.findViewById(R.id.btn_login).performClick();
        runner.follow(1000);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("当前设备不支持一键登录\n请使用密码登录", title.getText().toString());
    }

    @Test
    public void registerOpensFromTheLoginPage() {
        runner.open(MagicLoginActivity.class).findViewById(R.id.tv_register).performClick();
        assertEquals(MagicRegisterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The login page switched to phone and password, with the phone filled in. */
    private Activity passwordLoginPage() {
        Activity login = runner.open(MagicLoginActivity.class);
        login.findViewById(R.id.cb_exchange_login_mode).performClick();
        ((CleanableEditText) login.findViewById(R.id.mCleanableEditTextPhoneNumber)).setText(PHONE);
        return login;
    }

    private void assertLoggedIn() {
        LoginCache cache = new LoginCache(context);
        assertNotNull(cache.getSessionId());
        assertEquals(cache.getSessionId(), cache.getUserInfo().getSessionid());
    }

    private Activity followTo(Class<? extends Activity> type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(runner.front); i++) {
            runner.follow(200);
        }
        assertTrue("in front: " + runner.front, type.isInstance(runner.front));
        return runner.front;
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.et_message)).getText().toString();
    }

    /** An account for PHONE/PASSWORD, registered through the app's ApiService with an SMS code. */
    private void registerAccount() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            SignedLoginBuilder sms = new SignedLoginBuilder(context);
            sms.setType(SMSType.REGISTER.getType());
            sms.setPhoneAndSign("86", PHONE);
            VerifySmsParamBuilder verify = new VerifySmsParamBuilder(context);
            verify.setSmsId(ApiService.INSTANCE.sendSms(context, sms.getParams()).blockingFirst().getData().getSms_id());
            verify.setSmsCode(server.lastSmsCode(PHONE));
            assertTrue(ApiService.INSTANCE.verifySms(context, verify.getParams()).blockingFirst().isSuccess());
            RegisterByPhoneParamBuilder account = new RegisterByPhoneParamBuilder(context);
            account.setPhoneNumber("86_" + PHONE);
            account.setPassword(ActivityLauncher.encrypt(PASSWORD));
            assertTrue(ApiService.INSTANCE.getUserDetail(context, account.getParams()).blockingFirst().isSuccess());
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
