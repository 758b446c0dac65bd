/*
 * Static helpers for user-facing views and the signed-in user's stored data. Badge methods map a
 * type code and a level to drawables through getLevelDrawable and apply them to views. Avatar and
 * image loaders pick a default resource, a URL load or a local file through Glide. User state
 * lives in AppSysPrefs: getCachedUser reads the cached JSON or starts refreshUserFromServer, whose
 * success path writes it back through saveUser, and refreshImToken and saveImToken manage the IM
 * token keys. Remarks are kept per user name in a separate SharedPreferences file.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.ymlive.R;
import com.prirara.ymlive.activity.MagicLoginActivity;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.IMTokenEntity;
import com.valvivio.video.bean.serverparam.CertificationEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserRemarks;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.AppSysPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserHelper {

    /**
     * Shows a level badge on a view according to a type code. Type 1 sets a background and, for a
     * TextView, the level as text; type 2 sets an ImageView background; type 3 picks one of ten
     * images; type 5 sets a tag image. Level 0 hides the view for each of these types, and any
     * other type code just leaves the view visible. Types 2, 3 and 5 cast the view to ImageView.
     */
    public static void bindBadge(View view, int type, int level) {
        if (view == null) {
            return;
        }
        // Visibility is reset first so that a view hidden by an earlier level-0 bind shows again
        // when it is rebound with a nonzero level.
        view.setVisibility(View.VISIBLE);
        if (type == 1) {
            if (level == 0) {
                view.setVisibility(View.GONE);
            } else {
                // For type 1 the drawable comes from level ranges; for example, level 120 falls in
                // 101–130 and gets ic_lv_05. A null result leaves the old background in place.
                Drawable levelDrawable = getLevelDrawable(view.getContext(), type,
                        level);
                if (levelDrawable != null) {
                    view.setBackground(levelDrawable);
                }
                if (view instanceof TextView) {
                    ((TextView) view).setText(level + "");
                }
            }
        } else if (type == 2) {
            ImageView iv = ((ImageView) view);
            if (level == 0) {
                iv.setVisibility(View.GONE);
            } else {
                Drawable levelDrawable = getLevelDrawable(view.getContext(), type,
                        level);
                if (levelDrawable != null) {
                    iv.setBackground(levelDrawable);
                }
            }
        } else if (type == 3) {
            ImageView iv = (ImageView) view;
            // Levels 1–10 each get their own image. Anything above 10 or below 0 falls to the
            // default and shows the tenth image.
            switch (level) {
                case 1:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin01);
                    break;
                case 2:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin02);
                    break;
                case 3:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin03);
                    break;
                case 4:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin04);
                    break;
                case 5:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin05);
                    break;
                case 6:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin06);
                    break;
                case 7:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin07);
                    break;
                case 8:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin08);
                    break;
                case 9:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin09);
                    break;
                case 10:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin10);
                    break;
                case 0:
                    iv.setVisibility(View.GONE);
                    break;
                default:
                    iv.setImageResource(R.mipmap.ic_tab_mine_douyin10);
                    break;
            }
        } else if (type == 5) {
//            视频标签
            Drawable levelDrawable = getLevelDrawable(view.getContext(), type, level);
            ImageView iv = (ImageView) view;
            if (level == 0) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setImageDrawable(levelDrawable);
                iv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Indexes 0 to 3 pick the four rank backgrounds in order. Any other index, including a
     * negative one, reuses the index-0 image.
     */
    public static Drawable getRankDrawable(Context context, int index) {
        Drawable drawable;
        if (index == 0) {
            drawable = context.getResources().getDrawable(R.mipmap.ic_bg_rank_list_gold);
        } else if (index == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.ic_bg_rank_list_silvery);
        } else if (index == 2) {
            drawable = context.getResources().getDrawable(R.mipmap.ic_bg_rank_list_copper);
        } else if (index == 3) {
            drawable = context.getResources().getDrawable(R.mipmap.ic_bg_rank_list_lucency);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.ic_bg_rank_list_gold);
        }
        return drawable;
    }

    /**
     * Read by getRemarkPrefs. While it is null, every lookup goes through the application context.
     */
    private static SharedPreferences remarkPrefs;

    private static SharedPreferences getRemarkPrefs(Context context) {
        if (remarkPrefs != null) {
            return remarkPrefs;
        } else {
            // Uses the application context so the lookup does not depend on the caller's lifetime.
            // The platform hands back the same instance for a given file name within a process.
            return context.getApplicationContext()
                    .getSharedPreferences("user_remarks.dbfile", Context.MODE_PRIVATE);
        }
    }

    /**
     * Fetches the current user by the stored name, but only when both a name and a session id are
     * stored. On success the user is cached for chat, its name replaces the stored one, and
     * saveUser persists it. Failures show a network error, and errors go to the base callback.
     */
    private static void refreshUserFromServer() {
        final String name = AppSysPrefs.getInstance(YZBApplication.getContext()).getName();
        final String sessionId = AppSysPrefs.getInstance(YZBApplication.getContext()).getSessionId();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sessionId)) {
            LiveApiClient.getInstance(YZBApplication.getContext()).getUserByNick(name, new ApiCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    if (user != null) {
                        ChatUserUtil.saveUserinfoToCache(user);
                        AppSysPrefs.getInstance(YZBApplication.getContext()).setName(user.getName());
                        saveUser(user);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    super.onError(errMsg);
                }

                @Override
                public void onFailure(String message) {
                    RequestUtil.showNetworkError(message);
                }
            });
        }
    }

    /**
     * When the name is the signed-in user's own, it broadcasts action_go_tab_mine instead of
     * opening a profile page. An empty name for another user does nothing.
     */
    public static void openProfile(final Context context, String name) {
        String userName = AppSysPrefs.getInstance(context).getName();
        if (userName.equals(name)) {
            Intent intent = new Intent("action_go_tab_mine");
            context.sendBroadcast(intent);
        } else {
            if (!TextUtils.isEmpty(name)) {
                MagicPersonalInformationActivity.start(context, name);
            }
        }
    }

    /**
     * Chooses by prefix. An empty value gives the default avatar, and http (which also covers
     * https) loads a URL through ImageLoader2. A leading slash is treated as a local file path,
     * and any other value leaves the view untouched.
     */
    public static void loadAvatar(Context context, String avatar, ImageView target) {
        if (TextUtils.isEmpty(avatar)) {
            target.setImageResource(R.mipmap.my_head_boy);
        } else if (avatar.startsWith("http")) {
            ImageLoader2.displayImage(context, target, avatar);
        } else if (avatar.startsWith("/")) {
            loadLocalImage(context, new File(avatar), target);
        }
    }

    public static void clearRemarks(Context context) {
        // apply() clears the in-memory copy at once and writes to disk in the background.
        getRemarkPrefs(context).edit().clear().apply();
    }

    /**
     * Stores one remark keyed by the other user's name, replacing any earlier remark for that
     * name.
     */
    private static void saveRemark(Context context, String otherName, String remark) {
        SharedPreferences.Editor editor = getRemarkPrefs(context).edit();
        editor.putString(otherName, remark);
        editor.apply();
    }


    /**
     * Returns at once when CrashReporter.currentClassName equals the login activity's class name,
     * so a forced logout while that screen is current does not start it again. Otherwise it shows
     * a toast, starts the login activity, and then clears the stored user with false.
     */
    public static void forceLogout() {
        if ("com.prirara.ymlive.activity.MagicLoginActivity"
                .equals(CrashReporter.currentClassName))
            return;
        ToastUtils.show(YZBApplication.getContext(), R.string.app_name_category2, Toast.LENGTH_LONG);
        MagicLoginActivity.startLoginActivity(YZBApplication.getContext());
        AppSysPrefs.getInstance(YZBApplication.getContext()).clearUser(false);
    }


    /**
     * 不同类型，不同级别的等级
     */
    public static Drawable getLevelDrawable(Context context, int type, int level) {
        // Returns null for any type other than 1, 2, 5, 6, 7 and 8, and for levels a type does not
        // map. Type 1 uses ranges: 0 gives null, below 51 ic_lv_02, below 101 ic_lv_04, below 131
        // ic_lv_05, below 151 ic_lv_06, below 201 ic_lv_07, and anything else ic_lv_08. So 130
        // maps to ic_lv_05, 131 to ic_lv_06, and negative levels land on ic_lv_02.
        Drawable icon = null;
        if (type == 1) {//主播等级
            if (level == 0) {
            } else if (level < 51) {
                icon = context.getResources().getDrawable(R.mipmap.ic_lv_02);
            } else if (level < 101) {
                icon = context.getResources().getDrawable(R.mipmap.ic_lv_04);
            } else if (level < 131) {
                icon = context.getResources().getDrawable(R.mipmap.ic_lv_05);
            } else if (level < 151) {
                icon = context.getResources().getDrawable(R.mipmap.ic_lv_06);
            } else if (level < 201) {
                icon = context.getResources().getDrawable(R.mipmap.ic_lv_07);
            } else {
                icon = context.getResources().getDrawable(R.mipmap.ic_lv_08);
            }
        } else if (type == 2) {// 个人等级
            // Type 2 maps levels 1–9 to ic_lv_14 through ic_lv_22. Every other nonzero level,
            // above 9 or negative, also maps to ic_lv_22.
            switch (level) {
                case 0:
                    break;
                case 1:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_14);
                    break;
                case 2:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_15);
                    break;
                case 3:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_16);
                    break;
                case 4:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_17);
                    break;
                case 5:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_18);
                    break;
                case 6:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_19);
                    break;
                case 7:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_20);
                    break;
                case 8:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_21);
                    break;
                case 9:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_22);
                    break;
                default:
                    icon = context.getResources().getDrawable(R.mipmap.ic_lv_22);
                    break;
            }
        } else if (type == 5) {
            // Types 5, 7 and 8 map levels 1–7, and type 6 maps only levels 3–7. These switches
            // have no default, so any other level returns null.
            switch (level) {
                case 1:
                    icon = context.getResources().getDrawable(R.drawable.live_tag_jiemao);
                    break;
                case 2:
                    icon = context.getResources().getDrawable(R.drawable.live_tag_wudao);
                    break;
                case 3:
                    icon = context.getResources().getDrawable(R.drawable.live_tag_meizhuang);
                    break;
                case 4:
                    icon = context.getResources().getDrawable(R.drawable.live_tag_bagua);
                    break;
                case 5:
                    icon = context.getResources().getDrawable(R.drawable.live_tag_yuanmeng);
                    break;
                case 6:
                    icon = context.getResources().getDrawable(R.drawable.live_tag_xinyue);
                    break;
                case 7:
                    icon = context.getResources().getDrawable(R.drawable.live_tag_youxi);
                    break;
            }
        } else if (type == 6) {// 守护
            switch (level) {
                case 3:
                    icon = context.getResources().getDrawable(R.mipmap.ic_room_icon_ship3);
                    break;
                case 4:
                    icon = context.getResources().getDrawable(R.mipmap.ic_room_icon_ship4);
                    break;
                case 5:
                    icon = context.getResources().getDrawable(R.mipmap.ic_room_icon_ship5);
                    break;
                case 6:
                    icon = context.getResources().getDrawable(R.mipmap.ic_room_icon_ship6);
                    break;
                case 7:
                    icon = context.getResources().getDrawable(R.mipmap.ic_room_icon_ship7);
                    break;
            }
        } else if (type == 7) {// 女神
            switch (level) {
                case 1:
                    icon = context.getResources().getDrawable(R.mipmap.ic_goddess_lv01);
                    break;
                case 2:
                    icon = context.getResources().getDrawable(R.mipmap.ic_goddess_lv02);
                    break;
                case 3:
                    icon = context.getResources().getDrawable(R.mipmap.ic_goddess_lv03);
                    break;
                case 4:
                    icon = context.getResources().getDrawable(R.mipmap.ic_goddess_lv04);
                    break;
                case 5:
                    icon = context.getResources().getDrawable(R.mipmap.ic_goddess_lv05);
                    break;
                case 6:
                    icon = context.getResources().getDrawable(R.mipmap.ic_goddess_lv06);
                    break;
                case 7:
                    icon = context.getResources().getDrawable(R.mipmap.ic_goddess_lv07);
                    break;
            }
        } else if (type == 8) {// 贵族
            switch (level) {
                case 1:
                    icon = context.getResources().getDrawable(R.mipmap.vip_lv_01);
                    break;
                case 2:
                    icon = context.getResources().getDrawable(R.mipmap.vip_lv_02);
                    break;
                case 3:
                    icon = context.getResources().getDrawable(R.mipmap.vip_lv_03);
                    break;
                case 4:
                    icon = context.getResources().getDrawable(R.mipmap.vip_lv_04);
                    break;
                case 5:
                    icon = context.getResources().getDrawable(R.mipmap.vip_lv_05);
                    break;
                case 6:
                    icon = context.getResources().getDrawable(R.mipmap.vip_lv_06);
                    break;
                case 7:
                    icon = context.getResources().getDrawable(R.mipmap.vip_lv_07);
                    break;
            }
        }
        return icon;
    }

    public static void setGenderBadge(TextView badge, String gender) {
        // Passes an empty birthday, so age is 0 and only the gender icon is shown.
        setGenderAgeBadge(badge, gender, "");
    }

    public static void setGenderAgeBadge(TextView badge, String gender, String birthday) {
        // Age 0 means there is no usable birthday, and an empty birthday skips DateTimeUtil. Any
        // gender other than exactly "male", including null, gets the female drawables.
        int age;
        if (TextUtils.isEmpty(birthday)) {
            age = 0;
        } else {
            age = DateTimeUtil.calculateAge(birthday);
        }
        Drawable genderDrawable;
        if ("male".equals(gender)) {
            if (age > 0) {
                genderDrawable = badge.getContext().getResources().getDrawable(R.drawable.ic_male_circle);
            } else {
                genderDrawable = badge.getContext().getResources().getDrawable(R.drawable.ic_male);
            }
        } else {
            if (age > 0) {
                genderDrawable = badge.getContext().getResources().getDrawable(R.drawable.ic_female_circle);
            } else {
                genderDrawable = badge.getContext().getResources().getDrawable(R.drawable.ic_female);
            }
        }
        if (genderDrawable == null) {
            badge.setVisibility(View.GONE);
        } else if (age > 0) {
            // With a positive age, the circle drawable becomes the background and the age becomes
            // the text; for example, 25 shows "25" on the circle.
            badge.setBackgroundDrawable(genderDrawable);
            badge.setText(age + "");
        } else {
            // setCompoundDrawables draws with whatever bounds are already set, so they are set to
            // the drawable's minimum size first. The icon goes to the right of the text.
            genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(),
                    genderDrawable.getMinimumHeight());
            badge.setCompoundDrawables(null, null, genderDrawable, null);
        }
    }

    /**
     * Hides the view for codes below 1 and for codes with no configured name; otherwise it shows
     * the name.
     */
    public static void setCertificationView(Context context, TextView view, int certification) {
        if (certification < 1) {
            view.setVisibility(View.GONE);
        } else {
            String name = getCertificationName(context, certification);
            if (TextUtils.isEmpty(name)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(name);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static String getCertificationName(Context context, int certification) {
        // Parses the JSON list stored under key_param_certification on every call. If parsing
        // yields null, it logs and iterates an empty list, so the result is "". The first entry
        // whose id matches wins.
        String gson = AppSysPrefs.getInstance(context)
                .getString("key_param_certification");
        List<CertificationEntity> certificationEntityList =
                new Gson().fromJson(gson,
                        new TypeToken<List<CertificationEntity>>() {
                        }.getType());
        if (certificationEntityList == null) {
            Analytics.log("Utils", "getCertification() list is null");
            certificationEntityList = new ArrayList<>();
        }
        for (CertificationEntity item : certificationEntityList) {
            if (item.getId() == certification) {
                return item.getName();
            }
        }
        return "";
    }

    public static String getCertificationNameByString(Context context, String certificationStr) {
        int certification = -1;
        // A null or non-numeric string throws and is caught, leaving -1, which matches only an
        // entry whose id is -1. For example, "3" parses to 3 and then follows the same lookup as
        // getCertificationName.
        try {
            certification = Integer.valueOf(certificationStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String gson = AppSysPrefs.getInstance(context)
                .getString("key_param_certification");
        List<CertificationEntity> certificationEntityList =
                new Gson().fromJson(gson,
                        new TypeToken<List<CertificationEntity>>() {
                        }.getType());
        if (certificationEntityList == null) {
            Analytics.log("Utils", "getCertification() list is null");
            certificationEntityList = new ArrayList<>();
        }
        for (CertificationEntity item : certificationEntityList) {
            if (item.getId() == certification) {
                return item.getName();
            }
        }
        return "";
    }

    private static void loadLocalImage(Context context, File file, ImageView target) {
        // A null or missing file falls back to the default avatar without calling Glide. Otherwise
        // the same default serves as both placeholder and error image, and the image is cropped to
        // fill the view with no fade.
        if (file == null || !file.exists()) {
            target.setImageResource(R.mipmap.my_head_boy);
        } else {
            Glide.with(context).load(file).centerCrop().dontAnimate().placeholder(R.mipmap.my_head_boy).error(R.mipmap.my_head_boy).into(target);
        }
    }

    public static void saveRemarks(Context context, List<UserRemarks.RemarkListEntity> entityList) {
        // Each entry is written with its own apply(). If a name appears twice, the later remark is
        // kept.
        for (int i = 0; i < entityList.size(); i++) {
            UserRemarks.RemarkListEntity remarkListEntity = entityList.get(i);
            saveRemark(context, remarkListEntity.getName(), remarkListEntity.getRemarks());
        }
    }

    public static String getRemarkOrDefault(Context context, String name, String defaultValue) {
        String remark = getRemarkPrefs(context).getString(name, "");
        // The remark is used only when both it and the name are non-empty; otherwise the caller's
        // default comes back. For example, a user with no stored remark keeps their own name when
        // that name is passed as the default.
        if (!TextUtils.isEmpty(remark) && !TextUtils.isEmpty(name)) {
            defaultValue = remark;
        }
        return defaultValue;
    }

    public static void refreshImToken(final Context context) {
        final AppSysPrefs sysPrefs = AppSysPrefs.getInstance(context);
        int imTokenTime = sysPrefs.getInt("key_im_token_time", 0);
        // key_im_token_time holds the expiry in seconds, as saved by saveImToken. The token is
        // renewed when fewer than 604800 seconds (seven days) remain. An expiry 3 days ahead gives
        // 259200 and renews; 10 days ahead gives 864000 and does nothing. A missing value reads as
        // 0 and always renews.
        if (imTokenTime - (int) (System.currentTimeMillis() / 1000) < 60 * 60 * 24 * 7) {
            // The enable flag is cleared before the request and set back only by saveImToken on
            // success. While a request is pending, or after it fails, the token stays marked
            // unusable. No request is sent without a stored name.
            sysPrefs.putBoolean("key_im_token_enable", false);
            if (sysPrefs.hasName()) {
                LiveApiClient.getInstance(YZBApplication.getContext()).getImToken(new ApiCallback<IMTokenEntity>() {
                    @Override
                    public void onSuccess(IMTokenEntity imTokenEntity) {
                        saveImToken(context, imTokenEntity);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
            }
        }
    }

    public static void saveImToken(Context context, IMTokenEntity entity) {
        // A null entity is ignored. Otherwise the enable flag, token, path, expiry time and
        // channel are all written.
        if (entity != null) {
            AppSysPrefs sysPrefs = AppSysPrefs.getInstance(context);
            sysPrefs.putBoolean("key_im_token_enable", true);
            sysPrefs.putString("key_im_token", entity.getToken());
            sysPrefs.putString("key_im_token_url", entity.getPath());
            sysPrefs.putInt("key_im_token_time", entity.getExpire_time());
            sysPrefs.putString("key_im_person_channel", entity.getChannel());
        }
    }


    /**
     * 获取缓存用户信息，没有就去服务器获取刷新
     */
    public static User getCachedUser() {
        // With cached JSON, the parsed user is returned. Without it, the caller gets a placeholder
        // holding only the stored name and session id, and refreshUserFromServer starts
        // asynchronously. Its success path writes the cache through saveUser, so later calls parse
        // the cached JSON.
        User user = null;
        String userInfoJson = AppSysPrefs.getInstance(YZBApplication.getContext()).getString("cache_user_info_json");
        if (!TextUtils.isEmpty(userInfoJson)) {
            user = new Gson().fromJson(userInfoJson, User.class);
        } else {
            User emptyUser = new User();
            emptyUser.setName(AppSysPrefs.getInstance(YZBApplication.getContext()).getName());
            emptyUser.setSessionid(AppSysPrefs.getInstance(YZBApplication.getContext()).getSessionId());
            user = emptyUser;
            refreshUserFromServer();
        }
        return user;
    }

    public static void saveUser(User user) {
        // Copies the token of each phone-type auth entry to login_phone_number, so the last such
        // entry wins. Sina entries and other types are skipped. The user must not be null.
        if (user.getAuth() != null) {
            int size = user.getAuth().size();
            for (int i = 0; i < size; i++) {
                if ("sina".equals(user.getAuth().get(i).getType())) {
                } else if ("phone".equals(user.getAuth().get(i).getType())) {
                    String phone = user.getAuth().get(i).getToken();
                    AppSysPrefs.getInstance(YZBApplication.getContext()).putString("login_phone_number", phone);
                }
            }
        }
        // The whole user is serialized after the phone scan. The avatar URL goes to
        // setCacheHeaderJson, and the JSON replaces cache_user_info_json, which getCachedUser
        // reads. The sign-in is then reported to MobclickAgent with the auth type and name.
        String userInfo = new Gson().toJson(user);
        AppSysPrefs.getInstance(YZBApplication.getContext()).setCacheHeaderJson(user.getLogourl());
        AppSysPrefs.getInstance(YZBApplication.getContext()).putString("cache_user_info_json", userInfo);
        MobclickAgent.onProfileSignIn(user.getAuthtype(), user.getName());
    }

    /**
     * 设置等级图标
     */
    public static void setLevelIcons(int levelPegLevel, ImageView level, ImageView levelIconExtra) {
        // Always shows the level view. Values 1–7 set one of seven goddess images, and 6 and 7
        // also show the extra icon. The extra icon is never hidden here, so a view rebound from 6
        // to 3 keeps it visible. Any other value leaves the old level image in place.
        level.setVisibility(View.VISIBLE);
        switch (levelPegLevel) {
            case 1:
                level.setImageResource(R.mipmap.ic_goddess_lv01);
                break;
            case 2:
                level.setImageResource(R.mipmap.ic_goddess_lv02);
                break;
            case 3:
                level.setImageResource(R.mipmap.ic_goddess_lv03);
                break;
            case 4:
                level.setImageResource(R.mipmap.ic_goddess_lv04);
                break;
            case 5:
                level.setImageResource(R.mipmap.ic_goddess_lv05);
                break;
            case 6:
                levelIconExtra.setVisibility(View.VISIBLE);
                levelIconExtra.setImageResource(R.mipmap.ic_lv_audience_icon_13);
                level.setImageResource(R.mipmap.ic_goddess_lv06);
                break;
            case 7:
                levelIconExtra.setVisibility(View.VISIBLE);
                levelIconExtra.setImageResource(R.mipmap.ic_lv_audience_icon_12);
                level.setImageResource(R.mipmap.ic_goddess_lv07);
                break;
        }
    }


    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        loadImageWithPlaceholder(context, imageUrl, imageView, R.mipmap.my_head_boy);
    }

    public static void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView, @DrawableRes int placer) {
        // The error image is always the default avatar, whatever placeholder is passed; loadImage
        // passes that same avatar for both.
        Glide.with(context).load(imageUrl).error(R.mipmap.my_head_boy).placeholder(placer).into(imageView);
    }

}
