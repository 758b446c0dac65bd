// Stand-in part for the guards (守护) of the app's backend as a live room uses them (the legacy client's v2/* guard
// endpoints, app.api.ApiUrls): the guard levels a viewer may buy for an anchor with what the viewer holds of them (in
// the room's info as guardian_options, and v2/pay/guardianoption[paid]), buying a month of guard with coins (the
// anchor earns them; the guard shows in the anchor's guard lists, which the Profiles part keeps), the anchor's guard
// list, the guard level introduction, and the guard images a guardian picks for the anchor's room.
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Guards {

    /** Days a bought guard lasts. */
    public static final int GUARD_DAYS = 30;
    /** The guard levels on offer: title and monthly price in coins (guardian_id = index + 1). */
    static final String[] TITLES = {"青铜守护", "白银守护", "黄金守护"};
    static final int[] PRICES = {100, 500, 2000};
    /** The guard images: the guard level each needs (image_id = index + 1). */
    static final int[] IMAGE_LEVELS = {1, 2, 3};

    private final BackendServer server;
    private final Map<String, Long> until = new LinkedHashMap<>();     // "guardian/anchor/level" -> expiry (ms)
    private final Map<String, String> images = new LinkedHashMap<>();  // "guardian/anchor" -> chosen image id ("0": hidden)

    Guards(BackendServer server) {
        this.server = server;
        server.routes.put("v2/pay/guardianoption", r -> options(r.user(), anchor(r.param("anchor_name"))));
        server.routes.put("v2/pay/guardianoptionpaid", r -> options(r.user(), anchor(r.param("anchor_name"))));
        server.routes.put("v2/pay/buyguardian", this::buy);
        server.routes.put("v2/guardian/listbyname", server.routes.get("v2/guardianuserlist"));
        server.routes.put("v2/guardian/leveldesc", r -> levelDesc());
        server.routes.put("v2/getguardimage", this::guardImages);
        server.routes.put("v2/submitguardimage", this::chooseImage);
        server.rooms().roomInfoParts.add((room, viewer, info) -> {
            Map<String, Object> options = options(viewer, anchor(room.name));
            info.put("guardian_options", options.get("list"));
            info.put("default_image_pic", options.get("default_image_pic"));
        });
    }

    // ---- test-side calls ----

    /** The guard level (1 to 3) the guardian holds for the anchor now, 0 if none. */
    public int level(String guardian, String anchor) {
        synchronized (server) {
            int level = 0;
            for (int i = 1; i <= TITLES.length; i++) {
                level = active(guardian, anchor, i) ? i : level;
            }
            return level;
        }
    }

    // ---- endpoints ----

    private Account anchor(String name) {
        Account a = server.accountsByUid.get(name);
        if (a == null) {
            throw new ApiError("E_USER_NOT_EXISTS", "用户不存在");
        }
        return a;
    }

    private boolean active(String guardian, String anchor, int level) {
        Long end = until.get(guardian + "/" + anchor + "/" + level);
        return end != null && end > System.currentTimeMillis();
    }

    /** The anchor's guard levels as the viewer sees them, the anchor's guardians and the viewer's chosen image. */
    private Map<String, Object> options(Account viewer, Account anchor) {
        int mine = level(viewer.uid, anchor.uid);
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= TITLES.length; i++) {
            Long end = until.get(viewer.uid + "/" + anchor.uid + "/" + i);
            boolean open = active(viewer.uid, anchor.uid, i);
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("guardian_id", i);
            option.put("guardian_type", i);
            option.put("guardian_title", TITLES[i - 1]);
            option.put("month_guardian_ecoin", PRICES[i - 1]);
            option.put("guardian_level", mine);
            option.put("open_status", open ? 1 : 0);
            option.put("expire_time", end == null ? 0 : end / 1000);
            option.put("is_expire", end != null && !open);
            option.put("is_level_max", mine == TITLES.length);
            option.put("upgrade_progress", 100 * mine / TITLES.length);
            option.put("upgrade_tips", mine < TITLES.length ? "开通" + TITLES[mine] + "升级" : "");
            option.put("present_tips", "开通守护后可送守护礼物");
            list.add(option);
        }
        List<Object> rank = new ArrayList<>();
        for (Account a : server.accountsByUid.values()) {
            if (level(a.uid, anchor.uid) > 0) {
                Map<String, Object> guardian = new LinkedHashMap<>();
                guardian.put("guardian_level", level(a.uid, anchor.uid));
                guardian.put("logourl", a.logourl);
                rank.add(guardian);
            }
        }
        String image = images.get(viewer.uid + "/" + anchor.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("opened_peoples", rank.size());
        info.put("guardian_rank", rank);
        info.put("list", list);
        info.put("default_image_pic", image == null || image.equals("0") ? "" : imageUrl(image));
        return info;
    }

    /** A month of the guard level for its price in coins; the anchor earns them. */
    private Object buy(Request r) {
        Account me = r.user();
        Account anchor = anchor(r.param("to_user"));
        int level = (int) BackendServer.parseLong(r.param("guardianid"), 0);
        if (level < 1 || level > TITLES.length) {
            throw new ApiError("E_PARAM", "守护不存在");
        }
        if (anchor == me) {
            throw new ApiError("E_PARAM", "不能守护自己");
        }
        int price = PRICES[level - 1];
        if (me.asset.getEcoin() < price) {
            throw new ApiError("E_ECOIN_NOT_ENOUGH", "易币不足");
        }
        me.asset.setEcoin(me.asset.getEcoin() - price);
        anchor.asset.setRiceroll(anchor.asset.getRiceroll() + price);
        String key = me.uid + "/" + anchor.uid + "/" + level;
        long from = Math.max(System.currentTimeMillis(), until.getOrDefault(key, 0L));
        until.put(key, from + GUARD_DAYS * 86400000L);
        server.profiles().addGuard(me.uid, anchor.uid, GUARD_DAYS);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ecoin", me.asset.getEcoin());
        info.put("barley", me.asset.getBarley());
        info.put("level", level(me.uid, anchor.uid));
        return info;
    }

    private Object levelDesc() {
        List<Object> content = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            List<String> desc = new ArrayList<>();
            desc.add("每月 " + PRICES[i] + " 易币");
            desc.add("守护等级 " + (i + 1) + "，可送等级 " + (i + 1) + " 及以下的守护礼物");
            Map<String, Object> paragraph = new LinkedHashMap<>();
            paragraph.put("title", TITLES[i]);
            paragraph.put("desc", desc);
            content.add(paragraph);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("content", content);
        return info;
    }

    private String imageUrl(String imageId) {
        return server.getBaseUrl() + "files/guard/" + imageId + ".png";
    }

    /** The guard images for the anchor's room: those the guardian's level reaches are the guardian's own. */
    private Object guardImages(Request r) {
        Account me = r.user();
        Account anchor = anchor(r.param("anchor_name"));
        String chosen = images.get(me.uid + "/" + anchor.uid);
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= IMAGE_LEVELS.length; i++) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("image_id", String.valueOf(i));
            image.put("level_range", String.valueOf(IMAGE_LEVELS[i - 1]));
            image.put("url", imageUrl(String.valueOf(i)));
            image.put("is_own", level(me.uid, anchor.uid) >= IMAGE_LEVELS[i - 1]);
            image.put("is_default", String.valueOf(i).equals(chosen));
            list.add(image);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("hide_image", "0".equals(chosen));
        info.put("guardian", list);
        return info;
    }

    /** The guardian shows one of the images the guard level reaches in the anchor's room, or hides it ("0"). */
    private Object chooseImage(Request r) {
        Account me = r.user();
        Account anchor = anchor(r.param("anchor_name"));
        String id = r.param("img_id");
        int index = (int) BackendServer.parseLong(id, -1);
        if (index < 0 || index > IMAGE_LEVELS.length || (index > 0 && level(me.uid, anchor.uid) < IMAGE_LEVELS[index - 1])) {
            throw new ApiError("E_GUARD_IMAGE", "守护等级不够");
        }
        images.put(me.uid + "/" + anchor.uid, id);
        return new LinkedHashMap<String, Object>();
    }
}
