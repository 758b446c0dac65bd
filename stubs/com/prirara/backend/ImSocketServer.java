// Stands in for the app's IM server (a Centrifugo v2 node, which the centrifuge client connects to): a WebSocket
// server (Java-WebSocket) on a free local port, speaking the part of Centrifugo v2's JSON protocol the client uses
// (see stubs/centrifuge/Client): connect with a token, subscribe to and unsubscribe from a channel, publish to it;
// each publication is pushed to the channel's subscribers. Whose a token is, and who may subscribe or publish to a
// channel, its owner answers (Auth). Self-contained, so that each part of the stand-in that needs such a server
// can run one.
package com.prirara.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ImSocketServer extends WebSocketServer {
    private static final int CONNECT = 0, SUBSCRIBE = 1, UNSUBSCRIBE = 2, PUBLISH = 3;

    /** The owner's rules: a token's user (null: refused), and who may subscribe or publish to a channel. */
    interface Auth {
        String user(String token);

        boolean maySubscribe(String user, String channel);

        boolean mayPublish(String user, String channel);
    }

    private final Auth auth;
    private final Gson gson = new Gson();
    private final Map<String, Set<WebSocket>> subscribers = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    ImSocketServer(Auth auth) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.auth = auth;
        setReuseAddr(true);
    }

    /** Starts listening; returns once the port is bound. */
    ImSocketServer open() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("IM server did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[backend] IM server on " + url());
        return this;
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The address clients connect to. */
    String url() {
        return "ws://127.0.0.1:" + getPort() + "/connection/websocket";
    }

    /** Pushes data (any JSON value) to each subscriber of the channel. */
    synchronized void publish(String channel, Object data) {
        JsonObject publication = new JsonObject();
        publication.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        JsonObject push = new JsonObject();
        push.addProperty("channel", channel);
        push.add("data", publication);
        JsonObject message = new JsonObject();
        message.add("result", push);
        for (WebSocket socket : subscribers.getOrDefault(channel, new LinkedHashSet<WebSocket>())) {
            socket.send(message.toString());
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onClose(WebSocket socket, int code, String reason, boolean remote) {
        for (Set<WebSocket> sockets : subscribers.values()) {
            sockets.remove(socket);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        System.out.println("[backend] IM server: " + e);
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                answer(socket, JsonParser.parseString(line).getAsJsonObject());
            }
        }
    }

    private void answer(WebSocket socket, JsonObject command) {
        int id = command.get("id").getAsInt();
        int method = command.has("method") ? command.get("method").getAsInt() : CONNECT;
        JsonObject params = command.has("params") ? command.getAsJsonObject("params") : new JsonObject();
        String user = socket.getAttachment();
        if (method == CONNECT) {
            user = params.has("token") ? auth.user(params.get("token").getAsString()) : null;
            if (user == null) {
                reply(socket, id, 101, "unauthorized");
                socket.close(3500, "invalid token");
                return;
            }
            socket.setAttachment(user);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("client", Integer.toHexString(System.identityHashCode(socket)));
            result.put("version", "2.x");
            reply(socket, id, result);
            return;
        }
        if (user == null) {
            reply(socket, id, 101, "unauthorized");
            return;
        }
        String channel = params.has("channel") ? params.get("channel").getAsString() : "";
        if (method == SUBSCRIBE) {
            if (!auth.maySubscribe(user, channel)) {
                reply(socket, id, 103, "permission denied");
                return;
            }
            subscribers.computeIfAbsent(channel, c -> new LinkedHashSet<>()).add(socket);
        } else if (method == UNSUBSCRIBE) {
            subscribers.getOrDefault(channel, new LinkedHashSet<WebSocket>()).remove(socket);
        } else if (method == PUBLISH) {
            if (!auth.mayPublish(user, channel)) {
                reply(socket, id, 103, "permission denied");
                return;
            }
            publish(channel, params.get("data"));
        } else {
            reply(socket, id, 104, "method not found");
            return;
        }
        reply(socket, id, new LinkedHashMap<String, Object>());
    }

    private void reply(WebSocket socket, int id, Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.add("result", gson.toJsonTree(result));
        socket.send(reply.toString());
    }

    private void reply(WebSocket socket, int id, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.add("error", error);
        socket.send(reply.toString());
    }
}
