// Stand-in part for the anchors' PK (the legacy client's v2/pk/* endpoints, app.api.ApiUrls.PK_*): two anchors on
// air meet by random match (both apply, both confirm the match) or by invitation (one opens the invite list, invites
// a named anchor, who accepts or rejects before the invite expires); the PK runs a main round in which the gifts sent
// in either room are each side's score, then the result and a punishment time; the loser may ask for a revenge, which
// the winner accepts (a new round) or refuses. What happens reaches the two rooms through their room chat (Rooms.send,
// "messages" frames of ChatMessageEntity: pk_match, pk_channel, pk_info, pk_score, pk_result, pk_end, ...), each room
// seeing itself as "your" side; the PK state is also read by viewers who come in (v2/pk/ininfo) and by the countdowns
// (v2/pk/result, v2/pk/config's server time). Match and invite expiry, the result and the end run on the server's own
// clock (a timer); their lengths are test-side settings. The PK rules and help (v2/pk/rule, v2/pk/intro) are texts
// a test may set; a match asked from the invite list (v2/pk/match) waits as the random match does.
// Agora's PK channel is only named here (its engine is a stand-in).
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Pk {

    /** One anchor's side of a PK: its room, its score and who gave it (uid -> coins, in order of first gift). */
    static final class Side {
        final Account anchor;
        final String vid;
        int score;
        boolean confirmed;
        final Map<String, Integer> givers = new LinkedHashMap<>();

        Side(Account anchor, String vid) {
            this.anchor = anchor;
            this.vid = vid;
        }
    }

    /** A PK from the match (or invite) to its end. */
    static final class Match {
        final int id;
        final Side a;                 // who applied first, or who invited
        final Side b;
        final boolean invited;
        final boolean revenge;
        boolean started;
        boolean resulted;
        boolean revengeAsked;
        long startTime;
        long mainEndTime;
        long endTime;
        ScheduledFuture<?> next;      // the expiry, the result or the end, whichever comes next

        Match(int id, Side a, Side b, boolean invited, boolean revenge) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.invited = invited;
            this.revenge = revenge;
        }

        Side side(String uid) {
            return a.anchor.uid.equals(uid) ? a : b;
        }

        Side other(Side side) {
            return side == a ? b : a;
        }
    }

    private final BackendServer server;
    private final Rooms rooms;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pk-clock");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Match> matches = new LinkedHashMap<>();   // anchor uid -> the PK it is in or invited to
    private final Map<Integer, Match> byId = new LinkedHashMap<>();
    private final Set<String> applying = new LinkedHashSet<>();          // anchors waiting for a random match
    private final Set<String> inviting = new LinkedHashSet<>();          // anchors who opened the invite list
    private final Map<String, Integer> winStreaks = new LinkedHashMap<>();
    private Map<String, List<String>> rules = texts("PK规则", "PK期间双方直播间收到的礼物计入各自得分，得分高者获胜");
    private Map<String, List<String>> intro = texts("如何PK", "随机匹配或邀请指定主播，对方接受后PK开始");
    private int nextId = 1;
    private long mainSeconds = 300;
    private long punishSeconds = 180;
    private long waitSeconds = 30;

    Pk(BackendServer server, Rooms rooms) {
        this.server = server;
        this.rooms = rooms;
        server.routes.put("v2/pk/config", r -> one("currentTimestamp", System.currentTimeMillis()));
        server.routes.put("v2/pk/permission", this::permission);
        server.routes.put("v2/pk/status", r -> one("pkStatus", status(matches.get(r.user().uid))));
        server.routes.put("v2/pk/statusupdate", r -> one("pkStatus", status(matches.get(r.user().uid))));
        server.routes.put("v2/pk/apply", this::apply);
        server.routes.put("v2/pk/match", this::apply);
        server.routes.put("v2/pk/rule", r -> content(rules));
        server.routes.put("v2/pk/intro", r -> content(intro));
        server.routes.put("v2/pk/cancel", r -> one("cancelled", applying.remove(r.user().uid)));
        server.routes.put("v2/pk/record", this::confirmMatch);
        server.routes.put("v2/pk/acceptinvite", this::openInvites);
        server.routes.put("v2/pk/assignlist", this::assignList);
        server.routes.put("v2/pk/invite", this::invite);
        server.routes.put("v2/pk/accept", this::acceptInvite);
        server.routes.put("v2/pk/reject", this::rejectInvite);
        server.routes.put("v2/pk/detail", r -> state(byId(r.param("pkId")), r.user().uid));
        server.routes.put("v2/pk/result", this::result);
        server.routes.put("v2/pk/ininfo", this::inInfo);
        server.routes.put("v2/pk/rolllist", this::rollList);
        server.routes.put("v2/pk/mode", this::mode);
        server.routes.put("v2/pk/revengeapply", this::askRevenge);
        server.routes.put("v2/pk/revengeinfo", this::acceptRevenge);
        server.routes.put("v2/pk/statereport", this::refuseRevenge);
        rooms.giftListeners.add(this::onGift);
    }

    // ---- test-side settings ----

    /** How long the main round and the punishment last, and how long a match or an invite waits (seconds). */
    public void setDurations(long mainSeconds, long punishSeconds, long waitSeconds) {
        synchronized (server) {
            this.mainSeconds = mainSeconds;
            this.punishSeconds = punishSeconds;
            this.waitSeconds = waitSeconds;
        }
    }

    /** The PK rules (v2/pk/rule) and help (v2/pk/intro): each title with its paragraphs. */
    public void setTexts(Map<String, List<String>> rules, Map<String, List<String>> intro) {
        synchronized (server) {
            this.rules = rules;
            this.intro = intro;
        }
    }

    /** One title with its paragraphs. */
    public static Map<String, List<String>> texts(String title, String... desc) {
        return new LinkedHashMap<>(Collections.singletonMap(title, java.util.Arrays.asList(desc)));
    }

    /** The two anchors on air are in a PK from now (as if matched and both confirmed). */
    public void start(String anchor, String other) {
        synchronized (server) {
            start(newMatch(new Side(server.accountsByUid.get(anchor), liveVid(anchor)),
                    new Side(server.accountsByUid.get(other), liveVid(other)), false, false));
        }
    }

    /** A gift of the given coins sent by the user in the room, as the gifts part reports it to Rooms. */
    public void giftSent(String vid, String sender, int coins) {
        synchronized (server) {
            rooms.giftSent(rooms.room(vid), server.accountsByUid.get(sender), coins);
        }
    }

    // ---- endpoints ----

    /** Whether the caller may PK from the room (its own live), and its PK state (2: in a PK). */
    private Object permission(Request r) {
        Account me = r.user();
        Rooms.Room room = rooms.rooms.get(r.param("vid"));
        Map<String, Object> p = one("isShow", room != null && room.living && room.name.equals(me.uid));
        p.put("punishTime", punishSeconds);
        p.put("heartBeatFrequency", 5);
        p.put("pkStatus", status(matches.get(me.uid)) == 4 ? 2 : 0);
        return p;
    }

    /** Joins the random match; two anchors applying meet, and each room gets the match to confirm. */
    private Object apply(Request r) {
        Account me = freeAnchor(r.user());
        applying.remove(me.uid);
        for (String other : applying) {
            applying.remove(other);
            Match m = newMatch(new Side(server.accountsByUid.get(other), liveVid(other)), new Side(me, liveVid(me.uid)),
                    false, false);
            sendMatch(m, m.a, "pk_match");
            sendMatch(m, m.b, "pk_match");
            m.next = later(waitSeconds, () -> expire(m, "pk_match_timeout", "匹配超时，对方未接受"));
            return one("pkId", m.id);
        }
        applying.add(me.uid);
        return one("pkId", 0);
    }

    /** The anchor accepts the match it was given; the PK starts once both did. */
    private Object confirmMatch(Request r) {
        Match m = pending(r.user(), false);
        m.side(r.user().uid).confirmed = true;
        if (m.a.confirmed && m.b.confirmed) {
            start(m);
        }
        return one("pkId", m.id);
    }

    /** The anchor opens the list of anchors to invite. */
    private Object openInvites(Request r) {
        inviting.add(freeAnchor(r.user()).uid);
        return one("vid", liveVid(r.user().uid));
    }

    /** Anchors on air the caller may invite, those whose nickname or id hold the name searched. */
    private Object assignList(Request r) {
        Account me = r.user();
        String name = r.param("name");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rooms.Room room : rooms.rooms.values()) {
            Account a = server.accountsByUid.get(room.name);
            if (room.living && a != me && (a.nickname.contains(name) || a.uid.equals(name))) {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("name", a.uid);
                u.put("nickname", a.nickname);
                u.put("logoUrl", a.logourl);
                u.put("gender", a.gender);
                u.put("fansCount", server.listedUser(a, me).get("fans_count"));
                list.add(u);
            }
        }
        return BackendServer.page(list, "list", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 50));
    }

    /** Invites the named anchor, whose room gets the invite; it expires unanswered after the wait. */
    private Object invite(Request r) {
        Account me = freeAnchor(r.user());
        if (!inviting.contains(me.uid)) {
            throw new ApiError("E_PK_NOT_INVITING", "请先开启邀请");
        }
        Account other = server.accountsByUid.get(r.param("name"));
        if (other == null || other == me || liveVid(other.uid) == null) {
            throw new ApiError("E_PK_NOT_LIVE", "对方不在直播");
        }
        if (matches.containsKey(other.uid)) {
            throw new ApiError("E_PK_BUSY", "对方正在PK中");
        }
        Match m = newMatch(new Side(me, liveVid(me.uid)), new Side(other, liveVid(other.uid)), true, false);
        sendMatch(m, m.b, "pk_assign_invite");
        m.next = later(waitSeconds, () -> expire(m, "pk_assign_confirm_timeout", other.nickname + "未接受你的PK邀请"));
        Map<String, Object> invite = one("pkId", String.valueOf(m.id));
        invite.put("confirmTimeout", System.currentTimeMillis() + waitSeconds * 1000);
        invite.put("delayConfirmTimeout", System.currentTimeMillis() + waitSeconds * 1000 + 2000);
        invite.put("tips", "等待" + other.nickname + "接受PK邀请");
        return invite;
    }

    /** The invited anchor accepts: the PK starts. */
    private Object acceptInvite(Request r) {
        Match m = pending(r.user(), true);
        start(m);
        return one("pkId", m.id);
    }

    /** The invited anchor rejects: the inviter is told. */
    private Object rejectInvite(Request r) {
        Match m = pending(r.user(), true);
        end(m);
        Map<String, Object> reject = one("content", m.b.anchor.nickname + "拒绝了你的PK邀请");
        reject.put("pkId", String.valueOf(m.id));
        send(m.a, "pk_assign_reject", reject);
        return one("pkId", m.id);
    }

    /** The result as the room's side sees it, once the main round is over. */
    private Object result(Request r) {
        Match m = byId(r.param("pkId"));
        if (!m.resulted) {
            throw new ApiError("E_PK_NOT_END", "PK还未结束");
        }
        Rooms.Room room = rooms.rooms.get(r.param("vid"));
        return resultOf(m, room != null && room.name.equals(m.b.anchor.uid) ? m.b : m.a);
    }

    /** The PK the room's anchor is in, for a viewer coming in (none: an empty answer). */
    private Object inInfo(Request r) {
        r.user();
        Rooms.Room room = rooms.rooms.get(r.param("vid"));
        Match m = room == null ? null : matches.get(room.name);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("mode", 0);
        if (m != null && m.started) {
            info.put(m.revenge ? "revenge" : "pk", state(m, room.name));
        }
        return info;
    }

    /** Who gave the named anchor's side of the PK how much, most first. */
    private Object rollList(Request r) {
        r.user();
        Match m = byId(r.param("pkId"));
        Side side = m.side(r.param("name"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : ranked(side)) {
            Map<String, Object> u = user(server.accountsByUid.get(uid));
            u.put("score", side.givers.get(uid));
            list.add(u);
        }
        return BackendServer.page(list, "list", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 50));
    }

    /** The anchor switches how the PK is shown; the room's viewers follow. */
    private Object mode(Request r) {
        Match m = running(r.user());
        send(m.side(r.user().uid), "pk_toggle_mode", one("mode", (int) BackendServer.parseLong(r.param("mode"), 0)));
        return one("mode", r.param("mode"));
    }

    /** The loser asks for a revenge; the winner's room gets the request. */
    private Object askRevenge(Request r) {
        Match m = byId(r.param("pkId"));
        Side me = m.side(r.user().uid);
        if (!m.resulted || m.revenge || me.score >= m.other(me).score || m.revengeAsked) {
            throw new ApiError("E_PK_NO_REVENGE", "不能复仇");
        }
        m.revengeAsked = true;
        Map<String, Object> apply = one("content", me.anchor.nickname + "向你发起复仇");
        apply.put("revengeConfirmTimeout", waitSeconds);
        send(m.other(me), "pk_revenge_apply", apply);
        return one("pkId", m.id);
    }

    /** The winner accepts the revenge: a new round between the two starts now. */
    private Object acceptRevenge(Request r) {
        Match m = revengeAsked(r.user());
        end(m);
        Match revenge = newMatch(new Side(m.a.anchor, m.a.vid), new Side(m.b.anchor, m.b.vid), m.invited, true);
        for (Side side : new Side[]{m.a, m.b}) {
            Map<String, Object> end = one("pkId", String.valueOf(m.id));
            end.put("gotoRevenge", true);
            end.put("revengePkId", String.valueOf(revenge.id));
            send(side, "pk_end", end);
        }
        send(m.other(m.side(r.user().uid)), "pk_revenge_accept", one("content", r.user().nickname + "接受了你的复仇"));
        start(revenge);
        return one("pkId", revenge.id);
    }

    /** The winner refuses the revenge: the loser is told. */
    private Object refuseRevenge(Request r) {
        Match m = matches.get(r.user().uid);
        if (m != null && m.revengeAsked) {
            m.revengeAsked = false;
            Map<String, Object> reject = one("content", r.user().nickname + "拒绝了你的复仇");
            reject.put("pkType", 0);
            reject.put("isRevenge", true);
            send(m.other(m.side(r.user().uid)), "pk_reject", reject);
        }
        return one("pkStatus", status(m));
    }

    /** A text as the rules and help dialogs read it: {content: [{title, desc: [...]}]}. */
    private static Object content(Map<String, List<String>> texts) {
        List<Map<String, Object>> content = new ArrayList<>();
        for (Map.Entry<String, List<String>> paragraph : texts.entrySet()) {
            Map<String, Object> p = one("title", paragraph.getKey());
            p.put("desc", paragraph.getValue());
            content.add(p);
        }
        return one("content", content);
    }

    /** A user's name, nickname, avatar and whether the caller follows them. */
    // ---- the PK's course ----

    /** A gift in a room whose anchor is in a PK's main round counts for that side; both rooms see the scores. */
    private void onGift(Rooms.Room room, Account sender, int coins) {
        Match m = matches.get(room.name);
        if (m == null || !m.started || m.resulted) {
            return;
        }
        Side side = m.side(room.name);
        side.score += coins;
        side.givers.merge(sender.uid, coins, Integer::sum);
        for (Side each : new Side[]{m.a, m.b}) {
            Map<String, Object> score = one("pkId", String.valueOf(m.id));
            score.put("fromScore", each.score);
            score.put("toScore", m.other(each).score);
            score.put("fromRank", top(each));
            score.put("toRank", top(m.other(each)));
            send(each, "pk_score", score);
        }
    }

    private Match newMatch(Side a, Side b, boolean invited, boolean revenge) {
        Match m = new Match(nextId++, a, b, invited, revenge);
        matches.put(a.anchor.uid, m);
        matches.put(b.anchor.uid, m);
        byId.put(m.id, m);
        inviting.remove(a.anchor.uid);
        return m;
    }

    /** Both rooms join the PK channel and the main round starts; the result and the end come on the clock. */
    private void start(Match m) {
        cancel(m);
        m.started = true;
        m.startTime = System.currentTimeMillis();
        m.mainEndTime = m.startTime + mainSeconds * 1000;
        m.endTime = m.mainEndTime + punishSeconds * 1000;
        for (Side side : new Side[]{m.a, m.b}) {
            Side other = m.other(side);
            if (!m.revenge) {
                Map<String, Object> channel = one("pkId", String.valueOf(m.id));
                channel.put("channel", "pk_" + m.id);
                channel.put("agoraToken", "");
                channel.put("pkVid", side.vid);
                channel.put("otherName", other.anchor.uid);
                channel.put("otherNickName", other.anchor.nickname);
                channel.put("otherLogorUrl", other.anchor.logourl);
                channel.put("expireTime", m.endTime);
                channel.put("delayExpireTime", m.endTime + 4000);
                send(side, "pk_channel", channel);
            }
            Map<String, Object> info = one("pkId", String.valueOf(m.id));
            info.put("pkVid", side.vid);
            info.put("yourVid", side.vid);
            info.put("otherSideVid", other.vid);
            info.put("nameYou", side.anchor.uid);
            info.put("nameOtherSide", other.anchor.uid);
            info.put("otherName", other.anchor.uid);
            info.put("otherNickName", other.anchor.nickname);
            info.put("startTime", m.startTime);
            info.put("mainEndTime", m.mainEndTime);
            info.put("delayMainEndTime", m.mainEndTime + 2000);
            info.put("endTime", m.endTime);
            info.put("delayEndTime", m.endTime + 4000);
            info.put("heartBeatFrequency", 5);
            info.put("isRevenge", m.revenge);
            info.put("yourWinNum", winStreaks.getOrDefault(side.anchor.uid, 0));
            info.put("otherSideWinNum", winStreaks.getOrDefault(other.anchor.uid, 0));
            send(side, "pk_info", info);
        }
        m.next = later(mainSeconds, () -> finishRound(m));
    }

    /** The main round is over: the winner's streak grows, both rooms get the result, the punishment time runs. */
    private void finishRound(Match m) {
        m.resulted = true;
        if (m.a.score != m.b.score) {
            Side winner = m.a.score > m.b.score ? m.a : m.b;
            winStreaks.merge(winner.anchor.uid, 1, Integer::sum);
            winStreaks.remove(m.other(winner).anchor.uid);
        }
        send(m.a, "pk_result", resultOf(m, m.a));
        send(m.b, "pk_result", resultOf(m, m.b));
        m.next = later(punishSeconds, () -> {
            end(m);
            for (Side side : new Side[]{m.a, m.b}) {
                Map<String, Object> end = one("pkId", String.valueOf(m.id));
                end.put("gotoRevenge", false);
                send(side, "pk_end", end);
            }
        });
    }

    /** A match or an invite nobody took up: the rooms waiting for it are told. */
    private void expire(Match m, String type, String content) {
        end(m);
        for (Side side : new Side[]{m.a, m.b}) {
            if (!type.equals("pk_assign_confirm_timeout") || side == m.a) {
                send(side, type, one("content", content));
            }
        }
    }

    private void end(Match m) {
        cancel(m);
        matches.remove(m.a.anchor.uid, m);
        matches.remove(m.b.anchor.uid, m);
    }

    private void cancel(Match m) {
        if (m.next != null) {
            m.next.cancel(false);
        }
    }

    private ScheduledFuture<?> later(long seconds, Runnable step) {
        return clock.schedule(() -> {
            synchronized (server) {
                step.run();
            }
        }, seconds, TimeUnit.SECONDS);
    }

    // ---- what the rooms are told ----

    private void sendMatch(Match m, Side to, String type) {
        Side other = m.other(to);
        Map<String, Object> match = one("pkId", m.id);
        match.put("yourVid", to.vid);
        match.put("yourName", to.anchor.uid);
        match.put("otherSideName", other.anchor.uid);
        match.put("otherSideNickname", other.anchor.nickname);
        match.put("otherSideLogoUrl", other.anchor.logourl);
        match.put("expireTime", System.currentTimeMillis() + waitSeconds * 1000);
        match.put("delayExpireTime", System.currentTimeMillis() + waitSeconds * 1000 + 2000);
        match.put("isRevenge", m.revenge);
        send(to, type, match);
    }

    /** The PK as one side sees it (PkEntity): times, both scores, the givers, the result once there is one. */
    private Map<String, Object> state(Match m, String uid) {
        Side you = m.side(uid);
        Side other = m.other(you);
        Map<String, Object> pk = one("pkId", String.valueOf(m.id));
        pk.put("pkStatus", status(m));
        pk.put("pkStartTime", m.startTime);
        pk.put("pkMainEndTime", m.mainEndTime);
        pk.put("pkDelayMainEndTime", m.mainEndTime + 2000);
        pk.put("pkEndTime", m.endTime);
        pk.put("pkDelayEndTime", m.endTime + 4000);
        pk.put("punishEndTime", m.endTime);
        pk.put("yourVid", you.vid);
        pk.put("yourName", you.anchor.uid);
        pk.put("yourNickname", you.anchor.nickname);
        pk.put("yourLogourl", you.anchor.logourl);
        pk.put("yourScore", you.score);
        pk.put("yourRank", top(you));
        pk.put("yourWinNum", winStreaks.getOrDefault(you.anchor.uid, 0));
        pk.put("otherSideVid", other.vid);
        pk.put("otherSideName", other.anchor.uid);
        pk.put("otherSideNickname", other.anchor.nickname);
        pk.put("otherSideLogourl", other.anchor.logourl);
        pk.put("otherSideScore", other.score);
        pk.put("otherSideRank", top(other));
        pk.put("otherSideWinNum", winStreaks.getOrDefault(other.anchor.uid, 0));
        if (m.resulted) {
            pk.put("pkResult", you.score == other.score ? 0 : you.score > other.score ? 2 : 1);
        }
        return pk;
    }

    /** The result for a side (2: it won, 1: it lost, 0: a draw); a loser of a first round may ask for a revenge. */
    private Map<String, Object> resultOf(Match m, Side side) {
        Map<String, Object> result = state(m, side.anchor.uid);
        boolean lost = side.score < m.other(side).score;
        result.put("canRevenge", lost && !m.revenge);
        result.put("revengeApplyTimeout", waitSeconds);
        result.put("content", (int) result.get("pkResult") == 0 ? "平局" : lost ? "你输了" : "你赢了");
        return result;
    }

    /** 4: the main round runs, 5: the result is out (punishment), 0: no PK (or not started). */
    private static int status(Match m) {
        return m == null || !m.started ? 0 : m.resulted ? 5 : 4;
    }

    private void send(Side to, String type, Map<String, Object> data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put(type, data);
        rooms.send(to.vid, "messages", Collections.singletonList(message), null);
    }

    private List<Map<String, Object>> top(Side side) {
        List<Map<String, Object>> top = new ArrayList<>();
        for (String uid : ranked(side)) {
            if (top.size() < 3) {
                top.add(user(server.accountsByUid.get(uid)));
            }
        }
        return top;
    }

    private static List<String> ranked(Side side) {
        List<String> uids = new ArrayList<>(side.givers.keySet());
        uids.sort((x, y) -> side.givers.get(y) - side.givers.get(x));
        return uids;
    }

    private static Map<String, Object> user(Account a) {
        Map<String, Object> u = one("name", a.uid);
        u.put("nickname", a.nickname);
        u.put("logourl", a.logourl);
        return u;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    // ---- who may do what ----

    /** The anchor's room on air (its vid), or null. */
    private String liveVid(String uid) {
        Rooms.Room room = rooms.liveRoomOf(uid);
        return room != null && room.living ? room.vid : null;
    }

    /** The caller, who must be on air and in no PK. */
    private Account freeAnchor(Account me) {
        if (liveVid(me.uid) == null) {
            throw new ApiError("E_PK_NOT_LIVE", "直播中才能PK");
        }
        if (matches.containsKey(me.uid)) {
            throw new ApiError("E_PK_BUSY", "正在PK中");
        }
        return me;
    }

    /** The match (or invite, as the invited one) waiting for the caller's answer. */
    private Match pending(Account me, boolean invite) {
        Match m = matches.get(me.uid);
        if (m == null || m.started || m.invited != invite || (invite && m.b.anchor != me)) {
            throw new ApiError("E_PK_NOT_EXISTS", "邀请已失效");
        }
        return m;
    }

    private Match running(Account me) {
        Match m = matches.get(me.uid);
        if (m == null || !m.started) {
            throw new ApiError("E_PK_NOT_EXISTS", "当前没有PK");
        }
        return m;
    }

    private Match revengeAsked(Account me) {
        Match m = running(me);
        if (!m.revengeAsked) {
            throw new ApiError("E_PK_NO_REVENGE", "复仇已失效");
        }
        return m;
    }

    private Match byId(String pkId) {
        Match m = byId.get((int) BackendServer.parseLong(pkId, 0));
        if (m == null) {
            throw new ApiError("E_PK_NOT_EXISTS", "PK不存在");
        }
        return m;
    }
}
