package com.prirara.ymlive;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.ymlive.activity.MagicRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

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

    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicRegisterActivity.class);
        runner.front = Robolectric.buildActivity(MagicRegisterActivity.class, intent).setup().get();
        return runner.front;
    }

    /** The user types into the edit text inside one of the app's input views. */
    private static void type(Activity activity, int inputId, String text) {
        ((EditText) activity.findViewById(inputId).findViewById(R.id.edit_text)).setText(text);
    }

    @Test
    public void registers() throws Exception {
        Activity register = open();
        System.out.println(AppRunner.screen(register));
        type(register, R.id.mCleanableEditTextPhoneNumber, PHONE);
        register.findViewById(R.id.get_captcha_view).performClick();
        runner.follow(1500);
        System.out.println("code " + server.lastSmsCode(PHONE) + " toast " + ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_text_captcha, server.lastSmsCode(PHONE));
        type(register, R.id.edit_text_password, "secret123");
        register.findViewById(R.id.btn_login).performClick();
        Activity info = runner.follow(1500);
        System.out.println("front " + info + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println(AppRunner.screen(info));
    }
}
