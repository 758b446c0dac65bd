// Stands in for the gomobile binding's centrifuge.Client (centrifuge-mobile: the Go client of Centrifugo v2, whose
// Go library and native libgojni can't be had). A small working client in Java over OkHttp 3's WebSocket, speaking
// the part of Centrifugo v2's JSON protocol the app uses: a connect command with the token, subscribe and
// unsubscribe a channel, publish to it, and the publications the server pushes (one JSON object a line):
//   command {"id":1,"method":0|1|2|3,"params":{...}}  reply {"id":1,"result":{...}} or {"id":1,"error":{...}}
//   push    {"result":{"channel":"...","data":{"data":<publication>}}}
// As the Go client does, it reports a connect, a lost or closed connection (disconnect) and a failed connect or a
// refused token (error) to its handlers, and hands each publication of a subscribed channel to the subscription.
// It does not reconnect by itself (IMService does). Handlers run on OkHttp's WebSocket thread.
package centrifuge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class Client {
    private static final int CONNECT = 0, SUBSCRIBE = 1, UNSUBSCRIBE = 2, PUBLISH = 3;
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().dispatcher(socketDispatcher()).build();

    private final String url;
    private final Config config;
    private String token;
    private ConnectHandler connectHandler;
    private DisconnectHandler disconnectHandler;
    private ErrorHandler errorHandler;

    private WebSocket socket;
    private boolean connected;
    private int lastId;
    private final Map<String, Subscription> subscriptions = new HashMap<>();
    private final Map<Integer, CompletableFuture<JsonObject>> replies = new HashMap<>();

    /** An open WebSocket holds one of its dispatcher's running calls while it lives; the Go client has no cap per host. */
    private static Dispatcher socketDispatcher() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(Integer.MAX_VALUE);
        dispatcher.setMaxRequestsPerHost(Integer.MAX_VALUE);
        return dispatcher;
    }

    Client(String url, Config config) {
        this.url = url;
        this.config = config;
    }

    public void onConnect(ConnectHandler handler) {
        connectHandler = handler;
    }

    public void onDisconnect(DisconnectHandler handler) {
        disconnectHandler = handler;
    }

    public void onError(ErrorHandler handler) {
        errorHandler = handler;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public synchronized Subscription newSubscription(String channel) throws Exception {
        if (subscriptions.containsKey(channel)) {
            throw new Exception("centrifuge: duplicate subscription to " + channel);
        }
        Subscription subscription = new Subscription(0);
        subscription.client = this;
        subscription.channel = channel;
        subscriptions.put(channel, subscription);
        return subscription;
    }

    /** Opens the connection; the connect command with the token follows once the WebSocket is open. */
    public synchronized void connect() throws Exception {
        if (socket != null) {
            return;
        }
        OkHttpClient http = HTTP.newBuilder()
                .pingInterval(config.getPingIntervalMilliseconds(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeoutMilliseconds(), TimeUnit.MILLISECONDS)
                .build();
        socket = http.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    public void disconnect() throws Exception {
        WebSocket closing;
        boolean wasConnected;
        synchronized (this) {
            closing = socket;
            wasConnected = connected;
            socket = null;
            connected = false;
        }
        if (closing != null) {
            closing.close(1000, "client disconnect");
        }
        if (wasConnected && disconnectHandler != null) {
            disconnectHandler.onDisconnect(this, new DisconnectEvent());
        }
    }

    public void close() throws Exception {
        WebSocket closing;
        synchronized (this) {
            closing = socket;
            socket = null;
            connected = false;
        }
        if (closing != null) {
            closing.cancel();
        }
    }

    // ---- the binding's Subscription calls these ----

    void subscribe(Subscription subscription) throws Exception {
        command(SUBSCRIBE, channelParams(subscription)).whenComplete((result, failure) -> {
            if (failure == null && subscription.subscribeSuccessHandler != null) {
                subscription.subscribeSuccessHandler.onSubscribeSuccess(subscription, new SubscribeSuccessEvent(0));
            } else if (failure != null && subscription.subscribeErrorHandler != null) {
                subscription.subscribeErrorHandler.onSubscribeError(subscription, new SubscribeErrorEvent(0));
            }
        });
    }

    /** Without a connection there is nothing to leave on the server. */
    void unsubscribe(Subscription subscription) throws Exception {
        synchronized (this) {
            if (!connected) {
                return;
            }
        }
        command(UNSUBSCRIBE, channelParams(subscription));
    }

    /** Publishes JSON data to the subscription's channel and waits for the server's answer. */
    void publish(Subscription subscription, byte[] data) throws Exception {
        JsonObject params = channelParams(subscription);
        params.add("data", JsonParser.parseString(new String(data, StandardCharsets.UTF_8)));
        command(PUBLISH, params).get(config.getWriteTimeoutMilliseconds(), TimeUnit.MILLISECONDS);
    }

    private static JsonObject channelParams(Subscription subscription) {
        JsonObject params = new JsonObject();
        params.addProperty("channel", subscription.channel);
        return params;
    }

    /** Sends a command; the future completes with the reply's result, or fails with its error. */
    private synchronized CompletableFuture<JsonObject> command(int method, JsonObject params) throws Exception {
        if (socket == null || (method != CONNECT && !connected)) {
            throw new Exception("centrifuge: not connected to " + url);
        }
        JsonObject command = new JsonObject();
        command.addProperty("id", ++lastId);
        command.addProperty("method", method);
        command.add("params", params);
        CompletableFuture<JsonObject> reply = new CompletableFuture<>();
        replies.put(lastId, reply);
        socket.send(command.toString());
        return reply;
    }

    private void connected(JsonObject result, Throwable failure) {
        if (failure != null) {
            reportError(failure);
            close0();
            return;
        }
        synchronized (this) {
            connected = socket != null;
        }
        if (connectHandler != null) {
            connectHandler.onConnect(this, new ConnectEvent());
        }
    }

    private void reportError(Throwable failure) {
        System.out.println("[centrifuge] " + url + ": " + failure.getMessage());
        if (errorHandler != null) {
            errorHandler.onError(this, new ErrorEvent());
        }
    }

    private void close0() {
        try {
            close();
        } catch (Exception ignored) {
            // nothing left to close
        }
    }

    /** Reads the server's replies and pushes; reports a lost connection. */
    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            JsonObject params = new JsonObject();
            params.addProperty("token", token);
            try {
                command(CONNECT, params).whenComplete(Client.this::connected);
            } catch (Exception e) {
                reportError(e);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    receive(JsonParser.parseString(line).getAsJsonObject());
                }
            }
        }

        private void receive(JsonObject message) {
            if (message.has("id")) {
                CompletableFuture<JsonObject> reply;
                synchronized (Client.this) {
                    reply = replies.remove(message.get("id").getAsInt());
                }
                if (reply == null) {
                    return;
                }
                if (message.has("error")) {
                    JsonObject error = message.getAsJsonObject("error");
                    reply.completeExceptionally(new Exception("centrifuge: " + error.get("code") + " "
                            + error.get("message").getAsString()));
                } else {
                    reply.complete(message.has("result") ? message.getAsJsonObject("result") : new JsonObject());
                }
                return;
            }
            JsonObject push = message.getAsJsonObject("result");
            Subscription subscription;
            synchronized (Client.this) {
                subscription = subscriptions.get(push.get("channel").getAsString());
            }
            JsonElement data = push.getAsJsonObject("data").get("data");
            if (subscription != null && subscription.publishHandler != null) {
                PublishEvent event = new PublishEvent(0);
                event.setData(data.toString().getBytes(StandardCharsets.UTF_8));
                subscription.publishHandler.onPublish(subscription, event);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            lost(webSocket, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            lost(webSocket, t);
        }

        /** The connection of this client is gone: a disconnect if it was connected, else a failed connect. */
        private void lost(WebSocket webSocket, Throwable failure) {
            boolean wasConnected;
            List<CompletableFuture<JsonObject>> unanswered;
            synchronized (Client.this) {
                if (socket != webSocket) {
                    return; // closed by the app
                }
                wasConnected = connected;
                socket = null;
                connected = false;
                unanswered = new ArrayList<>(replies.values());
                replies.clear();
            }
            for (CompletableFuture<JsonObject> reply : unanswered) { // an unanswered connect reports the error
                reply.completeExceptionally(new Exception("centrifuge: connection closed"));
            }
            if (wasConnected) {
                if (disconnectHandler != null) {
                    disconnectHandler.onDisconnect(Client.this, new DisconnectEvent());
                }
            } else if (unanswered.isEmpty()) {
                reportError(failure != null ? failure : new Exception("connection closed"));
            }
        }
    }
}
