// Stand-in part for the live rooms of the app's backend (the legacy client's v2/* room endpoints, app.api.ApiUrls):
// the rooms anchors open (live, then a replay once the live ends), what a viewer asks on entering one (the video by
// id, with a password or a price; an anchor's room by name; the room info; what a paid room costs and whether the
// viewer paid), paying for a paid room with coins, and the room chat server (RoomChat) whose address the room's
// info hands out. The rooms are the lives the recommended, nearby and search lists show. Other parts (gifts,
// panels, PK, the anchor's side) read and change a room through the package-visible room(), liveRoomOf(), send()
// and roomInfoParts, and put their own endpoints in the server's routes.
package com.prirara.backend;

import com.google.gson.JsonObject;
import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Rooms {

    /** Comments a viewer gets on joining, and per request for older ones. */
    static final int COMMENT_PAGE = 20;

    /** One live (and, once it ended, its replay). */
    static final class Room {
        final String vid;
        final String name;                                  // the anchor's uid
        String title;
        boolean living = true;
        String password = "";                               // a password room asks for it
        int price;                                          // coins a paid room costs
        int permission;
        final Set<String> allowed = new LinkedHashSet<>();   // a friends-only room (permission 2): who may watch
        String thumb;                                        // the cover, if the anchor gave one
        int mode;                                           // 1: a panorama (360°) video
        boolean listed = true;                              // false: a 1-on-1 call's room, in no list
        long startMillis = System.currentTimeMillis();
        long stopMillis;
        int watchCount;
        int likeCount;
        long nextCommentId = 1;
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Set<String> admitted = new LinkedHashSet<>();  // uids who gave the password or paid
        final Set<String> joinedBy = new LinkedHashSet<>();  // uids watching through v2/joinroom (no chat connection)
        final Map<String, String> ratings = new LinkedHashMap<>(); // uid -> "1" like, "2" dislike (v2/setvideotype)

        Room(String vid, String name, String title) {
            this.vid = vid;
            this.name = name;
            this.title = title;
        }
    }

    /** Adds a part's fields to a room's info (v2/roominfo) for the viewer (guards, seats, PK, 1-on-1). */
    interface RoomInfoPart {
        void addTo(Room room, Account viewer, Map<String, Object> info);
    }

    /** Told of each gift sent in a room (its value in coins): PK scores and the like. */
    interface GiftListener {
        void onGift(Room room, Account sender, int coins);
    }

    /** Told when a user's chat connection to a room closes (a 1-on-1 call ends when either side leaves). */
    interface LeaveListener {
        void onLeave(Room room, String uid);
    }

    private final BackendServer server;
    final List<LeaveListener> leaveListeners = new ArrayList<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();   // vid -> room, oldest first
    final List<RoomInfoPart> roomInfoParts = new ArrayList<>();
    final List<GiftListener> giftListeners = new ArrayList<>();
    final List<RoomInfoPart> videoParts = new ArrayList<>();    // fields other parts add to a room's video
    private RoomChat chat;

    Rooms(BackendServer server) {
        this.server = server;
        server.routes.put("v2/video", r -> video(r, false));
        server.routes.put("v2/videopassword", r -> video(r, true));
        server.routes.put("v2/liveroom", this::liveRoom);
        server.routes.put("v2/roominfo", this::roomInfo);
        server.routes.put("v2/liveprepare", this::prepareInfo);
        server.routes.put("v2/videodetailtext", this::payWithCoins);
        server.routes.put("v2/joinroom", this::joinRoom);
        server.routes.put("v2/leaveroom", this::leaveRoom);
        server.routes.put("v2/nextvideo", this::nextVideo);
        server.routes.put("v2/setvideotype", this::rate);
    }

    // ---- test-side and other parts' calls ----

    /** The user goes live with a title; returns the room's vid. */
    public String startLive(String name, String title) {
        synchronized (server) {
            return startLive(server.newToken(8), name, title).vid;
        }
    }

    /** The user goes live under a vid given beforehand (the anchor's side prepares it with the push URL). */
    Room startLive(String vid, String name, String title) {
        Room last = liveRoomOf(name);
        if (last != null && !last.living) { // those waiting in her room (its last live's chat) are told she is live again
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("status", 1);
            status.put("reason", 0);
            send(last.vid, "status", status, null);
        }
        Room room = new Room(vid, name, title);
        rooms.put(room.vid, room);
        return room;
    }

    /** The live ends: its viewers are told, and it stays as a replay. */
    public void endLive(String vid) {
        synchronized (server) {
            Room room = room(vid);
            room.living = false;
            room.stopMillis = System.currentTimeMillis();
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("status", 0);
            status.put("reason", 0);
            send(vid, "status", status, null);
        }
    }

    /** The room asks for a password (set at the live's start). */
    public void lock(String vid, String password) {
        synchronized (server) {
            room(vid).password = password;
        }
    }

    /** The room costs the given coins to watch. */
    public void charge(String vid, int price) {
        synchronized (server) {
            room(vid).price = price;
        }
    }

    /** The room shows a panorama (360°) video. */
    public void panorama(String vid) {
        synchronized (server) {
            room(vid).mode = 1;
        }
    }

    /** The users watching the room now: one entry per chat connection, and one per v2/joinroom watcher. */
    public List<String> watching(String vid) {
        synchronized (server) {
            List<String> uids = chat == null ? new ArrayList<String>() : chat.watching(vid);
            if (rooms.containsKey(vid)) {
                uids.addAll(rooms.get(vid).joinedBy);
            }
            return uids;
        }
    }

    /** The room's comments so far, oldest first ("nickname: content"). */
    public List<String> comments(String vid) {
        synchronized (server) {
            List<String> list = new ArrayList<>();
            for (Map<String, Object> c : room(vid).comments) {
                list.add(c.get("nickname") + ": " + c.get("content"));
            }
            return list;
        }
    }

    /** The room with the vid; refuses an unknown one. */
    Room room(String vid) {
        Room room = rooms.get(vid);
        if (room == null) {
            throw new ApiError("E_VIDEO_NOT_EXISTS", "视频不存在");
        }
        return room;
    }

    /** The anchor's room on air, or else the last one, or null. */
    Room liveRoomOf(String name) {
        Room found = null;
        for (Room room : rooms.values()) {
            if (room.name.equals(name) && room.listed && (found == null || room.living || !found.living)) {
                found = room;
            }
        }
        return found;
    }

    /** A gift was sent in the room: each gift listener is told. */
    void giftSent(Room room, Account sender, int coins) {
        for (GiftListener listener : giftListeners) {
            listener.onGift(room, sender, coins);
        }
    }

    /** A chat frame to everyone in the room but the skipped connection (null: everyone). */
    void send(String vid, String type, Object data, WebSocket skipped) {
        if (chat != null) {
            chat.send(vid, type, data, skipped);
        }
    }

    /** The rooms as the lists show them (those on air only, or all with the replays), newest first. */
    List<Map<String, Object>> listed(boolean onAirOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if ((room.living || !onAirOnly) && room.listed) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("vid", room.vid);
                v.put("name", room.name);
                v.put("title", room.title);
                v.put("living", room.living ? "1" : "0");
                v.put("permission", String.valueOf(room.permission));
                v.put("mode", String.valueOf(room.mode));
                v.put("thumb", room.thumb);
                v.put("watching_count", String.valueOf(watchersOf(room).size()));
                if (room.living) { // a swipe to this room plays it from the list entry
                    v.put("play_url", "rtmp://127.0.0.1/live/" + room.vid);
                }
                list.add(0, v);
            }
        }
        return list;
    }

    void stopChat() {
        if (chat != null) {
            chat.closing = true;
            try {
                chat.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            chat = null;
        }
    }

    // ---- endpoints ----

    /** The video (live or replay) by vid; a password room needs its password (then admits the viewer). */
    private Object video(Request r, boolean withPassword) {
        Account me = r.user();
        Room room = room(r.param("vid"));
        boolean mine = room.name.equals(me.uid);
        if (!room.password.isEmpty() && !mine && !room.admitted.contains(me.uid)) {
            if (!withPassword || !room.password.equals(r.param("password"))) {
                throw new ApiError("E_VIDEO_WRONG_PASSWORD", "密码错误");
            }
            room.admitted.add(me.uid);
        }
        if (room.permission == 2 && !mine && !room.allowed.contains(me.uid)) {
            throw new ApiError("E_VIDEO_PERMISSION", "只有主播选择的好友可以观看");
        }
        return videoJson(room, me); // a paid room plays its free preview; "payment" says whether it was paid
    }

    /** The anchor's room (room = the anchor's name): the live on air, or the last one. */
    private Object liveRoom(Request r) {
        Account me = r.user();
        Account anchor = server.accountsByUid.get(r.param("room"));
        Room room = anchor == null ? null : liveRoomOf(anchor.uid);
        if (room == null) {
            throw new ApiError("E_VIDEO_NOT_EXISTS", "直播间不存在");
        }
        Map<String, Object> v = videoJson(room, me);
        v.put("room", room.vid);
        v.put("roomstatus", room.living ? 1 : 0);
        return v;
    }

    private Object roomInfo(Request r) {
        Account me = r.user();
        Room room = r.param("vid").isEmpty() ? liveRoomOf(r.param("roomid")) : room(r.param("vid"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pk", false);
        if (room != null) {
            for (RoomInfoPart part : roomInfoParts) {
                part.addTo(room, me, info);
            }
        }
        return info;
    }

    /** What the room costs the viewer, what the viewer has, and whether the viewer may watch already. */
    private Object prepareInfo(Request r) {
        Account me = r.user();
        Room room = room(r.param("vid"));
        Account owner = server.accountsByUid.get(room.name);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("price", room.price);
        info.put("ecoin", me.asset.getEcoin());
        info.put("shadow_ticket", 0);
        info.put("use_shadow_ticket", 1);
        info.put("ticket_show", false);
        info.put("payment", room.price == 0 || room.admitted.contains(me.uid));
        info.put("is_manager", room.name.equals(me.uid) || owner.managers.contains(me.uid));
        info.put("owner", server.listedUser(owner, me));
        return info;
    }

    /** Pays a paid room's price in coins; the anchor earns them. */
    private Object payWithCoins(Request r) {
        Account me = r.user();
        Room room = room(r.param("vid"));
        if (room.price > 0 && !room.admitted.contains(me.uid)) {
            if (me.asset.getEcoin() < room.price) {
                throw new ApiError("E_ECOIN_NOT_ENOUGH", "易币不足");
            }
            me.asset.setEcoin(me.asset.getEcoin() - room.price);
            Account anchor = server.accountsByUid.get(room.name);
            anchor.asset.setRiceroll(anchor.asset.getRiceroll() + room.price);
            room.admitted.add(me.uid);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ecoin", me.asset.getEcoin());
        return info;
    }

    /**
     * The swipe watcher joins the anchor's live (room = the anchor's name): its vid and chat address; the viewer
     * watches, as one who joined the chat does, until v2/leaveroom.
     */
    private Object joinRoom(Request r) {
        Account me = r.user();
        Room room = liveRoomOf(r.param("room"));
        if (room == null || !room.living) {
            throw new ApiError("E_VIDEO_NOT_EXISTS", "直播间不存在");
        }
        Map<String, Object> v = videoJson(room, me);
        if (room.joinedBy.add(me.uid)) {
            joined(room, me.uid, null);
        }
        return v;
    }

    /** The swipe watcher leaves the room (vid) it joined: as a chat connection closing. */
    private Object leaveRoom(Request r) {
        Account me = r.user();
        Room room = room(r.param("vid"));
        if (room.joinedBy.remove(me.uid)) {
            left(new RoomChat.Viewer(room.vid, me.uid));
        }
        return counts(room);
    }

    /** A viewer likes (type 1) or dislikes (2) the live; a viewer's last rating counts. */
    private Object rate(Request r) {
        if (!r.param("type").equals("1") && !r.param("type").equals("2")) {
            throw new ApiError("E_PARAM", "参数错误");
        }
        room(r.param("vid")).ratings.put(r.user().uid, r.param("type"));
        return null;
    }

    /** The live on air before (action up) or after (down) the given one, in the recommend list's order. */
    private Object nextVideo(Request r) {
        List<Map<String, Object>> lives = server.livesOnAir(r.user());
        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).get("vid").equals(r.param("vid"))) {
                int next = r.param("action").equals("up") ? i - 1 : i + 1;
                if (next >= 0 && next < lives.size()) {
                    return lives.get(next);
                }
            }
        }
        throw new ApiError("E_VIDEO_NOT_EXISTS", "没有更多直播");
    }

    Map<String, Object> videoJson(Room room, Account viewer) {
        Account anchor = server.accountsByUid.get(room.name);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("vid", room.vid);
        v.put("name", anchor.uid);
        v.put("nickname", anchor.nickname);
        v.put("logourl", anchor.logourl);
        v.put("title", room.title);
        v.put("living", room.living ? 1 : 0);
        v.put("living_status", room.living ? 1 : 0);
        v.put("permission", room.permission);
        v.put("mode", room.mode);
        v.put("thumb", room.thumb);
        v.put("payment", room.price == 0 || room.admitted.contains(viewer.uid));
        v.put("followed", viewer.follows.contains(anchor.uid) ? 1 : 0);
        v.put("new_imuser", Messages.imUser(anchor));
        v.put("play_url", room.living ? "rtmp://127.0.0.1/live/" + room.vid
                : server.getBaseUrl() + "replay/" + room.vid + ".m3u8");
        v.put("duration", room.living ? 0 : (int) ((room.stopMillis - room.startMillis) / 1000));
        v.put("live_start_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date(room.startMillis)));
        v.put("hcs_ip", "127.0.0.1");
        v.put("hcs_port", String.valueOf(chat().getPort()));
        v.put("watching_count", watchersOf(room).size());
        v.put("watch_count", room.watchCount);
        v.put("like_count", room.likeCount);
        v.put("like", java.util.Collections.frequency(room.ratings.values(), "1"));
        v.put("dislike", java.util.Collections.frequency(room.ratings.values(), "2"));
        v.put("comment_count", room.comments.size());
        v.put("share_url", server.getBaseUrl() + "share?name=" + anchor.uid);
        for (RoomInfoPart part : videoParts) {
            part.addTo(room, viewer, v);
        }
        return v;
    }

    // ---- the chat server's side ----

    private RoomChat chat() {
        if (chat == null) {
            chat = new RoomChat(server, this).open();
        }
        return chat;
    }

    /** The distinct users watching the room, as the chat lists them (the anchor is not among them). */
    private List<Map<String, Object>> watchersOf(Room room) {
        List<Map<String, Object>> users = new ArrayList<>();
        if (chat != null) {
            for (String uid : new LinkedHashSet<>(watching(room.vid))) {
                if (!uid.equals(room.name)) {
                    users.add(userOf(server.accountsByUid.get(uid)));
                }
            }
        }
        return users;
    }

    private Map<String, Object> userOf(Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("name", a.uid);
        u.put("nickname", a.nickname);
        u.put("logourl", a.logourl);
        return u;
    }

    /** The room's counts for the info frame; the gift coins: the anchor's in all, and this room's since its start. */
    Map<String, Object> counts(Room room) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("watching_count", watchersOf(room).size());
        info.put("watch_count", room.watchCount);
        info.put("like_count", room.likeCount);
        info.put("comment_count", room.comments.size());
        info.put("riceRoll_count", server.accountsByUid.get(room.name).asset.getRiceroll());
        info.put("room_riceRoll_count", server.profiles().totals(room.startMillis, false, room.name)
                .getOrDefault(room.name, 0L));
        return info;
    }

    void joined(Room room, String uid, WebSocket conn) {
        if (!uid.equals(room.name)) {
            room.watchCount++;
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("lg_prex", server.getBaseUrl() + "files/logo/");
        config.put("lg_sufx", "?x-oss-process=image/resize,w_200"); // an image service's resize suffix
        chat.send(conn, room.vid, "config", config);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("live", room.living ? 1 : 0);
        status.put("status", room.living ? 1 : 0);
        Map<String, Object> joinOk = new LinkedHashMap<>();
        joinOk.put("comments", last(room.comments, room.comments.size()));
        joinOk.put("watching_list", watchersOf(room));
        joinOk.put("video_info", counts(room));
        joinOk.put("video_status", status);
        chat.send(conn, room.vid, "join_ok", joinOk);
        if (!uid.equals(room.name)) {
            List<Object> joinedUsers = new ArrayList<>();
            joinedUsers.add(userOf(server.accountsByUid.get(uid)));
            chat.send(room.vid, "user_join", joinedUsers, conn);
        }
        chat.send(room.vid, "info", counts(room), conn);
    }

    void received(RoomChat.Viewer viewer, String type, JsonObject frame, WebSocket conn) {
        Room room = rooms.get(viewer.vid);
        Account a = server.accountsByUid.get(viewer.uid);
        if (room == null || a == null) {
            return;
        }
        switch (type) {
            case "comment":
            case "barrage":
                JsonObject sent = frame.has("data") ? frame.getAsJsonObject("data") : new JsonObject();
                String content = sent.has("content") ? sent.get("content").getAsString().trim() : "";
                if (content.isEmpty() || !room.living) {
                    return;
                }
                Map<String, Object> c = userOf(a);
                c.put("id", room.nextCommentId++);
                c.put("vid", room.vid);
                c.put("content", content);
                c.put("reply_name", sent.has("reply_name") ? sent.get("reply_name").getAsString() : "");
                c.put("reply_nickname", sent.has("reply_nickname") ? sent.get("reply_nickname").getAsString() : "");
                room.comments.add(c);
                if (type.equals("comment")) {
                    chat.send(room.vid, "comment", c, conn);
                } else {
                    Map<String, Object> barrage = new LinkedHashMap<>();
                    barrage.put("name", a.uid);
                    barrage.put("nickname", a.nickname);
                    barrage.put("logo", a.logourl);
                    barrage.put("content", content);
                    Map<String, Object> message = new LinkedHashMap<>();
                    message.put("barrage", barrage);
                    List<Object> messages = new ArrayList<>();
                    messages.add(message);
                    chat.send(room.vid, "messages", messages, conn);
                }
                break;
            case "like":
                int count = frame.has("count") ? frame.get("count").getAsInt() : 0;
                if (count > 0) {
                    room.likeCount += count;
                    chat.send(room.vid, "like", count, conn);
                }
                break;
            case "history":
                long before = frame.has("before") ? frame.get("before").getAsLong() : Long.MAX_VALUE;
                int end = 0;
                while (end < room.comments.size() && ((Number) room.comments.get(end).get("id")).longValue() < before) {
                    end++;
                }
                chat.send(conn, room.vid, "comments", last(room.comments, end));
                break;
            default:
                break;
        }
    }

    void left(RoomChat.Viewer viewer) {
        Room room = rooms.get(viewer.vid);
        if (room != null && !watching(room.vid).contains(viewer.uid)) {
            for (LeaveListener listener : leaveListeners) {
                listener.onLeave(room, viewer.uid);
            }
        }
        if (room == null || viewer.uid.equals(room.name) || watching(room.vid).contains(viewer.uid)) {
            return;
        }
        List<Object> leftUsers = new ArrayList<>();
        leftUsers.add(userOf(server.accountsByUid.get(viewer.uid)));
        chat.send(room.vid, "user_leave", leftUsers, null);
        chat.send(room.vid, "info", counts(room), null);
    }

    /** Up to a page of the comments before the index end, newest first (as the comment list shows them). */
    private static List<Map<String, Object>> last(List<Map<String, Object>> comments, int end) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < COMMENT_PAGE; i--) {
            page.add(comments.get(i));
        }
        return page;
    }
}
