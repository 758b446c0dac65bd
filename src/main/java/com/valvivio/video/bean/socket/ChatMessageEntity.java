package com.valvivio.video.bean.socket;

import com.google.gson.annotations.SerializedName;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.link_mic.MicApplyEntity;
import com.valvivio.video.bean.link_mic.MicAssistConfirmEntity;
import com.valvivio.video.bean.link_mic.MicChannelEntity;
import com.valvivio.video.bean.link_mic.MicStartEntity;
import com.valvivio.video.bean.link_mic.MicStopEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One message of the live room's chat server (a member of the status's message list): exactly one of its parts
 * is set, telling what happened (a barrage, a runway notice, a guard bought, a level-up, a PK or mic-link event...).
 */
public class ChatMessageEntity implements Serializable {
    private Authormsg authormsg;
    private TopRunway top_runway;
    private RunwayEntity runway;
    private BarrageEntity barrage;
    private ChangeStreamEntity changestream;
    @SerializedName("guard_info")
    private GuardInfo guardInfo;
    private LevelMessageEntity level_msg;
    @SerializedName("gift_award")
    private GiftAwardEntity giftAward;
    private SoloQuestionEntity soloquestion;
    private OneToOneEntity solo_inform;
    private ExplosionlotteryEntity explosionlottery;
    private SeatInfoEntity grab_seat;
    private NobleOpenMessageEntity buy_noble_msg;
    private TaskMessageEntity task_complete;
    private GuardianUpgradeEntity guardian_upgrade;
    private VideoSwitchEntity videoswitch;
    private KickUserMessage kicked_out_room;
    @SerializedName("mic_apply")
    private MicApplyEntity micApplyEntity;
    @SerializedName("mic_assist_confirm")
    private MicAssistConfirmEntity micAssistConfirmEntity;
    @SerializedName("mic_channel")
    private MicChannelEntity micChannelEntity;
    @SerializedName("mic_start")
    private MicStartEntity micStartEntity;
    @SerializedName("mic_stop")
    private MicStopEntity micStopEntity;
    private PkMatchEntity pk_match;
    private PkRefuseEntity pk_reject;
    private PkChannelEntity pk_channel;
    private PkInfoEntity pk_info;
    private PkScoreEntity pk_score;
    private PkResultEntity pk_result;
    private PkCanncelPulishEntity cancel_punish;
    private PkTimeoutEntity pk_match_timeout;
    private PkExeceptionEntity pk_end_exception;
    private PkEndEntity pk_end;
    private PkRevengeAcceptEntity pk_revenge_accept;
    private PkRevengeApplyEntity pk_revenge_apply;
    private PkMatchEntity pk_assign_invite;
    private PkAssignReject pk_assign_reject;
    private PkAssignConfirmTimeout pk_assign_confirm_timeout;
    private PkToggleMode pk_toggle_mode;
    private PunishScoreEntity pk_punish_score;

    public Authormsg getAuthormsg() {
        return authormsg;
    }

    public TopRunway getTop_runway() {
        return top_runway;
    }

    public RunwayEntity getRunway() {
        return runway;
    }

    public BarrageEntity getBarrage() {
        return barrage;
    }

    public ChangeStreamEntity getChangestream() {
        return changestream;
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public LevelMessageEntity getLevel_msg() {
        return level_msg;
    }

    public GiftAwardEntity getGiftAward() {
        return giftAward;
    }

    public SoloQuestionEntity getSoloquestion() {
        return soloquestion;
    }

    public OneToOneEntity getSolo_inform() {
        return solo_inform;
    }

    public ExplosionlotteryEntity getExplosionlottery() {
        return explosionlottery;
    }

    public SeatInfoEntity getGrab_seat() {
        return grab_seat;
    }

    public NobleOpenMessageEntity getBuy_noble_msg() {
        return buy_noble_msg;
    }

    public TaskMessageEntity getTask_complete() {
        return task_complete;
    }

    public GuardianUpgradeEntity getGuardian_upgrade() {
        return guardian_upgrade;
    }

    public VideoSwitchEntity getVideoswitch() {
        return videoswitch;
    }

    public KickUserMessage getKicked_out_room() {
        return kicked_out_room;
    }

    public MicApplyEntity getMicApplyEntity() {
        return micApplyEntity;
    }

    public MicAssistConfirmEntity getMicAssistConfirmEntity() {
        return micAssistConfirmEntity;
    }

    public MicChannelEntity getMicChannelEntity() {
        return micChannelEntity;
    }

    public MicStartEntity getMicStartEntity() {
        return micStartEntity;
    }

    public MicStopEntity getMicStopEntity() {
        return micStopEntity;
    }

    public PkMatchEntity getPk_match() {
        return pk_match;
    }

    public PkRefuseEntity getPk_reject() {
        return pk_reject;
    }

    public PkChannelEntity getPk_channel() {
        return pk_channel;
    }

    public PkInfoEntity getPk_info() {
        return pk_info;
    }

    public PkScoreEntity getPk_score() {
        return pk_score;
    }

    public PkResultEntity getPk_result() {
        return pk_result;
    }

    public PkCanncelPulishEntity getCancel_punish() {
        return cancel_punish;
    }

    public PkTimeoutEntity getPk_match_timeout() {
        return pk_match_timeout;
    }

    public PkExeceptionEntity getPk_end_exception() {
        return pk_end_exception;
    }

    public PkEndEntity getPk_end() {
        return pk_end;
    }

    public PkRevengeAcceptEntity getPk_revenge_accept() {
        return pk_revenge_accept;
    }

    public PkRevengeApplyEntity getPk_revenge_apply() {
        return pk_revenge_apply;
    }

    public PkMatchEntity getPk_assign_invite() {
        return pk_assign_invite;
    }

    public PkAssignReject getPk_assign_reject() {
        return pk_assign_reject;
    }

    public PkAssignConfirmTimeout getPk_assign_confirm_timeout() {
        return pk_assign_confirm_timeout;
    }

    public PkToggleMode getPk_toggle_mode() {
        return pk_toggle_mode;
    }

    public PunishScoreEntity getPk_punish_score() {
        return pk_punish_score;
    }

    /** A message from the system to the anchor. */
    public static class Authormsg implements Serializable {
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /** A notice running across the top of every room. */
    public static class TopRunway implements Serializable {
        private int type;
        private String content;
        private String name;
        private String nickname;
        private String vid;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }

    /** A notice running across the room (big gifts, events). */
    public static class RunwayEntity implements Serializable {
        private int type;
        private String content;
        private String name;
        private String nickname;
        private String vid;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }

    /** A bullet comment flying over the video, with its sender. */
    public static class BarrageEntity implements Serializable {
        private String name;
        private String nickname;
        private String logo;
        private String content;
        private int level;
        private int vip_level;
        private int anchor_level;
        private int noble_level;
        private int guardian_type;
        private boolean live_stealth;
        /** 1: shown only as a barrage, not also in the comment list */
        private int only_barrage;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }

        public int getAnchor_level() {
            return anchor_level;
        }

        public void setAnchor_level(int anchor_level) {
            this.anchor_level = anchor_level;
        }

        public int getNoble_level() {
            return noble_level;
        }

        public void setNoble_level(int noble_level) {
            this.noble_level = noble_level;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public void setGuardian_type(int guardian_type) {
            this.guardian_type = guardian_type;
        }

        public boolean isLive_stealth() {
            return live_stealth;
        }

        public void setLive_stealth(boolean live_stealth) {
            this.live_stealth = live_stealth;
        }

        public int getOnly_barrage() {
            return only_barrage;
        }
    }

    /** The room's stream changed (new play address). */
    public static class ChangeStreamEntity implements Serializable {
        private String vid;
        private String play_url;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }
    }

    /** Someone became a guard of the anchor. */
    public static class GuardInfo implements Serializable {
        private String user_name;
        private String nickname;
        private int guardian_type;
        private String guardian_title;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public void setGuardian_type(int guardian_type) {
            this.guardian_type = guardian_type;
        }

        public String getGuardian_title() {
            return guardian_title;
        }

        public void setGuardian_title(String guardian_title) {
            this.guardian_title = guardian_title;
        }
    }

    /** A level-up notice, for the whole room or for one user. */
    public static class LevelMessageEntity implements Serializable {
        private String name;
        private int level;
        private int level_type;
        private boolean whole_room;
        private boolean animation;
        private List<HtmlStyleEntity> msg_html;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel_type() {
            return level_type;
        }

        public void setLevel_type(int level_type) {
            this.level_type = level_type;
        }

        public boolean isWhole_room() {
            return whole_room;
        }

        public void setWhole_room(boolean whole_room) {
            this.whole_room = whole_room;
        }

        public boolean isAnimation() {
            return animation;
        }

        public void setAnimation(boolean animation) {
            this.animation = animation;
        }

        public List<HtmlStyleEntity> getMsg_html() {
            return msg_html;
        }

        public void setMsg_html(List<HtmlStyleEntity> msg_html) {
            this.msg_html = msg_html;
        }
    }

    /** A lucky gift won coins (and the lucky pool's state). */
    public static class GiftAwardEntity implements Serializable {
        private String name;
        private long ecoin;
        private boolean explosion;
        private int percentage;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getEcoin() {
            return ecoin;
        }

        public void setEcoin(long ecoin) {
            this.ecoin = ecoin;
        }

        public boolean isExplosion() {
            return explosion;
        }

        public void setExplosion(boolean explosion) {
            this.explosion = explosion;
        }

        public int getPercentage() {
            return percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }
    }

    /** A paid question asked to the anchor during a solo call. */
    public static class SoloQuestionEntity implements Serializable {
        private String title;
        private String content;
        private int price;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
