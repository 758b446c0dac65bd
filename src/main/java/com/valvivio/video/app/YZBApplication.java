package com.valvivio.video.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.DaoMaster;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.db.AppSysPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application of the live screens: holds the application context, the signed-in user and the logged-in
 * flag, the chat database session, the live state (living, link-mic) and the switches the server sends
 * (stored in {@link AppSysPrefs}), and keeps track of the running activities.
 */
public class YZBApplication extends Application {

    private static final String CHAT_DB_NAME = "chat.db";
    private static final String KEY_SOLO_PRICE = "key_solo_price";

    private static YZBApplication instance;
    private static User user;
    private static DaoSession daoSession;
    private static final LiveManager liveManager = new LiveManager();

    private boolean loggedIn;
    private boolean playerActive;
    private final List<Activity> runningActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        loggedIn = !TextUtils.isEmpty(getPreferences().getSessionId());
    }

    public static YZBApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static AppSysPrefs getPreferences() {
        return AppSysPrefs.getInstance(instance);
    }

    // ---- user and session ----

    /**
     * The signed-in user; when none is held yet, the one cached by the last sign-in (or an empty user with the
     * stored name and session).
     */
    public static User getCurrentUser() {
        if (user == null && instance != null) {
            AppSysPrefs prefs = getPreferences();
            String json = prefs.getString("cache_user_info_json");
            if (!TextUtils.isEmpty(json)) {
                user = new Gson().fromJson(json, User.class);
            } else {
                User stored = new User();
                stored.setName(prefs.getName());
                stored.setNickname(prefs.getNickname());
                stored.setSessionid(prefs.getSessionId());
                stored.setNew_imuser(prefs.getImUser());
                user = stored;
            }
        }
        return user;
    }

    public static void setUser(User newUser) {
        user = newUser;
        if (instance != null) {
            instance.setLoggedIn(newUser != null && !TextUtils.isEmpty(newUser.getSessionid()));
        }
    }

    /** IM id of the signed-in user. */
    public static String getImUser() {
        User current = getCurrentUser();
        if (current != null && !TextUtils.isEmpty(current.getNew_imuser())) {
            return current.getNew_imuser();
        }
        return getPreferences().getImUser();
    }

    public static String getSessionId() {
        User current = getCurrentUser();
        if (current != null && !TextUtils.isEmpty(current.getSessionid())) {
            return current.getSessionid();
        }
        return getPreferences().getSessionId();
    }

    /** The server refused the session: forget the user and go back to sign-in. */
    public static void onSessionExpired() {
        user = null;
        app.util.UserHelper.forceLogout();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (!loggedIn) {
            user = null;
        }
    }

    // ---- chat database ----

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getContext(), CHAT_DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    // ---- live state ----

    public static LiveManager getLiveManager() {
        return liveManager;
    }

    /** Link-mic is switched on by the server. */
    public boolean isMicEnabled() {
        return readSwitch("key_mic_enable");
    }

    /** PK is switched on by the server. */
    public boolean isPkEnabled() {
        return readSwitch("key_pk_enable");
    }

    /** The server has a solo (1-on-1 call) configuration. */
    public boolean hasSoloConfig() {
        return getPreferences().contains("key_solo_active") && readSwitch("key_solo_active");
    }

    /** The signed-in user may take solo calls as an anchor. */
    public boolean isSoloAnchor() {
        User current = getCurrentUser();
        return current != null && current.isSolo_permission();
    }

    /** Solo calls are available to this anchor: the server offers them and the user is allowed to. */
    public boolean isSoloEnabled() {
        return hasSoloConfig() && isSoloAnchor();
    }

    /** Viewers may ring the anchors (solo offered by the server). */
    public boolean isSoloOpen() {
        return hasSoloConfig();
    }

    /** The anchor chose to take solo calls during this live (the prepare screen's switch). */
    public boolean isSoloLiveOpen() {
        return isSoloEnabled() && getPreferences().getBoolean("key_solo_in_live_checked", false);
    }

    public int getSoloPrice() {
        return getPreferences().getInt(KEY_SOLO_PRICE, 0);
    }

    public void setSoloPrice(int price) {
        getPreferences().putInt(KEY_SOLO_PRICE, price);
    }

    /** A solo call is being set up or held (waiting or in-call screen open). */
    public boolean isCalling() {
        return isRunning("LiveSoloActivity") || isRunning("LiveWaitingCallActivity");
    }

    /** Watching is blocked while the user broadcasts or is in a call. */
    public boolean isPlayerBlocked() {
        return liveManager.isLiving() || isCalling();
    }

    public boolean isPlayerActive() {
        return playerActive;
    }

    public void setPlayerActive(boolean playerActive) {
        this.playerActive = playerActive;
    }

    public boolean isMainActivityRunning() {
        return isRunning("MagicMainActivity");
    }

    private boolean isRunning(String activitySimpleName) {
        synchronized (runningActivities) {
            for (Activity activity : runningActivities) {
                if (activitySimpleName.equals(activity.getClass().getSimpleName()) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A server switch as stored by the config caches: boolean, number (non-zero) or string ("1"/"true"). */
    private static boolean readSwitch(String key) {
        Map<String, ?> all = instance.getSharedPreferences("appsys.local.dbfile", MODE_PRIVATE).getAll();
        Object value = all.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        return false;
    }

    /** State of the user's own live: broadcasting, linked with a viewer, and the room switches. */
    public static class LiveManager {
        private boolean living;
        private boolean linking;

        public boolean isLiving() {
            return living;
        }

        public void setLiving(boolean living) {
            this.living = living;
            if (!living) {
                linking = false;
            }
        }

        public boolean isLinking() {
            return linking;
        }

        public void setLinking(boolean linking) {
            this.linking = linking;
        }

        public boolean isMicEnabled() {
            return instance != null && instance.isMicEnabled();
        }

        /** A free (public) live may be turned private: the server sent the text for that switch. */
        public boolean isFreeLimitEnabled() {
            return !TextUtils.isEmpty(getPreferences().getString("video_check_to_public_desc"));
        }

        /** A paid live may be turned public: the server sent the text for that switch. */
        public boolean isPaidLimitEnabled() {
            return !TextUtils.isEmpty(getPreferences().getString("video_check_to_pay_desc"));
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (runningActivities) {
                runningActivities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (runningActivities) {
                runningActivities.remove(activity);
            }
        }
    }
}
