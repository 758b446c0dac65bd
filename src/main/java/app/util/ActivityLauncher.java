package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.module.share.model.ShareContent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lantavel.bean.CommentPreparesBean;
import com.prirara.ymlive.activity.MagicWebViewActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.serverparam.ShareEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppSysPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Grab-bag of app helpers: opening rooms and players, device info, downloads and caches of gift
 * animations/images, room-manager lists, stored goods/share/comment parameters, text styling and
 * date/password helpers.
 */
public class ActivityLauncher {

    private static final String KEY_MANAGERS_JSON = "key_user_manager_list_json";
    private static final String KEY_SUPER_MANAGERS_JSON = "key_super_manager_list_json";

    /** rooms (anchor names) in which the current user is a manager, kept for the running app */
    private static final Set<String> managedRooms = Collections.synchronizedSet(new HashSet<String>());

    private static OkHttpClient downloadClient;

    // region navigation

    /** opens a live room described by the config */
    public static void start(Activity activity, LiveRoomConfig config) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("EXTRA_LIVE_ROOM_CONFIG", config);
        intent.putExtra("name", config.getName());
        activity.startActivity(intent);
    }

    /** opens the player for a video/live; allowFlip lets the user swipe to the next live */
    public static void start(Activity activity, VideoEntity video, boolean allowFlip) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("extra_video_id", video.getVid());
        intent.putExtra("extra_key_password", video.getPassword());
        intent.putExtra("name", video.getName());
        intent.putExtra("extra_key_allow_flip_video", allowFlip);
        intent.putExtra("is_roll_screen", allowFlip);
        intent.putExtra("extra_video_mode", video.getMode());
        activity.startActivity(intent);
    }

    public static void startLiveRoom(Activity activity, LiveRoomConfig config) {
        start(activity, config);
    }

    public static void startPlayback(Activity activity, VideoEntity video) {
        start(activity, video, false);
    }

    public static void openPlayer(Context context, String vid) {
        openVideo(context, vid, null);
    }

    public static void startPlayer(Context context, String vid) {
        openVideo(context, vid, null);
    }

    /** opens the player for the video id (password for a private video, may be null) */
    public static void openVideo(Context context, String vid, String password) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("extra_video_id", vid);
        if (password != null) {
            intent.putExtra("extra_key_password", password);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** opens the game hall page configured by the server */
    public static void launch(Activity activity) {
        String url = AppSysPrefs.getInstance(activity).getString("key_param_game_room_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, MagicWebViewActivity.class);
        intent.putExtra("EXTRA_URL", url);
        activity.startActivity(intent);
    }

    /** opens the full-screen game hall when the server enables it */
    public static void startFullGame(Activity activity) {
        if (!AppSysPrefs.getInstance(activity).getBoolean("key_param_show_full_game", false)) {
            return;
        }
        launch(activity);
    }

    /** starts the system crop screen for the picture; the result comes back with requestCode */
    /**
     * Asks the system cropper to crop the picture at uri to outputX x outputY; the cropped picture is written to
     * the returned file (in the app's cache), which the caller reads on the result of requestCode. Null when no
     * cropper is installed.
     */
    public static File startCropImage(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
        File output = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
            return output;
        }
        return null;
    }

    // endregion

    // region share

    /**
     * Shares to a platform ("weixin", "weixin_circle", ...). Third-party sharing is not available in this
     * build (stand-in: the user is told so when a platform was named; "0" names none).
     */
    public static void share(Activity activity, String platform, ShareContent content, String type) {
        if ("0".equals(platform)) return;
        ToastUtils.show(activity, "share to " + platform + " is not available");
    }

    /**
     * Title and text {title, text} of a share of the given type, from the server's share templates
     * (key_param_share_json); "#nickname#", "#title#", "#name#", "#extra#" in a template are filled in.
     * Null when there is no template for the type.
     */
    public static String[] getShareText(Context context, int type, String nickname, String title, String name, String extra) {
        String json = AppSysPrefs.getInstance(context).getString("key_param_share_json");
        if (TextUtils.isEmpty(json)) return null;
        List<ShareEntity> list;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<ShareEntity>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
        if (list == null) return null;
        Random random = new Random();
        for (ShareEntity entity : list) {
            if (entity.getType() != type) continue;
            String t = pick(entity.getTitle(), random);
            String d = pick(entity.getDescript(), random);
            return new String[]{fill(t, nickname, title, name, extra), fill(d, nickname, title, name, extra)};
        }
        return null;
    }

    public static String[] getShareContent(Context context, int type, String nickname, String title, String name, String extra) {
        return getShareText(context, type, nickname, title, name, extra);
    }

    /** The share texts of the type; without a template from the server, the live's title and the anchor's nickname. */
    public static String[] buildShareTexts(Context context, int type, String nickname, String title, String name, String extra) {
        String[] texts = getShareText(context, type, nickname, title, name, extra);
        return texts != null ? texts : new String[]{nz(title), nz(nickname)};
    }

    private static String pick(List<String> list, Random random) {
        if (list == null || list.isEmpty()) return "";
        return list.get(random.nextInt(list.size()));
    }

    private static String fill(String template, String nickname, String title, String name, String extra) {
        if (template == null) return "";
        return template.replace("#nickname#", nz(nickname)).replace("#title#", nz(title))
                .replace("#name#", nz(name)).replace("#extra#", nz(extra));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyLink(Context context, String link) {
        copyText(context, link);
    }

    // endregion

    // region device

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceToken(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static volatile Location lastLocation;

    /** the last known location (network or GPS), null when unknown or not permitted */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context) {
        if (lastLocation == null) {
            refreshLocation(context);
        }
        return lastLocation;
    }

    @SuppressLint("MissingPermission")
    public static void refreshLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return;
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                lastLocation = best;
            }
        } catch (SecurityException e) {
            // no location permission
        }
    }

    /** {width, height} of the screen in pixels */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** switches the window between landscape full screen and portrait, and the view to match */
    public static void setLandscape(View view, boolean landscape) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.setRequestedOrientation(landscape ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (landscape) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
        }
    }

    // endregion

    // region units

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sizes and places view by fractions of the screen width: width, height, then left/top/right/bottom
     * margins (0 keeps wrap_content / no margin); params of the container's type.
     */
    public static void adjustLayoutParams(Context context, ViewGroup container, View view, float widthRatio, float heightRatio,
                                          float leftRatio, float topRatio, float rightRatio, float bottomRatio) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                widthRatio > 0 ? (int) (screenWidth * widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT,
                heightRatio > 0 ? (int) (screenWidth * heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (screenWidth * leftRatio), (int) (screenWidth * topRatio),
                (int) (screenWidth * rightRatio), (int) (screenWidth * bottomRatio));
        ViewGroup.LayoutParams old = view.getLayoutParams();
        if (old instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) old;
            m.width = lp.width;
            m.height = lp.height;
            m.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            view.setLayoutParams(m);
        } else {
            view.setLayoutParams(lp);
        }
    }

    // endregion

    // region text

    public static void setTextBackground(Context context, TextView view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }

    /** icon left of the text */
    public static void setTextIcon(Context context, TextView view, int drawableRes) {
        Drawable d = drawableRes == 0 ? null : context.getResources().getDrawable(drawableRes);
        if (d != null) d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        view.setCompoundDrawables(d, null, null, null);
    }

    /** icon right of the text */
    public static void setTextDrawable(Context context, TextView view, int drawableRes) {
        Drawable d = drawableRes == 0 ? null : context.getResources().getDrawable(drawableRes);
        if (d != null) d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        view.setCompoundDrawables(null, null, d, null);
    }

    /** first + second in two colours; bold1/bold2 (1 = bold) per part */
    public static void setSpanText(Context context, TextView view, String first, String second, int color1, int color2,
                                   int bold1, int bold2) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, first, context.getResources().getColor(color1), bold1 == 1);
        append(sb, second, context.getResources().getColor(color2), bold2 == 1);
        view.setText(sb);
    }

    /** first + second in two colours */
    public static void setTwoPartText(Context context, TextView view, String first, String second, int color1, int color2) {
        setSpanText(context, view, first, second, color1, color2, 0, 0);
    }

    private static void append(SpannableStringBuilder sb, String text, int color, boolean bold) {
        if (text == null) return;
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static final Pattern HIGHLIGHT = Pattern.compile("\\d+");

    /** the part of the text that is highlighted (its first number), "" when there is none */
    public static String extractHighlight(String text) {
        if (text == null) return "";
        Matcher m = HIGHLIGHT.matcher(text);
        return m.find() ? m.group() : "";
    }

    /** text in normalColor with its numbers in highlightColor; highlightSizeSp > 0 also enlarges them */
    public static void setHighlightText(Context context, TextView view, String text, int normalColor, int highlightColor,
                                        int highlightSizeSp) {
        if (text == null) {
            view.setText(null);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(normalColor)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Matcher m = HIGHLIGHT.matcher(text);
        while (m.find()) {
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(highlightColor)), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (highlightSizeSp > 0) {
                sb.setSpan(new AbsoluteSizeSpan(highlightSizeSp, true), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(sb);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        ImageLoader2.loadImage(context, view, url);
    }

    // endregion

    // region dates

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** today as yyyy-MM-dd */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd");
    }

    public static String getTodayDate() {
        return getCurrentDate();
    }

    public static String getCurrentTime() {
        return getCurrentDate();
    }

    // endregion

    // region passwords

    /** the password as sent to the server: lower-case hex MD5 */
    public static String encrypt(String password) {
        if (password == null) return null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(password.getBytes("UTF-8"));
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) hex = "0" + hex;
            return hex;
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String password) {
        return encrypt(password);
    }

    public static String encodePassword(String password) {
        return encrypt(password);
    }

    // endregion

    // region rooms and managers

    public static void addManagedRoom(String anchorName) {
        if (anchorName != null) managedRooms.add(anchorName);
    }

    public static boolean hasManagedRoom(String anchorName) {
        return anchorName != null && managedRooms.contains(anchorName);
    }

    public static void removeManagedRoom(String anchorName) {
        if (anchorName != null) managedRooms.remove(anchorName);
    }

    /** whether name is the anchor (owner) of the room the activity shows */
    public static boolean isHost(Activity activity, String name) {
        if (activity == null || name == null) return false;
        Intent intent = activity.getIntent();
        if (intent == null) return false;
        if (name.equals(intent.getStringExtra("name"))) return true;
        Object config = intent.getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG");
        return config instanceof LiveRoomConfig && name.equals(((LiveRoomConfig) config).getName());
    }

    /** stores the list of users the current user made managers of his room */
    public static void saveUsers(List<?> users, Context context) {
        AppSysPrefs.getInstance(context).putString(KEY_MANAGERS_JSON, new Gson().toJson(users == null ? new ArrayList<>() : users));
    }

    public static void cacheUsers(List<?> users, Context context) {
        saveUsers(users, context);
    }

    public static void cacheSupperManagers(List<?> users, Context context) {
        AppSysPrefs.getInstance(context).putString(KEY_SUPER_MANAGERS_JSON,
                new Gson().toJson(users == null ? new ArrayList<>() : users));
    }

    /** names of the stored managers (the "name" of each stored user) */
    public static List<String> getManagerNames(Context context) {
        return names(AppSysPrefs.getInstance(context).getString(KEY_MANAGERS_JSON));
    }

    /** the user is no longer a manager: removed from the stored list */
    public static void onUserDeleted(String name, Context context) {
        removeUser(KEY_MANAGERS_JSON, name, context);
    }

    public static void onGuardRemoved(String name, Context context) {
        removeUser(KEY_MANAGERS_JSON, name, context);
    }

    private static void removeUser(String key, String name, Context context) {
        AppSysPrefs prefs = AppSysPrefs.getInstance(context);
        String json = prefs.getString(key);
        if (TextUtils.isEmpty(json) || name == null) return;
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            JsonArray kept = new JsonArray();
            for (JsonElement e : array) {
                if (!name.equals(nameOf(e))) kept.add(e);
            }
            prefs.putString(key, kept.toString());
        } catch (RuntimeException ignored) {
        }
    }

    private static List<String> names(String json) {
        List<String> names = new ArrayList<>();
        if (TextUtils.isEmpty(json)) return names;
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                String n = nameOf(e);
                if (n != null) names.add(n);
            }
        } catch (RuntimeException ignored) {
        }
        return names;
    }

    private static String nameOf(JsonElement e) {
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            return o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : null;
        }
        return null;
    }

    // endregion

    // region stored server parameters

    public static List<GoodsEntity> getGoodsList(Context context) {
        return readList(context, "key_param_goods_json", new TypeToken<List<GoodsEntity>>() {
        });
    }

    public static List<GoodsEntity> getCooperationGoodsList(Context context) {
        return readList(context, "key_param_new_goods_json", new TypeToken<List<GoodsEntity>>() {
        });
    }

    public static GoodsEntity getGoodsById(Context context, long id) {
        for (GoodsEntity g : getGoodsList(context)) {
            if (g.getId() == id) return g;
        }
        for (GoodsEntity g : getCooperationGoodsList(context)) {
            if (g.getId() == id) return g;
        }
        return null;
    }

    public static UserImageEntity getUserImageEntity(Context context, long id) {
        List<UserImageEntity> list = readList(context, "key_param_image_json", new TypeToken<List<UserImageEntity>>() {
        });
        for (UserImageEntity e : list) {
            if (e.getId() == id) return e;
        }
        return null;
    }

    /** the quick comments the server config gives, or null when it gives none */
    public static List<CommentPreparesBean> loadPrepares(Context context) {
        List<CommentPreparesBean> list = readList(context, "key_param_comment_json", new TypeToken<List<CommentPreparesBean>>() {
        });
        return list.isEmpty() ? null : list;
    }

    private static <T> List<T> readList(Context context, String key, TypeToken<List<T>> type) {
        String json = AppSysPrefs.getInstance(context).getString(key);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        try {
            List<T> list = new Gson().fromJson(json, type.getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** mode 1 marks a panorama (360°) video */
    public static boolean isPanoramaVideo(int mode, String videoName) {
        return mode == 1;
    }

    // endregion

    // region downloads and caches

    private static synchronized OkHttpClient client() {
        if (downloadClient == null) downloadClient = new OkHttpClient();
        return downloadClient;
    }

    /** local file (in the cache folder) for a downloaded URL */
    private static File fileFor(String url) {
        return new File(FileUtil.CACHE_DIR, md5Name(url) + extension(url));
    }

    private static String md5Name(String url) {
        return encrypt(url);
    }

    private static String extension(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        return dot >= 0 && path.length() - dot <= 6 ? path.substring(dot) : "";
    }

    /** downloads url into file (blocking); true on success */
    private static boolean fetch(String url, File file) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        File tmp = new File(file.getPath() + ".part");
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return false;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            }
            return tmp.renameTo(file);
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            return false;
        }
    }

    /** downloads url into the cache (blocking, skipped when cached); the local path or "" */
    public static String downloadToPath(String url) {
        if (TextUtils.isEmpty(url)) return "";
        File file = fileFor(url);
        if (file.exists() || fetch(url, file)) return file.getAbsolutePath();
        return "";
    }

    /** downloads url into the cache (blocking) */
    public static void download(String url) {
        downloadToPath(url);
    }

    public static String cacheImage(String url) {
        return downloadToPath(url);
    }

    public static String downloadImage(String url) {
        return downloadToPath(url);
    }

    /** downloads url into the cache in the background */
    public static void downloadFile(Context context, final String url) {
        if (TextUtils.isEmpty(url)) return;
        b.h.b.k.executor.AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                downloadToPath(url);
            }
        });
    }

    /** downloads a zipped gift animation and unpacks it into DATA_DIR/id (in the background) */
    public static void cacheAnimation(final long id, final String url) {
        unpackInBackground(new File(FileUtil.DATA_DIR, String.valueOf(id)), url);
    }

    /** downloads a zipped parameter animation (type 5) and unpacks it into CACHE_DIR/id (in the background) */
    public static void cacheTypedAnimation(final long id, final String url) {
        unpackInBackground(new File(FileUtil.CACHE_DIR, String.valueOf(id)), url);
    }

    private static void unpackInBackground(final File dir, final String url) {
        if (TextUtils.isEmpty(url)) return;
        b.h.b.k.executor.AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File marker = new File(dir, ".source");
                if (dir.isDirectory() && url.equals(FileUtil.readText(marker.getAbsolutePath()))) return;
                String zip = downloadToPath(url);
                if (zip.isEmpty()) return;
                try {
                    FileUtil.clearDir(dir);
                    dir.mkdirs();
                    ZipUtil.unzip(zip, dir.getAbsolutePath());
                    try (OutputStream out = new FileOutputStream(marker)) {
                        out.write(url.getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    FileUtil.clearDir(dir);
                    dir.delete();
                }
            }
        });
    }

    /** removes the unpacked animation DATA_DIR/id when it came from another URL (stale) */
    public static void removeAniFileById(long id, String url) {
        removeStale(new File(FileUtil.DATA_DIR, String.valueOf(id)), url);
    }

    /** removes the unpacked type-5 animation CACHE_DIR/id when it came from another URL (stale) */
    public static void removeAniFileByTypeFive(long id, String url) {
        removeStale(new File(FileUtil.CACHE_DIR, String.valueOf(id)), url);
    }

    private static void removeStale(File dir, String url) {
        if (!dir.isDirectory()) return;
        String source = FileUtil.readText(new File(dir, ".source").getAbsolutePath());
        if (source == null || !source.equals(url)) {
            FileUtil.clearDir(dir);
            dir.delete();
        }
    }

    /** removes the cached download of url (or the local file at that path) */
    public static void removeFile(String urlOrPath) {
        if (TextUtils.isEmpty(urlOrPath)) return;
        File file = urlOrPath.startsWith("http") ? fileFor(urlOrPath) : new File(urlOrPath);
        if (file.isFile()) file.delete();
    }

    public static void removeFile(Context context, String urlOrPath) {
        removeFile(urlOrPath);
    }

    /** writes the bitmap as JPEG to path; true on success */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    // endregion
}
