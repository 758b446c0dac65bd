package com.valvivio.video.chat.socket;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.db.AppSysPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The user's IM connection: a WebSocket to the address of the IM token the server gave at sign-in
 * (key_im_token_url, with key_im_token and key_im_person_channel). Each message is an {@link IMReceiveEntity};
 * private letters and solo-call events are posted on the EventBus as {@link EventBusMessage}s.
 */
public class WebSocketClient {

    private static WebSocketClient instance;

    private final Context context;
    private final Gson gson = new Gson();
    private OkHttpClient client;
    private WebSocket socket;

    private WebSocketClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WebSocketClient getInstance(Context context) {
        if (instance == null) {
            instance = new WebSocketClient(context);
        }
        return instance;
    }

    /** Prepares the connection and opens it when the user has an IM token. */
    public void init() {
        if (client == null) {
            client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        }
        connect();
    }

    public synchronized void connect() {
        if (socket != null) {
            return;
        }
        AppSysPrefs prefs = AppSysPrefs.getInstance(context);
        String url = prefs.getString("key_im_token_url");
        String token = prefs.getString("key_im_token");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            return;
        }
        if (client == null) {
            client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        }
        String separator = url.contains("?") ? "&" : "?";
        String channel = prefs.getString("key_im_person_channel");
        Request request = new Request.Builder()
                .url(url + separator + "token=" + token + (TextUtils.isEmpty(channel) ? "" : "&channel=" + channel))
                .build();
        socket = client.newWebSocket(request, new Listener());
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close(1000, "logout");
            socket = null;
        }
    }

    /** Posts an IM message (the IM service's too) on the EventBus as the live screens expect it. */
    public void dispatch(String text) {
        IMReceiveEntity entity;
        try {
            entity = gson.fromJson(text, IMReceiveEntity.class);
        } catch (Exception e) {
            return;
        }
        if (entity == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (IMReceiveEntity.MODULE_CHAT.equals(entity.getModule())) {
            if (entity.getPl_message() != null) {
                bus.post(new EventBusMessage(EventBusMessage.MSG_PERSONAL_CHAT_CONTENT, entity.getPl_message()));
            }
        } else if (IMReceiveEntity.MODULE_SOLO.equals(entity.getModule())) {
            if (entity.getUser_call() != null) {
                boolean cancelled = IMReceiveEntity.CANCEL_STATUS.equals(entity.getCancel_status());
                bus.post(new EventBusMessage(cancelled ? EventBusMessage.MSG_SOLO_USER_CANCEL
                        : EventBusMessage.MSG_SOLO_USER_CALL, entity.getUser_call()));
            } else if (entity.getAnchor_accept() != null) {
                bus.post(new EventBusMessage(EventBusMessage.MSG_SOLO_ANCHOR_ACCEPT, entity.getAnchor_accept()));
            } else if (entity.getAnchor_refuse() != null) {
                bus.post(new EventBusMessage(EventBusMessage.MSG_SOLO_ANCHOR_REFUSE, entity.getAnchor_refuse()));
            } else if (entity.getAnchor_cancel() != null) {
                bus.post(new EventBusMessage(EventBusMessage.MSG_SOLO_ANCHOR_CANCEL, entity.getAnchor_cancel()));
            } else if (entity.getPush_stop() != null) {
                bus.post(new EventBusMessage(EventBusMessage.MSG_SOLO_STOP, entity.getPush_stop()));
            } else if (entity.getUser_run_out() != null) {
                bus.post(new EventBusMessage(EventBusMessage.MSG_SOLO_USER_NO_MONEY, entity.getUser_run_out()));
            }
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.MSG_CONNECT_CHAT_SUCCESS));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            dispatch(text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onGone(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onGone(webSocket);
        }

        private void onGone(WebSocket webSocket) {
            synchronized (WebSocketClient.this) {
                if (socket == webSocket) {
                    socket = null;
                            }
            }
        }
    }
}
