// Stand-in for the live rooms' chat server (the host and port a room's info hands out as hcs_ip / hcs_port), which
// can't be had: a WebSocket server (org.java-websocket) on a free local port, speaking the frames app.api.ChatManager
// sends and reads, JSON objects {"type": ..., "vid": ..., ...}. A viewer joins a room with "join" (name, sessionid)
// and gets "config", then "join_ok" (the room's last comments, who is watching, the counts); the others get
// "user_join" and "info". "comment", "barrage" and "like" go to everyone else in the room, "history" answers with
// the comments before an id, and a closed connection is the viewer leaving ("user_leave", "info"). What the room
// holds (comments, watchers, counts) is kept by Rooms; other parts reach the rooms' viewers through send().
package com.prirara.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

final class RoomChat extends WebSocketServer {

    /** Who a connection is: the room (vid) and the user (uid) it joined. */
    static final class Viewer {
        final String vid;
        final String uid;

        Viewer(String vid, String uid) {
            this.vid = vid;
            this.uid = uid;
        }
    }

    private final BackendServer server;
    private final Rooms rooms;
    private final Map<WebSocket, Viewer> viewers = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    volatile boolean closing; // the server stops: connections go without touching the rooms

    RoomChat(BackendServer server, Rooms rooms) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        this.rooms = rooms;
        setReuseAddr(true);
    }

    /** Starts listening and waits until the port is bound. */
    RoomChat open() {
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = frame.has("type") ? frame.get("type").getAsString() : "";
        if (closing) {
            return;
        }
        synchronized (server) {
            if (type.equals("join")) {
                String uid = server.sessions.get(string(frame, "sessionid"));
                Rooms.Room room = rooms.rooms.get(string(frame, "vid"));
                if (uid == null || room == null) {
                    conn.close(1008, uid == null ? "E_SESSION" : "E_VIDEO_NOT_EXISTS");
                    return;
                }
                viewers.put(conn, new Viewer(room.vid, uid));
                rooms.joined(room, uid, conn);
                return;
            }
            Viewer viewer = viewers.get(conn);
            if (viewer != null) {
                rooms.received(viewer, type, frame, conn);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (closing) {
            return;
        }
        synchronized (server) {
            Viewer viewer = viewers.remove(conn);
            if (viewer != null) {
                rooms.left(viewer);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        started.countDown();
    }

    /** A frame {"type": type, "vid": vid, "data": data} to one connection. */
    void send(WebSocket conn, String vid, String type, Object data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.addProperty("vid", vid);
        frame.add("data", server.gson.toJsonTree(data));
        if (conn != null && conn.isOpen()) { // null: one who watches without a connection (v2/joinroom)
            conn.send(frame.toString());
        }
    }

    /** The frame to everyone in the room but the connection skipped (null: everyone). */
    void send(String vid, String type, Object data, WebSocket skipped) {
        for (Map.Entry<WebSocket, Viewer> e : viewers.entrySet()) {
            if (e.getValue().vid.equals(vid) && e.getKey() != skipped) {
                send(e.getKey(), vid, type, data);
            }
        }
    }

    /** The users (uids) connected to the room now, in no order; one user may be there more than once. */
    List<String> watching(String vid) {
        List<String> uids = new ArrayList<>();
        for (Viewer v : viewers.values()) {
            if (v.vid.equals(vid)) {
                uids.add(v.uid);
            }
        }
        return uids;
    }

    private static String string(JsonObject frame, String key) {
        return frame.has(key) && !frame.get(key).isJsonNull() ? frame.get(key).getAsString() : "";
    }
}
