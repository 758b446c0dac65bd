package com.prirara.networklibrary;

import android.app.Application;
import android.content.Context;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.builder.AndroidDeviceBuilder;
import com.prirara.networklibrary.builder.DeviceParamBuilder;
import com.prirara.networklibrary.builder.LoginBuilder;
import com.prirara.networklibrary.builder.LoginParamBuilder;
import com.prirara.networklibrary.builder.PushBuilder;
import com.prirara.networklibrary.builder.RegisterByPhoneParamBuilder;
import com.prirara.networklibrary.builder.RequestParamBuilder;
import com.prirara.networklibrary.builder.SessionParamBuilder;
import com.prirara.networklibrary.builder.SignedLoginBuilder;
import com.prirara.networklibrary.builder.VerifySmsParamBuilder;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.enums.SMSType;
import com.prirara.networklibrary.response.BaseResponse;
import com.prirara.networklibrary.response.RegisterDeviceInfo;
import com.prirara.networklibrary.response.SendSmsInfo;
import com.prirara.networklibrary.response.UpdateInfo;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.networklibrary.response.VerifySmsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The splash and account jobs' calls through the app's ApiService, builders and HTTP client against the backend
 * stand-in (stubs/com/prirara/backend), reached through the ymlive.api.baseUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobsTest {
    private static final String PHONE = "13800138000";
    private BackendServer server;
    private Context context;

    @Before
    public void startBackend() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        server.stop();
        RxAndroidPlugins.reset();
    }

    @Test
    public void splashGetsTheUpdateTheDeviceIdAndTheAdvert() {
        server.setCurrentVersion("5.6.0", 2019120101L, "http://example.org/ymlive.apk", "fixes", false);
        server.addAdvert("http://example.org/ad.png");
        UpdateInfo update = get(ApiService.INSTANCE.getUpdateInfo(context, new DeviceParamBuilder(context)
                .setVersion("5.5.0.1015").setVersionCode("2019101503").getParams())).getData();
        assertTrue(update.isUpdate());
        assertEquals("5.6.0", update.getUpdate_version());

        HashMap<String, String> device = new PushBuilder(context).setPushId("push-1").getParams();
        RegisterDeviceInfo first = get(ApiService.INSTANCE.registerDevice(context, device)).getData();
        RegisterDeviceInfo again = get(ApiService.INSTANCE.registerDevice(context, device)).getData();
        assertTrue(first.isNewDevice() && !again.isNewDevice());
        assertEquals(first.getTrace_id(), again.getTrace_id());

        assertTrue(get(ApiService.getAppServerConfig(context, new AndroidDeviceBuilder(context).getParams())).isSuccess());
        assertEquals("http://example.org/ad.png", new LoginCache(context).getServerConfig().getScreenlist().get(0).getUrl());
    }

    @Test
    public void registerWithSmsCodeAndAvatarThenLogInAndEnterHome() throws Exception {
        BaseResponse<UserInfo> registered = register("secret1");
        assertTrue(registered.getErrorStr(), registered.isSuccess());
        new LoginCache(context).setSessionId(registered.getData().getSessionid());
        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3});
        assertTrue(get(ApiService.INSTANCE.uploadImage(context, avatar)).isSuccess());

        BaseResponse<UserInfo> login = login("secret1");
        assertTrue(login.getErrorStr(), login.isSuccess());
        new LoginCache(context).setSessionId(login.getData().getSessionid());
        HashMap<String, String> withSession = new RequestParamBuilder(context).applySessionId().getParams();
        UserInfo user = get(ApiService.INSTANCE.getUserInfo(context, withSession)).getData();
        assertEquals("Lin", user.getNickname());
        assertEquals("1995-6-1", user.getBirthday());
        assertTrue(user.getLogourl().startsWith(server.getBaseUrl()));
        assertTrue(get(ApiService.INSTANCE.getPersonalInformationSettingConfigList(context, withSession)).isSuccess());
        assertTrue(get(WalletApi.INSTANCE.getAccountAsset2(context, withSession)).isSuccess());
        assertTrue(get(ApiService.INSTANCE.getRemarkList2(context, withSession)).isSuccess());
        assertTrue(get(ApiService.INSTANCE.getUserManagerList(context, withSession)).isSuccess());
    }

    @Test
    public void aWrongPasswordOrUnknownPhoneIsRefused() throws Exception {
        register("secret1");
        assertTrue(login("secret2").isUserOrPasswordError());
        LoginParamBuilder unknown = new LoginParamBuilder(context, LoginParamBuilder.AuthType.PHONE);
        unknown.setTokenAndPhone("86", "13900000000");
        unknown.setPassword(Md5Util2.md5("secret1"));
        assertTrue(get(ApiService.INSTANCE.getUserProfile(context, unknown.getParams())).isUserNotExists());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndRegistrationNeedsAVerifiedOne() throws Exception {
        BaseResponse<SendSmsInfo> sent = sendSms(SMSType.REGISTER);
        String wrong = "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000";
        assertTrue(verify(sent, wrong).isSmsVerifyError());
        assertTrue(registerUnverified("secret1").isSmsVerifyError());
    }

    @Test
    public void aBadOrLoggedOutSessionIsRefused() throws Exception {
        HashMap<String, String> bad = new SessionParamBuilder(context).setSessionId("no-such-session").getParams();
        assertTrue(get(ApiService.INSTANCE.updateUserProfile(context, bad)).isInvalidSession());

        String session = register("secret1").getData().getSessionid();
        new LoginCache(context).setSessionId(session);
        HashMap<String, String> good = new SessionParamBuilder(context).setSessionId(session).getParams();
        assertTrue(get(ApiService.INSTANCE.updateUserProfile(context, good)).isSuccess());
        assertTrue(get(ApiService.logout2(context, new RequestParamBuilder(context).applySessionId().getParams())).isSuccess());
        assertTrue(get(ApiService.INSTANCE.updateUserProfile(context, good)).isInvalidSession());
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogInWithTheNewOne() throws Exception {
        register("secret1");
        assertTrue(verify(sendSms(SMSType.FORGET_PASSWORD), server.lastSmsCode(PHONE)).isSuccess());
        LoginBuilder reset = new LoginBuilder(context);
        reset.setPhone("86", PHONE);
        reset.setPassword(Md5Util2.md5("secret2"));
        assertTrue(get(ApiService.INSTANCE.sendFeedback(context, reset.getParams())).isSuccess());
        assertTrue(login("secret1").isUserOrPasswordError());
        assertTrue(login("secret2").isSuccess());
    }

    private BaseResponse<UserInfo> register(String password) throws Exception {
        assertTrue(verify(sendSms(SMSType.REGISTER), server.lastSmsCode(PHONE)).isSuccess());
        return registerUnverified(password);
    }

    private BaseResponse<UserInfo> registerUnverified(String password) throws Exception {
        RegisterByPhoneParamBuilder builder = new RegisterByPhoneParamBuilder(context);
        builder.setPhoneNumber("86_" + PHONE);
        builder.setPassword(Md5Util2.md5(password));
        builder.setNickname("Lin");
        builder.setBirthday("1995-6-1");
        builder.setGender(RegisterByPhoneParamBuilder.Gender.WOMAN);
        return get(ApiService.INSTANCE.getUserDetail(context, builder.getParams()));
    }

    private BaseResponse<UserInfo> login(String password) throws Exception {
        LoginParamBuilder builder = new LoginParamBuilder(context, LoginParamBuilder.AuthType.PHONE);
        builder.setTokenAndPhone("86", PHONE);
        builder.setPassword(Md5Util2.md5(password));
        return get(ApiService.INSTANCE.getUserProfile(context, builder.getParams()));
    }

    private BaseResponse<SendSmsInfo> sendSms(SMSType type) {
        SignedLoginBuilder builder = new SignedLoginBuilder(context);
        builder.setType(type.getType());
        builder.setPhoneAndSign("86", PHONE);
        return get(ApiService.INSTANCE.sendSms(context, builder.getParams()));
    }

    private BaseResponse<VerifySmsInfo> verify(BaseResponse<SendSmsInfo> sent, String code) {
        VerifySmsParamBuilder builder = new VerifySmsParamBuilder(context);
        builder.setSmsId(sent.getData().getSms_id());
        builder.setSmsCode(code);
        return get(ApiService.INSTANCE.verifySms(context, builder.getParams()));
    }

    private static <T> T get(Observable<T> request) {
        return request.timeout(20, TimeUnit.SECONDS).blockingFirst();
    }
}
