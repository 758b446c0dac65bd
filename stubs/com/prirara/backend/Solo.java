// Stand-in part for the backend's 1-on-1 video calls (a part of BackendServer, see there; the legacy client's
// v2/anchorcall, v2/usercall, v2/acceptsolo ... in app.api.ApiUrls). An anchor allowed to take calls opens them at
// a price per minute (v2/anchorcall; Notices' v2/sololist lists the open ones) and keeps them open with a heartbeat
// (v2/configstring; missing beats make the anchor offline); v2/noticelist closes them. A user rings an open anchor
// (v2/usercall: the anchor is online and free, the caller has the first minute's coins); the anchor's app gets the
// call through IM (module "solo", user_call) and accepts or refuses it (v2/acceptsolo) before it expires, and the
// caller is told through IM (anchor_accept, anchor_refuse). An accepted call gets a room of its own in Rooms (in no
// list; its chat is the room chat), whose address the caller gets from v2/solo/imtoken. The caller's heartbeat
// (v2/appstring) keeps a ringing call alive and, once the call runs, pays each minute begun; the anchor earns it.
// Out of coins, the caller is told (user_run_out) and the call stops; when one side leaves the call's chat, the
// other is told (push_stop). In a call the caller may ask the anchor one of the stand-in's questions
// (v2/solo/questionlist, v2/solo/questionsend): it costs its price and reaches the anchor in the call's chat.
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Solo {

    /** How often the anchor's and the caller's apps beat (seconds); three missed beats make one gone. */
    static final int HEARTBEAT_SECONDS = 5;
    static final long MINUTE_MILLIS = 60_000L;
    /** The RTC (Agora) app id the server config hands out; the RTC stand-in takes any. */
    static final String RTC_APP_ID = "ymlive-standin-rtc";

    /** A call from the ringing on: its room is set once the anchor accepts. */
    private static final class Call {
        final String soloId;
        final Account caller;
        final Account anchor;
        final int price;
        final String channel;
        long expireMillis;
        long callerBeat;
        Rooms.Room room;
        long startMillis;
        int paidMinutes;

        Call(String soloId, Account caller, Account anchor, int price, String channel) {
            this.soloId = soloId;
            this.caller = caller;
            this.anchor = anchor;
            this.price = price;
            this.channel = channel;
        }
    }

    private final BackendServer server;
    private final Set<String> permitted = new HashSet<>();          // uids who may take calls
    private final Map<String, Long> anchorBeats = new HashMap<>();  // uid -> last heartbeat of an anchor's open calls
    private final List<Call> calls = new ArrayList<>();             // ringing and running
    private final List<Map<String, Object>> questions = new ArrayList<>(); // what a caller may ask: id, type (tab), title, content, price
    private int ringSeconds = 30;

    Solo(BackendServer server) {
        this.server = server;
        server.routes.put("v2/anchorcall", this::open);
        server.routes.put("v2/noticelist", this::close);
        server.routes.put("v2/configstring", this::anchorBeat);
        server.routes.put("v2/usercall", this::ring);
        server.routes.put("v2/appstring", this::callerBeat);
        server.routes.put("v2/acceptsolo", this::answer);
        server.routes.put("v2/solo/imtoken", this::callAddress);
        server.routes.put("v2/solo/questionlist", r -> { r.user(); return BackendServer.page(questions, "list", 0, questions.size()); });
        server.routes.put("v2/solo/questionsend", this::ask);
        server.rooms().leaveListeners.add(this::left);
        server.getServerConfig().setAgora_app_id(RTC_APP_ID);
    }

    // ---- test-side calls ----

    /** The user may take 1-on-1 calls (the user's solo_permission). */
    public void allowCalls(String name) {
        synchronized (server) {
            permitted.add(name);
        }
    }

    /** How long a call rings before it expires. */
    public void setRingSeconds(int seconds) {
        synchronized (server) {
            ringSeconds = seconds;
        }
    }

    /** A question a caller may ask in a call (type 1 or 2: the dialog's two tabs), at its price in coins; its id. */
    public int addQuestion(int type, String title, String content, int price) {
        synchronized (server) {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("id", questions.size() + 1);
            q.put("type", type);
            q.put("title", title);
            q.put("content", content);
            q.put("price", price);
            questions.add(q);
            return questions.size();
        }
    }

    boolean permitted(String uid) {
        return permitted.contains(uid);
    }

    // ---- the anchor's offer ----

    private Object open(Request r) {
        Account me = r.user();
        if (!permitted.contains(me.uid)) {
            throw new ApiError("E_SOLO_ANCHOR_NO_AUTH", "没有一对一接单权限");
        }
        int price = (int) BackendServer.parseLong(r.param("price"), 0);
        if (price <= 0) {
            throw new ApiError("E_PARAM", "价格有误");
        }
        Call busy = callOf(me);
        if (busy != null && busy.room != null) {
            throw new ApiError("E_SOLO_ANCHOR_IN_SOLO", "正在通话中");
        }
        String soloId = server.notices().openSolo(me.uid, String.valueOf(price));
        anchorBeats.put(me.uid, System.currentTimeMillis());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("channel_id", "solo_" + soloId);
        info.put("token", server.newToken(16));
        info.put("heartbt_int", HEARTBEAT_SECONDS);
        info.put("solo_id", soloId);
        return info;
    }

    private Object close(Request r) {
        Account me = r.user();
        server.notices().solos.remove(me.uid);
        anchorBeats.remove(me.uid);
        return new LinkedHashMap<String, Object>();
    }

    private Object anchorBeat(Request r) {
        Account me = r.user();
        if (!online(me.uid)) {
            throw new ApiError("E_SOLO_ANCHOR_OFFLINE", "一对一已关闭");
        }
        anchorBeats.put(me.uid, System.currentTimeMillis());
        return new LinkedHashMap<String, Object>();
    }

    /** The anchor's calls are open and the app still beats (an offer opened without the app counts as beating). */
    private boolean online(String uid) {
        Long beat = anchorBeats.get(uid);
        if (server.notices().solos.containsKey(uid)
                && (beat == null || System.currentTimeMillis() - beat <= 3 * HEARTBEAT_SECONDS * 1000L)) {
            return true;
        }
        server.notices().solos.remove(uid);
        anchorBeats.remove(uid);
        return false;
    }

    // ---- ringing and answering ----

    private Object ring(Request r) {
        Account me = r.user();
        Account anchor = null;
        for (Map.Entry<String, Map<String, Object>> offer : server.notices().solos.entrySet()) {
            if (offer.getValue().get("solo_id").equals(r.param("solo_id"))) {
                anchor = server.accountsByUid.get(offer.getKey());
            }
        }
        if (anchor == null || !online(anchor.uid)) {
            throw new ApiError("E_SOLO_ANCHOR_OFFLINE", "主播不在线");
        }
        Call busy = callOf(anchor);
        if (busy != null && busy.room != null) {
            throw new ApiError("E_SOLO_ANCHOR_IN_SOLO", "主播正在通话中");
        }
        if (busy != null && busy.caller != me) {
            throw new ApiError("E_SOLO_WAITING_BUSY", "主播正在接听其他连线");
        }
        int price = (int) BackendServer.parseLong(String.valueOf(server.notices().solos.get(anchor.uid).get("price")), 0);
        if (me.asset.getEcoin() < price) {
            throw new ApiError("E_SOLO_USER_ECOIN_NOT_ENOUGH", "余额不足");
        }
        Call call = busy;
        if (call == null) {
            call = new Call(r.param("solo_id"), me, anchor, price, "solo_" + server.newToken(6));
            calls.add(call);
        }
        call.expireMillis = System.currentTimeMillis() + ringSeconds * 1000L;
        call.callerBeat = System.currentTimeMillis();
        Map<String, Object> userCall = new LinkedHashMap<>();
        userCall.put("content", me.nickname + " 想和你一对一视频");
        userCall.put("user", me.uid);
        userCall.put("expire_time", call.expireMillis / 1000);
        userCall.put("user_logo", me.logourl);
        push(anchor, "user_call", userCall);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("channe_id", call.channel);
        info.put("expire_time", call.expireMillis / 1000);
        info.put("heartbt_int", HEARTBEAT_SECONDS);
        return info;
    }

    /** The anchor accepts (accept=1) or refuses the ringing call of the user named username. */
    private Object answer(Request r) {
        Account me = r.user();
        Call call = callOf(me);
        if (call == null || call.room != null || call.anchor != me || !call.caller.uid.equals(r.param("username"))) {
            throw new ApiError("E_SOLO_CALL_NOT_EXISTS", "呼叫已结束");
        }
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("user", me.uid);
        if (!"1".equals(r.param("accept"))) {
            calls.remove(call);
            note.put("content", "主播暂时无法接听");
            push(call.caller, "anchor_refuse", note);
            return new LinkedHashMap<String, Object>();
        }
        call.room = server.rooms().room(server.rooms().startLive(me.uid, "一对一"));
        call.room.listed = false;
        call.startMillis = System.currentTimeMillis();
        call.callerBeat = call.startMillis;
        note.put("content", "主播已接听");
        note.put("solo_id", call.soloId);
        note.put("is_followed", call.caller.follows.contains(me.uid) ? 1 : 0);
        push(call.caller, "anchor_accept", note);
        Map<String, Object> info = address(call, me);
        info.put("name", me.uid);
        info.put("title", call.room.title);
        info.put("push_url", "rtmp://127.0.0.1/live/" + call.room.vid);
        info.put("is_followed", false);
        return info;
    }

    /** Where the caller's app finds the accepted call: its channel, its room and the room's chat. */
    private Object callAddress(Request r) {
        Account me = r.user();
        Call call = callOf(me);
        if (call == null || call.room == null || call.caller != me || !call.soloId.equals(r.param("solo_id"))) {
            throw new ApiError("E_SOLO_CALL_NOT_EXISTS", "通话已结束");
        }
        Map<String, Object> info = address(call, me);
        info.put("channel", call.channel);
        info.put("expire_time", (int) (System.currentTimeMillis() / 1000 + 3600));
        return info;
    }

    private Map<String, Object> address(Call call, Account me) {
        Map<String, Object> video = server.rooms().videoJson(call.room, me);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("vid", call.room.vid);
        info.put("channel_id", call.channel);
        info.put("token", server.newToken(16));
        info.put("chat_ip", video.get("hcs_ip"));
        info.put("chat_port", video.get("hcs_port"));
        return info;
    }

    // ---- the running call ----

    private Object callerBeat(Request r) {
        Account me = r.user();
        Call call = callOf(me);
        if (call != null && call.caller == me) {
            call.callerBeat = System.currentTimeMillis();
            int due = call.room == null ? 0 : (int) ((call.callerBeat - call.startMillis) / MINUTE_MILLIS) + 1;
            while (call.paidMinutes < due && calls.contains(call)) {
                if (me.asset.getEcoin() < call.price) {
                    Map<String, Object> runOut = new LinkedHashMap<>();
                    runOut.put("user", call.anchor.uid);
                    runOut.put("content", "余额不足，通话结束");
                    push(me, "user_run_out", runOut);
                    end(call, me);
                } else {
                    me.asset.setEcoin(me.asset.getEcoin() - call.price);
                    call.anchor.asset.setRiceroll(call.anchor.asset.getRiceroll() + call.price);
                    call.paidMinutes++;
                }
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ecoin", me.asset.getEcoin());
        return info;
    }

    /** The caller pays for a question, which reaches the anchor in the call's chat (a soloquestion message). */
    private Object ask(Request r) {
        Account me = r.user();
        Call call = callOf(me);
        int id = (int) BackendServer.parseLong(r.param("questionid"), 0);
        if (call == null || call.room == null || call.caller != me || id < 1 || id > questions.size()) {
            throw new ApiError("E_SOLO_CALL_NOT_EXISTS", "通话已结束");
        }
        Map<String, Object> question = new LinkedHashMap<>(questions.get(id - 1));
        int price = (int) question.get("price");
        if (me.asset.getEcoin() < price) {
            throw new ApiError("E_ECOIN_NOT_ENOUGH", "易币不足");
        }
        me.asset.setEcoin(me.asset.getEcoin() - price);
        call.anchor.asset.setRiceroll(call.anchor.asset.getRiceroll() + price);
        server.rooms().send(call.room.vid, "messages",
                java.util.Collections.singletonList(java.util.Collections.singletonMap("soloquestion", question)), null);
        return me.asset;
    }

    /** One side left the call's chat: the call ends. */
    private void left(Rooms.Room room, String uid) {
        for (Call call : new ArrayList<>(calls)) {
            if (call.room == room && (call.caller.uid.equals(uid) || call.anchor.uid.equals(uid))) {
                end(call, server.accountsByUid.get(uid));
            }
        }
    }

    /** The call ends because of the one side: the other is told, and the call's room closes. */
    private void end(Call call, Account by) {
        calls.remove(call);
        Map<String, Object> stop = new LinkedHashMap<>();
        stop.put("user", by.uid);
        stop.put("content", "通话已结束");
        push(by == call.caller ? call.anchor : call.caller, "push_stop", stop);
        if (call.room.living) {
            server.rooms().endLive(call.room.vid);
        }
    }

    /**
     * The user's call (as caller or anchor), or null; a ringing call that expired or whose caller stopped beating
     * is dropped first.
     */
    private Call callOf(Account a) {
        long now = System.currentTimeMillis();
        calls.removeIf(c -> c.room == null
                && (now > c.expireMillis || now - c.callerBeat > 3 * HEARTBEAT_SECONDS * 1000L));
        for (Call call : calls) {
            if (call.caller == a || call.anchor == a) {
                return call;
            }
        }
        return null;
    }

    /** An IM message of the "solo" module with one entry, on the user's channel. */
    private void push(Account to, String key, Map<String, Object> entry) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("module", "solo");
        message.put(key, entry);
        server.messages().publish(to.uid, message);
    }
}
