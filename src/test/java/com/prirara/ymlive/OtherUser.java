package com.prirara.ymlive;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.ApiService;
import com.prirara.networklibrary.ChatService;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.response.IMTokenInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import centrifuge.Centrifuge;
import centrifuge.Client;
import centrifuge.Subscription;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The other user of a chat, as her own app would be: a user of the stand-in who calls it with her session, and
 * whose IM is a centrifuge client of her own, subscribed to her channel.
 */
final class OtherUser {
    final String name;
    final String session;
    private final Context context;
    private Client im;

    OtherUser(Context context, BackendServer backend, String nickname) {
        this.context = context;
        name = backend.addUser(nickname, 31.2305, 121.4738);
        session = backend.openSession(name);
    }

    /** Sends a message of the given content type to the user with that IM account. */
    void sends(String toImUser, String contentType, String content) {
        HashMap<String, String> params = session(session);
        params.put("receiver", toImUser);
        params.put("messageType", "2");
        params.put("messageContentType", contentType);
        params.put("messageContent", content);
        assertTrue(call(() -> ChatService.INSTANCE.sendMessage(context, params, "")).isSuccess());
    }

    /** Follows the named user (as the follow button of her app asks the stand-in). */
    void follows(String name) throws Exception {
        assertEquals("ok", asks("v2/userfollowaction", "name", name, "action", "follow").get("retval").getAsString());
    }

    /** What her app asks the stand-in (an endpoint like "v2/usercall", then names and values): the whole reply. */
    JsonObject asks(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("sessionid", session);
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty(HttpManager.BASE_URL_PROPERTY) + path).post(form.build()).build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /**
     * Connects her IM with her token and subscribes to her channel; returns the messages that then arrive. A connect
     * that fails or stalls is made again with a new token, as her app's IM service does.
     */
    BlockingQueue<JsonObject> online() throws Exception {
        BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();
        for (int tries = 1; !connect(inbox).await(15, TimeUnit.SECONDS); tries++) {
            System.out.println("[test] the other user's IM did not subscribe, try " + tries);
            assertTrue("the other user's IM subscribed", tries < 3);
        }
        return inbox;
    }

    private CountDownLatch connect(BlockingQueue<JsonObject> inbox) throws Exception {
        offline();
        IMTokenInfo token = call(() -> ApiService.INSTANCE.refreshIMServerToken(context, session(session))).getData();
        CountDownLatch subscribed = new CountDownLatch(1);
        im = Centrifuge.new_(token.getPath(), Centrifuge.defaultConfig());
        im.setToken(token.getToken());
        Subscription channel = im.newSubscription(token.getChannel());
        channel.onPublish((s, e) -> inbox.add(new Gson().fromJson(new String(e.getData(), StandardCharsets.UTF_8),
                JsonObject.class)));
        channel.onSubscribeSuccess((s, e) -> subscribed.countDown());
        im.onConnect((c, e) -> {
            try {
                channel.subscribe();
            } catch (Exception failed) {
                throw new IllegalStateException(failed);
            }
        });
        im.connect();
        return subscribed;
    }

    void offline() throws Exception {
        if (im != null) {
            im.close();
            im = null;
        }
    }

    static HashMap<String, String> session(String sessionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", sessionId);
        return params;
    }

    /** A call of the app's client made from the test (its main-thread steps run in place). */
    static <T> T call(Supplier<Observable<T>> request) {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            return request.get().timeout(20, TimeUnit.SECONDS).blockingFirst();
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
