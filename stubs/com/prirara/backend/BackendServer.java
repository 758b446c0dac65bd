// Stand-in for the app's own backend (the hosts in networklibrary's HttpManager and app.api.ApiUrls), which can't
// be had: one small working server on the JDK's HTTP server, in memory, for the v2/* endpoints of the start-up and
// account jobs (update check, device registration, session check, server config, SMS codes, register, login,
// password reset, avatar upload, the home page's user data, logout). Replies use the app's envelope
// {"retval": "ok" | error code, "reterr": message, "retinfo": data}; what it answers comes from what was stored
// or sent. No SMS is sent: the last code per phone is kept (lastSmsCode) and printed.
// The app reaches it through the system property ymlive.api.baseUrl (HttpManager.BASE_URL_PROPERTY) = getBaseUrl().
// Each further area is one part beside this class (same package), made in the constructor with this server: it puts
// its endpoints in routes and uses the accounts, sessions and helpers here, which are package-visible for that.
package com.prirara.backend;

import com.google.gson.Gson;
import com.prirara.networklibrary.response.AccountAssetInfo;
import com.prirara.networklibrary.response.PersonalInformationSettingConfigInfo;
import com.prirara.networklibrary.response.PersonalInformationSettingConfigListInfo;
import com.prirara.networklibrary.response.config.AppServerConfigInfo;
import com.prirara.networklibrary.response.config.ScreenListInfo;
import com.prirara.networklibrary.response.config.WatermarkInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** The app key and secret SignedLoginBuilder signs SMS requests with (as the app is built). */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    /** How long an SMS code stays good, and how long a verified one then holds for registering or resetting. */
    public static final long SMS_CODE_MILLIS = 10 * 60 * 1000L;
    public static final long SMS_VERIFIED_MILLIS = 30 * 60 * 1000L;

    private static final String SMS_REGISTER = "0";
    private static final String SMS_FORGET_PASSWORD = "1";
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{1,4}_\\d{5,15}");

    private final int requestedPort;
    final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    // state
    final Map<String, Account> accountsByUid = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();        // session id -> uid
    private final Map<String, Sms> smsById = new HashMap<>();
    private final Map<String, Sms> lastSmsByPhone = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new HashMap<>(); // device token -> trace_id, push_id
    private final Map<String, byte[]> logos = new HashMap<>();             // uid -> image bytes
    private int nextUid = 100001;
    private AppServerConfigInfo serverConfig = new AppServerConfigInfo();
    private final PersonalInformationSettingConfigListInfo personalInfoSettings = new PersonalInformationSettingConfigListInfo();
    private Version currentVersion;
    private final List<Map<String, Object>> banners = new ArrayList<>();      // v2/carouselinfo objects
    final Map<String, byte[]> files = new HashMap<>();                       // path -> content served as is (pages, pictures)
    private final Notices notices;
    private final Profiles profiles;
    private final Rooms rooms;
    private final Wallet wallet;
    private final Messages messages;                                          // IM, chats, message centre, red packets
    private final Solo solo;                                                  // 1-on-1 calls
    private final Gifts gifts;
    private final Guards guards;
    private final Broadcasts broadcasts;
    private final Pk pk;

    /** A server on a free port. */
    public BackendServer() {
        this(0);
    }

    /** A server on the given port (0: a free one). */
    public BackendServer(int port) {
        this.requestedPort = port;
        personalInfoSettings.setPersonal_info(new ArrayList<PersonalInformationSettingConfigInfo>());
        serverConfig.setWatermark(new WatermarkInfo()); // every config carries one (the app's config store reads it)
        routes.put("v2/appupdate", this::appUpdate);
        routes.put("v2/deviceonline", this::deviceOnline);
        routes.put("v2/usersessioncheck", this::userInfo);
        routes.put("v2/getparamnew", r -> serverConfig);
        routes.put("v2/smssendnew", this::sendSms);
        routes.put("v2/smsverify", this::verifySms);
        routes.put("v2/userregister", this::register);
        routes.put("v2/userlogin", this::login);
        routes.put("v2/userresetpassword", this::resetPassword);
        routes.put("v2/useruploadlogo", this::uploadLogo);
        routes.put("v2/personallist", r -> { r.user(); return personalInfoSettings; });
        routes.put("v2/userremarks", this::remarks);
        routes.put("v2/usermanagerlist", this::managers);
        routes.put("v2/pay/asset", r -> r.user().asset);
        routes.put("v2/userlogout", this::logout);
        routes.put("v2/carouselinfo", r -> page(banners, "objects", 0, banners.size()));
        routes.put("v2/recommendhotusers", this::recommendUsers);
        routes.put("v2/recommendhotuserlive", r -> page(livesOnAir(r.user()), "videos", 0, Integer.MAX_VALUE));
        routes.put("v2/userfollowaction", this::followAction);
        routes.put("v2/userfollowerlist", this::followingList);
        routes.put("v2/videonearby", r -> nearby(r, livesOnAir(r.user()), "videos"));
        routes.put("v2/usernearby", this::nearbyUsers);
        notices = new Notices(this);
        profiles = new Profiles(this);
        rooms = new Rooms(this);
        wallet = new Wallet(this);
        new AccountSettings(this);
        messages = new Messages(this);
        solo = new Solo(this);
        new Seats(this);
        gifts = new Gifts(this);
        guards = new Guards(this);
        broadcasts = new Broadcasts(this, rooms);
        pk = new Pk(this, rooms);
    }

    public synchronized BackendServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        messages.start();
        System.out.println("[backend] listening on " + getBaseUrl());
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            messages.stop();
        }
        rooms.stopChat();
    }

    /** "http://127.0.0.1:PORT/", the value for the ymlive.api.baseUrl property. */
    public synchronized String getBaseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Live notices, search, replays, 1-on-1 offers and web pages (test-side setters). */
    public Notices notices() {
        return notices;
    }

    /** The profile and social part (tags, real-name certification, gifts, guards). */
    public Profiles profiles() {
        return profiles;
    }

    /** The live rooms and their chat (test-side setters). */
    public Rooms rooms() {
        return rooms;
    }

    /** The 1-on-1 calls (test-side setters). */
    public Solo solo() {
        return solo;
    }

    /** Gifts, package tools, noble levels, red packs, sign-in, games and shops in live rooms (test-side setters). */
    public Gifts gifts() {
        return gifts;
    }

    /** The guards viewers buy for anchors in live rooms (test-side queries). */
    public Guards guards() {
        return guards;
    }

    /** The message side: official messages for a user. */
    public Messages messages() {
        return messages;
    }

    /** The anchors' side of the rooms: preparing, starting and ending lives (test-side setters). */
    public Broadcasts broadcasts() {
        return broadcasts;
    }

    /** The anchors' PK (test-side settings). */
    public Pk pk() {
        return pk;
    }

    /** The last SMS code issued for a phone ("86_13800000000", or the number alone), or null. */
    public synchronized String lastSmsCode(String phone) {
        Sms sms = lastSmsByPhone.get(phone);
        if (sms == null) {
            for (Map.Entry<String, Sms> e : lastSmsByPhone.entrySet()) {
                if (e.getKey().endsWith("_" + phone)) {
                    sms = e.getValue();
                }
            }
        }
        return sms == null ? null : sms.code;
    }

    /** The wallet part: users' coins, profits, orders and records. */
    public Wallet wallet() {
        return wallet;
    }

    /** The server config the app fetches (v2/getparamnew); change its fields or replace it. */
    public synchronized AppServerConfigInfo getServerConfig() {
        return serverConfig;
    }

    public synchronized void setServerConfig(AppServerConfigInfo config) {
        serverConfig = config == null ? new AppServerConfigInfo() : config;
    }

    /** Adds a splash advert image to the server config's screenlist. */
    public synchronized void addAdvert(String imageUrl) {
        List<ScreenListInfo> list = new ArrayList<>();
        if (serverConfig.getScreenlist() != null) {
            list.addAll(serverConfig.getScreenlist());
        }
        ScreenListInfo advert = new ScreenListInfo();
        advert.setUrl(imageUrl);
        list.add(advert);
        serverConfig.setScreenlist(list);
    }

    /** Adds an entry (title, page) to the personal information settings (v2/personallist). */
    public synchronized void addPersonalInfoSetting(String title, String url) {
        PersonalInformationSettingConfigInfo item = new PersonalInformationSettingConfigInfo();
        item.setTitle(title);
        item.setUrl(url);
        personalInfoSettings.getPersonal_info().add(item);
    }

    /** The app version the server offers (v2/appupdate); none until set, so no update. */
    public synchronized void setCurrentVersion(String versionName, long versionCode, String downloadUrl,
                                               String updateLog, boolean force) {
        currentVersion = new Version(versionName, versionCode, downloadUrl, updateLog, force);
    }

    /** Adds a home page banner (v2/carouselinfo): its image, and the web page a tap opens. */
    public synchronized void addBanner(String thumb, String title, String webUrl) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", title);
        data.put("web_url", webUrl);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", "web");
        content.put("data", data);
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("thumb", thumb);
        banner.put("content", content);
        banners.add(banner);
    }

    /** A user who registered elsewhere, last seen at the given place; returns the user's name (uid). */
    public synchronized String addUser(String nickname, double latitude, double longitude) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.nickname = nickname;
        a.password = "";
        a.gps = new double[]{latitude, longitude};
        accountsByUid.put(a.uid, a);
        return a.uid;
    }

    /** A session for a user (as after logging in); returns its id. */
    public synchronized String openSession(String name) {
        return newSession(accountsByUid.get(name));
    }

    /** The user goes live with a title (seen in recommended and nearby lives); returns the room's vid. */
    public synchronized String startLive(String name, String title) {
        return rooms.startLive(name, title);
    }

    // ---- endpoints ----

    private Object recommendUsers(Request r) {
        Account me = r.user();
        List<Object> users = new ArrayList<>();
        for (Account a : accountsByUid.values()) {
            if (a != me && !me.follows.contains(a.uid)) {
                users.add(listedUser(a, me));
            }
        }
        return page(users, "list", (int) parseLong(r.param("start"), 0), (int) parseLong(r.param("count"), 20));
    }

    private Object followAction(Request r) {
        Account me = r.user();
        Account other = accountsByUid.get(r.param("name"));
        if (other == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        if (other == me) {
            throw new ApiError("E_USER_FOLLOW_SELF", "不能关注自己");
        }
        if ("follow".equals(r.param("action"))) {
            me.follows.add(other.uid);
        } else {
            me.follows.remove(other.uid);
        }
        return new LinkedHashMap<String, Object>();
    }

    /** The users the named user (or the caller) follows. */
    private Object followingList(Request r) {
        Account me = r.user();
        Account whose = r.param("name").isEmpty() ? me : accountsByUid.get(r.param("name"));
        if (whose == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        List<Object> users = new ArrayList<>();
        for (String uid : whose.follows) {
            users.add(listedUser(accountsByUid.get(uid), me));
        }
        return page(users, "users", (int) parseLong(r.param("start"), 0), (int) parseLong(r.param("count"), 20));
    }

    private Object nearbyUsers(Request r) {
        Account me = r.user();
        List<Map<String, Object>> users = new ArrayList<>();
        for (Account a : accountsByUid.values()) {
            if (a != me && a.gps != null) {
                users.add(listedUser(a, me));
            }
        }
        return nearby(r, users, "users");
    }

    List<Map<String, Object>> livesOnAir(Account me) {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> live : rooms.listed(true)) {
            Account anchor = accountsByUid.get(live.get("name"));
            Map<String, Object> v = new LinkedHashMap<>(live);
            v.put("nickname", anchor.nickname);
            v.put("logourl", anchor.logourl);
            v.put("followed", me.follows.contains(anchor.uid) ? "1" : "0");
            if (anchor.gps != null) {
                v.put("gps_latitude", String.valueOf(anchor.gps[0]));
                v.put("gps_longitude", String.valueOf(anchor.gps[1]));
            }
            videos.add(v);
        }
        return videos;
    }

    /** Items with a place, nearest first from the caller's gps, after the page cursor mindistance (metres). */
    private Object nearby(Request r, List<Map<String, Object>> items, String key) {
        double lat = Double.parseDouble(r.param("gps_latitude").isEmpty() ? "0" : r.param("gps_latitude"));
        double lng = Double.parseDouble(r.param("gps_longitude").isEmpty() ? "0" : r.param("gps_longitude"));
        double after = Double.parseDouble(r.param("mindistance").isEmpty() ? "0" : r.param("mindistance"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Object itemLat = item.get("gps_latitude");
            if (itemLat == null) {
                continue;
            }
            double d = 1000 * distanceKm(lat, lng, Double.parseDouble((String) itemLat),
                    Double.parseDouble((String) item.get("gps_longitude")));
            if (after == 0 ? d >= 0 : d > after) {
                item.put("distance", String.format(Locale.US, "%.0f", d));
                found.add(item);
            }
        }
        found.sort((x, y) -> Double.compare(Double.parseDouble((String) x.get("distance")),
                Double.parseDouble((String) y.get("distance"))));
        return page(found, key, 0, (int) parseLong(r.param("count"), 10));
    }

    Map<String, Object> listedUser(Account a, Account viewer) {
        Map<String, Object> u = userJson(a, null);
        int fans = 0;
        for (Account each : accountsByUid.values()) {
            fans += each.follows.contains(a.uid) ? 1 : 0;
        }
        u.put("fans_count", String.valueOf(fans));
        u.put("followed", viewer.follows.contains(a.uid) ? "1" : "0");
        if (a.gps != null) {
            u.put("gps_latitude", String.valueOf(a.gps[0]));
            u.put("gps_longitude", String.valueOf(a.gps[1]));
        }
        return u;
    }

    static Map<String, Object> page(List<?> all, String key, int start, int count) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = Math.min(all.size(), from + Math.max(0, count));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", String.valueOf(to - from));
        info.put("start", String.valueOf(from));
        info.put("next", String.valueOf(to));
        info.put("total", String.valueOf(all.size()));
        info.put(key, new ArrayList<Object>(all.subList(from, to)));
        return info;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }


    private Object appUpdate(Request r) {
        Map<String, Object> info = new LinkedHashMap<>();
        long clientCode = parseLong(r.param("versioncode"), Long.MAX_VALUE);
        boolean newer = currentVersion != null && currentVersion.code > clientCode;
        info.put("update", newer ? "1" : "0");
        if (newer) {
            info.put("update_version", currentVersion.name);
            info.put("update_url", currentVersion.url);
            info.put("update_log", currentVersion.log);
            info.put("force", currentVersion.force ? "1" : "0");
        }
        return info;
    }

    private Object deviceOnline(Request r) {
        String device = r.param("dev_token");
        if (device.isEmpty()) {
            device = r.param("push_id");
        }
        if (device.isEmpty()) {
            throw new ApiError("E_PARAM", "缺少设备标识");
        }
        Map<String, String> known = devices.get(device);
        boolean isNew = known == null;
        if (isNew) {
            known = new HashMap<>();
            known.put("trace_id", newToken(16));
            devices.put(device, known);
        }
        known.put("push_id", r.param("push_id"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isnew", isNew ? "1" : "0");
        info.put("trace_id", known.get("trace_id"));
        return info;
    }

    private Object userInfo(Request r) {
        return userJson(r.user(), r.param("sessionid"));
    }

    private Object sendSms(Request r) {
        String phone = r.param("phone");
        String randomId = r.param("random");
        if (!APP_KEY.equals(r.param("appkey"))
                || !md5(APP_KEY + APP_SECRET + randomId + phone).equals(r.param("sign"))) {
            throw new ApiError("E_AUTH", "签名错误");
        }
        if (!PHONE.matcher(phone).matches()) {
            throw new ApiError("E_USER_PHONE_FORMAT", "手机号码格式错误");
        }
        String type = r.param("type").isEmpty() ? SMS_REGISTER : r.param("type");
        boolean registered = accountByAuth("phone", phone) != null;
        if (registered && !SMS_FORGET_PASSWORD.equals(type)) {
            throw new ApiError("E_USER_EXISTS", "该手机号已注册");
        }
        if (!registered && SMS_FORGET_PASSWORD.equals(type)) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        Sms sms = new Sms();
        sms.id = newToken(8);
        sms.phone = phone;
        sms.type = type;
        sms.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sms.issuedAt = System.currentTimeMillis();
        smsById.put(sms.id, sms);
        lastSmsByPhone.put(phone, sms);
        System.out.println("[backend] SMS code for " + phone + ": " + sms.code);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("registered", registered ? "1" : "0");
        info.put("sms_id", sms.id);
        return info;
    }

    private Object verifySms(Request r) {
        Sms sms = smsById.get(r.param("sms_id"));
        if (sms == null || sms != lastSmsByPhone.get(sms.phone) || sms.used
                || System.currentTimeMillis() - sms.issuedAt > SMS_CODE_MILLIS
                || !sms.code.equals(r.param("sms_code"))) {
            throw new ApiError("E_SMS_VERIFY", "验证码错误");
        }
        sms.verifiedAt = System.currentTimeMillis();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("registered", accountByAuth("phone", sms.phone) != null ? "1" : "0");
        info.put("conflicted", "0");
        return info;
    }

    private Object register(Request r) {
        String authType = r.param("authtype");
        String token = r.param("token");
        if ("phone".equals(authType)) {
            token = r.param("phone").isEmpty() ? token : r.param("phone");
        }
        if (authType.isEmpty() || token.isEmpty()) {
            throw new ApiError("E_PARAM", "缺少账号");
        }
        if (accountByAuth(authType, token) != null) {
            throw new ApiError("E_USER_EXISTS", "用户已存在");
        }
        if ("phone".equals(authType)) {
            if (r.param("password").isEmpty()) {
                throw new ApiError("E_PARAM", "请输入密码");
            }
            useVerifiedSms(token, SMS_REGISTER);
        }
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.password = r.param("password");
        a.nickname = r.param("nickname");
        a.gender = r.param("gender");
        a.birthday = r.param("birthday");
        a.location = r.param("location");
        a.logourl = r.param("logourl");
        a.inviteCode = r.param("invite_code");
        a.registerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        a.authType = authType;
        a.auths.put(authType, token);
        accountsByUid.put(a.uid, a);
        return userJson(a, newSession(a));
    }

    private Object login(Request r) {
        String authType = r.param("authtype");
        Account a;
        if ("phone".equals(authType)) {
            String phone = r.param("phone").isEmpty() ? r.param("token") : r.param("phone");
            a = accountByAuth("phone", phone);
            if (a == null && "1".equals(r.param("phone_authtype"))) {
                // one-key login: the carrier vouches for the bare number
                for (Account each : accountsByUid.values()) {
                    String own = each.auths.get("phone");
                    if (own != null && own.endsWith("_" + phone)) {
                        a = each;
                    }
                }
            }
            if (a == null) {
                throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
            }
            if (!"1".equals(r.param("phone_authtype")) && !a.password.equals(r.param("password"))) {
                throw new ApiError("E_USER_PASSWORD", "用户名或密码错误");
            }
        } else {
            a = accountByAuth(authType, r.param("token"));
            if (a == null || r.param("token").isEmpty()) {
                throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
            }
        }
        a.authType = authType;
        return userJson(a, newSession(a));
    }

    private Object resetPassword(Request r) {
        String phone = r.param("phone");
        Account a = accountByAuth("phone", phone);
        if (a == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        if (r.param("password").isEmpty()) {
            throw new ApiError("E_PARAM", "请输入密码");
        }
        useVerifiedSms(phone, SMS_FORGET_PASSWORD);
        a.password = r.param("password");
        sessions.values().removeIf(a.uid::equals); // signed out everywhere
        return new LinkedHashMap<String, Object>();
    }

    private Object uploadLogo(Request r) {
        Account a = r.user();
        byte[] image = r.files.get("file");
        if (image == null || image.length == 0) {
            throw new ApiError("E_PARAM", "没有图片");
        }
        logos.put(a.uid, image);
        a.logoVersion++;
        a.logourl = getBaseUrl() + "files/logo/" + a.uid + "?v=" + a.logoVersion;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("logourl", a.logourl);
        return info;
    }

    private Object remarks(Request r) {
        Account a = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : a.remarks.entrySet()) {
            Account other = accountsByUid.get(e.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", e.getKey());
            item.put("nickname", other == null ? null : other.nickname);
            item.put("remarks", e.getValue());
            list.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", list.size());
        info.put("remarklist", list);
        return info;
    }

    private Object managers(Request r) {
        Account a = r.user();
        List<Object> users = new ArrayList<>();
        for (String uid : a.managers) {
            Account m = accountsByUid.get(uid);
            if (m != null) {
                users.add(userJson(m, null));
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", String.valueOf(users.size()));
        info.put("start", "0");
        info.put("next", String.valueOf(users.size()));
        info.put("users", users);
        info.put("supper_managers", new ArrayList<Object>());
        return info;
    }

    private Object logout(Request r) {
        r.user();
        sessions.remove(r.param("sessionid"));
        return new LinkedHashMap<String, Object>();
    }

    // ---- state helpers ----

    private Account accountByAuth(String authType, String token) {
        for (Account a : accountsByUid.values()) {
            if (token != null && token.equals(a.auths.get(authType))) {
                return a;
            }
        }
        return null;
    }

    /** Consumes the phone's last SMS code of the given type, which must have been verified and still be good. */
    void useVerifiedSms(String phone, String type) {
        Sms sms = lastSmsByPhone.get(phone);
        if (sms == null || sms.verifiedAt == 0 || sms.used || !type.equals(sms.type)
                || System.currentTimeMillis() - sms.verifiedAt > SMS_VERIFIED_MILLIS) {
            throw new ApiError("E_SMS_VERIFY", "请先验证手机号");
        }
        sms.used = true;
    }

    String newSession(Account a) {
        String id = newToken(16);
        sessions.put(id, a.uid);
        return id;
    }

    Map<String, Object> userJson(Account a, String sessionId) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", a.uid);
        u.put("name", a.uid);
        u.put("nickname", a.nickname);
        u.put("logourl", a.logourl);
        u.put("gender", a.gender);
        u.put("birthday", a.birthday);
        u.put("location", a.location);
        u.put("register_time", a.registerTime);
        u.put("authtype", a.authType);
        u.put("vip", "0");
        u.put("solo_permission", solo.permitted(a.uid));
        u.put("new_imuser", Messages.imUser(a));
        if (sessionId != null) {
            u.put("sessionid", sessionId);
        }
        List<Map<String, Object>> auths = new ArrayList<>();
        for (Map.Entry<String, String> e : a.auths.entrySet()) {
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("type", e.getKey());
            auth.put("token", e.getKey().equals("phone") ? e.getValue() : null);
            auth.put("uid", a.uid);
            auth.put("login", "1");
            auths.add(auth);
        }
        u.put("auth", auths);
        return u;
    }

    String newToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : d) {
                s.append(String.format("%02x", x & 0xff));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long parseLong(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if (ex.getRequestMethod().equals("GET") && path.startsWith("files/logo/")) {
                    byte[] image = logos.get(path.substring("files/logo/".length()));
                    send(ex, image == null ? 404 : 200, image == null ? new byte[0] : image, "image/png");
                    return;
                }
                if (ex.getRequestMethod().equals("GET") && files.containsKey(path)) {
                    send(ex, 200, files.get(path), path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png");
                    return;
                }
                Route route = routes.get(path);
                if (route == null && path.indexOf('/') > 0) {
                    route = routes.get(path.substring(0, path.indexOf('/') + 1)); // a folder's route serves its files
                }
                if (route == null) {
                    sendEnvelope(ex, 404, "E_NOT_FOUND", "no such endpoint: " + path, null);
                    return;
                }
                Request r = new Request();
                r.method = ex.getRequestMethod();
                r.path = path;
                r.headers = ex.getRequestHeaders();
                r.body = body;
                parseForm(ex.getRequestURI().getRawQuery(), r.params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                } else if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(type, body, r);
                }
                String sessionId = r.param("sessionid");
                if (!sessionId.isEmpty()) {
                    r.account = accountsByUid.get(sessions.get(sessionId));
                    if (r.account == null) {
                        throw new ApiError("E_SESSION", "无效的会话，请重新登录");
                    }
                    double lat = parseDouble(r.param("gps_latitude")), lng = parseDouble(r.param("gps_longitude"));
                    if (lat != 0 || lng != 0) {
                        r.account.gps = new double[]{lat, lng}; // the app sends its place with each request
                    }
                }
                Object info = route.answer(r);
                if (info instanceof Raw) {
                    send(ex, ((Raw) info).status, ((Raw) info).body, ((Raw) info).contentType);
                    return;
                }
                sendEnvelope(ex, 200, "ok", "", info);
            }
        } catch (ApiError e) {
            sendEnvelope(ex, 200, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendEnvelope(ex, 500, "E_SERVER", String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private void sendEnvelope(HttpExchange ex, int status, String retval, String reterr, Object retinfo)
            throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("retval", retval);
        envelope.put("reterr", reterr);
        envelope.put("retinfo", retinfo);
        send(ex, status, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String contentType) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Form fields go to params, parts with a file name to files (by field name). */
    private static void parseMultipart(String contentType, byte[] body, Request r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delimiter = "--" + m.group(1);
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- types ----

    interface Route {
        Object answer(Request r);
    }

    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Account account;
        String method;
        String path;
        com.sun.net.httpserver.Headers headers;
        byte[] body;

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The account of the request's session; calls that need one refuse without it. */
        Account user() {
            if (account == null) {
                throw new ApiError("E_SESSION", "无效的会话，请重新登录");
            }
            return account;
        }
    }

    /** A reply sent as it is, without the envelope: a file, a page, another service's format. */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Account {
        String uid;
        String password;
        String nickname;
        String gender;
        String birthday;
        String location;
        String logourl;
        String inviteCode;
        String registerTime;
        String authType;
        int logoVersion;
        final Map<String, String> auths = new LinkedHashMap<>();    // auth type -> token (phone: "86_138...")
        final Map<String, String> remarks = new LinkedHashMap<>();  // other uid -> remark
        final List<String> managers = new ArrayList<>();            // uids of this user's room managers
        final AccountAssetInfo asset = new AccountAssetInfo();
        final java.util.Set<String> follows = new java.util.LinkedHashSet<>(); // uids this user follows
        double[] gps;                                                       // last place seen (lat, lng)
    }

    private static final class Sms {
        String id;
        String phone;
        String type;
        String code;
        long issuedAt;
        long verifiedAt;
        boolean used;
    }

    private static final class Version {
        final String name;
        final long code;
        final String url;
        final String log;
        final boolean force;

        Version(String name, long code, String url, String log, boolean force) {
            this.name = name;
            this.code = code;
            this.url = url;
            this.log = log;
            this.force = force;
        }
    }
}
