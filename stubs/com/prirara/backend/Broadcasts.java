// Stand-in part for the anchor's side of the live rooms (the legacy client's v2/* live endpoints, app.api.ApiUrls):
// preparing a live (v2/liveinfolist: the vid it will have, its push URL, the anchor's earlier titles as suggestions
// and the watch limits offered), the topics an anchor picks from (v2/topiclistnew), starting it (v2/liveinfo: the
// room opens through Rooms with the title and the limit given: a password, a price or the friends allowed, and the
// answer hands out the room chat's address and where to upload the cover), the cover upload, the live's topic
// (v2/attachtopic) and its state (v2/updatevideostatus: on air, paused, ended; an ended live leaves the lists
// through Rooms.endLive and stays as a replay), and turning a live on air paid, password-only or free (v2/pay/livepay,
// v2/changevideo: the app restarts it under a new vid). What it answers comes from what was stored or sent.
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;
import com.prirara.backend.Rooms.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class Broadcasts {

    /** The watch limits a live may have: everyone, chosen friends, a password, paid. */
    static final List<Integer> LIMITS = Arrays.asList(0, 2, 3, 7);
    private static final int STATUS_ENDED = 3;

    private final BackendServer server;
    private final Rooms rooms;
    private final Map<String, String> prepared = new HashMap<>();           // uid -> vid of the live being prepared
    private final Map<String, String> coverUploads = new HashMap<>();       // upload token -> vid
    private final Map<String, Integer> states = new HashMap<>();            // vid -> last state the anchor reported
    final Map<String, Long> topicOfRoom = new HashMap<>();                  // vid -> topic id
    private final List<Map<String, Object>> topics = new ArrayList<>();
    private long nextTopicId = 85; // the app's default topic comes first (LivePrepareActivity.getDefaultTopicId)

    Broadcasts(BackendServer server, Rooms rooms) {
        this.server = server;
        this.rooms = rooms;
        server.routes.put("v2/liveinfolist", this::prepare);
        server.routes.put("v2/topiclistnew", this::topicList);
        server.routes.put("v2/liveinfo", this::start);
        server.routes.put("livecover/", this::uploadCover);
        server.routes.put("v2/attachtopic", this::attachTopic);
        server.routes.put("v2/updatevideostatus", this::updateStatus);
        server.routes.put("v2/pay/livepay", this::livePay);
        server.routes.put("v2/changevideo", this::changeVideo);
        server.routes.put("v2/videotext", this::deleteRecord);
        addTopic("热门", true); // the app's default_topic
    }

    // ---- test-side calls ----

    /** A topic anchors may pick for their lives (one may be the default); returns its id. */
    public long addTopic(String title, boolean isDefault) {
        synchronized (server) {
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("id", nextTopicId++);
            topic.put("title", title);
            topic.put("default", isDefault);
            topics.add(topic);
            return (Long) topic.get("id");
        }
    }

    /** The topic the anchor gave the live (0: none). */
    public long topicOf(String vid) {
        synchronized (server) {
            Long topic = topicOfRoom.get(vid);
            return topic == null ? 0 : topic;
        }
    }

    /** The last state the anchor reported for the live (0 on air, 1 and 2 paused, 3 ended), or -1. */
    public int stateOf(String vid) {
        synchronized (server) {
            Integer state = states.get(vid);
            return state == null ? -1 : state;
        }
    }

    /** The anchor's live on air, or null. */
    public String liveOf(String name) {
        synchronized (server) {
            Room room = rooms.liveRoomOf(name);
            return room != null && room.living ? room.vid : null;
        }
    }

    /** The cover the live shows in the lists (its URL), or null. */
    public String coverOf(String vid) {
        synchronized (server) {
            return rooms.room(vid).thumb;
        }
    }

    // ---- endpoints ----

    /** A new live for the caller: its vid and push URL, the caller's earlier titles, the limits offered. */
    private Object prepare(Request r) {
        Account me = r.user();
        String vid = server.newToken(8);
        prepared.put(me.uid, vid);
        LinkedHashSet<String> titles = new LinkedHashSet<>();
        for (Room room : rooms.rooms.values()) {
            if (room.name.equals(me.uid)) {
                titles.add(room.title);
            }
        }
        Map<String, Object> selectTitles = new LinkedHashMap<>();
        selectTitles.put("nickname", me.nickname);
        selectTitles.put("titles", new ArrayList<>(titles));
        Map<String, Object> info = urls(vid, me);
        info.put("select_titles", selectTitles);
        info.put("permissionList", LIMITS);
        info.put("vc_enabled", 0);
        return info;
    }

    private Object topicList(Request r) {
        r.user();
        return BackendServer.page(topics, "topics", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 20));
    }

    /**
     * The caller goes live with the vid prepared: the room opens with its title and limit. The same call with the
     * vid of the caller's live on air (after the app was interrupted) carries the live on.
     */
    private Object start(Request r) {
        Account me = r.user();
        String vid = r.param("vid");
        Room room = rooms.rooms.get(vid);
        if (room != null) {
            if (!room.name.equals(me.uid)) {
                throw new ApiError("E_VIDEO_NOT_EXISTS", "视频不存在");
            }
            if (!room.living) {
                throw new ApiError("E_VIDEO_CONTINUE_STATUS_ERR", "直播已结束");
            }
        } else {
            if (!vid.equals(prepared.get(me.uid))) {
                throw new ApiError("E_VIDEO_NOT_EXISTS", "视频不存在");
            }
            Room onAir = rooms.liveRoomOf(me.uid);
            if (onAir != null && onAir.living) {
                rooms.endLive(onAir.vid); // one live at a time: the earlier one ends
            }
            prepared.remove(me.uid);
            room = rooms.startLive(vid, me.uid, r.param("title"));
            room.permission = (int) BackendServer.parseLong(r.param("permission"), 0);
            if (room.permission == 3) {
                room.password = r.param("password");
            } else if (room.permission == 7) {
                room.price = (int) BackendServer.parseLong(r.param("price"), 0);
            } else if (room.permission == 2) {
                room.allowed.addAll(names(r.param("allow_list")));
            }
        }
        states.put(vid, 0);
        String token = server.newToken(8);
        coverUploads.put(token, vid);
        Map<String, Object> info = urls(vid, me);
        Map<String, Object> video = rooms.videoJson(room, me);
        info.put("play_url", video.get("play_url"));
        info.put("hcs_ip", video.get("hcs_ip"));
        info.put("hcs_port", video.get("hcs_port"));
        info.put("upload_thumb_url", server.getBaseUrl() + "livecover/" + token);
        info.put("watch_count", room.watchCount);
        info.put("like_count", room.likeCount);
        info.put("comment_count", room.comments.size());
        return info;
    }

    /** The cover of a live (a picture in the part "file"), uploaded to the address its start handed out. */
    private Object uploadCover(Request r) {
        String vid = coverUploads.get(r.path.substring("livecover/".length()));
        byte[] image = r.files.get("file");
        if (vid == null || image == null || image.length == 0) {
            throw new ApiError("E_PARAM", "没有图片");
        }
        String path = "files/cover/" + vid;
        server.files.put(path, image);
        rooms.room(vid).thumb = server.getBaseUrl() + path;
        return null;
    }

    private Object attachTopic(Request r) {
        Room room = ownRoom(r);
        long topicId = BackendServer.parseLong(r.param("topic_id"), 0);
        for (Map<String, Object> topic : topics) {
            if (topic.get("id").equals(topicId)) {
                topicOfRoom.put(room.vid, topicId);
                return null;
            }
        }
        throw new ApiError("E_TOPIC_NOT_EXISTS", "话题不存在");
    }

    /** The anchor reports the live's state; ended (3), it leaves the lists and its viewers are told. */
    private Object updateStatus(Request r) {
        Room room = ownRoom(r);
        int status = (int) BackendServer.parseLong(r.param("status"), -1);
        states.put(room.vid, status);
        if (status == STATUS_ENDED && room.living) {
            rooms.endLive(room.vid);
        }
        return null;
    }

    /** The anchor's live on air asks for a password (permission 7, the password as price) or a price from now on. */
    private Object livePay(Request r) {
        Room room = ownRoom(r);
        if (!room.living) {
            throw new ApiError("E_VIDEO_NOT_LIVING", "直播已结束");
        }
        if ("7".equals(r.param("permission"))) {
            room.password = r.param("price");
        } else {
            room.price = (int) BackendServer.parseLong(r.param("price"), room.price);
        }
        return null;
    }

    /**
     * The live goes on under its new vid, paid at the price (switchtype 2) or free (1); who had paid for or opened
     * the old one stays admitted, anyone else pays or gives the password as for a live that starts so.
     */
    private Object changeVideo(Request r) {
        Account me = r.user();
        Room old = rooms.room(r.param("oldvid")), room = rooms.room(r.param("newvid"));
        if (!old.name.equals(me.uid) || !room.name.equals(me.uid)) {
            throw new ApiError("E_VIDEO_NOT_EXISTS", "视频不存在");
        }
        if ("1".equals(r.param("switchtype"))) {
            room.price = 0;
            room.password = "";
            room.permission = 0;
        } else {
            room.price = (int) BackendServer.parseLong(r.param("price"), old.price);
            room.password = old.password;
            room.permission = room.password.isEmpty() ? 7 : 3;
        }
        room.admitted.addAll(old.admitted);
        return null;
    }

    /** The anchor deletes her live's record: it leaves the video records and her profile. */
    private Object deleteRecord(Request r) {
        rooms.rooms.remove(ownRoom(r).vid);
        return null;
    }

    private Room ownRoom(Request r) {
        Account me = r.user();
        Room room = rooms.room(r.param("vid"));
        if (!room.name.equals(me.uid)) {
            throw new ApiError("E_VIDEO_NOT_EXISTS", "视频不存在");
        }
        return room;
    }

    /** Where the live is pushed and watched, and its share page. */
    private Map<String, Object> urls(String vid, Account anchor) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("vid", vid);
        info.put("live_url", "rtmp://127.0.0.1/live/" + vid);
        info.put("getliveurl", "rtmp://127.0.0.1/live/" + vid);
        info.put("share_url", server.getBaseUrl() + "share?name=" + anchor.uid);
        return info;
    }

    /** The names in an allow list as the app sends it (a JSON array of names). */
    private static List<String> names(String allowList) {
        List<String> names = new ArrayList<>();
        for (String name : allowList.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }
}
