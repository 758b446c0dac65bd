/*
 * Keeps app-wide settings and the logged-in user's basic fields in one private SharedPreferences
 * file, appsys.local.dbfile, behind a lazily created singleton. Typed get and put helpers wrap the
 * file. Each put opens an editor and calls apply, so a read right after sees the in-memory value
 * while the disk write finishes later. saveUser writes the user keys and clearUser removes most of
 * them, then also ends the socket, login flag and remark data. Objects are stored as Gson JSON,
 * and beauty parameters as a Base64 Java-serialized map.
 */
package com.valvivio.video.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.util.LogUtils;
import app.util.UserHelper;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;

public class AppSysPrefs {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppSysPrefs instance;
    private final static String KEY_USER_IM_USER = "key_user_im_user";

    private final static String KEY_IM_CHATING_ROOM_ID = "key_im_chating_room_id";

    //直播美颜相关
    private final static String KEY_ST_BEAUTY_PARAMS = "key_st_beauty_params";

    private SharedPreferences prefs;

    /**
     * Uses the application context, so the long-lived singleton does not hold an activity.
     */
    private AppSysPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("appsys.local.dbfile", Context.MODE_PRIVATE);
    }

    /**
     * Only the context passed on the first call is used; later calls ignore their argument.
     */
    public static AppSysPrefs getInstance(Context context) {
        if (null == instance) {
            instance = new AppSysPrefs(context.getApplicationContext());
        }

        return instance;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * clearChatingRoomId writes an empty string under this same key rather than removing it, so
     * contains still reports true afterwards.
     */
    public void setImChatingRoomId(String chatingRoomId) {
        putString(KEY_IM_CHATING_ROOM_ID, chatingRoomId);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * This key is written here but has no dedicated getter in this class; readers use getString
     * with the same literal.
     */
    public void setCacheHeaderJson(String headerJson) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cache_header_json", headerJson);
        editor.apply();
    }

    public String getName() {
        return getString("name", "");
    }

    /**
     * True only when a non-empty name is stored; a missing key yields the empty default and so
     * false.
     */
    public boolean hasName() {
        return !TextUtils.isEmpty(getName());
    }

    /**
     * Updates the name on the in-memory current user and saves it through UserHelper, leaving this
     * file's name key untouched. setName or saveUser write that key instead. Nothing happens when
     * getCurrentUser returns null.
     */
    public void setUserName(String name) {
        User user = YZBApplication.getCurrentUser();
        if (null != user) {
            user.setName(name);
            UserHelper.saveUser(user);
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Filled from User.getNew_imuser by saveUser; empty when absent or after clearUser.
     */
    public String getImUser() {
        return getString(KEY_USER_IM_USER, "");
    }


    public void setName(String name) {
        putString("name", name);
    }

    /**
     * 将Base64编码的字符串解码，并反序列化为美颜参数
     *
     * @param key Base64编码的序列化数据
     * @return 美颜参数
     */
    public HashMap<Integer, Float> deserializeBeautyParams(String key) throws IOException, ClassNotFoundException {
        // Base64-decodes the text into bytes, then reads back one Java-serialized object and casts
        // it unchecked to HashMap<Integer, Float>. Because of generic erasure, wrong element types
        // surface only when entries are read. Bad Base64 throws IllegalArgumentException, and
        // bytes that are not a serialized stream throw IOException.
        byte[] stringBase64 = Base64.decode(key.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(stringBase64);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        HashMap<Integer, Float> map = (HashMap<Integer, Float>) objectInputStream.readObject();
        objectInputStream.close();
        return map;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }


    /**
     * Empty string when never saved or after clearUser removed the key.
     */
    public String getSessionId() {
        return getString("sessionid", "");
    }

    public String getNickname() {
        return getString("nickname", "");
    }

    /**
     * Limited only when the stored value is exactly the string 1; a missing key gives the empty
     * default and so false.
     */
    public boolean isLotteryLimited() {
        return "1".equals(getString("lottery_limit"));
    }

    /**
     * Defaults to the empty string, never null; the two-argument overload lets callers choose the
     * default, as getObject does with null.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void clearChatingRoomId() {
        putString(KEY_IM_CHATING_ROOM_ID, "");
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    /**
     * Each key is written with its own apply, and is_logout is reset to false. user must be
     * non-null. NOBLE_LEVEL is written here, but clearUser does not remove it.
     */
    public void saveUser(User user) {
        putString("name", user.getName());
        putString("sessionid", user.getSessionid());
        putString("nickname", user.getNickname());
        putString(KEY_USER_IM_USER, user.getNew_imuser());
        putInt("NOBLE_LEVEL", user.getNoble_level());
        putBoolean("is_logout", false);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 隐身直播
     */
    public void setStealthLive(boolean isStealthLive) {
        // Stored under Live_Stealth; read back with getBoolean using that same key.
        putBoolean("Live_Stealth", isStealthLive);
    }


    /**
     * 获取滤镜美妆美形之中的美颜值
     */
    public HashMap<Integer, Float> getBeautyParams() {
        // With nothing stored, the empty default goes to deserializeBeautyParams. Any empty or
        // malformed value ends in an exception that is printed, and null is returned, so callers
        // must handle a null map.
        String params = prefs.getString(KEY_ST_BEAUTY_PARAMS, "");
        HashMap<Integer, Float> map = null;
        try {
            map = deserializeBeautyParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * is_logout becomes true only on an explicit logout; otherwise its previous value stays.
     */
    public void clearUser(boolean isLogout) {
        if (isLogout) {
            putBoolean("is_logout", true);
        }
        remove("nickname");
        remove("name");
        remove("sessionid");
        remove(KEY_USER_IM_USER);
        remove("last_live_interrupt_vid");
        // Passing null makes putObject store an empty string, which getObject then reads back as
        // null.
        putObject("TODAY_SIGN_INFO", (Serializable) null);
        putBoolean("is_open_conver", false);
        // Clears the application's in-memory login flag, which is held apart from the preference
        // keys removed above.
        YZBApplication.getInstance().setLoggedIn(false);
        //清除socket连接
        WebSocketClient.getInstance(YZBApplication.getInstance()).close();
        UserHelper.clearRemarks(YZBApplication.getInstance());
        //友盟友账号
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Serializes the object to JSON with Gson, or uses an empty string for null. The key is first
     * put as empty and then as the value within the same editor, so only the last put takes effect
     * when apply runs. The JSON is also written to the info log.
     */
    public <T extends Serializable> void putObject(String key, T object) {
        SharedPreferences.Editor editor = prefs.edit();
        String value = "";
        if (object == null) {
            value = "";
        } else {
            Gson gson = new Gson();
            value = gson.toJson(object);
        }
        editor.putString(key, "");
        editor.putString(key, value);
        LogUtils.i("putObject", value);
        editor.apply();
    }

    /**
     * Reads with a null default: a missing or empty value returns null, otherwise Gson parses the
     * JSON into clazz. For example, TODAY_SIGN_INFO after clearUser holds an empty string and
     * yields null.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String value = prefs.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Gson gson = new Gson();
        T result = gson.fromJson(value, clazz);
        LogUtils.i("getObject", value);
        return result;
    }
}
