// Stand-in part for the live rooms' seat and link-mic (a part of BackendServer, see there; the legacy client's
// v2/seatinfo, v2/videostatea ... in app.api.ApiUrls). Each room has one seat, shown in its info (seat_info): a
// viewer takes it for its price in coins (the anchor earns them), the next one pays more, and the room's chat tells
// everyone (grab_seat). Link-mic: viewers apply and cancel (v2/videostatea / videostateb; the waiting list goes to
// the room as mic_apply) and beat while waiting or linked (v2/micstatus); the anchor picks one (v2/updatevideoname:
// mic_assist_confirm), who confirms (v2/fetchmessagebyid: mic_channel, the RTC channel and token for both); each
// side reports joining the channel (v2/fetchmessagedetailtyped), and once both joined the link starts (mic_start);
// either side stops it (v2/fetchmessagedetail: mic_stop), as does leaving the room's chat.
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seats {

    /** What the seat costs at first, and how much more each next taker pays. */
    static final int SEAT_PRICE = 10;
    static final int SEAT_STEP = 10;
    static final int MIC_HEARTBEAT_SECONDS = 5;
    /** How long a picked viewer has to confirm, and both sides to join the channel. */
    static final long MIC_TIMEOUT_MILLIS = 30_000L;

    private static final class Seat {
        String uid;
        int price = SEAT_PRICE;
    }

    private static final class Mic {
        final int id;
        final Rooms.Room room;
        final String assist;
        final long deadline;
        String channel;
        boolean anchorJoined;
        boolean assistJoined;

        Mic(int id, Rooms.Room room, String assist, long deadline) {
            this.id = id;
            this.room = room;
            this.assist = assist;
            this.deadline = deadline;
        }
    }

    private final BackendServer server;
    private final Map<String, Seat> seats = new HashMap<>();             // vid -> the room's seat
    private final Map<String, List<String>> waiting = new HashMap<>();   // vid -> uids applying, oldest first
    private final Map<Integer, Mic> mics = new HashMap<>();
    private final Map<String, Long> micBeats = new HashMap<>();          // uid -> last beat while waiting or linked
    private int nextMicId = 1;

    Seats(BackendServer server) {
        this.server = server;
        server.rooms().roomInfoParts.add((room, viewer, info) -> info.put("seat_info", seatInfo(room)));
        server.rooms().leaveListeners.add(this::left);
        server.routes.put("v2/seatinfo", this::takeSeat);
        server.routes.put("v2/videostatea", r -> apply(r, true));
        server.routes.put("v2/videostateb", r -> apply(r, false));
        server.routes.put("v2/micstatus", this::micBeat);
        server.routes.put("v2/updatevideoname", this::pick);
        server.routes.put("v2/fetchmessagebyid", this::confirm);
        server.routes.put("v2/fetchmessagedetailtyped", this::joined);
        server.routes.put("v2/fetchmessagedetail", this::stop);
    }

    // ---- the seat ----

    private Map<String, Object> seatInfo(Rooms.Room room) {
        Seat seat = seats.computeIfAbsent(room.vid, v -> new Seat());
        Account holder = seat.uid == null ? null : server.accountsByUid.get(seat.uid);
        Map<String, Object> level1 = new LinkedHashMap<>();
        level1.put("level", 1);
        level1.put("name", holder == null ? "" : holder.uid);
        level1.put("nickname", holder == null ? "" : holder.nickname);
        level1.put("logourl", holder == null ? "" : holder.logourl);
        level1.put("next_ecoin", seat.price);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("level1", level1);
        return info;
    }

    /** The viewer takes the room's seat at the price seen (ecoin); someone who took it first makes that price old. */
    private Object takeSeat(Request r) {
        Account me = r.user();
        Rooms.Room room = server.rooms().room(r.param("vid"));
        Seat seat = seats.computeIfAbsent(room.vid, v -> new Seat());
        if (room.name.equals(me.uid) || BackendServer.parseLong(r.param("ecoin"), -1) != seat.price) {
            throw new ApiError("E_GRAB_SEAT_FAIL", "座位已被抢");
        }
        if (me.asset.getEcoin() < seat.price) {
            throw new ApiError("E_ECOIN_NOT_ENOUGH", "易币不足");
        }
        me.asset.setEcoin(me.asset.getEcoin() - seat.price);
        Account anchor = server.accountsByUid.get(room.name);
        anchor.asset.setRiceroll(anchor.asset.getRiceroll() + seat.price);
        seat.uid = me.uid;
        seat.price += SEAT_STEP;
        Map<String, Object> info = seatInfo(room);
        message(room, "grab_seat", info);
        return info;
    }

    // ---- link-mic ----

    private Object apply(Request r, boolean applying) {
        Account me = r.user();
        Rooms.Room room = server.rooms().room(r.param("vid"));
        List<String> list = waitingIn(room);
        list.remove(me.uid);
        if (applying) {
            if (!room.living || room.name.equals(me.uid)) {
                throw new ApiError("E_MIC_APPLY", "不能申请连麦");
            }
            list.add(me.uid);
            micBeats.put(me.uid, System.currentTimeMillis());
        }
        sendWaitList(room);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("heartBeatTime", MIC_HEARTBEAT_SECONDS);
        return info;
    }

    private Object micBeat(Request r) {
        micBeats.put(r.user().uid, System.currentTimeMillis());
        return new LinkedHashMap<String, Object>();
    }

    /** The anchor picks a waiting viewer (name), who then has MIC_TIMEOUT_MILLIS to confirm. */
    private Object pick(Request r) {
        Account me = r.user();
        Rooms.Room room = server.rooms().room(r.param("vid"));
        if (!room.name.equals(me.uid) || !waitingIn(room).contains(r.param("name"))) {
            throw new ApiError("E_MIC_USER_NOT_WAITING", "该用户没有申请连麦");
        }
        Mic mic = new Mic(nextMicId++, room, r.param("name"), System.currentTimeMillis() + MIC_TIMEOUT_MILLIS);
        mics.put(mic.id, mic);
        Map<String, Object> confirm = new LinkedHashMap<>();
        confirm.put("micId", mic.id);
        confirm.put("confirmName", mic.assist);
        confirm.put("assistName", mic.assist);
        confirm.put("confirmTimeOut", mic.deadline);
        message(room, "mic_assist_confirm", confirm);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("timeOut", mic.deadline);
        return info;
    }

    /** The picked viewer confirms in time: both sides get the channel to join. */
    private Object confirm(Request r) {
        Account me = r.user();
        Mic mic = mic(r, me);
        if (!mic.assist.equals(me.uid) || mic.channel != null || System.currentTimeMillis() > mic.deadline) {
            throw new ApiError("E_MIC_CONFIRM", "连麦已失效");
        }
        mic.channel = "mic_" + mic.id + "_" + server.newToken(4);
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("micId", mic.id);
        channel.put("assistName", mic.assist);
        channel.put("channel", mic.channel);
        channel.put("token", server.newToken(16));
        channel.put("startTimeOut", System.currentTimeMillis() + MIC_TIMEOUT_MILLIS);
        message(mic.room, "mic_channel", channel);
        return new LinkedHashMap<String, Object>();
    }

    /** One side joined the channel (type 1) or could not (0); the link starts once both joined. */
    private Object joined(Request r) {
        Account me = r.user();
        Mic mic = mic(r, me);
        if (mic.channel == null) {
            throw new ApiError("E_MIC_CONFIRM", "连麦尚未确认");
        }
        boolean ok = "1".equals(r.param("type"));
        mic.anchorJoined |= ok && mic.room.name.equals(me.uid);
        mic.assistJoined |= ok && mic.assist.equals(me.uid);
        if (ok && !(mic.anchorJoined && mic.assistJoined)) {
            return new LinkedHashMap<String, Object>();
        }
        Map<String, Object> start = new LinkedHashMap<>();
        start.put("micId", mic.id);
        start.put("result", ok ? 1 : 0);
        start.put("heartbeatTime", MIC_HEARTBEAT_SECONDS);
        message(mic.room, "mic_start", start);
        waitingIn(mic.room).remove(mic.assist);
        sendWaitList(mic.room);
        if (!ok) {
            mics.remove(mic.id);
        }
        return new LinkedHashMap<String, Object>();
    }

    private Object stop(Request r) {
        stopMic(mic(r, r.user()));
        return new LinkedHashMap<String, Object>();
    }

    /** A user left the room's chat: off its waiting list, and a link they are in stops. */
    private void left(Rooms.Room room, String uid) {
        if (waitingIn(room).remove(uid)) {
            sendWaitList(room);
        }
        for (Mic mic : new ArrayList<>(mics.values())) {
            if (mic.room == room && (mic.assist.equals(uid) || room.name.equals(uid))) {
                stopMic(mic);
            }
        }
    }

    private void stopMic(Mic mic) {
        mics.remove(mic.id);
        Map<String, Object> stop = new LinkedHashMap<>();
        stop.put("micId", mic.id);
        stop.put("stop", true);
        message(mic.room, "mic_stop", stop);
    }

    /** The link (mid) of the room (vid) that the user is a side of. */
    private Mic mic(Request r, Account me) {
        Mic mic = mics.get((int) BackendServer.parseLong(r.param("mid"), -1));
        if (mic == null || !mic.room.vid.equals(r.param("vid")) || !(mic.assist.equals(me.uid) || mic.room.name.equals(me.uid))) {
            throw new ApiError("E_MIC_NOT_EXISTS", "连麦已结束");
        }
        return mic;
    }

    /** The room's waiting list, without those whose app stopped beating (three beats missed). */
    private List<String> waitingIn(Rooms.Room room) {
        List<String> list = waiting.computeIfAbsent(room.vid, v -> new ArrayList<>());
        long now = System.currentTimeMillis();
        list.removeIf(uid -> now - micBeats.getOrDefault(uid, 0L) > 3 * MIC_HEARTBEAT_SECONDS * 1000L);
        return list;
    }

    private void sendWaitList(Rooms.Room room) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uid : waitingIn(room)) {
            Account a = server.accountsByUid.get(uid);
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("name", a.uid);
            u.put("nickname", a.nickname);
            u.put("logourl", a.logourl);
            users.add(u);
        }
        Map<String, Object> apply = new LinkedHashMap<>();
        apply.put("waitList", users);
        message(room, "mic_apply", apply);
    }

    /** A chat message with one entry to everyone in the room ("messages", as the room's screens read them). */
    private void message(Rooms.Room room, String key, Object entry) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put(key, entry);
        List<Object> messages = new ArrayList<>();
        messages.add(message);
        server.rooms().send(room.vid, "messages", messages, null);
    }
}
