// Stand-in for the backend's live listings (a part of BackendServer, see there): live notices (list, details,
// subscribe, publish with a cover upload, delete), search over users, lives and replays with its hot words (the
// words searched most), replays by topic, the anchors open for 1-on-1 calls, and the web pages the in-app browser
// loads. What it answers comes from what was stored or sent.
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Notices {

    private final BackendServer server;
    private final Map<String, Notice> notices = new LinkedHashMap<>();             // nid -> notice
    private final Map<String, Integer> searches = new LinkedHashMap<>();           // keyword -> times searched
    final Map<String, Map<String, Object>> solos = new LinkedHashMap<>();          // uid -> open 1-on-1 offer
    private int nextNid = 1;

    Notices(BackendServer server) {
        this.server = server;
        server.routes.put("v2/livenoticelist", this::noticeList);
        server.routes.put("v2/livenoticeinfo", this::noticeInfo);
        server.routes.put("v2/livenoticesubscribe", this::subscribe);
        server.routes.put("v2/livenoticedelete", this::deleteNotice);
        server.routes.put("v2/livenoticeadd", this::addNotice);
        server.routes.put("v2/searchinfos", this::search);
        server.routes.put("v2/getkeywordrecommend", r -> hotWords());
        server.routes.put("v2/topicvideolist", this::topicVideos);
        server.routes.put("v2/sololist", this::soloList);
    }

    /** A live notice by the named user, starting at the given time; returns its id. */
    public String addNotice(String name, String title, long startMillis) {
        synchronized (server) {
            return putNotice(server.accountsByUid.get(name), title, "", new Date(startMillis), null);
        }
    }

    /** Whether the named user subscribes to the notice. */
    public boolean isSubscribed(String nid, String name) {
        synchronized (server) {
            Notice n = notices.get(nid);
            return n != null && n.subscribers.contains(name);
        }
    }

    /** A recorded live of the named user under a topic: a live of the rooms that ended; returns its video id. */
    public String addReplay(String name, String title, String topicId) {
        synchronized (server) {
            String vid = server.rooms().startLive(name, title);
            server.broadcasts().topicOfRoom.put(vid, Long.parseLong(topicId));
            server.rooms().endLive(vid);
            return vid;
        }
    }

    /** The named user opens 1-on-1 calls at the given price; returns the offer's id. */
    public String openSolo(String name, String price) {
        synchronized (server) {
            Account a = server.accountsByUid.get(name);
            Map<String, Object> solo = new LinkedHashMap<>();
            solo.put("solo_id", server.newToken(6));
            solo.put("price", price);
            solo.put("status", "1");
            solos.put(a.uid, solo);
            return (String) solo.get("solo_id");
        }
    }

    /** A web page served at path (e.g. "pages/activity.html"). */
    public void addPage(String path, String html) {
        synchronized (server) {
            server.files.put(path, html.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- live notices ----

    private Object noticeList(Request r) {
        Account me = r.user();
        List<Notice> sorted = new ArrayList<>(notices.values());
        sorted.sort((x, y) -> x.start.compareTo(y.start));
        List<Object> list = new ArrayList<>();
        for (Notice n : sorted) {
            list.add(noticeJson(n, me));
        }
        return BackendServer.page(list, "notices", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 10));
    }

    private Object noticeInfo(Request r) {
        return noticeJson(notice(r), r.account);
    }

    private Object subscribe(Request r) {
        Account me = r.user();
        Notice n = notice(r);
        if ("1".equals(r.param("subscribe"))) {
            n.subscribers.add(me.uid);
        } else {
            n.subscribers.remove(me.uid);
        }
        return new LinkedHashMap<String, Object>();
    }

    private Object deleteNotice(Request r) {
        Account me = r.user();
        Notice n = notice(r);
        if (!n.uid.equals(me.uid)) {
            throw new ApiError("E_PERMISSION", "只能删除自己的预告");
        }
        notices.remove(n.nid);
        server.files.remove("files/notice/" + n.nid);
        return new LinkedHashMap<String, Object>();
    }

    /** Multipart: live_start_time, title, desc in the query, the cover as the part "file". */
    private Object addNotice(Request r) {
        Account me = r.user();
        if (r.param("title").isEmpty()) {
            throw new ApiError("E_PARAM", "请输入预告标题");
        }
        Date start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(r.param("live_start_time"));
        } catch (ParseException e) {
            throw new ApiError("E_PARAM", "请选择预告时间");
        }
        if (start.getTime() <= System.currentTimeMillis()) {
            throw new ApiError("E_PARAM", "请设置正确时间");
        }
        byte[] cover = r.files.get("file");
        if (cover == null || cover.length == 0) {
            throw new ApiError("E_PARAM", "请添加封面");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nid", putNotice(me, r.param("title"), r.param("desc"), start, cover));
        return info;
    }

    private String putNotice(Account anchor, String title, String desc, Date start, byte[] cover) {
        Notice n = new Notice();
        n.nid = String.valueOf(nextNid++);
        n.uid = anchor.uid;
        n.title = title;
        n.desc = desc;
        n.start = start;
        if (cover != null) {
            server.files.put("files/notice/" + n.nid, cover);
            n.thumb = server.getBaseUrl() + "files/notice/" + n.nid;
        }
        notices.put(n.nid, n);
        return n.nid;
    }

    private Notice notice(Request r) {
        Notice n = notices.get(r.param("noticeid"));
        if (n == null) {
            throw new ApiError("E_NOTICE_NOT_EXISTS", "预告不存在");
        }
        return n;
    }

    private Map<String, Object> noticeJson(Notice n, Account viewer) {
        Account anchor = server.accountsByUid.get(n.uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("nid", n.nid);
        json.put("name", anchor.uid);
        json.put("nickname", anchor.nickname);
        json.put("logourl", anchor.logourl);
        json.put("location", anchor.location);
        json.put("title", n.title);
        json.put("desc", n.desc);
        json.put("thumb", n.thumb);
        json.put("live_start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(n.start));
        json.put("subscribe_count", String.valueOf(n.subscribers.size()));
        if (viewer != null) {
            json.put("subscribe", n.subscribers.contains(viewer.uid) ? "1" : "0");
        }
        json.put("share_url", server.getBaseUrl() + "notices/" + n.nid);
        json.put("share_thumb_url", n.thumb);
        return json;
    }

    // ---- search ----

    private Object search(Request r) {
        Account me = r.user();
        String keyword = r.param("keyword");
        if (keyword.isEmpty()) {
            throw new ApiError("E_PARAM", "请输入搜索内容");
        }
        int start = (int) BackendServer.parseLong(r.param("start"), 0);
        int count = (int) BackendServer.parseLong(r.param("count"), 10);
        String type = r.param("type").isEmpty() ? "all" : r.param("type");
        if (type.equals("all") && start == 0) { // a search from the search page (the "more" lists page on)
            searches.merge(keyword, 1, Integer::sum);
        }
        String word = keyword.toLowerCase(Locale.ROOT);
        Map<String, Object> info = new LinkedHashMap<>();
        if (type.equals("all") || type.equals("user")) {
            List<Object> users = new ArrayList<>();
            for (Account a : server.accountsByUid.values()) {
                if (a != me && (a.uid.equals(keyword) || contains(a.nickname, word))) {
                    users.add(server.listedUser(a, me));
                }
            }
            putPage(info, "user", users, start, count);
        }
        if (type.equals("all") || type.equals("live")) {
            putPage(info, "live", matching(server.livesOnAir(me), word), start, count);
        }
        if (type.equals("all") || type.equals("video")) {
            putPage(info, "video", matching(withAnchors(replays()), word), start, count);
        }
        return info;
    }

    private static List<Object> matching(List<Map<String, Object>> videos, String word) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> v : videos) {
            if (contains((String) v.get("title"), word) || contains((String) v.get("nickname"), word)) {
                found.add(v);
            }
        }
        return found;
    }

    private static boolean contains(String text, String word) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(word);
    }

    /** users / lives / videos with their user_count, user_start, user_next … */
    private static void putPage(Map<String, Object> info, String kind, List<Object> all, int start, int count) {
        Map<String, Object> page = BackendServer.page(all, kind + "s", start, count);
        info.put(kind + "s", page.get(kind + "s"));
        info.put(kind + "_count", page.get("count"));
        info.put(kind + "_start", page.get("start"));
        info.put(kind + "_next", page.get("next"));
    }

    private Object hotWords() {
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(searches.entrySet());
        ranked.sort((x, y) -> y.getValue() - x.getValue());
        List<String> keywords = new ArrayList<>();
        for (Map.Entry<String, Integer> e : ranked.subList(0, Math.min(10, ranked.size()))) {
            keywords.add(e.getKey());
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("keywords", keywords);
        return info;
    }

    // ---- replays and 1-on-1 ----

    /** Replays of a topic ("0": all), with the lives on air first when live is "1". */
    private Object topicVideos(Request r) {
        Account me = r.user();
        String topic = r.param("topicid");
        List<Map<String, Object>> videos = new ArrayList<>();
        if ("1".equals(r.param("live"))) {
            videos.addAll(server.livesOnAir(me));
        }
        for (Map<String, Object> replay : withAnchors(replays())) {
            if (topic.isEmpty() || topic.equals("0") || topic.equals(replay.get("topic_id"))) {
                videos.add(replay);
            }
        }
        return BackendServer.page(videos, "videos", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 10));
    }

    private Object soloList(Request r) {
        Account me = r.user();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : solos.entrySet()) {
            Account anchor = server.accountsByUid.get(e.getKey());
            if (anchor != me) {
                Map<String, Object> solo = new LinkedHashMap<>(e.getValue());
                solo.put("name", anchor.uid);
                solo.put("nickname", anchor.nickname);
                solo.put("logourl", anchor.logourl);
                solo.put("gender", anchor.gender);
                solo.put("birthday", anchor.birthday);
                solo.put("location", anchor.location);
                list.add(solo);
            }
        }
        return BackendServer.page(list, "list", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 10));
    }

    /** The replays: the rooms' ended lives, newest first, each with its topic and how often it was watched. */
    private List<Map<String, Object>> replays() {
        List<Map<String, Object>> replays = new ArrayList<>();
        for (Map<String, Object> v : server.rooms().listed(false)) {
            if ("0".equals(v.get("living"))) {
                v.put("topic_id", String.valueOf(server.broadcasts().topicOf((String) v.get("vid"))));
                v.put("status", "1"); // a generated replay
                v.put("watch_count", String.valueOf(server.rooms().room((String) v.get("vid")).watchCount));
                replays.add(v);
            }
        }
        return replays;
    }

    private List<Map<String, Object>> withAnchors(List<Map<String, Object>> videos) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> video : videos) {
            Account anchor = server.accountsByUid.get(video.get("name"));
            Map<String, Object> v = new LinkedHashMap<>(video);
            v.put("nickname", anchor.nickname);
            v.put("logourl", anchor.logourl);
            out.add(v);
        }
        return out;
    }

    private static final class Notice {
        String nid;
        String uid;
        String title;
        String desc;
        String thumb;
        Date start;
        final Set<String> subscribers = new LinkedHashSet<>(); // uids
    }
}
