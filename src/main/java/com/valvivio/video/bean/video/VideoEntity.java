/*
 * Describes one live or recorded video item as a flat, mutable data holder: many private fields,
 * each with a plain getter and setter, plus int and String constants to compare against some of
 * those fields. No getter or setter validates or converts anything, so each value is exactly what
 * the last setter or deserializer wrote. Defaults come only from the field initializers: distance
 * -1, hasData true, and everything else zero, false or null. A static nested AnchorHelperEntity
 * holds three strings, and toString prints most of the fields but not all of them.
 */
package com.valvivio.video.bean.video;

import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * structure. Adding, removing or retyping a field changes that value, and instances serialized
 * earlier then fail to deserialize with InvalidClassException. Java serialization also needs every
 * non-null object reachable from the fields, such as nested entities and list elements, to be
 * serializable.
 */
public class VideoEntity implements Serializable {

    /**
     * Many constants here share the value 1: IS_LIVING, IS_PINNED, IS_PINNED_DISCOVER_ACTIVITY,
     * IS_HORIZONTAL, MODE_AUDIO, IS_ACCOMPANY, SUN_KTV and IS_RECOMMEND. A constant therefore only
     * has meaning when it is compared against the field it belongs with, never when the number is
     * seen on its own.
     */
    public static final int IS_RECORDING = 0;
    public static final int STATUS_GENERATING = 2;   //正在生成
    public static final int IS_LIVING = 1;
    public static final int IS_PINNED = 1;  //视频置顶
    /**
     * The discover pin codes run 1 through 6 in sequence. IS_PINNED_HEADER below reuses 2, the
     * same value as IS_PINNED_DISCOVER_TOPIC, so the two cannot be told apart inside the same
     * pinned value.
     */
    public static final int IS_PINNED_DISCOVER_ACTIVITY = 1;
    public static final int IS_PINNED_DISCOVER_TOPIC = 2;
    public static final int IS_PINNED_DISCOVER_CHANNEL_HEAD = 3;  //频道头
    public static final int IS_PINNED_DISCOVER_CHANNEL = 4;  //频道
    public static final int IS_PINNED_DISCOVER_RECOMMEND_HEAD = 5;  //今日推荐头部
    public static final int IS_PINNED_DISCOVER_RECOMMEND = 6;  //今日推荐
    public static final int IS_PINNED_HEADER = 2;
    /**
     * 1 << 10 is 1024. The next two codes, 1025 = 1024 + 1 and 1026 = 1024 + 2, both contain that
     * bit. So (pinned & IS_PINNED_CHANGE_HEIGHT_ITEM) != 0 is true for either of them, while an ==
     * test against 1024 matches neither.
     */
    public static final int IS_PINNED_CHANGE_HEIGHT_ITEM = 1 << 10;
    public static final int IS_PINNED_LIST_HOT_VIDEO = 1025;
    public static final int IS_PINNED_LIST_VIDEO_CATEGIRY = 1026;

    public static final int IS_HORIZONTAL = 1;
    /**
     * These are lowercase scheme names. Comparing them with String.equals is case-sensitive, so
     * "RTMP" would not match PROTOCOL_RTMP.
     */
    public static final String PROTOCOL_RTMP = "rtmp";
    public static final String PROTOCOL_HTTP = "http";
    public static final String PROTOCOL_AMQP = "amqp";
    /**
     * 1, 2 and 4 are distinct single bits, and MODE_VIDEO is 0 with no bits set. A bitwise test
     * can never detect MODE_VIDEO, so only an == comparison recognizes it.
     */
    public static final int MODE_VIDEO = 0x00;
    public static final int MODE_AUDIO = 0x01;
    public static final int MODE_PANORAMIC_VIDEO = 0x02;
    public static final int IS_ACCOMPANY = 1;
    public static final int MODE_LETV_VIDEO = 0x04;
    /**
     * The list item codes 110 to 156 sit apart from the discover codes 1 to 6 and from 1024 to
     * 1026, so none of those values coincide. 150 and 151 are adjacent, as are 155 and 156.
     */
    public static final int IS_PINNED_NO_LIST_FIRST_ITEM = 156;
    public static final int IS_PINNED_LIST_FIRST_ITEM = 155;
    public static final int IS_PINNED_LIST_CATEGORY = 110;
    public static final int IS_PINNED_LIST_SORT = 120;
    public static final int IS_PINNED_LIST_TITLE_BAR = 140;
    public static final int IS_PINNED_LIST_SLIDER_BAR = 150;
    public static final int IS_PINNED_LIST_SLIDER_BAR2  = 151;
    public static final int IS_PINNED_LIST_GIRL = 130;
    public static final int SUN_KTV = 1;

    public static final int IS_RECOMMEND = 1; //是否是推荐
    private String channel_id;
    private String name;
    private String logourl;
    private int living;
    private int living_status;
    private int permission;
    private String title;
    private int watchid;
    private int status;
    private String protocol;
    private String play_url;
    /**
     * Starts at -1 rather than 0, so a real distance of zero can be told apart from one that was
     * never set.
     */
    private int distance = -1;
    private int like_count;
    private String location;
    private String logo_thumb;
    private String thumb;
    private String live_start_time;
    private String live_stop_time;
    /**
     * Each time is kept twice, as the String above and as a long here. The setters never keep the
     * two in step, so after one is changed they can disagree.
     */
    private long live_start_time_span;
    private long live_stop_time_span;
    private int gps;
    private float gps_latitude;
    private float gps_longitude;
    private String vid;
    private String share_url;
    private String share_thumb_url;
    private int duration;
    private int horizontal;
    private int vip;
    private String living_device;
    private String network_type;
    private int recommend;
    private String chat_server_ip;
    private String chat_server_port;
    private String hcs_ip;
    private String hcs_port;
    private int followed;
    private int watching_count;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference.
     * Changes made through either side are visible to every holder of the list.
     */
    private List<WatchingUserEntity> watching_list;
    private int comment_count;
    private int watch_count;
    private int pinned;
    /**
     * Has no accessors under its own name; getImuser and setImuser read and write it, and toString
     * labels it imuser.
     */
    private String new_imuser;
    private int port;
    private String remarks;
    private String nickname;
    private int mode;
    private int tad;
    private String bgpic;
    private String password;
    private String extra;
    private String anchor_mall;
    private int topic_id;
    /**
     * Defaults to true, unlike the other booleans, so an instance reports data until
     * setHasData(false) is called.
     */
    private boolean hasData = true;
    private int like;
    private TopicEntity topic;
    //socket消息发送时间差
    private long sentTimeLength;
    /**
     * This and the other nested entity references below stay null unless a setter or deserializer
     * assigns them, so callers must check before dereferencing.
     */
    private PlayerBenefitActivityEntity charitable_donation;
    private boolean payment;
    private int vc_enabled;
    private int is_sunktv;
    private LuckyGiftPoolEntity luck_pool_info;
    private SuperLotteryEntity super_lottery_info;
    private LiveActivityEntity live_activity;
    private AnchorHelperEntity anchor_helper;
    private boolean is_solo_waiting;
    private boolean allowMic;  //允许用户上麦和下麦
    private int accompany;

    private boolean is_robot_video;
    private int liveIconType;
    private int dislike;
    private String recommend_type;
    private String recommend_name;
    private NobleExpireInformEntity noble_expire_inform;


    public int getAccompany() {
        return accompany;
    }

    public AnchorHelperEntity getAnchor_helper() {
        return anchor_helper;
    }

    public void setAnchor_helper(AnchorHelperEntity anchor_helper) {
        this.anchor_helper = anchor_helper;
    }

    /**
     * Named isIs_ because the bean "is" prefix is added to a field that already begins with is_.
     */
    public boolean isIs_solo_waiting() {
        return is_solo_waiting;
    }

    public void setIs_solo_waiting(boolean is_solo_waiting) {
        this.is_solo_waiting = is_solo_waiting;
    }

    public void setAccompany(int accompany) {
        this.accompany = accompany;
    }

    public LiveActivityEntity getLive_activity() {
        return live_activity;
    }

    public void setLive_activity(LiveActivityEntity live_activity) {
        this.live_activity = live_activity;
    }

    public LuckyGiftPoolEntity getLuck_pool_info() {
        return luck_pool_info;
    }

    public void setLuck_pool_info(LuckyGiftPoolEntity luck_pool_info) {
        this.luck_pool_info = luck_pool_info;
    }

    public SuperLotteryEntity getSuper_lottery_info() {
        return super_lottery_info;
    }

    public void setSuper_lottery_info(SuperLotteryEntity super_lottery_info) {
        this.super_lottery_info = super_lottery_info;
    }

    public int getIs_sunktv() {
        return is_sunktv;
    }

    public void setIs_sunktv(int is_sunktv) {
        this.is_sunktv = is_sunktv;
    }

    public int getVc_enabled() {
        return vc_enabled;
    }

    public void setVc_enabled(int vc_enabled) {
        this.vc_enabled = vc_enabled;
    }

    public boolean isPayment() {
        return payment;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public PlayerBenefitActivityEntity getCharitable_donation() {
        return charitable_donation;
    }

    public void setCharitable_donation(PlayerBenefitActivityEntity charitable_donation) {
        this.charitable_donation = charitable_donation;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(int watch_count) {
        this.watch_count = watch_count;
    }

    /**
     * Returns true on a fresh instance because of the field initializer.
     */
    public boolean isHasData() {
        return hasData;
    }
    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public float getGps_latitude() {
        return gps_latitude;
    }

    public void setGps_latitude(float gps_latitude) {
        this.gps_latitude = gps_latitude;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getWatching_count() {
        return watching_count;
    }

    public void setWatching_count(int watching_count) {
        this.watching_count = watching_count;
    }

    public String getLive_stop_time() {
        return live_stop_time;
    }

    public void setLive_stop_time(String live_stop_time) {
        this.live_stop_time = live_stop_time;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public float getGps_longitude() {
        return gps_longitude;
    }

    public void setGps_longitude(float gps_longitude) {
        this.gps_longitude = gps_longitude;
    }

    public long getLive_stop_time_span() {
        return live_stop_time_span;
    }

    public void setLive_stop_time_span(long live_stop_time_span) {
        this.live_stop_time_span = live_stop_time_span;
    }

    public String getLive_start_time() {
        return live_start_time;
    }

    public void setLive_start_time(String live_start_time) {
        this.live_start_time = live_start_time;
    }

    public List<WatchingUserEntity> getWatching_list() {
        return watching_list;
    }

    public void setWatching_list(List<WatchingUserEntity> watching_list) {
        this.watching_list = watching_list;
    }

    public int getLiving() {
        return living;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    /**
     * Despite the "is" prefix, returns the raw int rather than a boolean, so callers must compare
     * the value themselves.
     */
    public int isFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public long getLive_start_time_span() {
        return live_start_time_span;
    }

    public void setLive_start_time_span(long live_start_time_span) {
        this.live_start_time_span = live_start_time_span;
    }

    /**
     * Returns -1 when no distance has been set; see the field initializer.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public int getWatchid() {
        return watchid;
    }

    public void setWatchid(int watchid) {
        this.watchid = watchid;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public int getLiving_status() {
        return living_status;
    }

    public void setLiving_status(int living_status) {
        this.living_status = living_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChat_server_ip() {
        return chat_server_ip;
    }

    public void setChat_server_ip(String chat_server_ip) {
        this.chat_server_ip = chat_server_ip;
    }

    public String getChat_server_port() {
        return chat_server_port;
    }

    public void setChat_server_port(String chat_server_port) {
        this.chat_server_port = chat_server_port;
    }

    public String getHcs_ip() {
        return hcs_ip;
    }

    public void setHcs_ip(String hcs_ip) {
        this.hcs_ip = hcs_ip;
    }

    public String getHcs_port() {
        return hcs_port;
    }

    public void setHcs_port(String hcs_port) {
        this.hcs_port = hcs_port;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLogo_thumb() {
        return logo_thumb;
    }

    public void setLogo_thumb(String logo_thumb) {
        this.logo_thumb = logo_thumb;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_thumb_url() {
        return share_thumb_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setShare_thumb_url(String share_thumb_url) {
        this.share_thumb_url = share_thumb_url;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getLiving_device() {
        return living_device;
    }

    public void setLiving_device(String living_device) {
        this.living_device = living_device;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Reads the field new_imuser. The accessor name and the field name differ, so a search for
     * "imuser" alone finds the accessors but not the field key.
     */
    public String getImuser() {
        return new_imuser;
    }

    public void setImuser(String imuser) {
        this.new_imuser = imuser;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getTad() {
        return tad;
    }

    public void setTad(int tad) {
        this.tad = tad;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getSentTimeLength() {
        return sentTimeLength;
    }

    public void setSentTimeLength(long sentTimeLength) {
        this.sentTimeLength = sentTimeLength;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getAnchor_mall() {
        return anchor_mall;
    }

    public void setAnchor_mall(String anchor_mall) {
        this.anchor_mall = anchor_mall;
    }

    /**
     * Uses the field name itself as the method name, with no "is" or "get" prefix added, unlike
     * the other boolean accessors here.
     */
    public boolean is_robot_video() {
        return is_robot_video;
    }

    public void setIs_robot_video(boolean is_robot_video) {
        this.is_robot_video = is_robot_video;
    }

    public int getLiveIconType() {
        return liveIconType;
    }

    public void setLiveIconType(int liveIconType) {
        this.liveIconType = liveIconType;
    }

    public int getDislike() {
        return dislike;
    }

    public void setDislike(int dislike) {
        this.dislike = dislike;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public String getRecommend_name() {
        return recommend_name;
    }

    public void setRecommend_name(String recommend_name) {
        this.recommend_name = recommend_name;
    }

    public boolean isAllowMic() {
        return allowMic;
    }

    public void setAllowMic(boolean allowMic) {
        this.allowMic = allowMic;
    }

    public NobleExpireInformEntity getNoble_expire_inform() {
        return noble_expire_inform;
    }

    public void setNoble_expire_inform(NobleExpireInformEntity noble_expire_inform) {
        this.noble_expire_inform = noble_expire_inform;
    }

    @Override
    public String toString() {
        // Prints every field except channel_id, tad, anchor_mall, hasData, charitable_donation,
        // vc_enabled, is_sunktv, live_activity, anchor_helper, is_solo_waiting, is_robot_video,
        // liveIconType, recommend_type, recommend_name and noble_expire_inform. Nested objects and
        // watching_list are printed through their own toString. A new field appears in the output
        // only if it is added here by hand.
        return "VideoEntity{" +
                "accompany=" + accompany +
                ", topic_id=" + topic_id +
                ", permission=" + permission +
                ", port=" + port +
                ", gps_latitude=" + gps_latitude +
                ", watch_count=" + watch_count +
                ", comment_count=" + comment_count +
                ", watching_count=" + watching_count +
                ", live_stop_time='" + live_stop_time + '\'' +
                ", protocol='" + protocol + '\'' +
                ", play_url='" + play_url + '\'' +
                ", location='" + location + '\'' +
                ", nickname='" + nickname + '\'' +
                ", remarks='" + remarks + '\'' +
                ", gps_longitude=" + gps_longitude +
                ", live_stop_time_span=" + live_stop_time_span +
                ", live_start_time='" + live_start_time + '\'' +
                ", watching_list=" + watching_list +
                ", living=" + living +
                ", followed=" + followed +
                ", live_start_time_span=" + live_start_time_span +
                ", distance=" + distance +
                ", title='" + title + '\'' +
                ", logourl='" + logourl + '\'' +
                ", watchid=" + watchid +
                ", like_count=" + like_count +
                ", name='" + name + '\'' +
                ", gps=" + gps +
                ", living_status=" + living_status +
                ", status=" + status +
                ", chat_server_ip='" + chat_server_ip + '\'' +
                ", chat_server_port='" + chat_server_port + '\'' +
                ", hcs_ip='" + hcs_ip + '\'' +
                ", hcs_port='" + hcs_port + '\'' +
                ", vid='" + vid + '\'' +
                ", thumb='" + thumb + '\'' +
                ", logo_thumb='" + logo_thumb + '\'' +
                ", pinned=" + pinned +
                ", share_url='" + share_url + '\'' +
                ", share_thumb_url='" + share_thumb_url + '\'' +
                ", topic=" + topic +
                ", vip=" + vip +
                ", living_device='" + living_device + '\'' +
                ", network_type='" + network_type + '\'' +
                ", duration=" + duration +
                ", imuser='" + new_imuser + '\'' +
                ", horizontal=" + horizontal +
                ", mode=" + mode +
                ", bgpic='" + bgpic + '\'' +
                ", password='" + password + '\'' +
                ", recommend=" + recommend +
                ", extra='" + extra + '\'' +
                ", sentTimeLength=" + sentTimeLength +
                ", like=" + like +
                ", dislike=" + dislike +
                ", payment=" + payment +
                ", luck_pool_info=" + luck_pool_info +
                ", super_lottery_info=" + super_lottery_info +
                ", allowMic = " + allowMic +
                '}';
    }

    /**
     * Being static, it needs no enclosing VideoEntity instance and can be built and serialized on
     * its own. Its three strings stay null until set.
     */
    public static class AnchorHelperEntity implements Serializable {

        private String logourl;
        private String name;
        private String nickname;

        public String getLogourl() {
            return logourl;
        }

        public void setLogourl(String logourl) {
            this.logourl = logourl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
