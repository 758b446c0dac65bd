// Stand-in part for the gift side of the app's backend as a live room uses it (the legacy client's v2/* endpoints,
// app.api.ApiUrls): the gift catalogue in the server config (goodslist), sending a gift in a room (v2/pay/sendgift:
// the sender's coins go to the anchor's income, the gift is recorded for the rankings, the room's chat shows it to
// everyone and the gift listeners hear of it), the anchor's weekly gift rank (v2/giftweekly), the package tools a
// user holds (list, use in a room, give to another user, the records of gains and uses), the noble (VIP) levels and
// opening one, red packs in a room (sent with coins, grabbed by the viewers in parts), the daily sign-in, the day's
// tasks in a room (v2/task/*: sign in, follow the anchor, give gifts; a finished task's diamonds are claimed once), the
// games a room offers and an anchor's shop.
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;
import com.prirara.backend.Rooms.Room;
import com.prirara.networklibrary.response.config.GoodsListInfo;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class Gifts {

    /** Days a noble level lasts once opened. */
    public static final int NOBLE_DAYS = 30;
    /** Experience each day of the sign-in week gives (Monday first). */
    static final int[] SIGN_REWARDS = {5, 5, 10, 10, 15, 15, 30};

    private final BackendServer server;
    private final Random random = new Random();
    private final Map<String, List<Tool>> tools = new LinkedHashMap<>();              // uid -> package tools
    private final Map<String, List<Map<String, Object>>> toolRecords = new LinkedHashMap<>(); // uid/1 gains, uid/2 uses
    private final List<Map<String, Object>> nobles = new ArrayList<>();                // the noble levels on offer
    private final Map<String, Noble> nobleOf = new LinkedHashMap<>();                  // uid -> opened noble level
    private final Map<String, RedPack> redPacks = new LinkedHashMap<>();               // id -> red pack
    private final Map<String, Sign> signs = new LinkedHashMap<>();                     // uid -> sign-in state
    private final Map<String, Long> claimed = new LinkedHashMap<>();                   // uid/anchor/task -> day claimed
    private final Map<String, Integer> watched = new LinkedHashMap<>();                // uid -> longest watch reported
    private final List<Map<String, Object>> games = new ArrayList<>();                 // games every room offers
    private final Map<String, List<Map<String, Object>>> shops = new LinkedHashMap<>(); // anchor uid -> shop goods
    private int nextId = 1;

    Gifts(BackendServer server) {
        this.server = server;
        String[] names = {"骑士", "子爵", "伯爵"};
        for (int level = 1; level <= names.length; level++) {
            Map<String, Object> privilege = new LinkedHashMap<>();
            privilege.put("pkey", "badge");
            privilege.put("title", names[level - 1] + "勋章");
            privilege.put("desc", "评论和进场显示" + names[level - 1] + "勋章");
            privilege.put("show", true);
            List<Object> nodes = new ArrayList<>();
            nodes.add(privilege);
            Map<String, Object> noble = new LinkedHashMap<>();
            noble.put("name", names[level - 1]);
            noble.put("noble_level", level);
            noble.put("ecoin", level * 1000);
            noble.put("rebate_ecoin", level * 100);
            noble.put("nodes", nodes);
            nobles.add(noble);
        }
        server.routes.put("v2/pay/sendgift", this::sendGift);
        server.routes.put("v2/pay/buygoods", this::sendGift); // a gift in a 1-on-1 call, in the call's room
        server.routes.put("v2/giftweekly", this::giftWeekly);
        server.routes.put("v2/packagetoollist", r -> BackendServer.page(toolsJson(r.user()), "list", 0, Integer.MAX_VALUE));
        server.routes.put("v2/usepackagetool", this::useTool);
        server.routes.put("v2/usetool", this::useTool);
        server.routes.put("v2/packagerecords", r -> BackendServer.page(toolRecords.getOrDefault(r.user().uid + "/"
                + r.param("type"), new ArrayList<>()), "list", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 20)));
        server.routes.put("v2/nobleinfo", this::nobleInfo);
        server.routes.put("v2/pay/opennoble", this::openNoble);
        server.routes.put("v2/pay/redeemredpack", this::grabRedPack);
        server.routes.put("v2/signinfo", this::signInfo);
        server.routes.put("v2/livesignresult", this::signIn);
        server.routes.put("v2/task/info", this::taskInfo);
        server.routes.put("v2/task/sign", r -> { signIn(r); return null; });
        server.routes.put("v2/task/award", this::taskAward);
        server.routes.put("v2/task/watchtime", this::watchTime);
        server.routes.put("v2/gameplayers", r -> { r.user(); return BackendServer.page(games, "list", 0, games.size()); });
        server.getServerConfig().setEncrypt_key("ymlive-game-key1"); // the game platform's key and secret (AES-128 sizes), in the config
        server.getServerConfig().setEncrypt_iv(String.format("%016x", random.nextLong())); // the app signs a game's entry with
        server.routes.put("v2/anchorshopping", this::shop);
        server.rooms().videoParts.add((room, viewer, video) -> {
            if (shops.containsKey(room.name)) {
                video.put("anchor_mall", server.getBaseUrl() + "v2/anchorshopping");
            }
        });
    }

    // ---- test-side calls ----

    /** Adds a gift of the given price in coins to the server config's catalogue; returns its id. */
    public long addGift(String name, int coins) {
        synchronized (server) {
            GoodsListInfo gift = new GoodsListInfo();
            gift.setId(nextId++);
            gift.setName(name);
            gift.setCost(coins);
            gift.setCosttype(1);
            gift.setType(1);
            gift.setLevel(1);
            gift.setAnitype(1);
            gift.setPic(server.getBaseUrl() + "files/gifts/" + gift.getId() + ".png");
            List<GoodsListInfo> list = new ArrayList<>();
            if (server.getServerConfig().getGoodslist() != null) {
                list.addAll(server.getServerConfig().getGoodslist());
            }
            list.add(gift);
            server.getServerConfig().setGoodslist(list);
            return gift.getId();
        }
    }

    /** The user gets package tools (type 1 a gift, 2 a pretty number, 3 a mount, 4 an official present, 5 a film ticket). */
    public int giveTool(String name, String toolName, int type, int number) {
        synchronized (server) {
            Tool tool = new Tool(nextId++, toolName, type, number);
            tools.computeIfAbsent(name, uid -> new ArrayList<>()).add(tool);
            record(name, 1, 1, tool, number, "");
            return tool.id;
        }
    }

    /** How many of the tool the user holds. */
    public int toolCount(String name, int toolId) {
        synchronized (server) {
            Tool tool = tool(name, toolId);
            return tool == null ? 0 : tool.number;
        }
    }

    /** The user's noble level (0: none). */
    public int nobleLevel(String name) {
        synchronized (server) {
            Noble noble = nobleOf.get(name);
            return noble == null || noble.until < System.currentTimeMillis() ? 0 : noble.level;
        }
    }

    /** The sender puts a red pack of the given coins, to be grabbed in the given parts, in the room; returns its id. */
    public String sendRedPack(String sender, String vid, int coins, int parts) {
        synchronized (server) {
            Account a = server.accountsByUid.get(sender);
            Room room = server.rooms().room(vid);
            if (a.asset.getEcoin() < coins || parts <= 0 || coins < parts) {
                throw new ApiError("E_ECOIN_NOT_ENOUGH", "易币不足");
            }
            a.asset.setEcoin(a.asset.getEcoin() - coins);
            RedPack pack = new RedPack(String.valueOf(nextId++), room.vid, coins, parts);
            redPacks.put(pack.id, pack);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", pack.id);
            info.put("name", a.nickname + "的红包");
            info.put("logo", a.logourl);
            info.put("type", 1);
            info.put("duration", 10);
            info.put("newRedPack", true);
            info.put("senderNickName", a.nickname);
            info.put("users", new ArrayList<Object>());
            Map<String, Object> packs = new LinkedHashMap<>();
            packs.put(pack.id, info);
            server.rooms().send(room.vid, "red_packs", packs, null);
            return pack.id;
        }
    }

    /** Adds a game every room offers (its page at the given URL); the game page gets the player's signed entry. */
    public void addGame(String name, String url) {
        synchronized (server) {
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("name", name);
            game.put("game_url", url);
            game.put("android_hide", 0);
            game.put("is_hide", 0);
            games.add(game);
        }
    }

    /** Adds a goods item to the anchor's shop; its page is served at the returned URL. */
    public String addShopItem(String anchor, String name, String price) {
        synchronized (server) {
            String path = "pages/shop/" + nextId++ + ".html";
            server.files.put(path, ("<html><head><title>" + name + "</title></head><body>" + name + " " + price
                    + "</body></html>").getBytes(StandardCharsets.UTF_8));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", 0);
            item.put("good_name", name);
            item.put("good_img", "");
            item.put("good_url", server.getBaseUrl() + "files/" + path);
            item.put("price", price);
            shops.computeIfAbsent(anchor, uid -> new ArrayList<>()).add(item);
            return server.getBaseUrl() + "files/" + path;
        }
    }

    // ---- gifts ----

    private GoodsListInfo gift(long id) {
        List<GoodsListInfo> all = new ArrayList<>();
        if (server.getServerConfig().getGoodslist() != null) {
            all.addAll(server.getServerConfig().getGoodslist());
        }
        if (server.getServerConfig().getOthergoodslist() != null) {
            all.addAll(server.getServerConfig().getOthergoodslist());
        }
        for (GoodsListInfo gift : all) {
            if (gift.getId() == id) {
                return gift;
            }
        }
        throw new ApiError("E_GOODS_NOT_EXISTS", "礼物不存在");
    }

    /** The gift goes from the sender's coins (or barley) to the anchor; the room sees it. */
    private Object sendGift(Request r) {
        Account me = r.user();
        Room room = server.rooms().room(r.param("vid"));
        Account anchor = server.accountsByUid.get(room.name);
        GoodsListInfo gift = gift(BackendServer.parseLong(r.param("goodsid"), 0));
        int number = (int) BackendServer.parseLong(r.param("number"), 0);
        if (number <= 0) {
            throw new ApiError("E_PARAM", "礼物数量错误");
        }
        if (!room.living) {
            throw new ApiError("E_VIDEO_NOT_LIVING", "直播已结束");
        }
        long cost = (long) gift.getCost() * number;
        if (gift.getCosttype() == 1) {
            if (me.asset.getEcoin() < cost) {
                throw new ApiError("E_ECOIN_NOT_ENOUGH", "易币不足");
            }
            me.asset.setEcoin(me.asset.getEcoin() - cost);
            anchor.asset.setRiceroll(anchor.asset.getRiceroll() + cost);
            server.profiles().recordGift(me.uid, anchor.uid, cost, System.currentTimeMillis());
            server.rooms().giftSent(room, me, (int) cost);
        } else {
            if (me.asset.getBarley() < cost) {
                throw new ApiError("E_BARLEY_NOT_ENOUGH", "余额不足");
            }
            me.asset.setBarley(me.asset.getBarley() - cost);
        }
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("nm", me.uid);
        sent.put("nk", me.nickname);
        sent.put("ulg", me.logourl);
        sent.put("gdid", gift.getId());
        sent.put("gnm", gift.getName());
        sent.put("gcnt", number);
        sent.put("gtp", 2);
        sent.put("anitype", gift.getAnitype());
        sent.put("costtype", gift.getCosttype());
        sent.put("cost", gift.getCost());
        List<Object> gifts = new ArrayList<>();
        gifts.add(sent);
        server.rooms().send(room.vid, "gifts", gifts, null);
        server.rooms().send(room.vid, "rank", anchor.uid, null);
        server.rooms().send(room.vid, "info", server.rooms().counts(room), null);
        return me.asset;
    }

    /** The anchor's gift coins this week and rank among this week's receivers. */
    private Object giftWeekly(Request r) {
        r.user();
        String anchor = r.param("anchor_name");
        Map<String, Long> all = server.profiles().totals(Profiles.cycleStart("week"), false, null);
        List<String> ranked = Profiles.ranked(all);
        long score = all.getOrDefault(anchor, 0L);
        int rank = ranked.indexOf(anchor) + 1;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", anchor);
        info.put("is_display", true);
        info.put("rank_score", score);
        info.put("current_rank", rank);
        info.put("compare_first", ranked.isEmpty() ? 0 : all.get(ranked.get(0)) - score);
        info.put("compare_prev", rank > 1 ? all.get(ranked.get(rank - 2)) - score : 0);
        info.put("compare_next", rank > 0 && rank < ranked.size() ? score - all.get(ranked.get(rank)) : 0);
        return info;
    }

    // ---- package tools ----

    private Tool tool(String uid, int toolId) {
        for (Tool tool : tools.getOrDefault(uid, new ArrayList<Tool>())) {
            if (tool.id == toolId) {
                return tool;
            }
        }
        return null;
    }

    private List<Map<String, Object>> toolsJson(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Tool tool : tools.getOrDefault(a.uid, new ArrayList<Tool>())) {
            if (tool.number > 0) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("tool_id", tool.id);
                t.put("tool_name", tool.name);
                t.put("type", tool.type);
                t.put("number", tool.number);
                t.put("desc", tool.name);
                t.put("limit_end_time", "");
                list.add(t);
            }
        }
        return list;
    }

    /** usetype 1: the holder uses the tool (a gift tool goes to the user named in touser, in the room); 2: gives it. */
    private Object useTool(Request r) {
        Account me = r.user();
        Tool tool = tool(me.uid, (int) BackendServer.parseLong(r.param("toolid"), 0));
        int number = (int) BackendServer.parseLong(r.param("number"), 1);
        Account to = server.accountsByUid.get(r.param("touser"));
        if (tool == null || number <= 0 || tool.number < number) {
            throw new ApiError("E_TOOL_NOT_ENOUGH", "道具数量不足");
        }
        if (to == null || to == me) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        tool.number -= number;
        boolean given = "2".equals(r.param("usetype"));
        record(me.uid, 2, given ? 2 : 3, tool, number, to.nickname);
        if (given) {
            tools.computeIfAbsent(to.uid, uid -> new ArrayList<>()).add(new Tool(nextId++, tool.name, tool.type, number));
            record(to.uid, 1, 4, tool, number, me.nickname);
        } else if (tool.type == 1 && server.rooms().rooms.containsKey(r.param("vid"))) {
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("nm", me.uid);
            sent.put("nk", me.nickname);
            sent.put("ulg", me.logourl);
            sent.put("gdid", tool.id);
            sent.put("gnm", tool.name);
            sent.put("gcnt", number);
            sent.put("gtp", 6);
            List<Object> gifts = new ArrayList<>();
            gifts.add(sent);
            server.rooms().send(r.param("vid"), "gifts", gifts, null);
        }
        return new LinkedHashMap<String, Object>();
    }

    // ---- noble levels ----

    private Object nobleInfo(Request r) {
        Account me = r.user();
        Noble noble = nobleOf.get(me.uid);
        boolean active = noble != null && noble.until > System.currentTimeMillis();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("noble_level", active ? noble.level : 0);
        info.put("noble_end_time", active ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(noble.until)) : "");
        info.put("continued", active && noble.continued ? 1 : 0);
        info.put("noble_list", nobles);
        return info;
    }

    /** Opens (or renews) a noble level for its price in coins; its rebate comes back at once. */
    private Object openNoble(Request r) {
        Account me = r.user();
        int level = (int) BackendServer.parseLong(r.param("noble_level"), 0);
        Map<String, Object> offer = null;
        for (Map<String, Object> each : nobles) {
            offer = ((Integer) each.get("noble_level")) == level ? each : offer;
        }
        if (offer == null) {
            throw new ApiError("E_PARAM", "贵族等级不存在");
        }
        int price = (Integer) offer.get("ecoin");
        if (me.asset.getEcoin() < price) {
            throw new ApiError("E_ECOIN_NOT_ENOUGH", "易币不足");
        }
        me.asset.setEcoin(me.asset.getEcoin() - price + (Integer) offer.get("rebate_ecoin"));
        Noble noble = nobleOf.get(me.uid);
        long from = noble != null && noble.level == level ? Math.max(noble.until, System.currentTimeMillis())
                : System.currentTimeMillis();
        nobleOf.put(me.uid, new Noble(level, from + NOBLE_DAYS * 86400000L, "1".equals(r.param("continued"))));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", me.uid);
        info.put("nickname", me.nickname);
        info.put("noble_level", level);
        info.put("noble_name", offer.get("name"));
        info.put("status", true);
        return info;
    }

    // ---- red packs ----

    /** The viewer grabs a part of a red pack in the room; a pack grabbed empty gives 0, a second grab is refused. */
    private Object grabRedPack(Request r) {
        Account me = r.user();
        RedPack pack = redPacks.get(r.param("code"));
        if (pack == null || !pack.vid.equals(r.param("vid"))) {
            throw new ApiError("E_REDPACK_NOT_EXISTS", "红包不存在");
        }
        if (pack.grabbed.containsKey(me.uid)) {
            throw new ApiError("E_REDPACK_GRABBED", "已经抢过这个红包了");
        }
        int left = pack.parts - pack.grabbed.size();
        int value = 0;
        if (left > 0) {
            value = left == 1 ? pack.left : 1 + random.nextInt(Math.max(1, 2 * pack.left / left - 1));
            value = Math.min(value, pack.left - (left - 1));
            pack.left -= value;
            me.asset.setEcoin(me.asset.getEcoin() + value);
        }
        pack.grabbed.put(me.uid, value);
        int best = 0;
        for (int each : pack.grabbed.values()) {
            best = Math.max(best, each);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("value", value);
        info.put("best", value > 0 && value == best && pack.grabbed.size() == pack.parts ? 1 : 0);
        return info;
    }

    // ---- daily sign-in ----

    private Sign signOf(Account a) {
        Sign sign = signs.computeIfAbsent(a.uid, uid -> new Sign());
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        if (sign.month != month) {
            sign.month = month;
            sign.monthDays = 0;
        }
        long weekStart = Profiles.cycleStart("week");
        if (sign.lastDay < weekStart) {
            sign.weekDays = 0;
        }
        return sign;
    }

    private Object signInfo(Request r) {
        Sign sign = signOf(r.user());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("check_in", sign.lastDay == Profiles.cycleStart("day"));
        user.put("month", sign.monthDays);
        user.put("week", sign.weekDays);
        List<String> rewards = new ArrayList<>();
        for (int reward : SIGN_REWARDS) {
            rewards.add(String.valueOf(reward));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user", user);
        info.put("string", rewards);
        info.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return info;
    }

    /** Signs the user in for today: the day of the week's experience; once a day only. */
    private Object signIn(Request r) {
        Sign sign = signOf(r.user());
        long today = Profiles.cycleStart("day");
        if (sign.lastDay == today) {
            throw new ApiError("E_SIGNED", "今天已经签到过了");
        }
        int reward = SIGN_REWARDS[Math.min(sign.weekDays, SIGN_REWARDS.length - 1)];
        sign.lastDay = today;
        sign.weekDays++;
        sign.monthDays++;
        sign.experience += reward;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("type", 1);
        info.put("month", sign.monthDays);
        info.put("exp_num", reward);
        return info;
    }

    // ---- the day's tasks in an anchor's room ----

    /** Task types with their names, goals and diamonds: sign in today, follow the anchor, give the anchor gifts today. */
    static final String[] TASK_NAMES = {"每日签到", "关注主播", "送出礼物"};
    static final int[] TASK_TOTALS = {1, 1, 10};
    static final int[] TASK_DIAMONDS = {10, 10, 20};

    private int[] taskProgress(Account me, Account anchor) {
        long today = Profiles.cycleStart("day");
        long given = server.profiles().totals(today, true, anchor.uid).getOrDefault(me.uid, 0L);
        return new int[] {signOf(me).lastDay == today ? 1 : 0, me.follows.contains(anchor.uid) ? 1 : 0,
                (int) Math.min(given, TASK_TOTALS[2])};
    }

    private Account taskAnchor(Request r) {
        Account anchor = server.accountsByUid.get(r.param("anchor_uid"));
        if (anchor == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        return anchor;
    }

    /** Status 1: to do, 2: done with its reward to claim, 3: claimed today. */
    private Object taskInfo(Request r) {
        Account me = r.user();
        Account anchor = taskAnchor(r);
        int[] progress = taskProgress(me, anchor);
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (int i = 0; i < TASK_NAMES.length; i++) {
            Map<String, Object> task = new LinkedHashMap<>();
            boolean claimedToday = claimed.getOrDefault(me.uid + "/" + anchor.uid + "/" + (i + 1), 0L) == Profiles.cycleStart("day");
            task.put("type", i + 1);
            task.put("name", TASK_NAMES[i]);
            task.put("desc", "完成可得" + TASK_DIAMONDS[i] + "钻石");
            task.put("status", claimedToday ? 3 : progress[i] >= TASK_TOTALS[i] ? 2 : 1);
            task.put("total", TASK_TOTALS[i]);
            task.put("current", progress[i]);
            task.put("is_signed", progress[0]);
            task.put("current_val", watched.getOrDefault(me.uid, 0));
            task.put("task_list", new ArrayList<Object>());
            tasks.add(task);
        }
        return tasks;
    }

    /** The diamonds of a finished task, once a day; they add to the user's sign-in diamonds. */
    private Object taskAward(Request r) {
        Account me = r.user();
        Account anchor = taskAnchor(r);
        int type = (int) BackendServer.parseLong(r.param("type"), 0);
        String key = me.uid + "/" + anchor.uid + "/" + type;
        long today = Profiles.cycleStart("day");
        boolean ok = type >= 1 && type <= TASK_NAMES.length && taskProgress(me, anchor)[type - 1] >= TASK_TOTALS[type - 1]
                && claimed.getOrDefault(key, 0L) != today;
        Map<String, Object> award = new LinkedHashMap<>();
        award.put("success", ok ? 1 : 0);
        award.put("diamonds", ok ? TASK_DIAMONDS[type - 1] : 0);
        if (ok) {
            claimed.put(key, today);
            signOf(me).experience += TASK_DIAMONDS[type - 1];
        }
        return award;
    }

    /** The seconds the user has watched a live in a row (the longest reported), the timed task's current_val. */
    private Object watchTime(Request r) {
        Account me = r.user();
        server.rooms().room(r.param("vid"));
        watched.merge(me.uid, (int) BackendServer.parseLong(r.param("time"), 0), Math::max);
        return null;
    }

    // ---- shop ----

    private Object shop(Request r) {
        r.user();
        List<Map<String, Object>> items = shops.getOrDefault(r.param("name"), new ArrayList<Map<String, Object>>());
        return BackendServer.page(items, "goodlist", (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 20));
    }

    /** A line of the user's package records (list 1 gains, 2 uses; type as the records page shows it), newest first. */
    private void record(String uid, int list, int type, Tool tool, int number, String nickname) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        record.put("type", type);
        record.put("number", String.valueOf(number));
        record.put("tool_name", tool.name);
        record.put("nickname", nickname);
        toolRecords.computeIfAbsent(uid + "/" + list, k -> new ArrayList<>()).add(0, record);
    }

    // ---- types ----

    private static final class Tool {
        final int id;
        final String name;
        final int type;
        int number;

        Tool(int id, String name, int type, int number) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.number = number;
        }
    }

    private static final class Noble {
        final int level;
        final long until;
        final boolean continued;

        Noble(int level, long until, boolean continued) {
            this.level = level;
            this.until = until;
            this.continued = continued;
        }
    }

    private static final class RedPack {
        final String id;
        final String vid;
        final int parts;
        int left;
        final Map<String, Integer> grabbed = new LinkedHashMap<>(); // uid -> coins

        RedPack(String id, String vid, int coins, int parts) {
            this.id = id;
            this.vid = vid;
            this.left = coins;
            this.parts = parts;
        }
    }

    private static final class Sign {
        int month;
        int monthDays;
        int weekDays;
        long lastDay;
        int experience;
    }
}
