/*
 * Holds one heartbeat reply from the chat server and turns its compact lists into UI-side objects.
 * Comments, gifts, red packs, and the watching, join and leave user lists arrive here raw, and
 * getNewComments, getWatchingUser, getRedPackInfos, getJoinOk, getInfoUpdate and getTopicUpdate
 * build new objects from them on each call. Logo strings that do not start with http are expanded
 * as prefix + logo + suffix. Comments use the prefix and suffix stored in this reply, while user
 * and red-pack lists use the ones the caller passes. Inner classes hold the nested live-status,
 * permission, topic and video-count blocks.
 */
package com.valvivio.video.bean.socket;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.ShutUpListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心跳返回的内容实体
 *
 */

public class ChatStatusEntity {
    /**
     * ST_OK and ST_USER_JOINING share the value 1, so a switch on st cannot list both as cases.
     */
    public static final int ST_OK = 1;
    public static final int ST_USER_JOINING = 1;
    public static final int ST_USER_NOT_JOINED = 4;
    public static final int ST_VIDEO_CREATING = 3;
    public static final int ST_VIDEO_NOT_CREATED = 2;
    /**
     * These three values choose the list that getWatchingUser reads: 1 selects wl, 2 selects jl
     * and 3 selects ll.
     */
    public static final int USER_JOIN_LIST = 2;
    public static final int USER_LEAVE_LIST = 3;
    public static final int USER_WATCHING_LIST = 1;
    private long aid; // 主播id（标记当前视频主播的id）
    private long cid; // room id（视频对应的chatroom id）
    private String city;
    // c . l . [ { nm: 用户真实名称 , lg: 用户 头像, ct:评论内容 , nk:用户昵称， id :评论id } ]
    private List<ChatCommentEntity> cl;
    private List<ChatGiftEntity> gd; // gifts
    private long gid;
    private List<ChatRedPackEntity> hb;
    private long hid; // 任务id
    private List<ChatUserEntity> jl; // joins
    /**
     * Only getNewComments reads lg_prex and lg_sufx. getWatchingUser and getRedPackInfos take the
     * prefix and suffix as parameters instead.
     */
    private String lg_prex;
    private String lg_sufx;
    private List<ChatUserEntity> ll; // leaves
    private List<ChatMessageEntity> ml; // messages
    private int st; // 状态，参照服务返回的状态
    /**
     * Exposed through getSi and setSi, not getSti, so the accessor name differs from the field
     * name.
     */
    private LiveStatus sti;
    private List<ShutUpListEntity> sul;
    private Topic ti;

    /**
     * Has no default here, unlike ChatConfigEntity, where tivl starts at 2.
     */
    private int tivl;
    private String tl;
    private PermissionInfoUpdate ui;
    private String ut;
    private VideoInfo vi;
    private List<ChatUserEntity> wl; // watches

    public long getAid() {
        return aid;
    }

    public long getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    public List<ChatCommentEntity> getCl() {
        return cl;
    }

    public List<ChatGiftEntity> getGd() {
        return gd;
    }

    public long getGid() {
        return gid;
    }

    public List<ChatRedPackEntity> getHb() {
        return hb;
    }

    public long getHid() {
        return hid;
    }

    public InfoUpdate getInfoUpdate() {
        // Returns a new InfoUpdate on each call. When vi is absent, the watch, watching, like and
        // gift counts are not set, but city is copied either way.
        InfoUpdate info = new InfoUpdate();
        if (vi != null) {
            info.setWatch_count(vi.getWc());
            info.setWatching_count(vi.getWic());
            info.setLike_count(vi.getLc());
            info.setRiceRoll_count(vi.getRr());
            info.setRoom_riceRoll_count(vi.getArr());
        }
        info.setCity(city);
        return info;
    }

    public List<ChatUserEntity> getJl() {
        return jl;
    }

    public JoinOk getJoinOk(String preFix, String sufFix) {
        // A field of JoinOk is filled only when its source list is present, so a null cl or wl
        // leaves that field unset rather than holding an empty list. The prefix and suffix are
        // used only for the watching list; comments use this reply's own lg_prex and lg_sufx.
        JoinOk joinOk = new JoinOk();
        if (cl != null) {
            joinOk.setComments(getNewComments());
        }
        if (wl != null) {
            joinOk.setWatching_list(getWatchingUser(preFix, sufFix, USER_WATCHING_LIST));
        }
        return joinOk;
    }

    public String getLg_prex() {
        return lg_prex;
    }

    public String getLg_sufx() {
        return lg_sufx;
    }

    public List<ChatUserEntity> getLl() {
        return ll;
    }

    public List<ChatMessageEntity> getMl() {
        return ml;
    }

    public List<NewComment> getNewComments() {
        // Converts each raw comment into a NewComment, keeping the order of cl. A null or empty cl
        // gives a new empty list, never null.
        List<NewComment> newComments = new ArrayList<>();
        if (cl == null || cl.size() == 0) {
            return newComments;
        }
        for (ChatCommentEntity chatCommentEntity : cl) {
            NewComment newComment = new NewComment();
            // c . l . [ { nm: 用户真实名称 , lg: 用户 头像, ct:评论内容 , nk:用户昵称 } ]
            newComment.setName(chatCommentEntity.getNm());
            newComment.setNickname(chatCommentEntity.getNk());
            newComment.setNoble_level(chatCommentEntity.getNl());
            String tempLogo = chatCommentEntity.getLg();
            // A logo that is null, empty or already starts with http is passed through unchanged,
            // and "https" values also match. Example: "abc" becomes lg_prex + "abc" + lg_sufx.
            if (!TextUtils.isEmpty(tempLogo) && !tempLogo.startsWith("http")) {
                newComment.setLogourl(lg_prex + tempLogo + lg_sufx);
            } else {
                newComment.setLogourl(tempLogo);
            }
            newComment.setContent(chatCommentEntity.getCt());
            newComment.setReply_name(chatCommentEntity.getRnm());
            newComment.setReply_nickname(chatCommentEntity.getRnk());
            // The comment's own long id, separate from the user's uiid copied below.
            newComment.setId(chatCommentEntity.getId());
            newComment.setVip(chatCommentEntity.getV());
            newComment.setLevel(chatCommentEntity.getLvl());
            newComment.setVip_level(chatCommentEntity.getVlvl());
            newComment.setAnchor_level(chatCommentEntity.getAlvl());
            newComment.setFl(chatCommentEntity.getFl());
            newComment.setGt(chatCommentEntity.getGt());
            newComment.setUiid(chatCommentEntity.getUiid());
            newComment.setNoble_level(chatCommentEntity.getNl());
            newComment.setTn(chatCommentEntity.getTn());
            newComment.setTc(chatCommentEntity.getTc());
            newComments.add(newComment);
        }
        return newComments;
    }

    public Map<String, RedPackInfoEntity> getRedPackInfos(String preFix, String sufFix) {
        // Groups red-pack entries by hid into one RedPackInfoEntity per pack. HashMap keeps no
        // order. The method iterates hb and reads the current user's name directly, so hb must be
        // non-null and a user must be logged in.
        Map<String, RedPackInfoEntity> redPackInfoEntities = new HashMap<>();
        // Used to leave the current user's own flag-0 entries out of each pack's users list.
        String userName = YZBApplication.getCurrentUser().getName();
        for (ChatRedPackEntity chatRedPackEntity : hb) {
            RedPackInfoEntity redPackInfoEntity;
            // The first entry for a hid creates and stores the holder; later entries with the same
            // hid add to that same holder.
            if (!redPackInfoEntities.containsKey(chatRedPackEntity.getHid())) {
                redPackInfoEntity = new RedPackInfoEntity();
                redPackInfoEntities.put(chatRedPackEntity.getHid(), redPackInfoEntity);
            } else {
                redPackInfoEntity = redPackInfoEntities.get(chatRedPackEntity.getHid());
            }
            // A new user object is built for each entry but is only added to the list in the first
            // branch.
            ChatRedPackUserEntity redPacket = new ChatRedPackUserEntity();
            // Flag 0 from another user records that user's share (je, zj) with the logo expanded.
            // Flag 0 from the current user matches neither branch and only sets the id below. The
            // call to equals on getUnm() requires unm to be non-null for flag-0 entries.
            if (chatRedPackEntity.getFlag() == 0 && !chatRedPackEntity.getUnm().equals(userName)) {
                redPacket.setUnm(chatRedPackEntity.getUnm());
                redPacket.setUnk(chatRedPackEntity.getUnk());
                String tempLogo = chatRedPackEntity.getUlg();
                if (!TextUtils.isEmpty(tempLogo) && !tempLogo.startsWith("http")) {
                    redPacket.setUlg(preFix + tempLogo + sufFix);
                } else {
                    redPacket.setUlg(tempLogo);
                }
                redPacket.setJe(chatRedPackEntity.getJe());
                redPacket.setZj(chatRedPackEntity.getZj());
                redPackInfoEntity.getUsers().add(redPacket);
            } else if (chatRedPackEntity.getFlag() == 1) {
                redPackInfoEntity.setDuration(chatRedPackEntity.getHtm());
                redPackInfoEntity.setType(chatRedPackEntity.getHtp());
                redPackInfoEntity.setNewRedPack(true);
                redPackInfoEntity.setSenderNickName(chatRedPackEntity.getUnk());
                if (!TextUtils.isEmpty(chatRedPackEntity.getHnm())) {
                    redPackInfoEntity.setName(chatRedPackEntity.getHnm());
                }
                String tempLogo = chatRedPackEntity.getHlg();
                if (!TextUtils.isEmpty(tempLogo) && !tempLogo.startsWith("http")) {
                    redPackInfoEntity.setLogo(preFix + tempLogo + sufFix);
                } else {
                    redPackInfoEntity.setLogo(tempLogo);
                }
            }
            // The id is taken once from the first entry seen for a hid, whatever its flag.
            // Example: entries (A, flag 1), (A, flag 0, user X) and (B, flag 0, current user) give
            // pack A with its details and X in users, and pack B with only its id.
            if (TextUtils.isEmpty(redPackInfoEntity.getId())) {
                redPackInfoEntity.setId(chatRedPackEntity.getHid());
            }
        }
        return redPackInfoEntities;
    }

    public LiveStatus getSi() {
        return sti;
    }

    public int getSt() {
        return st;
    }

    public List<ShutUpListEntity> getSul() {
        return sul;
    }

    public Topic getTi() {
        return ti;
    }

    public int getTivl() {
        return tivl;
    }

    public String getTl() {
        return tl;
    }

    public TopicUpdate getTopicUpdate() {
        // Returns an empty TopicUpdate rather than null when ti is absent. Otherwise ic, id and tl
        // map to icon, id and title.
        TopicUpdate topicUpdate = new TopicUpdate();
        if (ti != null) {
            topicUpdate.setIcon(ti.getIc());
            topicUpdate.setId(ti.getId());
            topicUpdate.setTitle(ti.getTl());
        }
        return topicUpdate;
    }

    public PermissionInfoUpdate getUi() {
        return ui;
    }

    public String getUt() {
        return ut;
    }

    public VideoInfo getVi() {
        return vi;
    }

    public List<WatchingUserEntity> getWatchingUser(String preFix, String sufFix, int type) {
        // The type argument picks the source list through the USER_* constants. Any other value,
        // or a null or empty list, returns a new empty list. Each user becomes a
        // WatchingUserEntity with the same http logo rule as comments, but it uses the prefix and
        // suffix passed in.
        List<WatchingUserEntity> watchingUserEntities = new ArrayList<>();
        List<ChatUserEntity> chatUserEntities;
        switch (type) {
            case USER_WATCHING_LIST:
                chatUserEntities = wl;
                break;
            case USER_JOIN_LIST:
                chatUserEntities = jl;
                break;
            case USER_LEAVE_LIST:
                chatUserEntities = ll;
                break;
            default:
                chatUserEntities = null;
                break;
        }
        if (chatUserEntities == null || chatUserEntities.size() == 0) {
            return watchingUserEntities;
        }
        for (ChatUserEntity entity : chatUserEntities) {
            WatchingUserEntity watching = new WatchingUserEntity();
            watching.setUiid(entity.getUiid());
            watching.setName(entity.getNm());
            watching.setNickname(entity.getNk());
            String tempLogo = entity.getLg();
            if (!TextUtils.isEmpty(tempLogo) && !tempLogo.startsWith("http")) {
                watching.setLogourl(preFix + tempLogo + sufFix);
            } else {
                watching.setLogourl(tempLogo);
            }
            watching.setVip(entity.getV());
            watching.setLevel(entity.getLvl());
            watching.setVip_level(entity.getVlvl());
            watching.setAnchor_level(entity.getAlvl());
            watching.setGt(entity.getGt());
            watching.setNoble_level(entity.getNl());
            // The ils flag from the level base class becomes the live-stealth marker.
            watching.setLiveStealth(entity.isIls());
            watchingUserEntities.add(watching);
        }
        return watchingUserEntities;
    }

    public List<ChatUserEntity> getWl() {
        return wl;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCl(List<ChatCommentEntity> cl) {
        this.cl = cl;
    }

    public void setGd(List<ChatGiftEntity> gd) {
        this.gd = gd;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setHb(List<ChatRedPackEntity> hb) {
        this.hb = hb;
    }

    public void setHid(long hid) {
        this.hid = hid;
    }

    public void setJl(List<ChatUserEntity> jl) {
        this.jl = jl;
    }

    public void setLg_prex(String lg_prex) {
        this.lg_prex = lg_prex;
    }

    public void setLg_sufx(String lg_sufx) {
        this.lg_sufx = lg_sufx;
    }

    public void setLl(List<ChatUserEntity> ll) {
        this.ll = ll;
    }

    public void setMl(List<ChatMessageEntity> ml) {
        this.ml = ml;
    }

    public void setSi(LiveStatus sti) {
        this.sti = sti;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public void setSul(List<ShutUpListEntity> sul) {
        this.sul = sul;
    }

    public void setTi(Topic ti) {
        this.ti = ti;
    }

    public void setTivl(int tivl) {
        this.tivl = tivl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public void setUi(PermissionInfoUpdate ui) {
        this.ui = ui;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public void setVi(VideoInfo vi) {
        this.vi = vi;
    }

    public void setWl(List<ChatUserEntity> wl) {
        this.wl = wl;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing ChatStatusEntity instance. LV_*
     * values match lv and ST_* values match st; these ST_* codes are separate from the outer
     * class's ST_* codes.
     */
    public class LiveStatus {
        public static final int LV_PLAYBACK = 0;
        public static final int LV_LVING = 1;
        public static final int ST_NORMAL = 0;
        public static final int ST_NO_ACTIVE = 1;
        public static final int ST_SHARING = 2;

        private int lv; // liveing 1 ，none liveing by 0
        private int st;
        // si . lv . 1表示输出视频（即状态为视频状态）
        // si . lv . 0表示未输出视频（即状态为黑屏状态）
        // si . st . 0 表示视频直播中，会有si.lv区分输出的状态
        // si . st . 1 表示视频未激活（未开播）
        // si . st . 2 表示视频 分享状态中（别人在共享视频）

        public int getLv() {
            return lv;
        }

        public int getSt() {
            return st;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public void setSt(int st) {
            this.st = st;
        }
    }

    /**
     * Both flags default to false when absent, and shut is read through isShut.
     */
    public class PermissionInfoUpdate {
        private boolean mng; // 标记自己是否为管理员

        private boolean shut;

        public boolean isMng() {
            return mng;
        }

        public boolean isShut() {
            return shut;
        }

        public void setMng(boolean mng) {
            this.mng = mng;
        }

        public void setShut(boolean shut) {
            this.shut = shut;
        }
    }

    /**
     * The private constructor lets only ChatStatusEntity code, or reflection, create a Topic;
     * other callers get it from getTi.
     */
    public class Topic {
        private String ic;
        private String id;
        private String tl;

        private Topic() {
        }

        public String getIc() {
            return ic;
        }

        public String getId() {
            return id;
        }

        public String getTl() {
            return tl;
        }

        public void setIc(String ic) {
            this.ic = ic;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTl(String tl) {
            this.tl = tl;
        }
    }

    /**
     * Private constructor as with Topic. arr and rr are long while the other counts are int, and
     * getInfoUpdate copies all five into InfoUpdate.
     */
    public class VideoInfo {
        private long arr; //累计给所有在直播间主播的礼物总数，每达到0~1万，1万~3万，3万~5万，5万~10万做对应的数字特效
        private int lc; // lc . like 点赞的总数量
        private long rr; //某主播累计收取的礼物总数，每达到0~1万，1万~3万，3万~5万，5万~10万做对应的数字特效
        private int wc; // wc .b watchcount 视频在线观看总人数
        private int wic; // wic . watching count 视频已购票人数

        private VideoInfo() {
        }

        public long getArr() {
            return arr;
        }

        public int getLc() {
            return lc;
        }

        public long getRr() {
            return rr;
        }

        public int getWc() {
            return wc;
        }

        public int getWic() {
            return wic;
        }

        public void setArr(long arr) {
            this.arr = arr;
        }

        public void setLc(int lc) {
            this.lc = lc;
        }

        public void setRr(long rr) {
            this.rr = rr;
        }

        public void setWc(int wc) {
            this.wc = wc;
        }

        public void setWic(int wic) {
            this.wic = wic;
        }
    }
}
