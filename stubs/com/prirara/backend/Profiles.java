// Stand-in part for the app's profile and social endpoints (profile page and its tabs, my information, edit profile,
// tags, remarks, friends, user search, guards, the ranking list and the rich list), and for the Aliyun OSS bucket the
// life photos go to: an STS token (v2/ststoken) and the upload config (v2/appconfig) name this server as the OSS
// endpoint; a PUT of <bucket>/<object> signed with that token stores the file, which a GET serves back, and OSS's
// upload callback (the x-oss-callback header) is answered by the callback URL it names, here v2/userimagecallback,
// whose reply goes back to the uploader as OSS passes it on. The live screens' chat uploads its pictures and videos
// to the same bucket: its config (v2/ossconfig) names v2/imuploadcallback, which answers the file's URL, and its STS
// token comes from v2/sessionparam. Gifts and guards come from elsewhere (live rooms,
// payments): recordGift and addGuard keep them, and the rankings are computed from them.
package com.prirara.backend;

import com.google.gson.reflect.TypeToken;
import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Raw;
import com.prirara.backend.BackendServer.Request;
import com.prirara.backend.BackendServer.Route;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Profiles {

    /** The bucket life photos are uploaded to; the server serves it at <base URL>/<bucket>/<object>. */
    public static final String BUCKET = "ymlive-images";
    public static final long STS_MILLIS = 60 * 60 * 1000L;

    private final BackendServer server;
    private final Map<String, String> signatures = new HashMap<>();             // uid -> signature
    private final Map<String, List<String>> userTags = new HashMap<>();         // uid -> tag ids
    private final Map<String, String> tags = new LinkedHashMap<>();             // tag id -> tag name
    private final Set<String> certified = new HashSet<>();                      // uids with real-name certification
    private final Map<String, List<Map<String, Object>>> images = new HashMap<>(); // uid -> life photos, newest first
    private final Map<String, Sts> stsTokens = new HashMap<>();                 // security token -> issued token
    private final Map<String, Raw> objects = new HashMap<>();                   // "bucket/object" -> stored file
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Guard> guards = new ArrayList<>();
    private int nextId = 1;

    Profiles(BackendServer server) {
        this.server = server;
        server.routes.put("v2/userinfo", this::userInfo); // any user's profile (the caller's when no name is given)
        server.routes.put("v2/userbyname", this::userInfo); // the same, as the live room's user card asks
        server.routes.put("v2/userbynick", this::userInfo); // the same, as the app refreshes its cached user
        server.routes.put("v2/usereditinfo", this::editInfo);
        server.routes.put("v2/usertaglist", r -> tagList());
        server.routes.put("v2/usereditremarks", this::editRemarks);
        server.routes.put("v2/userfanlist", this::fans);
        server.routes.put("v2/uservideolist", this::videos);
        server.routes.put("v2/userimagelist", this::lifePhotos);
        server.routes.put("v2/allfriend", this::friendNames);
        server.routes.put("v2/userbasicinfolist", this::usersByName);
        server.routes.put("v2/usersearch", this::searchUsers);
        server.routes.put("v2/useriscertification", this::certification);
        server.routes.put("v2/appconfig", this::uploadConfig);
        server.routes.put("v2/ststoken", this::stsToken);
        server.routes.put(BUCKET + "/", this::bucket);
        server.routes.put("v2/userimagecallback", this::lifePhotoUploaded);
        server.routes.put("v2/ossconfig", this::uploadConfig);
        server.routes.put("v2/sessionparam", this::stsToken);
        server.routes.put("v2/imuploadcallback", this::chatFileUploaded);
        server.routes.put("v2/guardianuserlist", this::guardians);
        server.routes.put("v2/guardianuserguardedlist", this::guarded);
        server.routes.put("v2/assetsranklist", this::rankList);
        server.routes.put("v2/getcontributor", this::contributors);
        server.routes.put("share", this::sharePage);
    }

    // ---- test-side and other parts' calls ----

    /** Adds a tag to the catalogue users pick their tags from; returns its id. */
    public String addTag(String name) {
        synchronized (server) {
            String id = String.valueOf(nextId++);
            tags.put(id, name);
            return id;
        }
    }

    /** The user passed the real-name certification (done on a web page elsewhere). */
    public void certifyRealName(String name) {
        synchronized (server) {
            certified.add(name);
        }
    }

    /** One user follows another (as the follow button does). */
    public void follow(String follower, String followed) {
        synchronized (server) {
            account(follower).follows.add(followed);
        }
    }

    /** A gift of the given coins from one user to another at the given time (sent in a live room). */
    public void recordGift(String sender, String receiver, long coins, long timeMillis) {
        synchronized (server) {
            gifts.add(new Gift(sender, receiver, coins, timeMillis));
        }
    }

    /** The guardian guards the anchor for the given days from now (bought in a live room). */
    public void addGuard(String guardian, String anchor, int days) {
        synchronized (server) {
            guards.add(new Guard(guardian, anchor,
                    System.currentTimeMillis() / 1000 + days * 86400L));
        }
    }

    // ---- profile ----

    private Account account(String name) {
        Account a = server.accountsByUid.get(name);
        if (a == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        return a;
    }

    /** The named user, or the caller when no name is given. */
    private Account whose(Request r) {
        return r.param("name").isEmpty() ? r.user() : account(r.param("name"));
    }

    private Object userInfo(Request r) {
        Account me = r.user();
        Account a = whose(r);
        Map<String, Object> u = server.listedUser(a, me);
        if (a == me) {
            u.put("sessionid", r.param("sessionid"));
            u.remove("followed"); // no follow button on one's own page
        }
        u.put("faned", a.follows.contains(me.uid) ? "1" : "0");
        u.put("follow_count", String.valueOf(a.follows.size()));
        u.put("signature", signatures.get(a.uid));
        u.put("tags", tagsOf(a));
        u.put("images_count", String.valueOf(imagesOf(a).size()));
        u.put("living_count", String.valueOf(videosOf(a).size()));
        boolean living = false;
        for (Map<String, Object> v : videosOf(a)) {
            living |= "1".equals(v.get("living"));
        }
        u.put("living", living ? "1" : "0");
        u.put("remarks", me.remarks.get(a.uid));
        u.put("share_url", server.getBaseUrl() + "share?name=" + a.uid);
        return u;
    }

    private List<Map<String, Object>> tagsOf(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : userTags.getOrDefault(a.uid, new ArrayList<String>())) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagid", id);
            tag.put("tagname", tags.get(id));
            list.add(tag);
        }
        return list;
    }

    private Object editInfo(Request r) {
        Account me = r.user();
        if (r.params.containsKey("nickname") && r.param("nickname").isEmpty()) {
            throw new ApiError("E_PARAM", "请输入昵称");
        }
        if (!r.param("gender").isEmpty() && !r.param("gender").matches("male|female")) {
            throw new ApiError("E_PARAM", "性别错误");
        }
        List<String> tagIds = new ArrayList<>();
        for (String id : r.param("taglist").split(",")) {
            if (!id.isEmpty() && !tags.containsKey(id)) {
                throw new ApiError("E_PARAM", "标签不存在");
            }
            if (!id.isEmpty()) {
                tagIds.add(id);
            }
        }
        me.nickname = r.param("nickname").isEmpty() ? me.nickname : r.param("nickname");
        me.gender = r.param("gender").isEmpty() ? me.gender : r.param("gender");
        me.birthday = r.param("birthday").isEmpty() ? me.birthday : r.param("birthday");
        me.location = r.param("location").isEmpty() ? me.location : r.param("location");
        if (r.params.containsKey("signature")) {
            signatures.put(me.uid, r.param("signature"));
        }
        if (!tagIds.isEmpty()) {
            userTags.put(me.uid, tagIds);
        }
        return new LinkedHashMap<String, Object>();
    }

    private Object tagList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : tags.entrySet()) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagid", e.getKey());
            tag.put("tagname", e.getValue());
            list.add(tag);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", String.valueOf(list.size()));
        info.put("tags", list);
        return info;
    }

    private Object editRemarks(Request r) {
        Account me = r.user();
        Account other = account(r.param("name"));
        if (r.param("remarks").isEmpty()) {
            throw new ApiError("E_PARAM", "请输入备注");
        }
        me.remarks.put(other.uid, r.param("remarks"));
        return new LinkedHashMap<String, Object>();
    }

    private Object fans(Request r) {
        Account me = r.user();
        Account whose = whose(r);
        List<Object> users = new ArrayList<>();
        for (Account a : server.accountsByUid.values()) {
            if (a.follows.contains(whose.uid)) {
                users.add(server.listedUser(a, me));
            }
        }
        return pageOf(r, users, "users");
    }

    private List<Map<String, Object>> videosOf(Account a) {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> live : server.rooms().listed(false)) {
            if (a.uid.equals(live.get("name"))) {
                Map<String, Object> v = new LinkedHashMap<>(live);
                v.put("nickname", a.nickname);
                v.put("logourl", a.logourl);
                videos.add(v);
            }
        }
        return videos;
    }

    private Object videos(Request r) {
        r.user();
        return pageOf(r, videosOf(whose(r)), "videos");
    }

    private Map<String, Object> pageOf(Request r, List<?> all, String key) {
        return BackendServer.page(all, key, (int) BackendServer.parseLong(r.param("start"), 0),
                (int) BackendServer.parseLong(r.param("count"), 20));
    }

    // ---- friends and search ----

    /** The caller's friends, the users who follow the caller back: their names, and as users (the legacy client's). */
    private Object friendNames(Request r) {
        Account me = r.user();
        List<String> names = new ArrayList<>();
        List<Object> friends = new ArrayList<>();
        for (String uid : me.follows) {
            Account a = server.accountsByUid.get(uid);
            if (a != null && a.follows.contains(me.uid)) {
                names.add(uid);
                friends.add(server.listedUser(a, me));
            }
        }
        Map<String, Object> page = pageOf(r, names, "names");
        page.putAll(pageOf(r, friends, "friends"));
        return page;
    }

    private Object usersByName(Request r) {
        Account me = r.user();
        List<Object> users = new ArrayList<>();
        for (String name : r.param("namelist").split(",")) {
            Account a = server.accountsByUid.get(name);
            if (a != null) {
                users.add(server.listedUser(a, me));
            }
        }
        return BackendServer.page(users, "users", 0, users.size());
    }

    /** Users whose nickname holds the keyword, or whose id is it. */
    private Object searchUsers(Request r) {
        Account me = r.user();
        String keyword = r.param("keyword");
        if (keyword.isEmpty()) {
            throw new ApiError("E_PARAM", "请输入搜索内容");
        }
        List<Object> users = new ArrayList<>();
        for (Account a : server.accountsByUid.values()) {
            if (a.uid.equals(keyword) || (a.nickname != null && a.nickname.contains(keyword))) {
                users.add(server.listedUser(a, me));
            }
        }
        return pageOf(r, users, "users");
    }

    // ---- life photos: certification, upload config, STS token, the bucket and its upload callback ----

    private Object certification(Request r) {
        Account me = r.user();
        if (certified.contains(me.uid)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("is_cert", true);
            return info;
        }
        if (!me.auths.containsKey("phone")) {
            throw new ApiError("E_USER_PHONE_NOT_EXISTS", "未绑定手机号");
        }
        throw new ApiError("E_REAL_NAME_AUTHENTICATION", "未实名认证");
    }

    private Object uploadConfig(Request r) {
        r.user();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("aliyun_endpoint", server.getBaseUrl().replaceAll("^http://|/$", ""));
        info.put("images_bucket", BUCKET);
        info.put("images_callback_url", server.getBaseUrl() + "v2/userimagecallback");
        info.put("images_picture_dir", "images/picture/");
        info.put("images_video_dir", "images/video/");
        info.put("imserver_callback_url", server.getBaseUrl() + "v2/imuploadcallback");
        info.put("imserver_picture_dir", "im/picture/");
        info.put("imserver_video_dir", "im/video/");
        return info;
    }

    /** A temporary key pair and token for uploading to the bucket, in the STS service's own format. */
    private Object stsToken(Request r) {
        r.user();
        Sts sts = new Sts("STS." + server.newToken(8), server.newToken(16), server.newToken(24),
                System.currentTimeMillis() + STS_MILLIS);
        stsTokens.put(sts.securityToken, sts);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("StatusCode", "200");
        token.put("AccessKeyId", sts.accessKeyId);
        token.put("AccessKeySecret", sts.accessKeySecret);
        token.put("SecurityToken", sts.securityToken);
        token.put("Expiration", iso.format(new Date(sts.expires)));
        return json(200, token);
    }

    /** The bucket as OSS serves it: GET reads an object, PUT (signed with an STS token) writes one. */
    private Object bucket(Request r) {
        String key = r.path;
        if ("GET".equals(r.method)) {
            Raw object = objects.get(key);
            return object != null ? object : ossError(404, "NoSuchKey", "The specified key does not exist.");
        }
        if (!"PUT".equals(r.method)) {
            return ossError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
        Sts sts = stsTokens.get(header(r, "x-oss-security-token"));
        if (sts == null || sts.expires < System.currentTimeMillis()) {
            return ossError(403, "InvalidAccessKeyId", "The security token you provided is invalid or expired.");
        }
        String expected = "OSS " + sts.accessKeyId + ":" + sign(sts.accessKeySecret, stringToSign(r, key));
        if (!expected.equals(header(r, "Authorization"))) {
            return ossError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match.");
        }
        String type = header(r, "Content-Type").isEmpty() ? "application/octet-stream" : header(r, "Content-Type");
        objects.put(key, new Raw(200, type, r.body));
        if (header(r, "x-oss-callback").isEmpty()) {
            return new Raw(200, "text/plain", new byte[0]);
        }
        return callback(r, key.substring(key.indexOf('/') + 1), type);
    }

    /** OSS's V1 signature: VERB, Content-MD5, Content-Type, Date, the x-oss- headers, then /bucket/object. */
    private static String stringToSign(Request r, String key) {
        StringBuilder s = new StringBuilder(r.method).append('\n')
                .append(header(r, "Content-MD5")).append('\n')
                .append(header(r, "Content-Type")).append('\n')
                .append(header(r, "Date")).append('\n');
        Map<String, String> ossHeaders = new TreeMap<>();
        for (String name : r.headers.keySet()) {
            if (name.toLowerCase(Locale.US).startsWith("x-oss-")) {
                ossHeaders.put(name.toLowerCase(Locale.US), r.headers.getFirst(name).trim());
            }
        }
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) {
            s.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        return s.append('/').append(key).toString();
    }

    static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the callback body (its ${…} variables filled in) to the callback URL and passes its reply on. */
    private Object callback(Request upload, String object, String mimeType) {
        Map<String, String> callback = server.gson.fromJson(decode64(header(upload, "x-oss-callback")),
                new TypeToken<Map<String, String>>() { }.getType());
        Map<String, String> vars = new HashMap<>();
        if (!header(upload, "x-oss-callback-var").isEmpty()) {
            vars = server.gson.fromJson(decode64(header(upload, "x-oss-callback-var")),
                    new TypeToken<Map<String, String>>() { }.getType());
        }
        vars.put("object", object);
        vars.put("bucket", BUCKET);
        vars.put("mimeType", mimeType);
        vars.put("size", String.valueOf(upload.body.length));
        String url = callback.get("callbackUrl") == null ? "" : callback.get("callbackUrl");
        Route route = url.startsWith(server.getBaseUrl()) ? server.routes.get(url.substring(server.getBaseUrl().length())) : null;
        if (route == null) {
            return ossError(203, "CallbackFailed", "Error status : 404.");
        }
        Request call = new Request();
        String body = callback.get("callbackBody") == null ? "" : callback.get("callbackBody");
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                call.params.put(pair.substring(0, eq), fill(pair.substring(eq + 1), vars));
            }
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object info = route.answer(call);
            envelope.put("retval", "ok");
            envelope.put("reterr", "");
            envelope.put("retinfo", info);
        } catch (ApiError e) {
            envelope.put("retval", e.code);
            envelope.put("reterr", e.getMessage());
            envelope.put("retinfo", null);
        }
        return json(200, envelope);
    }

    private static String fill(String template, Map<String, String> vars) {
        String value = template;
        for (Map.Entry<String, String> v : vars.entrySet()) {
            value = value.replace("${" + v.getKey() + "}", v.getValue());
        }
        return value;
    }

    /** The upload callback: the uploaded file becomes one of the user's life photos. */
    private Object lifePhotoUploaded(Request r) {
        Account a = account(r.param("name"));
        String url = uploadedUrl(r);
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("image_id", String.valueOf(nextId++));
        image.put("type", r.param("mimeType").startsWith("video/") ? "video" : "image");
        image.put("play_url", url);
        image.put("cover_thumb", url);
        image.put("audit_status", "1"); // no one reviews here: passed at once
        image.put("watch_count", "0");
        imagesOf(a).add(0, image);
        return image;
    }

    /** The chat's upload callback: the picture or video sent in a chat, at the URL the bucket serves it. */
    private Object chatFileUploaded(Request r) {
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("url", uploadedUrl(r));
        media.put("thumb", media.get("url"));
        return media;
    }

    /** Where the bucket serves the file an upload callback names, once it is a stored picture or video. */
    private String uploadedUrl(Request r) {
        String mimeType = r.param("mimeType");
        String key = BUCKET + "/" + r.param("filename");
        if (!objects.containsKey(key) || BackendServer.parseLong(r.param("size"), 0) <= 0) {
            throw new ApiError("E_PARAM", "文件不存在");
        }
        if (!mimeType.startsWith("image/") && !mimeType.startsWith("video/")) {
            throw new ApiError("E_PARAM", "只能上传图片或视频");
        }
        return server.getBaseUrl() + key;
    }

    private List<Map<String, Object>> imagesOf(Account a) {
        return images.computeIfAbsent(a.uid, uid -> new ArrayList<>());
    }

    private Object lifePhotos(Request r) {
        r.user();
        return pageOf(r, imagesOf(whose(r)), "images");
    }

    private static String header(Request r, String name) {
        String value = r.headers == null ? null : r.headers.getFirst(name);
        return value == null ? "" : value;
    }

    private static String decode64(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private Raw json(int status, Object body) {
        return new Raw(status, "application/json; charset=utf-8", server.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Raw ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>";
        return new Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The page a shared profile link opens. */
    private Object sharePage(Request r) {
        Account a = account(r.param("name"));
        String html = "<html><head><title>" + a.nickname + "</title></head><body>" + a.nickname + " (ID " + a.uid
                + ")</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- guards ----

    private Object guardians(Request r) {
        Account me = r.user();
        String anchor = r.param("anchor_name").isEmpty() ? me.uid : r.param("anchor_name");
        List<Object> list = new ArrayList<>();
        for (Guard g : guards) {
            if (g.anchor.equals(anchor) && g.active()) {
                list.add(guardJson(g, server.accountsByUid.get(g.guardian), me));
            }
        }
        return pageOf(r, list, "list");
    }

    private Object guarded(Request r) {
        Account me = r.user();
        List<Object> list = new ArrayList<>();
        for (Guard g : guards) {
            if (g.guardian.equals(me.uid) && g.active()) {
                list.add(guardJson(g, server.accountsByUid.get(g.anchor), me));
            }
        }
        return pageOf(r, list, "list");
    }

    /** A guard as a list shows it: the other side of it (the guardian, or the anchor guarded), and its level to renew. */
    private Map<String, Object> guardJson(Guard g, Account other, Account me) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("guardian_id", String.valueOf(Math.max(1, server.guards().level(g.guardian, g.anchor))));
        info.put("guardian_type", "1");
        info.put("expire_time", String.valueOf(g.expireSeconds));
        info.put("name", other.uid);
        info.put("nickname", other.nickname);
        info.put("logourl", other.logourl);
        info.put("is_followed", me.follows.contains(other.uid) ? "1" : "0");
        return info;
    }

    // ---- rankings from the gifts ----

    /** Gift coins per user since the given time: by sender, or by receiver. */
    Map<String, Long> totals(long since, boolean bySender, String receiver) {
        Map<String, Long> totals = new HashMap<>();
        for (Gift g : gifts) {
            if (g.time >= since && (receiver == null || g.receiver.equals(receiver))) {
                totals.merge(bySender ? g.sender : g.receiver, g.coins, Long::sum);
            }
        }
        return totals;
    }

    static List<String> ranked(Map<String, Long> totals) {
        List<String> names = new ArrayList<>(totals.keySet());
        names.sort((x, y) -> Long.compare(totals.get(y), totals.get(x)));
        return names;
    }

    /** The start of the current day, week (from Monday) or month; 0 for all time. */
    static long cycleStart(String cycle) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        switch (cycle) {
            case "day":
                return c.getTimeInMillis();
            case "week":
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                return c.getTimeInMillis() > System.currentTimeMillis() ? c.getTimeInMillis() - 7 * 86400000L
                        : c.getTimeInMillis();
            case "month":
                c.set(Calendar.DAY_OF_MONTH, 1);
                return c.getTimeInMillis();
            default:
                return 0;
        }
    }

    /** type: [week|month]send (senders by coins spent) or [week|month]receive (anchors by coins received). */
    private Object rankList(Request r) {
        r.user();
        String type = r.param("type");
        boolean send = type.endsWith("send");
        if (!type.matches("(week|month)?(send|receive)")) {
            throw new ApiError("E_PARAM", "排行榜类型错误");
        }
        String cycle = type.startsWith("week") ? "week" : type.startsWith("month") ? "month" : "all";
        Map<String, Long> totals = totals(cycleStart(cycle), send, null);
        List<Object> list = new ArrayList<>();
        for (String uid : ranked(totals)) {
            Account a = server.accountsByUid.get(uid);
            Map<String, Object> item = server.userJson(a, null);
            item.put("signature", signatures.get(a.uid));
            item.put(send ? "costecoin" : "accumriceroll", String.valueOf(totals.get(uid)));
            list.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", String.valueOf(list.size()));
        info.put("start", "0");
        info.put("next", String.valueOf(list.size()));
        info.put(send ? "send_rank_list" : "receive_rank_list", list);
        return info;
    }

    /** Who gave the named user the most, by cycle: type 0 all time, 1 today, 2 this week. */
    private Object contributors(Request r) {
        Account me = r.user();
        Account anchor = whose(r);
        String cycle = "1".equals(r.param("type")) ? "day" : "2".equals(r.param("type")) ? "week" : "all";
        Map<String, Long> totals = totals(cycleStart(cycle), true, anchor.uid);
        List<Object> users = new ArrayList<>();
        for (String uid : ranked(totals)) {
            Map<String, Object> u = server.listedUser(server.accountsByUid.get(uid), me);
            u.put("riceroll", String.valueOf(totals.get(uid)));
            users.add(u);
        }
        return pageOf(r, users, "users");
    }

    // ---- types ----

    private static final class Sts {
        final String accessKeyId;
        final String accessKeySecret;
        final String securityToken;
        final long expires;

        Sts(String accessKeyId, String accessKeySecret, String securityToken, long expires) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.securityToken = securityToken;
            this.expires = expires;
        }
    }

    private static final class Gift {
        final String sender;
        final String receiver;
        final long coins;
        final long time;

        Gift(String sender, String receiver, long coins, long time) {
            this.sender = sender;
            this.receiver = receiver;
            this.coins = coins;
            this.time = time;
        }
    }

    private static final class Guard {
        final String guardian;
        final String anchor;
        final long expireSeconds;

        Guard(String guardian, String anchor, long expireSeconds) {
            this.guardian = guardian;
            this.anchor = anchor;
            this.expireSeconds = expireSeconds;
        }

        boolean active() {
            return expireSeconds * 1000 > System.currentTimeMillis();
        }
    }
}
