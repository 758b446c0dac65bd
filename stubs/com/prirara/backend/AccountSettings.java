// Stand-in for the settings and account part of the app's backend (networklibrary's ServiceApi): the message switches
// (v2/usersettinginfo, v2/usereditsetting), live notifications per followed anchor (v2/usersubscribe, and the
// "subscribed" flag on the follow list v2/userfollowerlist), binding and unbinding QQ, WeChat and a phone
// (v2/userauthbind, v2/userauthunbind), changing the bound phone (v2/authphonechange: the old number's SMS code,
// sent as type 1, and the new number's, sent as type 2, both verified) and the password (v2/modifypassword).
// Switches and subscriptions are kept here by uid; bindings and the password are the account's own.
package com.prirara.backend;

import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;
import com.prirara.backend.BackendServer.Route;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountSettings {

    private static final String SMS_OWN_PHONE = "1";
    private static final String SMS_BIND = "2";
    private static final String[] SWITCHES = {"disturb", "follow", "live"};

    private final BackendServer server;
    private final Map<String, Map<String, String>> switches = new HashMap<>(); // uid -> switch -> "1"/"0"
    private final Map<String, Set<String>> unsubscribed = new HashMap<>();     // uid -> anchors whose lives are muted

    AccountSettings(BackendServer server) {
        this.server = server;
        Route following = server.routes.get("v2/userfollowerlist");
        server.routes.put("v2/userfollowerlist", r -> subscribed(r.user(), following.answer(r)));
        server.routes.put("v2/usersettinginfo", r -> new LinkedHashMap<>(switchesOf(r.user())));
        server.routes.put("v2/usereditsetting", this::editSwitches);
        server.routes.put("v2/usersubscribe", this::subscribe);
        server.routes.put("v2/userauthbind", this::bind);
        server.routes.put("v2/userauthunbind", this::unbind);
        server.routes.put("v2/authphonechange", this::changePhone);
        server.routes.put("v2/modifypassword", this::changePassword);
    }

    private Map<String, String> switchesOf(Account a) {
        return switches.computeIfAbsent(a.uid, k -> {
            Map<String, String> on = new LinkedHashMap<>();
            on.put("disturb", "0");
            on.put("follow", "1");
            on.put("live", "1");
            return on;
        });
    }

    private Object editSwitches(Request r) {
        Map<String, String> on = switchesOf(r.user());
        for (String name : SWITCHES) {
            if (!r.param(name).isEmpty()) {
                on.put(name, "1".equals(r.param(name)) ? "1" : "0");
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    private Object subscribe(Request r) {
        Account me = r.user();
        if (!me.follows.contains(r.param("name"))) {
            throw new ApiError("E_USER_NOT_FOLLOWED", "未关注该用户");
        }
        Set<String> muted = unsubscribed.computeIfAbsent(me.uid, k -> new HashSet<>());
        if ("1".equals(r.param("subscribe"))) {
            muted.remove(r.param("name"));
        } else {
            muted.add(r.param("name"));
        }
        return new LinkedHashMap<String, Object>();
    }

    /** Marks each listed user whose lives the caller is told of. */
    @SuppressWarnings("unchecked")
    private Object subscribed(Account me, Object page) {
        Set<String> muted = unsubscribed.getOrDefault(me.uid, new HashSet<>());
        for (Map<String, Object> user : (List<Map<String, Object>>) ((Map<String, Object>) page).get("users")) {
            user.put("subscribed", muted.contains(user.get("name")) ? "0" : "1");
        }
        return page;
    }

    private Object bind(Request r) {
        Account me = r.user();
        String type = r.param("type");
        String token = r.param("token");
        if (type.isEmpty() || token.isEmpty()) {
            throw new ApiError("E_PARAM", "缺少账号");
        }
        for (Account other : server.accountsByUid.values()) {
            if (other != me && token.equals(other.auths.get(type))) {
                throw new ApiError("E_AUTH_MERGE_CONFLICTS", "该账号已被其他账号绑定");
            }
        }
        if ("phone".equals(type)) {
            if (r.param("password").isEmpty()) {
                throw new ApiError("E_PARAM", "请输入密码");
            }
            server.useVerifiedSms(token, SMS_BIND);
            me.password = r.param("password");
        }
        me.auths.put(type, token);
        return new LinkedHashMap<String, Object>();
    }

    /** Another sign-in must remain: the last one, or one not bound, can't be unbound. */
    private Object unbind(Request r) {
        Account me = r.user();
        if (!me.auths.containsKey(r.param("type")) || me.auths.size() < 2) {
            throw new ApiError("E_AUTH", "无法解绑");
        }
        me.auths.remove(r.param("type"));
        return new LinkedHashMap<String, Object>();
    }

    private Object changePhone(Request r) {
        Account me = r.user();
        String old = me.auths.get("phone");
        String phone = r.param("token");
        if (old == null) {
            throw new ApiError("E_AUTH", "未绑定手机号");
        }
        for (Account other : server.accountsByUid.values()) {
            if (other != me && phone.equals(other.auths.get("phone"))) {
                throw new ApiError("E_AUTH_MERGE_CONFLICTS", "该手机号已被其他账号绑定");
            }
        }
        server.useVerifiedSms(phone, SMS_BIND);
        server.useVerifiedSms(old, SMS_OWN_PHONE);
        me.auths.put("phone", phone);
        return new LinkedHashMap<String, Object>();
    }

    private Object changePassword(Request r) {
        Account me = r.user();
        if (!me.password.equals(r.param("old")) || me.password.isEmpty()) {
            throw new ApiError("E_AUTH", "原密码错误");
        }
        if (r.param("new").isEmpty()) {
            throw new ApiError("E_PARAM", "请输入新密码");
        }
        me.password = r.param("new");
        return new LinkedHashMap<String, Object>();
    }
}
