package com.prirara.networklibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirara.networklibrary.response.PersonalInformationSettingConfigListInfo;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.networklibrary.response.config.AppServerConfigInfo;

/**
 * The signed-in account's local store: session, user profile, phone number, push/trace ids,
 * the server config and the notification settings, kept in SharedPreferences (objects as Gson JSON).
 * Every instance reads and writes the same preferences file, so values are shared across the app.
 */
public class LoginCache {

    private static final String PREFS_NAME = "login_cache";

    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_PUSH_ID = "push_id";
    private static final String KEY_TRACE_ID = "trace_id";
    private static final String KEY_SERVER_CONFIG = "app_server_config";
    private static final String KEY_PERSONAL_INFO_CONFIG = "personal_information_setting_config_list";
    private static final String KEY_RECEIVE_LIVE_MESSAGES = "receive_live_messages";
    private static final String KEY_RECEIVE_FOLLOW_MESSAGES = "receive_follow_messages";
    private static final String KEY_DO_NOT_DISTURB = "do_not_disturb";

    /** Country calling code used until the user picks one. */
    private static final String DEFAULT_COUNTRY_CODE = "86";

    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;

    public LoginCache(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("LoginCache needs a context");
        }
        Context appContext = context.getApplicationContext();
        this.preferences = (appContext != null ? appContext : context)
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- session ----

    public String getSessionId() {
        return preferences.getString(KEY_SESSION_ID, null);
    }

    public void setSessionId(String sessionId) {
        putString(KEY_SESSION_ID, sessionId);
    }

    // ---- user ----

    public UserInfo getUserInfo() {
        return readJson(KEY_USER_INFO, UserInfo.class);
    }

    public void setUserInfo(UserInfo userInfo) {
        writeJson(KEY_USER_INFO, userInfo);
    }

    // ---- phone number used for login / SMS ----

    public String getPhoneNumber() {
        return preferences.getString(KEY_PHONE_NUMBER, null);
    }

    public void setPhoneNumber(String phoneNumber) {
        putString(KEY_PHONE_NUMBER, phoneNumber);
    }

    public String getCountryCode() {
        String countryCode = preferences.getString(KEY_COUNTRY_CODE, null);
        return countryCode == null || countryCode.isEmpty() ? DEFAULT_COUNTRY_CODE : countryCode;
    }

    public void setCountryCode(String countryCode) {
        putString(KEY_COUNTRY_CODE, countryCode);
    }

    // ---- device ids ----

    public String getPushId() {
        return preferences.getString(KEY_PUSH_ID, null);
    }

    public void setPushId(String pushId) {
        putString(KEY_PUSH_ID, pushId);
    }

    public String getTraceId() {
        return preferences.getString(KEY_TRACE_ID, null);
    }

    public void setTraceId(String traceId) {
        putString(KEY_TRACE_ID, traceId);
    }

    // ---- server side configuration ----

    public void saveServerParams(AppServerConfigInfo config) {
        writeJson(KEY_SERVER_CONFIG, config);
    }

    public AppServerConfigInfo getServerConfig() {
        return readJson(KEY_SERVER_CONFIG, AppServerConfigInfo.class);
    }

    public void savePersonalInformationSettingConfigList(PersonalInformationSettingConfigListInfo configList) {
        writeJson(KEY_PERSONAL_INFO_CONFIG, configList);
    }

    // ---- notification settings ----

    public boolean isReceiveLiveMessages() {
        return preferences.getBoolean(KEY_RECEIVE_LIVE_MESSAGES, true);
    }

    public void setReceiveLiveMessages(boolean receive) {
        preferences.edit().putBoolean(KEY_RECEIVE_LIVE_MESSAGES, receive).apply();
    }

    public boolean isReceiveFollowMessages() {
        return preferences.getBoolean(KEY_RECEIVE_FOLLOW_MESSAGES, true);
    }

    public void setReceiveFollowMessages(boolean receive) {
        preferences.edit().putBoolean(KEY_RECEIVE_FOLLOW_MESSAGES, receive).apply();
    }

    public boolean isDoNotDisturb() {
        return preferences.getBoolean(KEY_DO_NOT_DISTURB, false);
    }

    public void setDoNotDisturb(boolean doNotDisturb) {
        preferences.edit().putBoolean(KEY_DO_NOT_DISTURB, doNotDisturb).apply();
    }

    /**
     * Signs out locally: drops the session, the user and the account's settings.
     * The phone number, country code and device ids stay so the login form can be prefilled.
     */
    public void clear() {
        preferences.edit()
                .remove(KEY_SESSION_ID)
                .remove(KEY_USER_INFO)
                .remove(KEY_PERSONAL_INFO_CONFIG)
                .remove(KEY_RECEIVE_LIVE_MESSAGES)
                .remove(KEY_RECEIVE_FOLLOW_MESSAGES)
                .remove(KEY_DO_NOT_DISTURB)
                .apply();
    }

    private void putString(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    private void writeJson(String key, Object value) {
        putString(key, value == null ? null : GSON.toJson(value));
    }

    private <T> T readJson(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
