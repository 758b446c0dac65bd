// Stand-in for the app's message side (the IM token and IM server, the message server's v1/message/* calls, the
// v2 private-letter, message-centre, red-packet and transfer calls): a part of BackendServer. Each user's IM account is
// "im" + uid and their channel "user#" + that account; the IM server (ImSocketServer) runs while BackendServer runs
// and hands each token's user their own channel only. A message one user sends another (v1/message/sendmessage,
// v2/sendprivateletter) is kept and published on the receiver's channel as the app's IM message
// {"module":"privateletter","pl_message":{...}}; history, the chat list with unread counts, read marks and deleting
// a chat work on what was kept. The message centre's groups are the official messages a user was sent
// (postSystemMessage) and the users who follow them. Red packets take the coins from the sender's asset and give
// each opener a share; a transfer moves them to the friend's asset. All in memory.
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Messages {
    private static final String GROUP_SYSTEM = "0", GROUP_FOLLOWERS = "1";

    private final BackendServer server;
    private ImSocketServer im;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();       // IM token -> uid
    private final List<Letter> letters = new ArrayList<>();
    private long lastLetterId = 1000;
    private final Map<String, List<Map<String, Object>>> systemMessages = new HashMap<>(); // uid -> items
    private final Map<String, Integer> systemMessagesRead = new HashMap<>();             // uid -> items read
    private final Map<String, Set<String>> followersSeen = new HashMap<>();               // uid -> follower uids
    private final Map<String, RedPacket> redPackets = new HashMap<>();                   // code -> packet

    Messages(BackendServer server) {
        this.server = server;
        Map<String, BackendServer.Route> routes = server.routes;
        routes.put("v2/refreshimtoken", this::imToken);
        routes.put("v1/message/sendmessage", this::send);
        routes.put("v2/sendprivateletter", this::send);
        routes.put("v1/message/gethistorymessage", r -> history(r, 0));
        routes.put("v2/privateletterlist", r -> history(r, BackendServer.parseLong(r.param("lastMessageId"), 0)));
        routes.put("v1/message/readmessage", this::read);
        routes.put("v1/message/userchathistorylist", this::chatList);
        routes.put("v1/message/userdeletehistorymessage", this::deleteChat);
        routes.put("v2/userbaseinfo", this::otherUser);
        routes.put("v2/chatuserinfo", this::otherUser);
        routes.put("v2/chatim", this::mayChat);
        routes.put("v2/messagegrouplist", this::groups);
        routes.put("v2/messageitemlist", this::groupItems);
        routes.put("v2/pay/redpack/group/create", this::makeRedPacket);
        routes.put("v2/pay/redpack/create", this::makeRedPacket);
        routes.put("v2/pay/openredpack", this::openRedPacket);
        routes.put("v2/pay/transferaccount", this::transfer);
    }

    /** A user's IM account (the app's new_imuser). */
    static String imUser(Account a) {
        return "im" + a.uid;
    }

    static String channel(String uid) {
        return "user#im" + uid;
    }

    /** Pushes an IM message (any JSON value) on the user's channel: other parts' messages (1-on-1 calls). */
    void publish(String uid, Object push) {
        if (im != null) {
            im.publish(channel(uid), push);
        }
    }

    void start() {
        im = new ImSocketServer(new ImSocketServer.Auth() {
            @Override
            public String user(String token) {
                return tokens.get(token);
            }

            @Override
            public boolean maySubscribe(String user, String channel) {
                return channel(user).equals(channel);
            }

            @Override
            public boolean mayPublish(String user, String channel) {
                return channel(user).equals(channel);
            }
        }).open();
    }

    void stop() {
        if (im != null) {
            im.close();
            im = null;
        }
    }

    /** Sends the user an official message (the message centre's first group). */
    public void postSystemMessage(String name, String title, String text) {
        synchronized (server) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", title);
            data.put("text", text);
            systemMessages.computeIfAbsent(name, n -> new ArrayList<>()).add(item("0", data, null));
        }
    }

    // ---- IM ----

    private Object imToken(Request r) {
        Account me = r.user();
        String token = server.newToken(16);
        tokens.put(token, me.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", token);
        info.put("path", im.url());
        info.put("channel", channel(me.uid));
        info.put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 24 * 3600));
        return info;
    }

    private Object send(Request r) {
        Account me = r.user();
        Account to = byImUser(r.param("receiver"));
        if (r.param("messageContent").isEmpty()) {
            throw new ApiError("E_PARAM", "消息内容不能为空");
        }
        Letter letter = new Letter();
        letter.id = ++lastLetterId;
        letter.from = me.uid;
        letter.to = to.uid;
        letter.type = r.param("messageType").isEmpty() ? "2" : r.param("messageType");
        letter.contentType = r.param("messageContentType").isEmpty() ? "0" : r.param("messageContentType");
        letter.content = r.param("messageContent");
        letter.time = System.currentTimeMillis() / 1000;
        letters.add(letter);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("module", "privateletter");
        push.put("pl_message", letterJson(letter));
        im.publish(channel(to.uid), push);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("messageId", String.valueOf(letter.id));
        return info;
    }

    /** What the partner (sender) sent the caller, after the given message id, oldest first. */
    private Object history(Request r, long after) {
        Account me = r.user();
        Account partner = byImUser(r.param("sender"));
        List<Object> messages = new ArrayList<>();
        for (Letter l : letters) {
            if (l.from.equals(partner.uid) && l.to.equals(me.uid) && l.id > after && !l.deletedBy.contains(me.uid)) {
                messages.add(letterJson(l));
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("messages", messages);
        return info;
    }

    private Object read(Request r) {
        Account me = r.user();
        Account partner = byImUser(r.param("toImuser"));
        long upTo = BackendServer.parseLong(r.param("toMessageId"), Long.MAX_VALUE);
        for (Letter l : letters) {
            if (l.from.equals(partner.uid) && l.to.equals(me.uid) && l.id <= upTo) {
                l.read = true;
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    /** The caller's chats, latest first: the partner's IM account, the last message and how many are unread. */
    private Object chatList(Request r) {
        Account me = r.user();
        Map<String, Letter> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Letter l : letters) {
            if ((l.from.equals(me.uid) || l.to.equals(me.uid)) && !l.deletedBy.contains(me.uid)) {
                String partner = l.from.equals(me.uid) ? l.to : l.from;
                last.remove(partner);
                last.put(partner, l);
                unread.merge(partner, l.to.equals(me.uid) && !l.read ? 1 : 0, Integer::sum);
            }
        }
        List<Object> chats = new ArrayList<>();
        for (Map.Entry<String, Letter> e : last.entrySet()) {
            Map<String, Object> chat = new LinkedHashMap<>();
            chat.put("imSession", imUser(server.accountsByUid.get(e.getKey())));
            chat.put("lastMessage", letterJson(e.getValue()));
            chat.put("unreadCount", String.valueOf(unread.get(e.getKey())));
            chats.add(0, chat);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("messages", chats);
        return info;
    }

    private Object deleteChat(Request r) {
        Account me = r.user();
        Account partner = byImUser(r.param("sender"));
        for (Letter l : letters) {
            if ((l.from.equals(me.uid) && l.to.equals(partner.uid)) || (l.from.equals(partner.uid) && l.to.equals(me.uid))) {
                l.deletedBy.add(me.uid);
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    /** Another user, by IM account (newimuser) or name, as the caller sees them. */
    private Object otherUser(Request r) {
        Account me = r.user();
        Account a = r.param("newimuser").isEmpty() ? server.accountsByUid.get(r.param("name"))
                : byImUser(r.param("newimuser"));
        if (a == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        return server.listedUser(a, me);
    }

    private Object mayChat(Request r) {
        Account me = r.user();
        Account to = server.accountsByUid.get(r.param("to"));
        if (to == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("available", to != me);
        info.put("reason", to == me ? "不能和自己聊天" : "");
        return info;
    }

    private Account byImUser(String imUser) {
        Account a = imUser.startsWith("im") ? server.accountsByUid.get(imUser.substring(2)) : null;
        if (a == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        return a;
    }

    private Map<String, Object> letterJson(Letter l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imUser", imUser(server.accountsByUid.get(l.from)));
        m.put("messageId", String.valueOf(l.id));
        m.put("messageType", l.type);
        m.put("messageContentType", l.contentType);
        m.put("messageContent", l.content);
        m.put("messageTime", String.valueOf(l.time));
        return m;
    }

    // ---- message centre ----

    private Object groups(Request r) {
        Account me = r.user();
        List<Map<String, Object>> official = systemMessages.getOrDefault(me.uid, new ArrayList<>());
        List<Map<String, Object>> followers = followerItems(me);
        int followersUnread = 0;
        for (Map<String, Object> item : followers) {
            followersUnread += seen(me).contains(item.get("uid")) ? 0 : 1;
        }
        List<Object> groups = new ArrayList<>();
        groups.add(group(GROUP_SYSTEM, "0", "官方消息", official,
                official.size() - systemMessagesRead.getOrDefault(me.uid, 0)));
        if (!followers.isEmpty()) { // the app shows this group with its latest follower
            groups.add(group(GROUP_FOLLOWERS, "1", "新朋友", followers, followersUnread));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", String.valueOf(groups.size()));
        info.put("groups", groups);
        return info;
    }

    /** A group's items, page by page; the caller has read them. */
    private Object groupItems(Request r) {
        Account me = r.user();
        List<Map<String, Object>> items;
        if (GROUP_SYSTEM.equals(r.param("groupid"))) {
            items = systemMessages.getOrDefault(me.uid, new ArrayList<>());
            systemMessagesRead.put(me.uid, items.size());
        } else if (GROUP_FOLLOWERS.equals(r.param("groupid"))) {
            items = followerItems(me);
            for (Map<String, Object> item : items) {
                seen(me).add((String) item.get("uid"));
            }
        } else {
            throw new ApiError("E_PARAM", "没有这个消息分组");
        }
        return BackendServer.page(items, "items", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 20));
    }

    private List<Map<String, Object>> followerItems(Account me) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Account a : server.accountsByUid.values()) {
            if (a.follows.contains(me.uid)) {
                Map<String, Object> data = server.listedUser(a, me);
                Map<String, Object> item = item("2", data, (String) data.get("followed"));
                item.put("uid", a.uid);
                items.add(item);
            }
        }
        return items;
    }

    private Set<String> seen(Account me) {
        return followersSeen.computeIfAbsent(me.uid, u -> new HashSet<>());
    }

    private static Map<String, Object> item(String type, Map<String, Object> data, String isFollow) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", type);
        content.put("data", data);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("content", content);
        item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        item.put("isfollow", isFollow);
        return item;
    }

    private static Map<String, Object> group(String id, String type, String title, List<Map<String, Object>> items,
                                             int unread) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("groupid", id);
        g.put("type", type);
        g.put("title", title);
        g.put("total", String.valueOf(items.size()));
        g.put("unread", String.valueOf(unread));
        g.put("lastest_content", new LinkedHashMap<String, Object>()); // an empty group's is empty, not missing
        if (!items.isEmpty()) {
            Map<String, Object> latest = items.get(items.size() - 1);
            g.put("lastest_content", latest.get("content"));
            g.put("update_time", latest.get("time"));
        }
        return g;
    }

    // ---- red packets ----

    private Object makeRedPacket(Request r) {
        Account me = r.user();
        long coins = BackendServer.parseLong(r.param("ecoin"), 0);
        int count = (int) BackendServer.parseLong(r.param("count"), 1);
        if (coins <= 0 || count <= 0 || count > coins) {
            throw new ApiError("E_PARAM", "红包金额或个数不正确");
        }
        if (me.asset.getEcoin() < coins) {
            throw new ApiError("E_ECOIN_NOT_ENOUGH", "余额不足");
        }
        me.asset.setEcoin(me.asset.getEcoin() - coins);
        RedPacket p = new RedPacket();
        p.code = server.newToken(8);
        p.from = me.uid;
        p.coins = coins;
        p.count = count;
        p.title = r.param("title");
        p.time = System.currentTimeMillis() / 1000;
        redPackets.put(p.code, p);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("code", p.code);
        info.put("uid", me.uid);
        info.put("name", p.title);
        info.put("value", String.valueOf(coins));
        info.put("count", String.valueOf(count));
        info.put("time", String.valueOf(p.time));
        return info;
    }

    /** open=0 shows the packet; open=1 gives the caller their share (the last opener gets what is left). */
    private Object openRedPacket(Request r) {
        Account me = r.user();
        RedPacket p = redPackets.get(r.param("code"));
        if (p == null) {
            throw new ApiError("E_REDPACK_NOT_EXISTS", "红包不存在");
        }
        if ("1".equals(r.param("open"))) {
            if (p.shares.containsKey(me.uid)) {
                throw new ApiError("E_REDPACK_OPEN_REPEAT", "你已经领过这个红包了");
            }
            if (p.from.equals(me.uid)) {
                throw new ApiError("E_PARAM", "不能领取自己发的红包");
            }
            if (p.shares.size() == p.count) {
                throw new ApiError("E_REDPACK_EMPTY", "红包已被领完");
            }
            long left = p.coins;
            for (long share : p.shares.values()) {
                left -= share;
            }
            long share = p.shares.size() == p.count - 1 ? left : p.coins / p.count;
            p.shares.put(me.uid, share);
            me.asset.setEcoin(me.asset.getEcoin() + share);
        }
        Account sender = server.accountsByUid.get(p.from);
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("count", String.valueOf(p.count));
        packet.put("getNumber", String.valueOf(p.shares.size()));
        packet.put("logourl", sender.logourl);
        packet.put("nickname", sender.nickname);
        packet.put("sendTime", String.valueOf(p.time));
        packet.put("title", p.title);
        packet.put("totalValue", String.valueOf(p.coins));
        List<Object> opened = new ArrayList<>();
        for (Map.Entry<String, Long> e : p.shares.entrySet()) {
            Account a = server.accountsByUid.get(e.getKey());
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("name", a.uid);
            o.put("nickname", a.nickname);
            o.put("logourl", a.logourl);
            o.put("value", String.valueOf(e.getValue()));
            opened.add(o);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("redpackInfo", packet);
        info.put("openList", opened);
        info.put("value", String.valueOf(p.shares.getOrDefault(me.uid, 0L)));
        return info;
    }

    /** A transfer in a chat: the coins move from the caller's asset to the friend's. */
    private Object transfer(Request r) {
        Account me = r.user();
        Account to = byImUser(r.param("to_imuser"));
        long coins = BackendServer.parseLong(r.param("ecoin"), 0);
        if (coins <= 0 || to == me) {
            throw new ApiError("E_PARAM", "转账金额不正确");
        }
        if (me.asset.getEcoin() < coins) {
            throw new ApiError("E_ECOIN_NOT_ENOUGH", "余额不足");
        }
        me.asset.setEcoin(me.asset.getEcoin() - coins);
        to.asset.setEcoin(to.asset.getEcoin() + coins);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("remain_ecoin", me.asset.getEcoin());
        return info;
    }

    private static final class Letter {
        long id;
        String from;
        String to;
        String type;
        String contentType;
        String content;
        long time;
        boolean read;
        final Set<String> deletedBy = new HashSet<>();
    }

    private static final class RedPacket {
        String code;
        String from;
        long coins;
        int count;
        String title;
        long time;
        final Map<String, Long> shares = new LinkedHashMap<>(); // uid -> coins taken
    }
}
