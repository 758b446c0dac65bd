package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;

import app.util.NetworkUtils;
import app.util.ActivityLauncher;
import app.push.PushInfoHelper;

import com.valvivio.video.bean.AnchorShoppingEntityArray;
import com.valvivio.video.bean.CarouselInfoEntityArray;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.bean.RedPackEntity;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.chat.IMTokenEntity;
import com.valvivio.video.bean.chat.MessageNotifyEntity;
import com.valvivio.video.bean.device.DeviceEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.live_new.LiveSignResultEntity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.bean.pay.AliAuthBean;
import com.valvivio.video.bean.pay.AliAuthFinalBean;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.CooperationGoodsEntity;
import com.valvivio.video.bean.serverparam.ServerParam;
import com.valvivio.video.bean.socket.ChatCommentEntityArray;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.ServerInfoEntity;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.solo.AnchorCallEntity;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.UserCallEntity;
import com.valvivio.video.bean.user.FriendsArray;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.video.GameInPlayerEntityArray;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.bean.video.LiveInfoEntity;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.bean.video.LiveRoomEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.db.AppSysPrefs;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class LiveApiClient {
    private final Context appContext;
    private static volatile LiveApiClient instance;
    private static HttpManager apiClient; // http请求框架
    private AppSysPrefs cacheDb;

    private LiveApiClient(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        apiClient = HttpManager.getInstance(appContext);
        cacheDb = AppSysPrefs.getInstance(appContext);
    }

    public static LiveApiClient getInstance(Context appContext) {
        if (instance == null) {
            synchronized (LiveApiClient.class) {
                if (instance == null) {
                    instance = new LiveApiClient(appContext);
                }
            }
        }
        return instance;
    }

    private Map<String, String> buildCommonParams() {
        Map<String, String> params = buildLocationParams();
        String pushId = PushInfoHelper.getInstance(appContext).getPushId();
        String appId = PushInfoHelper.getInstance(appContext).getAppId();
        if (!TextUtils.isEmpty(pushId)) {
            params.put("push_id", pushId);
        }

        if (!TextUtils.isEmpty(appId)) {
            params.put("app_id", PushInfoHelper.getInstance(appContext).getAppId());
        }
        params.put("channel_id", PushInfoHelper.getInstance(appContext).getChannelId());

        params.put("dev_token", ActivityLauncher.getDeviceToken(appContext));
        params.put("imsi", ActivityLauncher.getImsi(appContext));
        params.put("mac", ActivityLauncher.getMacAddress(appContext));
        return params;
    }

    /**
     * 构造带位置信息的参数，无定位时使用缓存的位置
     *
     * @return params
     */
    private Map<String, String> buildLocationParams() {
        Map<String, String> params = new HashMap<>();
        Location ll = ActivityLauncher.getLocation(appContext);
        if (ll != null) {
            params.put("gps_latitude", ll.getLatitude() + "");
            params.put("gps_longitude", ll.getLongitude() + "");
            // 缓存数据
            cacheDb.putString("cache_location", ll.getLatitude() + "," + ll.getLongitude());
            ActivityLauncher.refreshLocation(appContext); //获取最新的位置信息
        } else { // 直接获取缓存数据
            String location = cacheDb.getString("cache_location");
            if (TextUtils.isEmpty(location)) {
                params.put("gps_latitude", "0");
                params.put("gps_longitude", "0");
            } else {
                String[] locs = location.split(",");
                params.put("gps_latitude", locs[0]);
                params.put("gps_longitude", locs[1]);
            }
        }
        return params;
    }

    /**
     * 获取设备信息
     *
     * @param callback
     */
    public void fetchDeviceInfo(ApiCallback<DeviceEntity> callback) {
        Map<String, String> params = buildCommonParams();
        apiClient.request(ApiUrls.DEVICE_INFO, params, DeviceEntity.class, callback);
    }

    /**
     * 发布直播
     *
     * @param vid
     * @param cp
     * @param callback
     */
    public void fetchLiveInfo(String vid, String cp, ApiCallback<LiveInfoEntity> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("cp", cp);
        params.put("nettype", String.valueOf(NetworkUtils.getNetworkType(appContext)));
        apiClient.request(ApiUrls.LIVE_INFO, params, LiveInfoEntity.class, callback);
    }

    /**
     * 兑换红包码
     */
    public void redeemRedPack(String passcode, String vid, ApiCallback<RedPackEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("code", passcode);
        params.put("vid", vid);
        apiClient.request(ApiUrls.REDEEM_RED_PACK, params, RedPackEntity.class, callback);
    }

    /**
     * 更改名称设置
     *
     * @param name     名称
     * @param action   action
     * @param callback
     */
    public void changeNameAction(String name, String action, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("name", name);
        params.put("action", action);
        apiClient.requestString(ApiUrls.CHANGE_NAME, params, callback);
    }

    public void changeNameActionAlt(String name, String action, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("name", name);
        params.put("action", action);
        apiClient.requestString(ApiUrls.SET_NAME_ACTION, params, callback);
    }

    /**
     * 设置视频类型
     *
     * @param vid      视频ID
     * @param type     类型
     * @param callback
     */
    public void setVideoType(String vid, String type, ApiCallback<String> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("type", type);
        apiClient.requestString(ApiUrls.SET_VIDEO_TYPE, params, callback);
    }

    /**
     * 根据name拿到用户
     *
     * @param username
     * @param callback
     */
    public void getUserByName(String username, ApiCallback<User> callback) {
        queryUser(username, "", true, callback);
    }

    /**
     * 获取我的所有资产
     *
     * @param callback
     */
    public void getMyAsset(ApiCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.MY_ASSET, params, MyAssetEntity.class, callback);
    }

    /**
     * 根据nick拿到用户
     *
     * @param nickname
     * @param callback
     */
    public void getUserByNick(String nickname, ApiCallback<User> callback) {
        queryUser(nickname, "", false, callback);
    }

    public void getCooperationGoods(ApiCallback<CooperationGoodsEntity> callback) {
        Map<String, String> params = new Hashtable<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.COOPERATION_GOODS, params, CooperationGoodsEntity.class, callback);
    }

    /**
     * 获取room信息
     *
     * @param name
     * @param callback
     */
    public void getLiveRoom(String name, ApiCallback<LiveRoomEntity> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("room", name);
        apiClient.request(ApiUrls.LIVE_ROOM, params, LiveRoomEntity.class, callback);
    }

    /**
     * 获取video的描述text
     *
     * @param vid
     * @param callback
     */
    public void getVideoDetailText(String vid, ApiCallback<String> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.requestString(ApiUrls.VIDEO_DETAIL_TEXT, params, callback);
    }

    /**
     * 获取video的额外信息text
     *
     * @param vid
     * @param callback
     */
    public void getVideoExtra(String vid, ApiCallback<String> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.requestString(ApiUrls.VIDEO_EXTRA, params, callback);
    }

    /**
     * 获取视频信息
     *
     * @param vid
     * @param callback
     */
    public void getVideo(String vid, ApiCallback<VideoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.request(ApiUrls.VIDEO, params, VideoEntity.class, callback);
    }

    /**
     * 获取守护列表
     *
     * @param callback
     */
    public void getGuardList(ApiCallback<GuardListEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.GUARD_LIST, params, GuardListEntityArray.class, callback);
    }

    /**
     * 获取IM会话列表
     *
     * @param callback
     */
    public void getChatSessions(ApiCallback<ChatSessionArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.CHAT_SESSIONS, params, ChatSessionArray.class, callback);
    }

    /**
     * 获取video的基本text信息
     *
     * @param vid
     * @param callback
     */
    public void getVideoText(String vid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.requestString(ApiUrls.VIDEO_TEXT, params, callback);
    }

    /**
     * 获取app的配置
     *
     * @param callback
     */
    public void fetchConfigString(ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.requestString(ApiUrls.CONFIG_STRING, params, callback);
    }

    /**
     * 获取app的信息
     *
     * @param callback
     */
    public void fetchAppString(ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.requestString(ApiUrls.APP_STRING, params, callback);
    }

    /**
     * 附加直播话题
     *
     * @param vid
     * @param topicId
     * @param callback
     */
    public void attachTopic(String vid, String topicId, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("topic_id", topicId);
        apiClient.requestString(ApiUrls.ATTACH_TOPIC, params, callback);
    }

    /**
     * 获取轮播信息
     *
     * @param callback
     */
    public void getCarouselInfo(ApiCallback<CarouselInfoEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.CAROUSEL_INFO, params, CarouselInfoEntityArray.class, callback);
    }

    public void getFriends(int start, int count, ApiCallback<FriendsArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        apiClient.request(ApiUrls.FRIENDS, params, FriendsArray.class, callback);
    }

    public void getUserCall(String soloId, ApiCallback<UserCallEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("solo_id", soloId);
        apiClient.request(ApiUrls.USER_CALL, params, UserCallEntity.class, callback);
    }

    /**
     * 直播状态前
     *
     * @param vid
     */
    public void getLivePrepare(String vid, ApiCallback<LivePrepareInfo> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.request(ApiUrls.LIVE_PREPARE, params, LivePrepareInfo.class, callback);
    }

    /**
     * 上报视频状态
     *
     * @param vid
     * @param callback
     */
    public void fetchVideoStateA(String vid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.requestString(ApiUrls.VIDEO_STATE_A, params, callback);
    }

    /**
     * 上报视频状态
     *
     * @param vid
     * @param callback
     */
    public void fetchVideoStateB(String vid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.requestString(ApiUrls.VIDEO_STATE_B, params, callback);
    }

    /**
     * 获取新消息分组列表
     *
     * @param callback
     */
    public void getNewMessageGroups(ApiCallback<NewMessageGroupEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.NEW_MESSAGE_GROUPS, params, NewMessageGroupEntityArray.class, callback);
    }

    /**
     * 获取举报信息
     *
     * @param callback
     */
    public void getReportInfo(ApiCallback<ReportInfoArray> callback) {
        apiClient.request(ApiUrls.REPORT_INFO, null, ReportInfoArray.class, callback);
    }

    /**
     * 获取session的配置
     *
     * @param callback
     */
    public void getSessionConfig(ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.requestString(ApiUrls.SESSION_CONFIG, params, callback);
    }

    /**
     * 获取用户列表
     *
     * @param callback
     */
    public void getUserList(ApiCallback<UserEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.GUARD_LIST, params, UserEntityArray.class, callback);
    }

    /**
     * 获取直播信息
     *
     * @param callback
     */
    public void getLiveInfoList(ApiCallback<LiveInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.LIVE_INFO_LIST, params, LiveInfoEntity.class, callback);
    }

    /**
     * 获取游戏玩家列表信息
     *
     * @param vid
     * @param callback
     */
    public void getGamePlayers(String vid, ApiCallback<GameInPlayerEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.request(ApiUrls.GAME_PLAYERS, params, GameInPlayerEntityArray.class, callback);
    }

    public void getGiftWeekly(String anchorName,ApiCallback<GiftWeeklyEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("anchor_name", anchorName);
        apiClient.request(ApiUrls.GIFT_WEEKLY, params, GiftWeeklyEntity.class, callback);
    }


    /**
     * 获取支付宝授权信息
     *
     * @param callback
     */
    public void getAliAuth(ApiCallback<AliAuthBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.requestPayment(ApiUrls.ALI_AUTH, params, AliAuthBean.class, callback);
    }

    /**
     * 获取守护金额列表（支付）
     *
     * @param guard    主播名
     * @param callback
     */
    public void getGuardOptionsPaid(String guard, ApiCallback<GuardOptionsEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("anchor_name", guard);
        apiClient.requestPayment(ApiUrls.GUARD_OPTIONS_PAID, params, GuardOptionsEntity.class, callback);
    }

    /**
     * 清除apicache
     */
    public void clearApiCache() {
        apiClient.cancelAllRequests();
    }

    /**
     * 用授权码获取支付宝授权结果
     *
     * @param code     code
     * @param callback
     */
    public void getAliAuthFinal(String code, ApiCallback<AliAuthFinalBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("authcode", code);
        apiClient.requestPayment(ApiUrls.ALI_AUTH_FINAL, params, AliAuthFinalBean.class, callback);
    }

    /**
     * 获取公告列表
     *
     * @param callback
     */
    public void getNoticeList(ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("type", "2");
        apiClient.requestString(ApiUrls.NOTICE_LIST, params, callback);
    }

    /**
     * 获取服务器参数
     *
     * @param callback
     */
    public void getServerParam(ApiCallback<ServerParam> callback) {
        Map<String, String> params = new Hashtable<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("devtype", "android");
        apiClient.request(ApiUrls.SERVER_PARAM, params, ServerParam.class, callback);
    }

    /**
     * 更新视频状态
     *
     * @param vid      id
     * @param status   状态
     * @param callback
     */
    public void updateVideoStatus(String vid, int status, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("status", "" + status);
        apiClient.requestString(ApiUrls.UPDATE_VIDEO_STATUS, params, callback);
    }

    /**
     * 获取守护金额列表
     *
     * @param guard    主播名
     * @param callback
     */
    public void getGuardOptions(String guard, ApiCallback<GuardOptionsEntity> callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("anchor_name", guard);
        apiClient.request(ApiUrls.GUARD_OPTIONS, params, GuardOptionsEntity.class, callback);
    }

    /**
     * 获取消息通知
     *
     * @param callback
     */
    public void getMessageNotify(ApiCallback<MessageNotifyEntity> callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.MESSAGE_NOTIFY, params, MessageNotifyEntity.class, callback);
    }

    /**
     * im token
     *
     * @param callback
     */
    public void getImToken(ApiCallback<IMTokenEntity> callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.IM_TOKEN, params, IMTokenEntity.class, callback);
    }

    /**
     * 获取所有公告列表
     *
     * @param callback
     */
    public void getNoticeListAll(ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.requestString(ApiUrls.NOTICE_LIST, params, callback);
    }

    /**
     * 获取签约信息
     *
     * @param callback
     */
    public void getSignInfo(ApiCallback<SignInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.SIGN_INFO, params, SignInfoEntity.class, callback);
    }

    /**
     * 查询用户
     *
     * @param name     用户名
     * @param imuser
     * @param byname
     * @param callback
     */
    private void queryUser(String name, String imuser, boolean byname, ApiCallback<User> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(imuser)) {
            params.put("imuser", imuser);
        }

        if (byname) {
            apiClient.request(ApiUrls.USER_BY_NAME, params, User.class, callback);
        } else {
            apiClient.request(ApiUrls.USER_BY_NICK, params, User.class, callback);
        }
    }

    /**
     * 发送个人的红包
     *
     * @param count    金额
     * @param num      个数
     * @param title    标题
     * @param callback
     */
    public void sendRedPack(String count, String num, String title, ApiCallback<ChatRedPackEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("ecoin", count);
        params.put("count", num);
        params.put("title", title);
        apiClient.request(ApiUrls.CHAT_RED_PACK, params, ChatRedPackEntity.class, callback);
    }

    /**
     * 公聊弹幕信息拉取
     *
     * @param ip
     * @param port
     * @param vid
     * @param callback
     */
    public void getChatStatus(String ip, String port, String vid, ApiCallback<ChatStatusEntity> callback) {
        fetchChatStatus(ip, port, vid, 0, "0", 0, 0, -1, -1, callback);
    }

    /**
     * 获取某主播的守护列表
     *
     * @param name
     * @param start
     * @param count
     * @param callback
     */
    public void getAnchorGuardList(String name, int start, int count, ApiCallback<GuardListEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("anchor_name", name);
        params.put("start", start + "");
        params.put("count", count + "");
        apiClient.request(ApiUrls.GUARD_LIST_BY_NAME, params, GuardListEntityArray.class, callback);
    }

    public void setNameActionWithVid(String name, String action, String vid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("name", name);
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        params.put("action", action);
        apiClient.requestString(ApiUrls.SET_NAME_ACTION, params, callback);
    }

    public void getRoomInfo(String roomId, String vid, ApiCallback<RoomInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("roomid", roomId);
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        apiClient.request(ApiUrls.ROOM_INFO, params, RoomInfoEntity.class, callback);
    }

    /**
     * 上传图片
     *
     * @param url      url
     * @param params   参数
     * @param bitmap   bm
     * @param filekey  key
     * @param callback
     */
    public void uploadImage(String url, Map<String, String> params, Bitmap bitmap, String filekey, ApiCallback<String> callback) {
        apiClient.uploadBitmap(url, params, bitmap, filekey, callback);
    }

    /**
     * 主播发起通话（type为2）
     *
     * @param price    通话价格
     * @param callback 结果回调
     */
    public void createAnchorCall(int price, ApiCallback<AnchorCallEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("price", price + "");
        params.put("type", "2");
        apiClient.request(ApiUrls.ANCHOR_CALL, params, AnchorCallEntity.class, callback);
    }

    public void getTopics(int start, int count, ApiCallback<TopicEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        apiClient.request(ApiUrls.TOPICS, params, TopicEntityArray.class, callback);
    }

    /**
     * 获取视频信息，带访问密码
     *
     * @param vid
     * @param callback
     */
    public void getVideoWithPassword(String vid, String password, ApiCallback<VideoEntity> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("password", password);
        apiClient.request(ApiUrls.VIDEO_PASSWORD, params, VideoEntity.class, callback);
    }

    /**
     * 获取app的配置
     *
     * @param callback
     */
    public void getSessionConfigB(ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.requestString(ApiUrls.SESSION_CONFIG_B, params, callback);
    }

    public String getSessionParam() {
        return ApiUrls.SESSION_PARAM_PREFIX + "sessionid=" + cacheDb.getSessionId();
    }

    /**
     * 提交反馈
     *
     * @param feedback
     * @param description
     * @param type        1.vid&description 2.name&description 3.groupId
     * @param callback
     */
    public void submitFeedback(String feedback, String description, int type, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("description", description);
        String path = "";
        switch (type) {
            case 1:
                params.put("vid", feedback);
                path = ApiUrls.FEEDBACK_VIDEO;
                break;
            case 2:
                params.put("name", feedback);
                path = ApiUrls.FEEDBACK_NAME;
                break;
            case 3:
                params.put("groupid", feedback);
                path = ApiUrls.FEEDBACK_GROUP;
        }
        apiClient.requestString(path, params, callback);
    }

    public void getSenderInfo(String sender, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("sender", sender);
        apiClient.requestString(ApiUrls.SENDER_INFO, params, callback);
    }

    /**
     * 获取单挑IMToken
     */
    public void getSoloImToken(String soloId, ApiCallback<IMTokenEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("solo_id", soloId);
        apiClient.request(ApiUrls.SOLO_IM_TOKEN, params, IMTokenEntity.class, callback);
    }

    /**
     * 获取一对一列表
     *
     * @param type
     * @param start
     * @param count
     * @param callback
     */
    public void getOneToOneList(String type, int start, int count, ApiCallback<OneToOneArrayEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("type", type);
        // 起始位置
        params.put("start", String.valueOf(start));
        // 拉取条数
        params.put("count", String.valueOf(count));
        apiClient.request(ApiUrls.ONE_TO_ONE_LIST, params, OneToOneArrayEntity.class, callback);
    }

    public void updateVideoName(String vid, String name, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("name", name);
        apiClient.requestString(ApiUrls.UPDATE_VIDEO_NAME, params, callback);
    }

    public void getLiveSignResult(ApiCallback<LiveSignResultEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.LIVE_SIGN_RESULT, params, LiveSignResultEntity.class, callback);
    }

    public void getLiveSignResultByVid(String vid, ApiCallback<LiveSignResultEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.request(ApiUrls.LIVE_SIGN_RESULT, params, LiveSignResultEntity.class, callback);
    }

    public void fetchMessageById(String vid, int mid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("mid", String.valueOf(mid));
        apiClient.requestString(ApiUrls.FETCH_MESSAGE_BY_ID, params, callback);
    }

    public void setLiveSwitch(boolean isFront, ApiCallback<LiveInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("switch", isFront + "");
        apiClient.request(ApiUrls.LIVE_INFO_LIST, params, LiveInfoEntity.class, callback);
    }

    public void fetchMessageDetail(String vid, int mid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("mid", String.valueOf(mid));
        apiClient.requestString(ApiUrls.FETCH_MESSAGE_DETAIL, params, callback);
    }

    public void fetchMessageDetailTyped(String vid, int type, int mid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("mid", String.valueOf(mid));
        params.put("type", String.valueOf(type));
        apiClient.requestString(ApiUrls.FETCH_MESSAGE_DETAIL_TYPED, params, callback);
    }

    public void changeVideo(String vid, String newVid, int type, String price, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("oldvid", vid);
        params.put("newvid", newVid);
        params.put("switchtype", type + "");
        params.put("price", price);
        apiClient.request(ApiUrls.CHANGE_VIDEO, params, String.class, callback);
    }

    public void publishLive(String vid, String activityId, String noticeId, String title, int permission,
                            String quality, boolean gps, boolean thumb, boolean matchParent, String allowList, String cp, String password, String price, boolean is_accompany, int type, ApiCallback<LiveInfoEntity> callback) {
        Map<String, String> params = buildLocationParams();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("title", title);
        params.put("permission", permission + "");
        params.put("quality", quality);
        // 是否带上gps信息
        params.put("gps", gps ? "1" : "0");
        // 是否缩略图
        params.put("thumb", thumb ? "1" : "0");
        // 模式
        params.put("mode", matchParent ? "1" : "0");
        // 活动号
        params.put("activity_id", activityId);
        // 公告号
        params.put("noticeid", noticeId);
        // 允许号
        params.put("allow_list", allowList);
        // 允许用户昵称，固定为空
        params.put("allowname_list", "");
        // 访问密码
        params.put("password", password);
        // 可看直播收费
        params.put("price", price);
        params.put("cp", cp);
        // 网络状态
        params.put("nettype", String.valueOf(NetworkUtils.getNetworkType(appContext)));
        //是否开启伴奏
        params.put("accompany", is_accompany ? "1" : "0");

        params.put("switch", type + "");

        apiClient.request(ApiUrls.LIVE_INFO, params, LiveInfoEntity.class, callback);
    }

    public void getGroupMessages(int start, int count, String groupId, ApiCallback<NewMessageItemEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("groupid", groupId);
        params.put("start", start + "");
        params.put("count", count + "");
        apiClient.request(ApiUrls.GROUP_MESSAGES, params, NewMessageItemEntityArray.class, callback);
    }

    public void buyGoods(long goodsId, int num, String vid, String name, ApiCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("goodsid", goodsId + "");
        params.put("vid", vid);
        params.put("name", name);
        params.put("number", num + "");
        apiClient.requestPayment(ApiUrls.BUY_GOODS, params, MyAssetEntity.class, callback);
    }

    /**
     * 通过eCoin支付
     *
     * @param vid      视频ID
     * @param ecoin    ecoin
     * @param count    个数
     * @param code     标题
     * @param callback 回调
     */
    public void sendEcoinPayment(String vid, String ecoin, String count, String code, ApiCallback<MyAssetEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("ecoin", ecoin);
        params.put("count", count);
        params.put("title", code);
        apiClient.request(ApiUrls.ECOIN_PAYMENT, params, MyAssetEntity.class, callback);
    }

    public void getAnchorShopping(String baseUrl, String name, int start, int count, String version, ApiCallback<AnchorShoppingEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("name", name);
        params.put("start", start + "");
        params.put("count", count + "");
        params.put("version", version + "");
        apiClient.request(baseUrl + "?", params, AnchorShoppingEntityArray.class, callback);
    }

    /**
     * 获取米粒贡献榜
     *
     * @param anchorName 主播名字
     * @param start      起始
     * @param commentsCount      数量
     * @param callback   回调
     */
    public void getRiceRollContributors(String anchorName, int start, int commentsCount, ApiCallback<RiceRollContributorEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("name", anchorName);
        params.put("start", start + "");
        params.put("count", commentsCount + "");
        apiClient.request(ApiUrls.RICE_ROLL_CONTRIBUTORS, params, RiceRollContributorEntityArray.class, callback);
    }

    public void getRiceRollContributorsByType(String anchorName, String type, int start, int commentsCount, ApiCallback<RiceRollContributorEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("name", anchorName);
        params.put("type", type);
        params.put("start", start + "");
        params.put("count", commentsCount + "");
        apiClient.request(ApiUrls.RICE_ROLL_CONTRIBUTORS, params, RiceRollContributorEntityArray.class, callback);
    }

    private String buildUrl(String ip, String port, String cmd) {
        return "http://" + ip + ":" + port + "/" + cmd;
    }

    /**
     * 离开直播间
     *
     * @param ip
     * @param port
     * @param vid
     * @param callback
     */
    public void notifyLeave(String ip, String port, String vid, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", cacheDb.getSessionId());
        params.put("vid", vid);
        apiClient.requestString(buildUrl(ip, port, "leave?"), params, callback);
    }

    /**
     * 发送评论
     *
     * @param ip
     * @param port
     * @param vid
     * @param nickname
     * @param content
     * @param callback
     */
    public void sendComment(String ip, String port, String vid, String nickname, String content, long rid, String rnm, String rnk, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("nm", nickname);
        String contentEncode = "";
        try {
            contentEncode = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 内容中的"+"替换为全角"＋"
        if (!TextUtils.isEmpty(contentEncode) && contentEncode.contains("%2B")) {
            params.put("ct", contentEncode.replaceAll("%2B", "%EF%BC%8B"));
        } else {
            params.put("ct", content);
        }
        params.put("rid", rid + "");
        params.put("rnk", rnk);
        params.put("rnm", rnm);
        apiClient.requestString(buildUrl(ip, port, "comment?"), params, callback);
    }

    /**
     * 公聊
     *
     * @param vid      直播间ID
     * @param content  聊天内容
     * @param callback 回调
     */
    public void sendMessage(String vid, String content, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("content", content);
        apiClient.requestString(ApiUrls.SEND_MESSAGE, params, callback);
    }

    /**
     * 拉取评论
     *
     * @param ip
     * @param port
     * @param vid
     * @param cid
     * @param callback
     */
    public void getComments(String ip, String port, String vid, long cid, ApiCallback<ChatCommentEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", cacheDb.getSessionId());
        params.put("cid", cid + "");
        params.put("vid", vid);
        apiClient.request(buildUrl(ip, port, "getcomments?"), params, ChatCommentEntityArray.class, callback);
    }

    public void fetchChatStatus(String ip, String port, String vid, int cnt, String lt, long aid, long cid, long gid, long hid, ApiCallback<ChatStatusEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", cacheDb.getSessionId());
        params.put("vid", vid);
        params.put("cnt", cnt + "");
        params.put("lt", lt);
        params.put("aid", aid + "");
        params.put("cid", cid + "");
        params.put("gid", gid + "");
        params.put("hid", hid + "");
        String paramsDescription = "chatStatus param = " + params;
        apiClient.request(buildUrl(ip, port, "getstatus?"), params, ChatStatusEntity.class, callback);
    }

    /**
     * 设置用户禁言状态
     *
     * @param ip
     * @param port
     * @param vid
     * @param nickname
     * @param status   禁言状态
     * @param callback
     */
    public void setOwnerShutup(String ip, String port, String vid, String nickname, int status, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("name", nickname);
        params.put("shutup", status + "");
        params.put("sid", cacheDb.getSessionId());
        apiClient.requestString(buildUrl(ip, port, "liveownershutup?"), params, callback);
    }

    /**
     * 获取直聊server信息
     *
     * @param vid
     * @param callback
     */
    public void getServerInfo(String vid, ApiCallback<ServerInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("sessionid", cacheDb.getSessionId());
        apiClient.request(ApiUrls.SERVER_INFO, params, ServerInfoEntity.class, callback);
    }

    /**
     * 购买守护接口
     *
     * @param toUser
     * @param guardId
     * @param vid
     * @param callback
     */
    public void buyGuard(String toUser, int guardId, String vid, ApiCallback<BuyGuardResultEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("to_user", toUser);
        params.put("guardianid", guardId + "");
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        apiClient.request(ApiUrls.BUY_GUARD, params, BuyGuardResultEntity.class, callback);
    }

    /**
     * 获取IM信息
     *
     * @param type     类型
     * @param to
     * @param callback
     */
    public void getChatIM(int type, String to, ApiCallback<ChatIMEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("type", type + "");
        if (!TextUtils.isEmpty(to)) {
            params.put("to", to);
        }
        apiClient.request(ApiUrls.CHAT_IM, params, ChatIMEntity.class, callback);
    }

    /**
     * 主播发起通话
     *
     * @param price    通话价格
     * @param callback 回调
     */
    public void createCall(int price, ApiCallback<AnchorCallEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("price", price + "");
        apiClient.request(ApiUrls.ANCHOR_CALL, params, AnchorCallEntity.class, callback);
    }

    public void acceptSolo(String username, int type, ApiCallback<AnchorAcceptSoloEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("username", username);
        params.put("accept", type + "");
        apiClient.request(ApiUrls.ACCEPT_SOLO, params, AnchorAcceptSoloEntity.class, callback);
    }

    /**
     * 通过用户名 vid 查询座位信息
     *
     * @param username 用户名
     * @param level    等级
     * @param price    ecoin
     * @param vid      直播间的ID
     * @param callback 回调
     */
    public void getSeatInfo(String username, int level, int price, String vid, ApiCallback<SeatInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("name", username);
        params.put("level", level + "");
        params.put("ecoin", price + "");
        params.put("vid", vid);
        apiClient.request(ApiUrls.SEAT_INFO, params, SeatInfoEntity.class, callback);
    }

    /**
     * 获取记录列表
     *
     * @param start
     * @param count
     * @param callback
     */
    public void getPackageRecords(int start, int count, int type, ApiCallback<PackageRecordEntityArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("start", start + "");
        params.put("count", count + "");
        params.put("type", type + "");
        apiClient.request(ApiUrls.PACKAGE_RECORDS, params, PackageRecordEntityArray.class, callback);
    }

    /**
     * 设置麦克风状态，isMicFlag不会上传
     *
     * @param isMicChat
     * @param isMicWait
     * @param callback
     */
    public void setMicStatus(boolean isMicChat, boolean isMicWait, boolean isMicFlag, ApiCallback<String> callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("sessionid", cacheDb.getSessionId());
        params.put("isMicChat", String.valueOf(isMicChat));
        params.put("isMicWait", String.valueOf(isMicWait));
        apiClient.requestString(ApiUrls.MIC_STATUS, params, callback);
    }
}
