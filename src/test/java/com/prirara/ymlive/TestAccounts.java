package com.prirara.ymlive;

import android.content.Context;
import android.widget.TextView;

import com.prirara.backend.BackendServer;
import app.api.ApiUrls;
import app.config.AppConfigStore;
import com.prirara.networklibrary.ApiService;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.Md5Util2;
import com.prirara.networklibrary.builder.AndroidDeviceBuilder;
import com.prirara.networklibrary.builder.RegisterByPhoneParamBuilder;
import com.prirara.networklibrary.builder.SignedLoginBuilder;
import com.prirara.networklibrary.builder.VerifySmsParamBuilder;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.enums.SMSType;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.ymlive.activity.MagicLoginActivity;
import com.prirara.ymlive.im.IMServiceManager;
import com.valvivio.video.db.AppSysPrefs;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** Test set-up the jobs share: a logged-in state made through the app's ApiService, and a fresh process. */
final class TestAccounts {
    private TestAccounts() {
    }

    /** Registers a phone account on the stand-in and saves its user and session as MagicLoginActivity does. */
    static String registerAndSave(Context context, BackendServer server, String phone, String password)
            throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            SignedLoginBuilder sms = new SignedLoginBuilder(context);
            sms.setType(SMSType.REGISTER.getType());
            sms.setPhoneAndSign("86", phone);
            VerifySmsParamBuilder verify = new VerifySmsParamBuilder(context);
            verify.setSmsId(get(ApiService.INSTANCE.sendSms(context, sms.getParams())).getData().getSms_id());
            verify.setSmsCode(server.lastSmsCode(phone));
            get(ApiService.INSTANCE.verifySms(context, verify.getParams()));
            RegisterByPhoneParamBuilder register = new RegisterByPhoneParamBuilder(context);
            register.setPhoneNumber("86_" + phone);
            register.setPassword(Md5Util2.md5(password));
            register.setNickname("Lin");
            UserInfo user = get(ApiService.INSTANCE.getUserDetail(context, register.getParams())).getData();
            LoginCache cache = new LoginCache(context);
            cache.setUserInfo(user);
            cache.setSessionId(user.getSessionid());
            return user.getSessionid();
        } finally {
            RxAndroidPlugins.reset();
        }
    }

    /**
     * A user of the stand-in, last seen at the given place, logged in as the app saves a login (the user the stand-in
     * answers, in LoginCache and in the live screens' store, then the server config); returns its name.
     */
    static String loginAs(Context context, BackendServer server, String nickname, double latitude, double longitude) {
        String name = server.addUser(nickname, latitude, longitude);
        HashMap<String, String> session = new HashMap<>();
        session.put("sessionid", server.openSession(name));
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            UserInfo user = get(ApiService.INSTANCE.getUserInfo(context, session)).getData();
            LoginCache cache = new LoginCache(context);
            cache.setSessionId(user.getSessionid());
            cache.setUserInfo(user);
            AppConfigStore.INSTANCE.saveUserInfo(context, user);
            AppConfigStore.INSTANCE.saveServerParams(context, get(ApiService.getAppServerConfig(context,
                    new AndroidDeviceBuilder(context).getParams())).getData());
        } finally {
            RxAndroidPlugins.reset();
        }
        return name;
    }

    /**
     * Starts a stand-in and points the app at it. The live screens' client (ApiUrls) reads its base once per JVM, so
     * the stand-in takes the port that names, if a test before set it; it keeps that port when restarted.
     */
    static BackendServer startBackend() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty(HttpManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
        BackendServer backend = new BackendServer(URI.create(ApiUrls.BASE).getPort()).start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        return backend;
    }

    /**
     * What a new process starts with: no login page marked open, no subscribers left on the EventBus or IM
     * listeners by activities of earlier tests in this JVM, no IM connection, signed-in user or open chat database
     * (all app-wide statics).
     */
    static void freshProcess() throws Exception {
        Field open = MagicLoginActivity.class.getDeclaredField("loginPageOpen");
        open.setAccessible(true);
        open.setBoolean(null, false);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (String[] each : new String[][]{{"com.prirara.imlibrary.IMService", "isConnected"},
                {"com.valvivio.video.app.YZBApplication", "user"}, {"com.valvivio.video.app.YZBApplication", "daoSession"},
                {"com.prirara.ymlive.room.MagicLiveDatabase", "instance"}}) {
            Field field = Class.forName(each[0]).getDeclaredField(each[1]); // the IM state, the user, the chat stores
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        // the user UserHelper caches in the live screens' store (AppSysPrefs' instance outlives a test)
        AppSysPrefs.getInstance(RuntimeEnvironment.getApplication()).remove("cache_user_info_json");
        Field listeners = IMServiceManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(IMServiceManager.INSTANCE)).clear();
    }

    /** The text of the latest toast (ToastUtils shows its text in a custom view). */
    static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.prirara.uilibrary.R.id.et_message)).getText().toString();
    }

    private static <T> T get(Observable<T> request) {
        return request.timeout(20, TimeUnit.SECONDS).blockingFirst();
    }
}
